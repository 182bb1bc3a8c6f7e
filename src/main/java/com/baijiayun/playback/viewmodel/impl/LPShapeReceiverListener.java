/*
 * Declares callbacks for shape messages, one per kind of change, each taking a list of shape
 * models, plus two deleteAllShape overloads chosen by argument type.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;

import java.util.List;

/**
 * 画笔消息的接收方
 */
public interface LPShapeReceiverListener {
    void addShape(List<LPResRoomShapeListModel> shapes);

    void appendShape(List<LPResRoomShapeListModel> shapes);

    void updateShape(List<LPResRoomShapeListModel> shapes);

    void deleteShape(List<LPResRoomShapeListModel> shapes);

    /** 清空画笔消息 */
    void deleteAllShape(LPResRoomShapeListModel model);

    /** 回放跳转时清空缓存 */
    void deleteAllShape(LPMockClearCacheModel model);
}
