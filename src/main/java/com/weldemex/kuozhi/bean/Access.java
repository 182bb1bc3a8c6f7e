package com.weldemex.kuozhi.bean;

import java.io.Serializable;

/**
 * 学习权限：code 为 success 时可学习，否则 msg 为原因
 */
public class Access implements Serializable {

    public String code;
    public String msg;
}
