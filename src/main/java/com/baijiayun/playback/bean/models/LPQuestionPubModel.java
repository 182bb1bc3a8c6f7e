/*
 * Question record with an id, a status and a list of posts.
 */
package com.baijiayun.playback.bean.models;

import java.util.List;

public class LPQuestionPubModel {
    public String id;
    public int status;
    public List<LPQuestionPullListItem> content;
}
