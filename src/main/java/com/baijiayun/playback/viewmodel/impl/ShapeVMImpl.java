/*
 * Turns batches of whiteboard shape messages from the room server into grouped calls on a shape
 * listener, and clears all shapes when the global mock-clear signal fires. onShapeListChanged
 * sorts each message of a batch by its type into add, append, update and delete lists plus an
 * optional clear-all message, then dispatches them. A cache clear goes straight to deleteAllShape
 * on the main thread. requestPageAllShape forwards a page request to the room server. start must
 * run before anything is delivered, and destroy releases both subscriptions.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomShapeListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ShapeVM;
import com.baijiayun.videoplayer.log.BJLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShapeVMImpl extends BaseViewModel implements ShapeVM {

    private Disposable shapeListDisposable;
    private Disposable clearCacheDisposable;
    private LPShapeReceiverListener shapeListener;

    public ShapeVMImpl(LPSDKContext context, LPShapeReceiverListener shapeReceiverListener) {
        super(context);
        this.shapeListener = shapeReceiverListener;
    }

    @Override
    public void start() {
        ShapeVMImpl that = this;
        shapeListDisposable = getContext().getRoomServer().getObservableOfShapeList()
                .subscribe(that::onShapeListChanged);
        clearCacheDisposable = getContext().getGlobalVM().getMockClearSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::onClearCache);
    }

    /**
     * Batch order matters, because a later message can cancel work collected from earlier ones in
     * the same batch. Dispatch then follows a fixed order: append, add, update, delete, clear-all,
     * whatever the arrival order.
     */
    private void onShapeListChanged(List<LPResRoomShapeListModel> shapeListModels) throws Exception {
        List<LPResRoomShapeListModel> tempAdd = new ArrayList<>();
        List<LPResRoomShapeListModel> tempAddAppend = new ArrayList<>();
        List<LPResRoomShapeListModel> tempDelete = new ArrayList<>();
        List<LPResRoomShapeListModel> tempUpdate = new ArrayList<>();
        LPResRoomShapeListModel deleteAll = null;

        for (LPResRoomShapeListModel item : shapeListModels) {
            switch (item.getMessageType()) {
                case "shape_add":
                    // A new whole shape drops every append gathered so far in this batch; for
                    // example, the batch [append X, add Y] dispatches only addShape([Y]).
                    tempAddAppend.clear();
                    tempAdd.add(item);
                    BJLog.d("SAEngine2", "shapeAdd: " + item.shape.id + "," + item.shape.number);
                    break;
                case "shape_del":
                    // An empty shapeId means clear everything: all lists gathered so far are
                    // emptied and the message is kept as deleteAll; for example, [add A, del with
                    // empty id] dispatches only deleteAllShape.
                    if (TextUtils.isEmpty(item.shapeId)) { //清空画笔
                        tempDelete.clear();
                        tempAdd.clear();
                        tempUpdate.clear();
                        tempAddAppend.clear();
                        deleteAll = item;
                    } else {  //删除某一个画笔
                        // Drops a pending add equal to this delete message by the model's equals,
                        // then every pending append whose shape equals the deleted shape, so a
                        // shape added and deleted in one batch is not dispatched as an add.
                        tempAdd.remove(item);
                        //需要在追加列表中找出同一图形的连续追加
                        Iterator<LPResRoomShapeListModel> it = tempAddAppend.iterator();
                        while (it.hasNext()) {
                            if (it.next().shape.equals(item.shape)) { //需要将这个图形所有连续contentPoint都一起删除
                                it.remove();
                            }
                        }
                        tempUpdate.remove(item);
                        tempDelete.add(item);
                    }
                    BJLog.d("SAEngine2", "shapeDel removeId:" + item.shapeId);
                    break;
                case "shape_all_res":
                    // A full-page response may land in both the add list and the append list when
                    // it carries both kinds of content.
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        tempAdd.add(item);
                    }
                    if (item.shapeAppendList != null && item.shapeAppendList.size() > 0) {
                        tempAddAppend.add(item);
                    }
                    break;
                case "shape_append":
                    tempAddAppend.add(item);
                    break;
                case "shape_update":
                    if (item.shapeList != null && item.shapeList.size() > 0) {
                        tempUpdate.add(item);
                    }
                    break;
                case "shape_laser":
                    // Laser messages are given a fixed id and number and then sent through the add
                    // path.
                    item.shape.id = "laser";
                    item.shape.number = "laser_shape";
                    tempAdd.add(item);
                    break;
            }
        }
        if (!tempAddAppend.isEmpty()) {
            shapeListener.appendShape(tempAddAppend);
        }
        if (!tempAdd.isEmpty()) {
            shapeListener.addShape(tempAdd);
        }
        if (!tempUpdate.isEmpty()) {
            shapeListener.updateShape(tempUpdate);
        }
        if (!tempDelete.isEmpty()) {
            shapeListener.deleteShape(tempDelete);
        }
        if (null != deleteAll) {
            shapeListener.deleteAllShape(deleteAll);
        }
    }

    private void onClearCache(LPMockClearCacheModel cacheModel) throws Exception {
        shapeListener.deleteAllShape(cacheModel);
    }

    @Override
    public void destroy() {
        LPRxUtils.dispose(clearCacheDisposable);
        LPRxUtils.dispose(shapeListDisposable);
    }

    @Override
    public void requestPageAllShape(String docId, int page) {
        getContext().getRoomServer().requestShapeAll(docId, page);
    }
}
