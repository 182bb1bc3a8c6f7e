/*
 * Keeps the chat message list for playback: each batch from the room server's message-list stream
 * drops private-chat entries, parses the rest with a shared parser, appends them, trims the oldest
 * entries down to messagePoolSize and publishes the list through messageSubject. Clear events come
 * from the global view model and from the room server, are observed on the Android main thread,
 * and empty the list before publishing it again. Callers read entries by index or subscribe, and
 * destroy completes the subject and disposes both subscriptions.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ChatVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天vm
 */
public class ChatViewModel extends BaseViewModel implements ChatVM {
    private LPChatMessageParser messageParser;
    /**
     * Oldest first; the same instance is passed to every onNext, so subscribers see later
     * additions, trims and clears made to it.
     */
    private ArrayList<IMessageModel> messages = new ArrayList<>();
    private PublishSubject<List<IMessageModel>> messageSubject;
    private Disposable messageDisposable;
    private Disposable clearDisposable;

    /**
     * Upper bound on retained messages; setMessagePoolSize keeps it within 100..1000, and a new
     * cap takes effect only when the next batch arrives.
     */
    private int messagePoolSize = 500;

    public ChatViewModel(LPSDKContext context) {
        super(context);
        initFields();
        subscribeEvents();
    }

    private void initFields() {
        messageSubject = PublishSubject.create();
        messageParser = new LPChatMessageParser();
    }

    private void subscribeEvents() {
        messageDisposable = getContext().getRoomServer().getObservableOfMessageList()
                .subscribe(new Consumer<List<LPMessageModel>>() {
                    @Override
                    public void accept(List<LPMessageModel> messageModels) throws Exception {
                        onMessageListReceived(messageModels);
                    }
                });
        // The global subject becomes a Flowable with LATEST backpressure so it can be merged with
        // the room server's clear stream; both sources end in onMockClear.
        clearDisposable = getContext().getGlobalVM().getMockClearSubject().toFlowable(BackpressureStrategy.LATEST).mergeWith(getContext().getRoomServer().getObservableOfMockClearMessageOnly())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMockClearCacheModel>() {
                    @Override
                    public void accept(LPMockClearCacheModel lpMockClearCacheModel) throws Exception {
                        onMockClear(lpMockClearCacheModel);
                    }
                });
    }

    private void onMessageListReceived(List<LPMessageModel> list) throws Exception {
        for (LPMessageModel lpMessageModel : list) {
            // 屏蔽私聊信息
            if (lpMessageModel.isPrivateChat()){
                continue;
            }
            // Parsing uses messageParser, whose expressions come from setExpressions, so
            // expressions set later affect only messages parsed afterwards.
            lpMessageModel.parse(messageParser);
            messages.add(lpMessageModel);
        }
        // Trimming runs once per batch, after all appends and before the list is published.
        trimMessages();
        messageSubject.onNext(messages);
    }

    private void onMockClear(LPMockClearCacheModel lpMockClearCacheModel) throws Exception {
        messages.clear();
        messageSubject.onNext(messages);

    }

    private void releaseResources() {
        messageSubject.onComplete();
        LPRxUtils.dispose(messageDisposable);
        LPRxUtils.dispose(clearDisposable);
    }

    @Override
    public void setMessagePoolSize(int messagePoolSize) {
        // Clamps to 100..1000: 50 becomes 100, 2000 becomes 1000, and 300 stays 300.
        this.messagePoolSize = Math.max(100, Math.min(messagePoolSize, 1000));
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public IMessageModel getMessage(int index) {
        // Out-of-range indices yield null instead of throwing.
        return (index >= 0 && index < messages.size()) ? messages.get(index) : null;
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return messageSubject;
    }

    @Override
    public void setExpressions(List<LPExpressionModel> list) {
        if (messageParser != null) {
            messageParser.setExpressions(list);
        }
    }

    @Override
    public void destroy() {
        // The subject is completed before the clear, so subscribers get no empty-list notification
        // on destroy.
        releaseResources();
        messages.clear();
    }

    /**
     * Drops the surplus from the head so the newest entries stay: with 520 messages and a pool of
     * 500, count is 20 and the first 20 are removed. Returns whether anything was removed.
     */
    private boolean trimMessages() {
        if (messages.size() > messagePoolSize) {
            int count = messages.size() - messagePoolSize;
            for (int i = count; i > 0; --i) {
                messages.remove(0);
            }
            return true;
        } else {
            return false;
        }
    }
}
