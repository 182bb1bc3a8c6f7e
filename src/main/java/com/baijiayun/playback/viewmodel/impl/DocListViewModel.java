/*
 * Keeps the room's document list and current page for playback. Each room-server emission of
 * document messages is reduced to the surviving add or full-list entries plus the latest page
 * change. Those are handed to a DocListUpdater that writes the two observable subjects. Callers
 * read current values directly or subscribe to the change streams, and destroy stops both the
 * updater and the room-server subscription.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPKVOSubject;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.videoplayer.log.BJLog;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文档列表
 */
public class DocListViewModel extends BaseViewModel implements DocListVM {
    /**
     * Subscription to the room server's document stream, released in destroy.
     */
    private Disposable docListDisposable;

    private DocListUpdater docListUpdater;

    public DocListViewModel(LPSDKContext context) {
        super(context);
        // Both subjects must exist before the updater is built because it receives them, and the
        // subscription starts last so an early emission finds the updater ready.
        docList = new LPKVOSubject<>(new ArrayList<>());
        pageIndexSubject = new LPKVOSubject<>(new LPAnimChangeModel());
        docListUpdater = new DocListUpdater(context, docList, pageIndexSubject);
        subscribeDocList();
    }

    @Override
    public Flowable<List<DocPage>> getObservableOfDocListChanged() {
        return docList.newObservableOfParameterChanged();
    }

    @Override
    public Flowable<LPAnimChangeModel> getObservableOfDocPageIndex() {
        return pageIndexSubject.newObservableOfParameterChanged();
    }

    @Override
    public List<DocPage> getDocList() {
        return docList.getParameter();
    }

    @Override
    public int getDocPageIndex() {
        // A negative page in the latest change model is reported as 0; for example, page -1 gives
        // index 0.
        return Math.max(0, pageIndexSubject.getParameter().page);
    }

    @Override
    public void destroy() {
        docListUpdater.destroy();
        LPRxUtils.dispose(docListDisposable);
    }

    @Override
    public List<LPResRoomDocListModel> getListModels() {
        return listModels;
    }

    private LPKVOSubject<List<DocPage>> docList;
    private LPKVOSubject<LPAnimChangeModel> pageIndexSubject;
    /**
     * Last non-empty batch of document messages; it starts empty and is left unchanged by batches
     * with nothing to enqueue.
     */
    private List<LPResRoomDocListModel> listModels = new ArrayList<>();

    private void subscribeDocList() {
        docListDisposable = getContext().getRoomServer().getObservableOfDocList().subscribe(new Consumer<List<LPResRoomDocListModel>>() {
            @Override
            public void accept(List<LPResRoomDocListModel> models) throws Exception {
                onDocMessages(models);
            }
        });
    }

    private void onDocMessages(List<LPResRoomDocListModel> models) throws Exception {
        // A fresh queue per emission, so a delete can only cancel an add that arrived in the same
        // batch.
        List<LPResRoomDocListModel> docMessageQueue = Collections.synchronizedList(new ArrayList<>());
        LPResRoomDocListModel pageChangeMessage = null;
        for (LPResRoomDocListModel model : models) {
            switch (model.messageType) {
                case "doc_add":
                case "page_add":
                    // 加入队列
                    docMessageQueue.add(model);
                    break;
                case "page_change":
                    BJLog.d("page_change", "page_change"
                            + " docId=" + model.docId
                            + ", page=" + model.page);
                    // Only the last page change in a batch is kept; earlier ones are overwritten.
                    pageChangeMessage = model;
                    break;
                case "doc_del":
                    // Removes the first queued entry whose document id matches; breaking right
                    // after the removal stops the for-each loop from iterating over the changed
                    // list.
                    for (LPResRoomDocListModel model2 : docMessageQueue) {
                        if (model2.doc.id.equals(model.docId)) {
                            docMessageQueue.remove(model2);
                            break;
                        }
                    }
                    break;
                case "doc_all_res":
                    // A full-list response discards everything queued before it in the batch,
                    // though later adds in the same batch are still appended after it.
                    docMessageQueue.clear();
                    docMessageQueue.add(model);
                    break;
            }
        }
        // A batch with no surviving document messages, such as an add cancelled by a delete,
        // leaves listModels and the updater untouched.
        if (docMessageQueue.size() > 0) {
            listModels = docMessageQueue;
            docListUpdater.enqueueDocList(docMessageQueue);
        }
        // The page change is enqueued after the batch's document list.
        if (pageChangeMessage != null) {
            docListUpdater.enqueuePageChange(pageChangeMessage);
        }
    }

    public static class DocPage {
        public String docId;
        public String name;
        public String url;
        public String pptUrl;
        public String number;
        public int page;
        public int index;
        public int pageId;
        public int width;
        public int height;
    }
}
