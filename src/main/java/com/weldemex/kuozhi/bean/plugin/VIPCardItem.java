/*
 * A Lombok data bean whose all-args constructor takes icon, vipName, vipPrice and unit, in field
 * order.
 */
package com.weldemex.kuozhi.bean.plugin;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 会员首页的等级卡片
 */
@Data
@AllArgsConstructor
public class VIPCardItem {
    private String icon;
    private String vipName;
    private String vipPrice;
    private String unit;
}
