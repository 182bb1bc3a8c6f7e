/*
 * Membership tier with name, icon, seq and separate month and year prices, each a Price that
 * itself chooses between RMB and coin amounts.
 */
package com.weldemex.kuozhi.bean.plugin;

import com.weldemex.kuozhi.bean.Price;

import java.io.Serializable;

/**
 * 会员等级
 */
public class VipLevel implements Serializable {
    public int id;
    public String name;
    public String icon;
    public int seq;
    public Price monthPrice;
    public Price yearPrice;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public Price getMonthPrice() {
        return monthPrice;
    }

    public Price getYearPrice() {
        return yearPrice;
    }
}
