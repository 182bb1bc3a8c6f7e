/*
 * Room message about documents: a doc id, page, page id and step, one document, or a whole list.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.LPDocumentModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPResRoomDocListModel {
    @SerializedName("message_type")
    public String messageType;
    @SerializedName("doc_id")
    public String docId;
    public int page;
    /**
     * Stays -1 when the JSON has no page_id, so absence differs from page id 0.
     */
    @SerializedName("page_id")
    public int pageId = -1;
    public int step;
    public LPDocumentModel doc;
    @SerializedName("doc_list")
    public List<LPDocumentModel> docList;
}
