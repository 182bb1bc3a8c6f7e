/*
 * Holds one information-collection event: its titles, whether it fires before or after a purchase,
 * its open or closed status, and whether it can be skipped; isCollectUserInfo derives the collect
 * decision from status alone.
 */
package com.weldemex.kuozhi.bean.user.infocollect;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class UserInfoCollectEventRes implements Serializable {
    private String id;
    /**
     *弹窗主标题
     */
    private String title;
    private Action action;
    private String formTitle;
    private Status status;
    private boolean allowSkip;

    private String creator;
    private String createdTime;
    private String updatedTime;

    /**
     * 是否已提交
     */
    private boolean isSubmited;

    /**
     *购买前还是购买后触发
     */
    public enum Action{
        buy_before,buy_after
    }

    public enum Status{
        open,close
    }

    /**
     * Only Status.open returns true, so a null or close status means no information is collected.
     */
    public boolean isCollectUserInfo() {
        return status == Status.open;
    }
}
