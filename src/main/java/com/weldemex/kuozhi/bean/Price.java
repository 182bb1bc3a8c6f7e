/*
 * Price that reads the RMB amount when currency is null or RMB (any case) and the coin amount
 * otherwise. All display getters go through getAmount, which uses "0" when the chosen field is
 * null, and put ¥ before RMB or coinName after coins.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;

/**
 * 价格：currency 为 RMB 时用 amount，否则用网校的虚拟币 coinAmount / coinName
 */
public class Price implements Serializable {

    private static final String RMB = "RMB";

    public String currency;
    public String amount;
    public String coinAmount;
    public String coinName;

    private boolean isRMB() {
        return currency == null || RMB.equalsIgnoreCase(currency);
    }

    private String getAmount() {
        String value = isRMB() ? amount : coinAmount;
        return value == null ? "0" : value;
    }

    public float getPrice() {
        // Throws NumberFormatException when the chosen amount is not numeric text.
        return Float.parseFloat(getAmount());
    }

    public String getPriceWithUnit() {
        return isRMB() ? "¥" + getAmount() : getAmount() + coinName;
    }

    /**
     * num 个周期的总价
     */
    public String getPriceWithUnit(int num) {
        // Two decimals, e.g. amount 9.9 for num 3 gives 29.70.
        String value = String.format("%.2f", getPrice() * num);
        return isRMB() ? "¥" + value : value + coinName;
    }

    public String getPriceWithUnit1() {
        return getPriceWithUnit();
    }

    /**
     * 价格区间的最低价
     */
    public String getPriceWithUnit2() {
        return getPriceWithUnit() + "起";
    }

    /**
     * 价格数字，人民币带符号；虚拟币的单位见 getUnit2
     */
    public String getPrice4() {
        return isRMB() ? "¥" + getAmount() : getAmount();
    }

    public String getUnit2() {
        return isRMB() ? "" : coinName;
    }

    public String getUnit() {
        return getUnit2();
    }
}
