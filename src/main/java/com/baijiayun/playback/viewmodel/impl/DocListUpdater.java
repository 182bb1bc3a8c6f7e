/*
 * Builds the flattened page list for playback documents and tracks which page is showing, doing
 * the work on one background thread. enqueueDocList and enqueuePageChange put tasks on a blocking
 * deque, and the worker takes them in arrival order. A document batch rebuilds the page list and
 * publishes it through docListSubject. A page-change message is looked up in that list, and its
 * position and step are published through animChangeSubject. Each rebuild starts from a copy of
 * the current list and publishes the result whole, and destroy interrupts the worker, ending its
 * loop.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPDocumentModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPKVOSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 文档更新
 */
class DocListUpdater {

    private LPKVOSubject<List<DocListViewModel.DocPage>> docListSubject;
    private LPKVOSubject<LPAnimChangeModel> animChangeSubject;
    /**
     * Filled by the enqueue methods on the caller's thread and drained only by workerThread, so
     * all list updates run one at a time.
     */
    private LinkedBlockingDeque<Task> taskQueue = new LinkedBlockingDeque<>();
    private WorkerThread workerThread;
    /**
     * Reused for every position update, so subscribers receive the same object each time with new
     * page and step values.
     */
    private LPAnimChangeModel lpAnimChangeModel = new LPAnimChangeModel();
    private boolean docListLoaded = false;

    public DocListUpdater(LPSDKContext sdkContext, LPKVOSubject<List<DocListViewModel.DocPage>> docList, LPKVOSubject<LPAnimChangeModel> animChangeSubject) {
        this.docListSubject = docList;
        this.animChangeSubject = animChangeSubject;
        start();
    }

    public void enqueueDocList(List<LPResRoomDocListModel> list) {
        Task task = new Task();
        task.what = Task.DOCUMENT_LIST;
        // Copies the batch so later changes to the caller's list do not reach the queued task.
        task.docListModels = new ArrayList<>(list);
        taskQueue.offer(task);
    }

    /**
     * Page changes share the queue with list updates, so each is matched against the list as it
     * stands after all earlier queued batches.
     */
    public void enqueuePageChange(LPResRoomDocListModel model) {
        Task task = new Task();
        task.what = Task.PAGE_CHANGE;
        task.pageChangeModel = model;
        taskQueue.offer(task);
    }

    private void start() {
        // Only a thread that has already been started is interrupted; when called from the
        // constructor, workerThread is still null.
        if (workerThread != null && workerThread.getState() != Thread.State.NEW) {
            workerThread.interrupt();
        }
        workerThread = new WorkerThread();
        workerThread.start();
    }

    public void destroy() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    private void applyDocList(List<LPResRoomDocListModel> docList) {
        // 复制所有已加入的文档
        List<DocListViewModel.DocPage> docPages = new ArrayList<>(docListSubject.getParameter());

        for (int i = 0, size = docList.size(); i < size; ++i) {
            LPResRoomDocListModel model;
            model = docList.get(i);

            // Messages are handled in order, so a doc_all_res replaces everything accumulated from
            // earlier messages in the batch, and later messages append to it.
            if (model.messageType.equals("doc_all_res")) {
                // 全部列表
                List<DocListViewModel.DocPage> all = applyAllDocs(model);
                docPages = all;
            } else if (model.messageType.equals("page_add")) {
                // 不处理
            } else {
                if (model.doc.pageInfoModel == null) {
                    // 没有pageInfoModel时根据pageList生成数据，pageList为空则停止处理后续消息
                    if (model.doc.pageList == null || model.doc.pageList.length <= 0) {
                        // Breaking out skips the rest of this batch, but the page_add pass and the
                        // publish below still run.
                        break;
                    }
                    for (int pageIndex = 0; pageIndex < model.doc.pageList.length; ++pageIndex) {
                        DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                        page.docId = model.doc.id;
                        page.number = model.doc.number;
                        page.name = model.doc.name;
                        // page is the position in the flattened list, so a document appended after
                        // 5 existing pages numbers its pages 5, 6, and so on; index is the
                        // position within the document.
                        page.page = docPages.size();
                        page.index = pageIndex;
                        page.height = model.doc.pageList[pageIndex].height;
                        page.width = model.doc.pageList[pageIndex].width;
                        page.pptUrl = model.doc.pptUrl;
                        page.url = model.doc.pageList[pageIndex].url;
                        page.url = resolveUrl(page);
                        docPages.add(page);
                    }
                } else if (model.doc.pageInfoModel.isDoc) {
                    for (int pageIndex = 0; pageIndex < model.doc.pageInfoModel.totalPages; ++pageIndex) {
                        DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                        page.docId = model.doc.id;
                        page.page = docPages.size();
                        page.index = pageIndex;
                        page.name = model.doc.name;
                        page.width = model.doc.pageInfoModel.width;
                        page.height = model.doc.pageInfoModel.height;
                        page.pptUrl = model.doc.pptUrl;
                        // Page images are derived from the prefix: prefix P gives P_1.png for
                        // index 0 and P_3.png for index 2.
                        page.url = model.doc.pageInfoModel.urlPrefix + "_" + (pageIndex + 1) + ".png";
                        page.url = resolveUrl(page);
                        docPages.add(page);
                    }
                } else {
                    DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                    page.docId = model.doc.id;
                    // Pages of document "0" carry a pageId taken from the first pageIds entry, or
                    // 0 when there are none; other documents leave it at its default.
                    if ("0".equals(page.docId)) {
                        page.pageId = model.doc.pageInfoModel.pageIds == null || model.doc.pageInfoModel.pageIds.length == 0 ? 0 : model.doc.pageInfoModel.pageIds[0];
                    }
                    page.page = docPages.size();
                    page.index = 0;
                    page.name = model.doc.name;
                    page.number = model.doc.number;
                    page.pptUrl = model.doc.pptUrl;
                    page.url = model.doc.pageInfoModel.url;
                    page.width = model.doc.pageInfoModel.width;
                    page.height = model.doc.pageInfoModel.height;
                    page.url = resolveUrl(page);
                    docPages.add(page);
                }
            }
        }

        // page_add messages are applied in a second pass, after all documents are in place, each
        // built from the first page of the list as a template.
        if (!docPages.isEmpty()) {
            DocListViewModel.DocPage first = docPages.get(0);
            for (int i = 0, size = docList.size(); i < size; ++i) {
                LPResRoomDocListModel model = docList.get(i);

                if (model.pageId >= 0 && model.messageType.equals("page_add")) {
                    // Inserts at position pageId and shifts later pages; pageId must not exceed
                    // the current size, since ArrayList.add(int, E) throws otherwise.
                    docPages.add(model.pageId, buildPageEntry(model, first));
                }
            }
        }

        docListSubject.setParameter(docPages);
    }

    private final void applyDocDelete(List<LPResRoomDocDelModel> docDelList) {
        List<DocListViewModel.DocPage> allDocs = new ArrayList<>(docListSubject.getParameter());

        // An empty list has nothing to delete, and returning here also avoids indexing the current
        // page below.
        if (allDocs.size() == 0) {
            return;
        }

        for (LPResRoomDocDelModel model : docDelList) {
            // 当前页document
            DocListViewModel.DocPage currDocPage = allDocs.get(animChangeSubject.getParameter().page);
            boolean exist = false;
            Iterator<DocListViewModel.DocPage> iterator = allDocs.iterator();
            while (iterator.hasNext()) {
                DocListViewModel.DocPage d = iterator.next();
                if (currDocPage.docId.equals(d.docId)) {
                    exist = true;
                }
                if (d.docId.equals(model.docId)) {
                    // Removes every page of the deleted document, wherever it sits.
                    iterator.remove();
                }
            }
            if (exist) {
                // Moves the view back to position 0, step 0, and publishes that.
                lpAnimChangeModel.page = lpAnimChangeModel.step = 0;
                animChangeSubject.setParameter(lpAnimChangeModel);
            }
            // 删除后重新计算页码
            for (int i = 0; i < allDocs.size(); ++i) {
                // Renumbers the remaining pages: deleting a document at positions 1 and 2 out of
                // five pages leaves positions 0, 1 and 2.
                allDocs.get(i).page = i;
            }
        }
        docListSubject.setParameter(allDocs);
    }

    private List<DocListViewModel.DocPage> applyAllDocs(LPResRoomDocListModel model) {
        List<DocListViewModel.DocPage> docPages = new ArrayList<>();
        // A null model or docList gives an empty list, which in applyDocList replaces all pages.
        if (model != null && model.docList != null) {
            int position = 0;
            for (int i = 0; i < model.docList.size(); ++i) {
                LPDocumentModel documentModel = model.docList.get(i);
                if (documentModel.pageInfoModel == null) {
                    // 没有pageInfoModel时根据pageList生成数据
                    if (documentModel.pageList == null) {
                        // Documents with neither pageInfoModel nor pageList are skipped and add no
                        // pages.
                        continue;
                    }
                    for (int j = 0; j < documentModel.pageList.length; ++j) {
                        DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                        page.docId = documentModel.id;
                        page.page = docPages.size();
                        page.index = j;
                        page.name = documentModel.name;
                        page.number = documentModel.number;
                        page.width = documentModel.pageList[j].width;
                        page.height = documentModel.pageList[j].height;
                        page.pptUrl = documentModel.pptUrl;
                        page.url = documentModel.pageList[j].url;
                        page.url = resolveUrl(page);
                        // position equals docPages.size() here: if the first document has 3 pages,
                        // index 1 of the second document is position 4. A match publishes that
                        // position with the model's step.
                        if (page.docId.equals(model.docId) && page.index == model.page) {
                            lpAnimChangeModel.page = position;
                            lpAnimChangeModel.step = model.step;
                            animChangeSubject.setParameter(lpAnimChangeModel);
                        }
                        docPages.add(page);
                        ++position;
                    }
                } else if (documentModel.pageInfoModel.isDoc) {
                    // Adds totalPages pages sharing one width and height; zero or a negative count
                    // adds none.
                    for (int j = 0; j < documentModel.pageInfoModel.totalPages; ++j) {
                        DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                        page.docId = documentModel.id;
                        page.page = docPages.size();
                        page.index = j;
                        page.name = documentModel.name;
                        page.number = documentModel.number;
                        page.width = documentModel.pageInfoModel.width;
                        page.height = documentModel.pageInfoModel.height;
                        page.pptUrl = documentModel.pptUrl;
                        page.url = documentModel.pageInfoModel.urlPrefix + "_" + (j + 1) + ".png";
                        page.url = resolveUrl(page);
                        if (page.docId.equals(model.docId) && page.index == model.page) {
                            lpAnimChangeModel.page = position;
                            lpAnimChangeModel.step = model.step;
                            animChangeSubject.setParameter(lpAnimChangeModel);
                        }
                        docPages.add(page);
                        ++position;
                    }
                } else {
                    // Otherwise the document counts as a single page with one url.
                    DocListViewModel.DocPage page = new DocListViewModel.DocPage();
                    page.docId = documentModel.id;
                    page.page = docPages.size();
                    page.index = 0;
                    page.name = documentModel.name;
                    page.number = documentModel.number;
                    page.url = documentModel.pageInfoModel.url;
                    page.width = documentModel.pageInfoModel.width;
                    page.height = documentModel.pageInfoModel.height;
                    page.pptUrl = documentModel.pptUrl;
                    page.url = resolveUrl(page);
                    if (page.docId.equals(model.docId) && page.index == model.page) {
                        lpAnimChangeModel.page = position;
                        lpAnimChangeModel.step = model.step;
                        animChangeSubject.setParameter(lpAnimChangeModel);
                    }
                    docPages.add(page);
                    ++position;
                }
            }
        }
        return docPages;
    }

    private void updatePageIndex(LPResRoomDocListModel model) {
        // Reads the published list directly without copying, since it only looks up a position.
        List<DocListViewModel.DocPage> docPages = docListSubject.getParameter();
        for (int i = 0; i < docPages.size(); i++) {
            DocListViewModel.DocPage docPage = docPages.get(i);
            // Pages of document "0" are matched by pageId, others by their index within the
            // document; the first match wins, and a message matching no page changes nothing.
            if ("0".equals(docPage.docId)) {
                if (model.docId.equals(docPage.docId) && model.pageId == docPage.pageId) {
                    lpAnimChangeModel.page = i;
                    lpAnimChangeModel.step = model.step;
                    animChangeSubject.setParameter(lpAnimChangeModel);
                    break;
                }
            } else {
                if (model.docId.equals(docPage.docId) && model.page == docPage.index) {
                    lpAnimChangeModel.page = i;
                    lpAnimChangeModel.step = model.step;
                    animChangeSubject.setParameter(lpAnimChangeModel);
                    break;
                }
            }
        }
    }

    private DocListViewModel.DocPage buildPageEntry(LPResRoomDocListModel model, DocListViewModel.DocPage docPage) {
        DocListViewModel.DocPage page = new DocListViewModel.DocPage();
        // Only document "0" gets fields; for any other docId an empty page is returned and still
        // inserted by applyDocList. Content comes from the template page, while index, pageId and
        // page come from the message.
        if ("0".equals(model.docId)) {
            page.index = model.pageId;
            page.docId = model.docId;
            page.pageId = model.pageId;
            page.name = docPage.name;
            page.number = docPage.number;
            page.url = docPage.url;
            page.width = docPage.width;
            page.height = docPage.height;
            page.pptUrl = docPage.pptUrl;
            page.page = model.pageId;
        }
        return page;
    }

    /**
     * Returns the url unchanged, so assignments through it keep the raw url.
     */
    private String resolveUrl(DocListViewModel.DocPage page) {
        return page.url;
    }

    private class WorkerThread extends Thread {
        @Override
        public void run() {
            // Between tasks the interrupt flag ends the loop; an interrupt during take() raises
            // InterruptedException, which breaks out below.
            while (!isInterrupted()) {
                try {
                    // Blocks until a task arrives; tasks come out in the order they were offered.
                    Task task = taskQueue.take();
                    if (task == null) {
                        continue;
                    }
                    // Each case reads only the payload field of Task that belongs to its type.
                    switch (task.what) {
                        case Task.DOCUMENT_LIST:
                            docListLoaded = true;
                            applyDocList(task.docListModels);
                            break;
                        case Task.DOCUMENT_DELETE:
                            applyDocDelete(task.deletedDocs);
                            break;
                        case Task.ALL_DOCS:
                            applyAllDocs(task.allDocsModel);
                            break;
                        case Task.PAGE_CHANGE:
                            updatePageIndex(task.pageChangeModel);
                            break;
                        default:
                            break;
                    }
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * One queued unit of work: what picks the handler and which payload field is set, for example
     * PAGE_CHANGE uses only pageChangeModel.
     */
    private static final class Task {
        static final int DOCUMENT_LIST = 1;
        static final int DOCUMENT_DELETE = 2;
        static final int ALL_DOCS = 3;
        static final int PAGE_CHANGE = 4;

        int what;
        List<LPResRoomDocListModel> docListModels;
        List<LPResRoomDocDelModel> deletedDocs;
        LPResRoomDocListModel allDocsModel;
        LPResRoomDocListModel pageChangeModel;
    }
}
