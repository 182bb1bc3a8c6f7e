/*
 * Checks how GoodsSpcesAccessHelper.getAccessInfo turns a spec's access code, display price and
 * VIP flag into a code and a label. A price of 0, or VIP access, gives "free"; a price above 0
 * gives "not_free"; a blocking access code gives "disabled" even when the spec is free or open to
 * VIP; a missing code gives "disabled" with an empty label.
 */
package com.weldemex.kuozhi.ui.study.goods.helper;

import com.google.gson.Gson;
import com.weldemex.kuozhi.bean.study.goods.Specs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsSpcesAccessHelperTest {

    private static Map<String, String> access(String code, String price, boolean vip) {
        // For example, access("success", "0", false) builds
        // {"displayPrice":"0","canVipJoin":false,"access":{"code":"success"}}; a null code gives
        // an empty access object.
        String json = "{\"displayPrice\":\"" + price + "\",\"canVipJoin\":" + vip
                + (code == null ? ",\"access\":{}" : ",\"access\":{\"code\":\"" + code + "\"}") + "}";
        return GoodsSpcesAccessHelper.getAccessInfo(new Gson().fromJson(json, Specs.class));
    }

    private static void assertAccess(String code, String info, Map<String, String> map) {
        assertEquals(code, map.get(GoodsSpcesAccessHelper.ACCESS_CODE_KEY));
        assertEquals(info, map.get(GoodsSpcesAccessHelper.ACCESS_CODE_VALUE));
    }

    @Test
    public void freeAndPaidSpecs() {
        assertAccess("free", "免费加入", access("success", "0", false));
        assertAccess("not_free", "立即购买", access("success", "99.00", false));
        // A not-logged-in code on a paid spec gives the same result as success.
        assertAccess("not_free", "立即购买", access("user.not_login", "99.00", false));
        assertAccess("free", "会员免费学", access("success", "99.00", true));
    }

    @Test
    public void disabledSpecsStayDisabledEvenWhenFreeOrVip() {
        assertAccess("disabled", "课程已关闭", access("course.closed", "0", false));
        assertAccess("disabled", "学习有效期已过", access("course.expired", "99.00", true));
        assertAccess("disabled", "课程学员已存在", access("member.member_exist", "0", true));
        // An access object with no code gives "disabled" with an empty label.
        assertAccess("disabled", "", access(null, "0", false));
    }
}
