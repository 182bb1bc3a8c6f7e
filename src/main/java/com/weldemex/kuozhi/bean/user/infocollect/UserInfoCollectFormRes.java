/*
 * Lombok-generated data holder for an info collection form: title, skip flag as text, event id and
 * items.
 */
package com.weldemex.kuozhi.bean.user.infocollect;

import java.util.List;

import lombok.Data;

/**
 * 收集用户信息表单详情
 */   
@Data
public class UserInfoCollectFormRes {

    private String formTitle;
    /**
     * 可否跳过
     */
    private String allowSkip;

    private String eventId;

    /**
     * Stays null until set, since no default list is assigned.
     */
    private List<UserInfoCollectItem> items;
}
