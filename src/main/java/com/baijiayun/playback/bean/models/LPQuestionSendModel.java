/*
 * Question record with id, status, text, author and time.
 */
package com.baijiayun.playback.bean.models;

public class LPQuestionSendModel {
    public String id;
    public int status;
    public String content;
    public LPUserModel from;
    public long time;
}
