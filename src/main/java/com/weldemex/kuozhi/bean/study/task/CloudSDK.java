/*
 * Single-field holder for a replay resource number, resNo.
 */
package com.weldemex.kuozhi.bean.study.task;

import java.io.Serializable;

/**
 * 云直播回放的播放资源
 */
public class CloudSDK implements Serializable {
    public String resNo;
}
