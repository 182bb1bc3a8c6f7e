/*
 * Account profile with helpers for choosing an avatar and for the VIP and teacher checks.
 */
package com.weldemex.kuozhi.bean.user;

import java.io.Serializable;

public class User implements Serializable {

    public int id;
    public String nickname;
    public String title;
    public String avatar;
    public String mediumAvatar;
    public String email;
    public String verifiedMobile;
    public String[] roles;
    public Vip vip;
    public int havePayPassword;
    public int faceRegistered;

    public String getAvatar() {
        // Prefers mediumAvatar and falls back to avatar only when it is null; an empty string
        // still wins.
        return mediumAvatar != null ? mediumAvatar : avatar;
    }

    public boolean isVIP() {
        // Any non-null vip counts as VIP; the deadline is not checked here.
        return vip != null;
    }

    public boolean isTeacher() {
        // Exact, case-sensitive match on ROLE_TEACHER; null roles give false.
        return roles != null && java.util.Arrays.asList(roles).contains("ROLE_TEACHER");
    }

    public int getFaceRegistered() {
        return faceRegistered;
    }

    public static class Vip implements Serializable {
        public int id;
        public String name;
        public int seq;
        /**
         * 到期时间（秒）
         */
        public long deadline;

        /**
         * @return 到期时间（毫秒）
         */
        public long getDeadline() {
            // Multiplies seconds by 1000, so 60 becomes 60000.
            return deadline * 1000;
        }
    }
}
