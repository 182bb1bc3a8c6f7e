/*
 * Holds one thread search keyword, exposed read-only through getName.
 */
package com.weldemex.kuozhi.bean.study.thread;

import java.io.Serializable;

public class ThreadSearchKeyword implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
