/*
 * A pulled question with its status flags and the posts read from item_list.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPQuestionPullResItem {
    public String id;
    /** 第 1 位为 1 表示已发布 */
    public int status;
    @SerializedName("item_list")
    public List<LPQuestionPullListItem> itemList;
}
