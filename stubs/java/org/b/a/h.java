package org.b.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the obfuscated ksoap2 SOAP client (org.b.*): SoapObject, a named element with
 * ordered named properties. A property value is a nested h or, for a text element, its text.
 */
public class h implements e {
    final String namespace;
    final String name;
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public h(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** addProperty(name, value) */
    public h b(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    @Override
    public int a() {
        return values.size();
    }

    @Override
    public Object a(int index) {
        return values.get(index);
    }

    /** getPropertyAsString(name): the first property of that name as text. */
    public String a(String name) {
        int index = names.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return String.valueOf(values.get(index));
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder(name).append('{');
        for (int i = 0; i < values.size(); i++) {
            buf.append(names.get(i)).append('=').append(values.get(i)).append("; ");
        }
        return buf.append('}').toString();
    }
}
