/*
 * A Lombok data bean holding a VIP level id, name, sequence number and deadline.
 */
package com.weldemex.kuozhi.bean.plugin;

import java.io.Serializable;

import lombok.Data;

/**
 * 会员简要信息
 */
@Data
public class SimpleVip implements Serializable {
    private int levelId;
    private String vipName;
    private int seq;
    private String deadline;
}
