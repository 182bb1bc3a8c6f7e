/*
 * Pairs an expression's display text with its image address.
 */
package com.baijiayun.playback.bean.models;

public class LPExpressionModel {
    /** 表情文字，如 [微笑] */
    public String name;
    public String url;
}
