/*
 * Room message about drawn shapes on a document page: one shape, one shape id, a full list, or a
 * list to append.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPShapeModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomShapeListModel {
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("doc_id")
    public String docId;
    public int page;
    public LPShapeModel shape;
    @SerializedName("shape_id")
    public String shapeId;
    @SerializedName("shape_list")
    public List<LPShapeModel> shapeList;
    @SerializedName("shape_append_list")
    public List<LPShapeModel> shapeAppendList;

    /**
     * The only accessor; the other fields are read directly.
     */
    public String getMessageType() {
        return messageType;
    }
}
