/*
 * Checks a phone number with one regular expression.
 */
package com.dorratro.common.utils;

public class ValidatePhoneUtil {

    /**
     * A mainland mobile number: 11 digits, starting with 1.
     */
    public static boolean validateMobileNumber(String phone) {
        // The whole string must match, and a null phone throws.
        return phone.matches("1[0-9]{10}");
    }
}
