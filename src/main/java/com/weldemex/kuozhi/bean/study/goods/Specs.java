/*
 * Serializable bean for one purchasable option of a goods item: price objects, usage and purchase
 * windows, services, teachers, and member, VIP and certificate flags. Numeric fields arrive as
 * strings and stay that way. The int and float getters parse them on every read and return 0 when
 * the field is null. The usage time getters multiply the stored value by 1000 before formatting it
 * with TimeUtils, so those values are treated as whole seconds. Setters store raw strings
 * unchanged, so a malformed value only shows up when its getter is called.
 */
package com.weldemex.kuozhi.bean.study.goods;

import com.weldemex.kuozhi.bean.Access;
import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.plugin.VipLevel;
import com.weldemex.kuozhi.bean.user.User;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import utils.TimeUtils;

/**
 * 课程/ 班级套餐
 */
public class Specs implements Serializable {

    /**
     * The three identifier strings are parsed by getId, getGoodsId and getTargetId with
     * Integer.parseInt. A null field gives 0, while text such as "12a", or a number above
     * Integer.MAX_VALUE such as "3000000000", throws NumberFormatException.
     */
    private String id;
    private String goodsId;
    private String targetId;
    private String title;
    private Price priceObj;
    private Price displayPriceObj;
    private String displayPrice;
    private boolean isMember;
    private String usageMode;
    /**
     * Returned as raw text; unlike the id fields, it is never parsed here.
     */
    private String usageDays;
    /**
     * Whole-second text. The getters below scale it to milliseconds before formatting.
     */
    private String usageStartTime;
    private String usageEndTime;
    private String buyableStartTime;
    private String buyableEndTime;
    private String buyableMode;
    private String buyable;
    /**
     * May be null after deserialization; getServices handles that case.
     */
    private Service[] services;
    private Teacher[] teachers;
    private boolean canVipJoin;
    private User vipUser;
    private boolean hasCertificate;
    private Access access;
    private VipLevel vipLevelInfo;

    public VipLevel getVipLevelInfo() {
        return vipLevelInfo;
    }

    public User getVipUser() {
        return vipUser;
    }

    public Access getAccess() {
        return access;
    }

    public boolean isCanVipJoin() {
        return canVipJoin;
    }

    public boolean isHasCertificate() {
        return hasCertificate;
    }

    public int getId() {
        return id != null? Integer.parseInt(id) : 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoodsId() {
        return goodsId != null? Integer.parseInt(goodsId) : 0;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getTargetId() {
        return targetId != null? Integer.parseInt(targetId) : 0;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsageMode() {
        return usageMode;
    }

    public void setUsageMode(String usageMode) {
        this.usageMode = usageMode;
    }

    public String getUsageDays() {
        return usageDays;
    }

    public void setUsageDays(String usageDays) {
        this.usageDays = usageDays;
    }

    public String getUsageStartTime() {
        // Parses the stored seconds and scales them to milliseconds ("90" becomes 90000L) before
        // formatting through TimeUtils.conver2Date. A null field yields the literal "0" instead of
        // a date string, and non-numeric text throws NumberFormatException.
        return usageStartTime != null? TimeUtils.conver2Date(Long.parseLong(usageStartTime) * 1000) : "0";
    }

    public void setUsageStartTime(String usageStartTime) {
        this.usageStartTime = usageStartTime;
    }

    public String getUsageEndTime() {
        return usageEndTime != null? TimeUtils.conver2Date(Long.parseLong(usageEndTime) * 1000) : "0";
    }

    public void setUsageEndTime(String usageEndTime) {
        this.usageEndTime = usageEndTime;
    }

    public String getBuyableStartTime() {
        return buyableStartTime;
    }

    public void setBuyableStartTime(String buyableStartTime) {
        this.buyableStartTime = buyableStartTime;
    }

    public String getBuyableEndTime() {
        return buyableEndTime;
    }

    public void setBuyableEndTime(String buyableEndTime) {
        this.buyableEndTime = buyableEndTime;
    }

    public String getBuyableMode() {
        return buyableMode;
    }

    public void setBuyableMode(String buyableMode) {
        this.buyableMode = buyableMode;
    }

    public String getBuyable() {
        return buyable;
    }

    public void setBuyable(String buyable) {
        this.buyable = buyable;
    }

    public Service[] getServices() {
        // Returns a new zero-length array when the field is null, so callers can loop without a
        // null check. The field itself stays null.
        return services == null? new Service[0] : services;
    }

    public void setServices(Service[] services) {
        this.services = services;
    }

    public Price getPriceObj() {
        return priceObj;
    }

    public void setPriceObj(Price priceObj) {
        this.priceObj = priceObj;
    }

    public Price getDisplayPriceObj() {
        return displayPriceObj;
    }

    public void setDisplayPriceObj(Price displayPriceObj) {
        this.displayPriceObj = displayPriceObj;
    }

    public float getDisplayPrice() {
        // Float.parseFloat turns "19.90" into 19.9f and null into 0. This value is independent of
        // displayPriceObj; the two are never reconciled.
        return displayPrice != null? Float.parseFloat(displayPrice) : 0.f;
    }

    public void setDisplayPrice(String displayPrice) {
        this.displayPrice = displayPrice;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean isMember) {
        this.isMember = isMember;
    }

    public Teacher[] getTeachers() {
        // Unlike getServices, this passes null through when no teachers were set.
        return teachers;
    }

    public void setTeachers(Teacher[] teachers) {
        this.teachers = teachers;
    }

    public static class Service implements Serializable {
        public String summary;
        public String shortName;
        public String fullName;
    }

    /**
     * SOURCE retention means the annotation leaves no trace in class files. The four string
     * constants are still ordinary compile-time values, usable anywhere.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExpiryMode {
        String DAYS = "days";
        String DATE = "date";
        String END_DATE = "end_date";
        String FOREVER = "forever";
    }
}
