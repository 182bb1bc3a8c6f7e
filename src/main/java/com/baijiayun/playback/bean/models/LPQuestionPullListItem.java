/*
 * One post in a question thread: text, author and time.
 */
package com.baijiayun.playback.bean.models;

public class LPQuestionPullListItem {
    public String content;
    public LPUserModel from;
    public long time;
}
