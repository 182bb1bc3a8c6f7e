/*
 * Number formatting helper that drops trailing zeros.
 */
package com.weldemex.itemcard.utils;

import java.math.BigDecimal;

public class DigitalUtils {

    /**
     * 去掉小数末尾的0，如 5.0 -> 5，2.50 -> 2.5
     */
    public static String removeZero(double number) {
        // String.valueOf keeps the short decimal text; toPlainString avoids forms like 1E+2 for
        // 100.0.
        return new BigDecimal(String.valueOf(number)).stripTrailingZeros().toPlainString();
    }
}
