/*
 * The status and end time of a discount, both kept as strings.
 */
package com.weldemex.kuozhi.bean.plugin;

import java.io.Serializable;

/**
 * 限时打折活动
 */
public class Discount implements Serializable {
    public String status;
    public String endTime;
}
