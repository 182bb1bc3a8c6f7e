/*
 * A plain mutable holder of a page number and a step number.
 */
package com.baijiayun.playback.ppt.animppt;

public class LPAnimChangeModel {
    public int page;
    public int step;
}
