/*
 * Turns room-server streams of broadcasts, cached broadcasts, notices and mock cache-clear events
 * into RxJava subjects that playback components subscribe to. Broadcast keys for desktop sharing
 * and media playback become Boolean events. Other keys pass only if they are on a broadcast white
 * list, with live and cached broadcasts going to separate subjects. subscribeAll creates the
 * subjects before wiring the upstream subscriptions, and onDestroy disposes those subscriptions
 * and then completes every subject.
 */
package com.baijiayun.playback.viewmodel.impl;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPKVModel;
import com.baijiayun.playback.bean.models.LPSpeakInviteModel;
import com.baijiayun.playback.bean.models.imodels.IAnnouncementModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomModel;
import com.baijiayun.playback.bean.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPBroadcastWhiteListUtil;
import com.baijiayun.playback.util.LPRxUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

/**
 * 房间事件vm
 */
public class RoomEventViewModel extends BaseViewModel {

    private PublishSubject<IAnnouncementModel> noticeSubject;
    private PublishSubject<LPMockClearCacheModel> mockClearSubject;
    private PublishSubject<Boolean> boolSubject;
    private PublishSubject<LPKVModel> kvSubject;
    private PublishSubject<LPKVModel> filteredKvSubject;
    private PublishSubject<Void> reloadSubject;
    private PublishSubject<Void> clearSubject;
    private PublishSubject<Boolean> desktopSharingSubject;
    private PublishSubject<Boolean> mediaPlayingSubject;
    private PublishSubject<LPSpeakInviteModel> speakInviteSubject;
    private PublishSubject<LPResRoomModel> roomSubject;
    private PublishSubject<Void> refreshSubject;
    private Disposable broadcastDisposable, broadcastCacheDisposable, noticeDisposable, mockClearDisposable;
    /**
     * Allowed broadcast key/value models, loaded once at construction; membership is decided by
     * LPKVModel's own equality.
     */
    private List<LPKVModel> whiteList;

    public RoomEventViewModel(LPSDKContext context) {
        super(context);
        whiteList = LPBroadcastWhiteListUtil.getList();
        subscribeAll();
    }

    /**
     * Subjects are created before the upstream subscriptions so that any event arriving during
     * subscription has a subject to go to; the constructor calls this once.
     */
    public void subscribeAll() {
        noticeSubject = PublishSubject.create();
        mockClearSubject = PublishSubject.create();
        boolSubject = PublishSubject.create();
        kvSubject = PublishSubject.create();
        filteredKvSubject = PublishSubject.create();
        reloadSubject = PublishSubject.create();
        clearSubject = PublishSubject.create();
        desktopSharingSubject = PublishSubject.create();
        mediaPlayingSubject = PublishSubject.create();
        speakInviteSubject = PublishSubject.create();
        refreshSubject = PublishSubject.create();
        roomSubject = PublishSubject.create();

        // Live broadcasts; the error consumer only prints the stack trace, so a stream error is
        // not rethrown here.
        broadcastDisposable = getContext().getRoomServer().getObservableOfBroadcastReceive()
                .subscribe(new Consumer<LPJsonModel>() {
                    @Override
                    public void accept(LPJsonModel model) throws Exception {
                        onBroadcast(model);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Cached broadcasts follow the live rules for play_media and white-listed keys, but
        // white-listed pairs go to filteredKvSubject and share_desktop gets no special handling.
        broadcastCacheDisposable = getContext().getRoomServer().getObservableOfBroadcastCache().subscribe(new Consumer<LPJsonModel>() {
            @Override
            public void accept(LPJsonModel lpJsonModel) throws Exception {
                onCacheEvent(lpJsonModel);
            }

            public void onCacheEvent(LPJsonModel model) throws Exception {
                // A missing key makes get return null and this line throw; because accept declares
                // Exception, the failure leaves this method uncaught.
                String key = model.data.get("key").getAsString();
                if ("play_media".equals(key)) {
                    // An empty string value means there is nothing to report and ends processing.
                    // A value that is a JSON object makes getAsString throw, which is swallowed so
                    // the object is parsed next.
                    try {
                        if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // Expects the value to be shaped like {"playing": true}; any other shape
                        // is logged and no event is emitted.
                        boolean playing = model.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                        mediaPlayingSubject.onNext(playing);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        LPKVModel lpkvModel = new LPKVModel(key, model.data.get("value"));
                        // Only pairs on the white list are forwarded; all others are dropped
                        // silently.
                        if (whiteList.contains(lpkvModel)) {
                            filteredKvSubject.onNext(lpkvModel);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        // Notice changes and the notice stream are merged into one and both subscribed and
        // observed on the io scheduler, so noticeSubject emits off the caller's thread.
        noticeDisposable = getContext().getRoomServer().getObservableOfNoticeChange().mergeWith(getContext().getRoomServer().getObservableOfNotice())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<LPResRoomNoticeModel>() {
                    @Override
                    public void accept(LPResRoomNoticeModel lpResRoomNoticeModel) throws Exception {
                        onNoticeEvent(lpResRoomNoticeModel);
                    }

                    public void onNoticeEvent(LPResRoomNoticeModel model) throws Exception {
                        noticeSubject.onNext(model);
                    }
                });

        // The cache-clear stream is buffered under backpressure, so events are kept rather than
        // dropped when the consumer lags.
        mockClearDisposable = getContext().getRoomServer().getObservableOfMockClearCache().onBackpressureBuffer().subscribe(new Consumer<LPMockClearCacheModel>() {
            @Override
            public void accept(LPMockClearCacheModel lpMockClearCacheModel) throws Exception {
                onMockClearEvent(lpMockClearCacheModel);
            }

            public void onMockClearEvent(LPMockClearCacheModel model) throws Exception {
                mockClearSubject.onNext(model);
            }
        });
    }

    /**
     * Routes live broadcasts by key: share_desktop and play_media read a Boolean field of the
     * value object, and every other key is checked against the white list. Parse failures are
     * logged in each branch, but a missing key fails before any branch is reached.
     */
    private void onBroadcast(LPJsonModel model) throws Exception {
        String key = model.data.get("key").getAsString();
        if ("share_desktop".equals(key)) {
            try {
                boolean sharing = model.data.get("value").getAsJsonObject().get("sharing").getAsBoolean();
                desktopSharingSubject.onNext(sharing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("play_media".equals(key)) {
            try {
                // Unlike the cache path there is no empty-string check here; an empty string value
                // makes getAsJsonObject throw, and the failure is only logged.
                boolean playing = model.data.get("value").getAsJsonObject().get("playing").getAsBoolean();
                mediaPlayingSubject.onNext(playing);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                LPKVModel lpkvModel = new LPKVModel(key, model.data.get("value"));
                if (whiteList.contains(lpkvModel)) {
                    kvSubject.onNext(lpkvModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        disposeAll();
    }

    /**
     * Upstream subscriptions are disposed first so no new events reach the subjects; then each
     * subject is completed so downstream subscribers receive onComplete.
     */
    private void disposeAll() {
        LPRxUtils.dispose(broadcastDisposable);
        LPRxUtils.dispose(broadcastCacheDisposable);
        LPRxUtils.dispose(noticeDisposable);
        LPRxUtils.dispose(mockClearDisposable);
        noticeSubject.onComplete();
        mockClearSubject.onComplete();
        roomSubject.onComplete();
        boolSubject.onComplete();
        kvSubject.onComplete();
        filteredKvSubject.onComplete();
        reloadSubject.onComplete();
        clearSubject.onComplete();
        mediaPlayingSubject.onComplete();
        desktopSharingSubject.onComplete();
        speakInviteSubject.onComplete();
        refreshSubject.onComplete();
    }

    /**
     * Returns the subject itself, so holders can both subscribe to it and push events into it.
     */
    public PublishSubject<LPKVModel> getKvSubject() {
        return kvSubject;
    }
    public PublishSubject<Boolean> getMediaPlayingSubject() {
        return mediaPlayingSubject;
    }

    public PublishSubject<LPMockClearCacheModel> getMockClearSubject() {
        return mockClearSubject;
    }
}
