/*
 * Room message holding one user and the room's user count, tagged by message_type.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPUserModel;
import com.google.gson.annotations.SerializedName;

public class LPResRoomUserListModel {
    @SerializedName("message_type")
    public String messageType;
    public LPUserModel user;
    @SerializedName("user_count")
    public int userCount;
}
