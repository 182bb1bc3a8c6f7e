/*
 * Holds one picture as three URL-like strings, one for each size.
 */
package com.weldemex.kuozhi.bean;

import java.io.Serializable;

/**
 * 图片的三种尺寸
 */
public class Cover implements Serializable {

    public String small;
    public String middle;
    public String large;
}
