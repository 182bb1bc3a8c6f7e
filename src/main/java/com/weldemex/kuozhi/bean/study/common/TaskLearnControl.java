/*
 * Learn-permission answer: allowLearn says whether study may go on here, and denyReason, one of
 * two enum constants, explains a refusal.
 */
package com.weldemex.kuozhi.bean.study.common;

import java.io.Serializable;

/**
 * 多端学习控制：是否允许在本设备学习及拒绝原因
 */
public class TaskLearnControl implements Serializable {

    public enum DenyReason {
        kick_previous, reject_current
    }

    private boolean allowLearn;
    private DenyReason denyReason;

    public boolean isAllowLearn() {
        return allowLearn;
    }

    public DenyReason getDenyReason() {
        return denyReason;
    }
}
