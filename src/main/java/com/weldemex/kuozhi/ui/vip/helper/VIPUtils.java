/*
 * Static helpers for VIP screens. They map a period type to a Chinese unit label, copy a Vip into
 * a SimpleVip, show or hide a view by the school's VIP setting, and format a price, shown as free
 * when it is zero.
 */
package com.weldemex.kuozhi.ui.vip.helper;

import android.content.Context;
import android.view.View;

import com.weldemex.kuozhi.bean.Price;
import com.weldemex.kuozhi.bean.plugin.SimpleVip;
import com.weldemex.kuozhi.bean.plugin.Vip;
import com.weldemex.kuozhi.bean.setting.VIPSetting;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

public class VIPUtils {

    private static ISchoolService mSchoolService =new SchoolServiceImpl();

    /**
     * 根据VIP等级类型（会员天数类型）,返回单位名字
     * @param typeName VIP天数类型（周期）
     */
    public static String getVIPUnitNameByType(String typeName) {
        // typeName must not be null; any type other than day, month or year, such as "week",
        // yields an empty unit.
        if(typeName.equals("day")) {
            return "天";
        } else if (typeName.equals("month")) {
            return "个月";
        } else if (typeName.equals("year")) {
            return "年";
        } else {
            return "";
        }
    }

    public static SimpleVip convertSimpleVip(Vip vip) {
        SimpleVip simpleVip = new SimpleVip();
        simpleVip.setLevelId(vip.id);
        simpleVip.setVipName(vip.name);
        simpleVip.setSeq(vip.seq);
        // Concatenating with an empty string stores the deadline as its string form.
        simpleVip.setDeadline(vip.getDeadline()+"");
        return simpleVip;
    }

    public static void disabledVip(Context context, View viewById) {
        VIPSetting vipSetting = mSchoolService.getSetting(VIPSetting.class);
        // A missing setting counts as disabled, so the view is hidden in that case too.
        if (vipSetting == null || !vipSetting.isEnabled()) {
            viewById.setVisibility(View.GONE);
        } else {
            viewById.setVisibility(View.VISIBLE);
        }
    }

    public static String getPriceInVip(Price price) {
        // Only an exact zero shows 免费; any other price, even a tiny one, keeps its unit text.
        return price.getPrice() == 0 ? "免费" : price.getPriceWithUnit();
    }
}
