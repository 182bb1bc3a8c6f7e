/*
 * Relays document events from a DocListVM to a PPT fragment interface on the Android main thread.
 * start subscribes to two DocListVM streams. Doc list changes go to initDocList. Page index
 * changes go to onPageChanged, which updates the page and, for viewers, the page limit. Both
 * subscriptions are kept in fields so stop can dispose them; destroy goes through stop, and start
 * must run before either has anything to release.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.ppt.animppt.LPAnimChangeModel;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.DocListVM;
import com.baijiayun.playback.viewmodel.PPTVM;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class PPTVMImpl extends BaseViewModel implements PPTVM {

    private DocListVM docListVM;
    private Disposable docListDisposable;
    private Disposable docPageIndexDisposable;
    private LPPPTFragmentInterface pptFragmentInterface;

    public PPTVMImpl(
            LPPPTFragmentInterface pptFragmentInterface,
            LPSDKContext context,
            DocListVM docListVM) {
        super(context);
        this.docListVM = docListVM;
        this.pptFragmentInterface = pptFragmentInterface;
    }

    @Override
    public void start() {
        PPTVMImpl that = this;
        // Each stream buffers up to 1000 items while the main thread catches up; in RxJava the
        // buffer signals an error once that limit is exceeded.
        docListDisposable = docListVM.getObservableOfDocListChanged()
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::onDocListChanged, PPTVMImpl::onError);
        docPageIndexDisposable = docListVM.getObservableOfDocPageIndex()
                .onBackpressureBuffer(1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::onPageChanged);
    }

    private void onDocListChanged(List temp) throws Exception {
        if (pptFragmentInterface != null)
            pptFragmentInterface.initDocList(temp);
    }

    private void onPageChanged(LPAnimChangeModel animPageChange) throws Exception {
        if (pptFragmentInterface != null) {
            // setMaxPage runs when there is no current user or the user is neither teacher nor
            // assistant, so those two roles keep their page limit; updatePage runs in every case.
            if (getContext().getCurrentUser() == null || !getContext().isTeacherOrAssistant())
                pptFragmentInterface.setMaxPage(animPageChange.page);
            pptFragmentInterface.updatePage(animPageChange, false);
        }
    }

    @Override
    public void stop() {
        LPRxUtils.dispose(docListDisposable);
        LPRxUtils.dispose(docPageIndexDisposable);
    }

    @Override
    public void destroy() {
        stop();
    }

    private static void onError(Throwable throwable) throws Exception {
    }

}
