/*
 * Checks run in order and stop at the first failure: the pattern, then the month and day, then the
 * weighted checksum.
 */
package com.weldemex.kuozhi.util;

/**
 * 18 位居民身份证号校验：格式、出生日期与校验码
 */
public class CheckIdCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    private final String mCardNumber;

    public CheckIdCard(String cardNumber) {
        // Null becomes the empty string and fails the pattern; upper-casing lets a lower-case x
        // pass.
        mCardNumber = cardNumber == null ? "" : cardNumber.trim().toUpperCase();
    }

    public boolean validate() {
        if (!mCardNumber.matches("\\d{17}[\\dX]")) {
            return false;
        }
        // Only the month and day are range-checked, the day to 1–31 whatever the month; the year
        // digits aren't checked.
        int month = Integer.parseInt(mCardNumber.substring(10, 12));
        int day = Integer.parseInt(mCardNumber.substring(12, 14));
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (mCardNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 indexes the check characters; for example, remainder 0 requires
        // '1' and remainder 2 requires 'X'.
        return CHECK_CODES.charAt(sum % 11) == mCardNumber.charAt(17);
    }
}
