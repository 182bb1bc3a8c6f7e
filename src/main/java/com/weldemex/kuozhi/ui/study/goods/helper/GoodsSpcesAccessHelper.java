/*
 * Turns a goods spec's access code, VIP flag and display price into a two-entry map holding a join
 * mode and a label for the join button. VIP access wins first, unless the code shows an existing
 * member or an expired purchase or study period. Otherwise the code picks a label, and only a
 * buyable code can then become free joining through a zero price.
 */
package com.weldemex.kuozhi.ui.study.goods.helper;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.bean.study.goods.Specs;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoodsSpcesAccessHelper {
    public static final String ACCESS_CODE_KEY = "code";
    public static final String ACCESS_CODE_VALUE = "info";
    public static final String JOIN_DISABLED = "disabled";
    public static final String JOIN_BY_NOT_FREE = "not_free";
    public static final String JOIN_BY_FREE = "free";

    /**
     * Returns a LinkedHashMap, so the code entry always comes before the info entry. Example: code
     * "success" with price 0 gives free, while "course.closed" with price 0 stays disabled.
     */
    public static Map<String, String> getAccessInfo(Specs spec) {
        String code = spec.getAccess().code;
        boolean mIsFree = spec.isCanVipJoin();
        String tipCode = JOIN_DISABLED;
        String info = "";
        Map<String, String> map = new LinkedHashMap<>();
        // A null code passes all of these checks, so a VIP-joinable spec with no code is still
        // reported as free.
        if (mIsFree && !StringUtils.equals("member.member_exist", code)
                && !StringUtils.equals("course.buy_expired", code)
                && !StringUtils.equals("classroom.buy_expired", code)
                && !StringUtils.equals("course.expired", code)
                && !StringUtils.equals("classroom.expired", code)) {
            tipCode = JOIN_BY_FREE;
            info = "会员免费学";
            map.put(ACCESS_CODE_KEY, tipCode);
            map.put(ACCESS_CODE_VALUE, info);
            return map;
        }
        // A null code is switched as "", which matches no case. That and any unknown code leave
        // the disabled mode with an empty label.
        switch (code == null ? "" : code) {
            // Only these two codes make the spec buyable; every other case keeps the disabled mode
            // and only sets its label.
            case "success":
            case "user.not_login":
                info = "立即购买";
                tipCode = JOIN_BY_NOT_FREE;
                break;
            case "user.locked":
                info = "用户被锁定";
                break;
            case "member.member_exist":
                info = "课程学员已存在";
                break;
            case "course.reach_max_student_num":
            case "classroom.reach_max_student_num":
                info = "学员达到上限";
                break;
            case "course.not_found":
            case "classroom.not_found":
                info = "计划不存在";
                break;
            case "course.unpublished":
                info = "课程未发布";
                break;
            case "classroom.unpublished":
                info = "班级未发布";
                break;
            case "course.closed":
                info = "课程已关闭";
                break;
            case "classroom.closed":
                info = "班级已关闭";
                break;
            case "course.not_buyable":
                info = "课程不可加入";
                break;
            case "classroom.not_buyable":
                info = "班级不可加入";
                break;
            case "course.buy_expired":
            case "classroom.buy_expired":
                info = "购买有效期已过";
                break;
            case "course.expired":
            case "classroom.expired":
                info = "学习有效期已过";
                break;
            case "course.only_vip_join_way":
            case "classroom.only_vip_join_way":
                info = "只能通过VIP加入";
                break;
        }
        // The zero-price check comes after the switch, so it can never enable a code that the
        // switch left disabled.
        if (!StringUtils.equals(JOIN_DISABLED, tipCode) && spec.getDisplayPrice() == 0) {
            tipCode = JOIN_BY_FREE;
            info = "免费加入";
            map.put(ACCESS_CODE_KEY, tipCode);
            map.put(ACCESS_CODE_VALUE, info);
            return map;
        }
        map.put(ACCESS_CODE_KEY, tipCode);
        map.put(ACCESS_CODE_VALUE, info);
        return map;
    }
}
