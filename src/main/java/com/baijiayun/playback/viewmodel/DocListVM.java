/*
 * Declares the document list view model: streams for the document page list and the current page
 * and step, direct getters for the list, the page index and the raw room document models, and
 * teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.roomresponse.LPResRoomDocListModel;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.viewmodel.impl.DocListViewModel;

import io.reactivex.Flowable;

import java.util.List;

public interface DocListVM {
    Flowable<List<DocListViewModel.DocPage>> getObservableOfDocListChanged();

    Flowable<LPAnimChangeModel> getObservableOfDocPageIndex();

    List<DocListViewModel.DocPage> getDocList();

    int getDocPageIndex();

    List<LPResRoomDocListModel> getListModels();

    void destroy();
}
