/*
 * Empty type with no fields or behaviour.
 */
package com.baijiayun.playback.bean.models.roomresponse;

public class LPResRoomModel {
}
