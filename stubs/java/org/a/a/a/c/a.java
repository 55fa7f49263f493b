package org.a.a.a.c;

import org.apache.commons.lang3.text.StrBuilder;

/**
 * Replacement for the obfuscated Apache Commons Lang (org.a.a.a.*): text.StrBuilder of the served
 * commons-lang3, with append under the called name.
 */
@SuppressWarnings("deprecation")
public final class a extends StrBuilder {
    public a(int initialCapacity) {
        super(initialCapacity);
    }

    public final a a(char ch) {
        append(ch);
        return this;
    }

    public final a a(String str) {
        append(str);
        return this;
    }

    public final a a(Object obj) {
        append(obj);
        return this;
    }
}
