/*
 * Holds a static lookup from server access codes, each giving a reason a user cannot join a class,
 * to the Chinese message shown for it. The map is filled once when the class loads.
 */
package com.weldemex.kuozhi.ui.study.classroom;

import java.util.HashMap;
import java.util.Map;

public class ClassroomPresenter {

    /**
     * 不能加入班级的原因
     */
    public static final Map<String, String> ACCESS_CODE_MAP = new HashMap<>();

    static {
        // get returns null for any code not listed here, so a caller has to handle a missing
        // message.
        ACCESS_CODE_MAP.put("user.locked", "用户被锁定");
        ACCESS_CODE_MAP.put("member.member_exist", "班级学员已存在");
        ACCESS_CODE_MAP.put("classroom.reach_max_student_num", "学员达到上限");
        ACCESS_CODE_MAP.put("classroom.not_found", "班级不存在");
        ACCESS_CODE_MAP.put("classroom.unpublished", "班级未发布");
        ACCESS_CODE_MAP.put("classroom.closed", "班级已关闭");
        ACCESS_CODE_MAP.put("classroom.not_buyable", "班级不可加入");
        ACCESS_CODE_MAP.put("classroom.buy_expired", "购买有效期已过");
        ACCESS_CODE_MAP.put("classroom.expired", "学习有效期已过");
        ACCESS_CODE_MAP.put("classroom.only_vip_join_way", "只能通过VIP加入");
    }
}
