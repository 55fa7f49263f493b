/*
 * Contract for checking a digit string against the national-number or possible-number pattern of a
 * PhoneNumberDesc.
 */
package com.google.i18n.phonenumbers.internal;

import com.google.i18n.phonenumbers.Phonemetadata;

public interface MatcherApi
{

    public abstract boolean matchesNationalNumber(String s, Phonemetadata.PhoneNumberDesc phonenumberdesc, boolean flag);

    public abstract boolean matchesPossibleNumber(String s, Phonemetadata.PhoneNumberDesc phonenumberdesc);
}
