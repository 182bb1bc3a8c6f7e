/*
 * Room notice with text content and a link; only the text is exposed through IAnnouncementModel.
 */
package com.baijiayun.playback.bean.models.roomresponse;

import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;

public class LPResRoomNoticeModel implements IAnnouncementModel {
    public String content;
    public String link;

    @Override
    public String getContent() {
        return content;
    }
}
