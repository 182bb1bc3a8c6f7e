/*
 * Holds only the doc_id key of a room message.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomDocDelModel {
    @SerializedName("doc_id")
    public String docId;
}
