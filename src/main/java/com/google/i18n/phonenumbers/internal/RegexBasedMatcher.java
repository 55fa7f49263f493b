/*
 * Implements MatcherApi with regular expressions: each check takes the pattern text from the
 * PhoneNumberDesc, gets a compiled Pattern from a per-instance RegexCache and matches the input
 * against it.
 */
package com.google.i18n.phonenumbers.internal;

import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.RegexCache;

import java.util.regex.Matcher;

public final class RegexBasedMatcher
    implements MatcherApi
{

    /**
     * Sized 100, so repeated checks against the same pattern text reuse a compiled Pattern.
     */
    private final RegexCache regexCache = new RegexCache(100);

    /**
     * The constructor is private, so instances come only from here.
     */
    public static MatcherApi create()
    {
        return new RegexBasedMatcher();
    }

    private RegexBasedMatcher()
    {
    }

    public final boolean matchesNationalNumber(String s, Phonemetadata.PhoneNumberDesc phonenumberdesc, boolean flag)
    {
        Matcher matcher = regexCache.getPatternForRegex(phonenumberdesc.getNationalNumberPattern()).matcher(s);
        // A full match always wins; with flag set a prefix match also counts. Example: a
        // three-digit pattern against "1234" fails matches() but passes lookingAt(), so the result
        // is true only when flag is true.
        return matcher.matches() || flag && matcher.lookingAt();
    }

    public final boolean matchesPossibleNumber(String s, Phonemetadata.PhoneNumberDesc phonenumberdesc)
    {
        return regexCache.getPatternForRegex(phonenumberdesc.getPossibleNumberPattern()).matcher(s).matches();
    }
}
