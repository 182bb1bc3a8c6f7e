package com.weldemex.kuozhi.bean.plugin;

import java.io.Serializable;

/**
 * 会员等级
 */
public class VipLevel implements Serializable {
    public int id;
    public String name;
    public String icon;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
