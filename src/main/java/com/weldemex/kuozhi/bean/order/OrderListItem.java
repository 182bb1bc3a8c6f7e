/*
 * Order row from the order list, read-only except that state can be changed locally;
 * getPayAmountWithUnit formats the paid amount as coins with coinName or as RMB with a ¥ prefix.
 */
package com.weldemex.kuozhi.bean.order;

import com.weldemex.kuozhi.bean.Cover;

import java.io.Serializable;

/**
 * 我的订单列表项
 */
public class OrderListItem implements Serializable {

    private String sn;
    private String title;
    private String targetType;
    private String targetId;
    private int goodsId;
    private int specsId;
    private String state;
    private String payAmount;
    private String priceType;
    private String coinName;
    private String createdTime;
    private Cover cover;

    public String getSn() {
        return sn;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public int getSpecsId() {
        return specsId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayAmountWithUnit() {
        // Any priceType other than exactly "Coin", including null, is shown as RMB, e.g. 12.00
        // becomes ¥12.00.
        return "Coin".equals(priceType) ? payAmount + coinName : "¥" + payAmount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public Cover getCover() {
        return cover;
    }
}
