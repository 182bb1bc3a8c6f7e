/*
 * Data holder with a single string id and no behaviour.
 */
package com.baijiayun.playback.bean.models;

public class LPAnswerEndModel {
    public String id;
}
