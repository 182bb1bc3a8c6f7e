/*
 * Holds only the message_type key of a room message.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPMockClearCacheModel {
    @SerializedName("message_type")
    public String messageType;
}
