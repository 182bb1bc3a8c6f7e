/*
 * Read access to an announcement's text content.
 */
package com.baijiayun.playback.bean.models.imodels;

public interface IAnnouncementModel {
    String getContent();
}
