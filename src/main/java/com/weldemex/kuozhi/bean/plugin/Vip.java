/*
 * Membership record whose deadline is stored in seconds; getDeadline multiplies by 1000 to return
 * milliseconds, e.g. 1700000000 becomes 1700000000000.
 */
package com.weldemex.kuozhi.bean.plugin;

import java.io.Serializable;

/**
 * 用户的会员信息
 */
public class Vip implements Serializable {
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
        return deadline * 1000;
    }
}
