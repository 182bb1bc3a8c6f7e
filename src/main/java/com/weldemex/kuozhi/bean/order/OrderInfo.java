/*
 * Order-confirmation data with a selectable coupon and price math. check marks one coupon as
 * selected and remembers it. getSumPriceByType converts the base price to RMB, applies that
 * coupon, clamps at zero, converts to the requested unit and rounds to cents. The WithUnit methods
 * format totals with a ¥ prefix or a coinName suffix.
 */
package com.weldemex.kuozhi.bean.order;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;
import java.util.List;

/**
 * 确认订单信息：价格、可用优惠券、虚拟币账户
 */
public class OrderInfo implements Serializable {

    public int targetId;
    public String targetType;
    public String title;
    public Cover cover;
    /**
     * 价格单位：RMB 或 Coin
     */
    public String priceType;
    public float totalPrice;
    /**
     * 1 元兑换的虚拟币数
     */
    public float cashRate = 1;
    public String coinName = "";
    public int fullCoinPayable;
    public int hasPayPassword;
    public Account account;
    public List<Coupon> availableCoupons;
    public String goodsId;
    public String specsId;
    public int duration;
    public String unitType;

    private Coupon mCoupon;

    /**
     * 选中优惠券（null 为不使用）
     */
    public void check(Coupon coupon) {
        if (availableCoupons != null) {
            for (Coupon item : availableCoupons) {
                // Clears every flag first so at most one coupon in the list stays selected.
                item.isSelector = false;
            }
        }
        if (coupon != null) {
            coupon.isSelector = true;
        }
        // Null removes any discount from later price sums.
        mCoupon = coupon;
    }

    public String getPriceWithUnit() {
        return "Coin".equals(priceType) ? format(totalPrice) + coinName : "¥" + format(totalPrice);
    }

    /**
     * 用优惠券后的应付金额，type 为 RMB 或 Coin
     */
    public float getSumPriceByType(String type) {
        // Coin totals are divided by cashRate to get RMB, e.g. 300 coins at rate 10 is 30 yuan.
        float rmb = "Coin".equals(priceType) ? totalPrice / cashRate : totalPrice;
        if (mCoupon != null) {
            // A discount rate is in tenths and a minus rate is subtracted, e.g. 30 yuan with
            // discount rate 8 gives 24.
            rmb = "discount".equals(mCoupon.type) ? rmb * mCoupon.rate / 10 : rmb - mCoupon.rate;
        }
        rmb = Math.max(rmb, 0);
        float sum = "Coin".equals(type) ? rmb * cashRate : rmb;
        // Rounds to two decimals, e.g. 24.456 becomes 24.46.
        return Math.round(sum * 100) / 100f;
    }

    public String getSumPriceByTypeWithUnit(String type) {
        return "Coin".equals(type) ? format(getSumPriceByType(type)) + coinName : "¥" + format(getSumPriceByType(type));
    }

    private static String format(float price) {
        return String.format("%.2f", price);
    }

    public static class Account implements Serializable {
        public float cash;
    }

    public static class Coupon implements Serializable {
        public int id;
        public String code;
        /**
         * minus 抵扣金额，discount 折扣
         */
        public String type;
        public float rate;
        public String deadline;
        public boolean isSelector;

        public String toString(OrderInfo orderInfo) {
            return "discount".equals(type) ? String.format("%s折", rate) : String.format("-¥%.2f", rate);
        }
    }
}
