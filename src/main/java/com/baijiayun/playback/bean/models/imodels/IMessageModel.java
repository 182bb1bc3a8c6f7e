/*
 * Read access to a message's text content.
 */
package com.baijiayun.playback.bean.models.imodels;

public interface IMessageModel {
    String getContent();
}
