/*
 * Gathers quiz, answer and question events for playback and republishes them as observables for
 * the UI. start builds fresh subjects and subscribes to four named room server messages and to the
 * server's question streams. It stores every subscription in one CompositeDisposable, which
 * destroy releases. Quiz and answer events pass only while the room listener allows them. Question
 * events feed a shared questionQueue list, kept in ascending numeric id order and emitted whole
 * after each change. The constructor runs start, so the getters return live subjects from
 * construction on.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPQuestionPubModel;
import com.baijiayun.playback.bean.models.LPQuestionPullListItem;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;
import com.baijiayun.playback.bean.models.LPQuestionPullResModel;
import com.baijiayun.playback.bean.models.LPQuestionSendModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.util.LPObservable;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.LPWSResponseEmitter;
import com.baijiayun.playback.viewmodel.ToolBoxVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolBoxVMImpl extends BaseViewModel implements ToolBoxVM {
    /**
     * Shared by the pull, publish, send and clear handlers, all of which run on the main thread
     * after observeOn; the same list instance is emitted each time, not a copy.
     */
    private List<LPQuestionPullResItem> questionQueue = new ArrayList<>();

    private PublishSubject<LPAnswerModel> answerStartSubject;
    private PublishSubject<LPAnswerEndModel> answerEndSubject;
    private PublishSubject<LPJsonModel> quizStartSubject;
    private PublishSubject<LPJsonModel> quizEndSubject;
    /**
     * A BehaviorSubject replays the last emitted queue to late subscribers, while the
     * PublishSubjects above deliver only events that arrive after subscription.
     */
    private BehaviorSubject<List<LPQuestionPullResItem>> questionQueueSubject;

    private CompositeDisposable disposables;


    public ToolBoxVMImpl(LPSDKContext context) {
        super(context);
        start();
    }

    @Override
    public void start() {
        disposables = new CompositeDisposable();
        answerStartSubject = PublishSubject.create();
        answerEndSubject = PublishSubject.create();
        quizStartSubject = PublishSubject.create();
        quizEndSubject = PublishSubject.create();
        questionQueueSubject = BehaviorSubject.create();

        // The room server is cast to LPWSServer for these emitters, so start requires that
        // implementation; each emitter is keyed by a message name and paired with the model class
        // it is to produce.
        Observable<LPAnswerModel> answerStartObservable = LPObservable.create(new LPWSResponseEmitter<>(
                (LPWSServer) getContext().getRoomServer(),
                LPAnswerModel.class,
                "answer_start"
        ));
        Observable<LPAnswerEndModel> answerEndObservable = LPObservable.create(new LPWSResponseEmitter<>(
                (LPWSServer) getContext().getRoomServer(),
                LPAnswerEndModel.class,
                "answer_end"
        ));
        Observable<LPJsonModel> quizStartObservable = LPObservable.create(new LPWSResponseEmitter<>(
                (LPWSServer) getContext().getRoomServer(),
                LPJsonModel.class,
                "quiz_start"
        ));
        Observable<LPJsonModel> quizEndObservable = LPObservable.create(new LPWSResponseEmitter<>(
                (LPWSServer) getContext().getRoomServer(),
                LPJsonModel.class,
                "quiz_end"
        ));

        ToolBoxVMImpl that = this;
        disposables.add(answerStartObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter(that::isAnswerStartEnabled)
                .subscribe(that::emitAnswerStart));

        disposables.add(answerEndObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter(that::isAnswerEndEnabled)
                .subscribe(that::emitAnswerEnd));

        Predicate<LPJsonModel> isQuizEnable = that::isQuizEnabled;
        disposables.add(quizStartObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isQuizEnable)
                .subscribe(that::emitQuizStart));
        disposables.add(quizEndObservable
                .observeOn(AndroidSchedulers.mainThread())
                .filter(isQuizEnable)
                .subscribe(that::emitQuizEnd));

        // LATEST keeps only the newest clear signal if the main thread falls behind, since
        // clearing twice leaves the same empty queue as clearing once.
        disposables.add(getContext().getGlobalVM().getMockClearSubject()
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::clearQuestions));

        disposables.add(getContext().getRoomServer().getObservableOfQuestionPullRes()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(that::isQuestionPullEnabled)
                .subscribe(that::onQuestionPullRes));

        disposables.add(getContext().getRoomServer().getObservableOfQuestionPub()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(that::onQuestionPub));

        disposables.add(getContext().getRoomServer().getObservableOfQuestionSendRes()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ToolBoxVMImpl::isQuestionSendActive)
                .subscribe(that::onQuestionSend));
    }

    private boolean isAnswerStartEnabled(LPAnswerModel answer) throws Exception {
        return getContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void emitAnswerStart(LPAnswerModel answer) throws Exception {
        answerStartSubject.onNext(answer);
    }

    private boolean isAnswerEndEnabled(LPAnswerEndModel answer) throws Exception {
        return getContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void emitAnswerEnd(LPAnswerEndModel answer) throws Exception {
        answerEndSubject.onNext(answer);
    }

    private boolean isQuizEnabled(LPJsonModel quiz) throws Exception {
        return getContext().getRoomListener().enablePlaybackQuizAndAnswer();
    }

    private void emitQuizStart(LPJsonModel quiz) throws Exception {
        quizStartSubject.onNext(quiz);
    }

    private void emitQuizEnd(LPJsonModel quiz) throws Exception {
        quizEndSubject.onNext(quiz);
    }

    /**
     * Empties the queue in place without emitting; subscribers holding the emitted list see it
     * empty but get no new notification until the next question event.
     */
    private void clearQuestions(LPMockClearCacheModel clearCacheModel) throws Exception {
        questionQueue.clear();
    }

    private boolean isQuestionPullEnabled(LPQuestionPullResModel model) throws Exception {
        return getContext().getRoomListener().enablePlaybackQuestionAnswer();
    }

    private void onQuestionPullRes(LPQuestionPullResModel questions) throws Exception {
        // A null or empty pull response leaves the queue untouched and emits nothing.
        if (questions.list == null || questions.list.isEmpty()) { return; }

        for (LPQuestionPullResItem item : questions.list) {
            // Only items whose status has bit 0 set are kept: status 3 (binary 11) is added, while
            // status 2 (binary 10) is skipped.
            if ((item.status & 1) > 0) { questionQueue.add(item); }
        }
        Collections.sort(questionQueue, ToolBoxVMImpl::compareQuestionIds);
        questionQueueSubject.onNext(questionQueue);
    }

    /**
     * Orders by numeric id, so "9" sorts before "10"; every id must parse as an int, or parseInt
     * throws NumberFormatException inside the subscriber.
     */
    private static int compareQuestionIds(LPQuestionPullResItem q1, LPQuestionPullResItem q2) {
        return Integer.parseInt(q1.id) - Integer.parseInt(q2.id);
    }

    private void onQuestionPub(LPQuestionPubModel question) throws Exception {
        LPQuestionPullResItem previousQuestion = null;
        // The break right after remove ends the for-each loop before its iterator can see the
        // changed list and throw ConcurrentModificationException.
        for (LPQuestionPullResItem item : questionQueue) {
            if (question.id.equals(item.id)) {
                previousQuestion = item;
                questionQueue.remove(item);
                break;
            }
        }
        LPQuestionPullResItem item = new LPQuestionPullResItem();
        item.id = question.id;
        item.status = question.status;
        // An update with no content keeps the previous entry's items, or an empty list for a new
        // id, so a status change does not drop earlier content.
        if (question.content == null || question.content.isEmpty()) {
            item.itemList = previousQuestion == null
                    ? new ArrayList<>()
                    : previousQuestion.itemList;
        } else {
            item.itemList = question.content;
        }

        // The old entry was already removed above, so a status without bit 0 takes the question
        // out of the queue; in that case nothing is emitted.
        if ((item.status & 1) > 0) {
            questionQueue.add(item);
            Collections.sort(questionQueue, ToolBoxVMImpl::compareQuestionsById);
            questionQueueSubject.onNext(questionQueue);
        }
    }

    private static int compareQuestionsById(LPQuestionPullResItem q1, LPQuestionPullResItem q2) {
        return Integer.parseInt(q1.id) - Integer.parseInt(q2.id);
    }

    /**
     * Used as the filter ahead of onQuestionSend, so only sends with status bit 0 set reach the
     * queue.
     */
    private static boolean isQuestionSendActive(LPQuestionSendModel questionSend) throws Exception {
        return (questionSend.status & 1) > 0;
    }

    /**
     * Wraps one sent question into a queue item whose itemList holds a single entry with the
     * sender, content and time, then adds, sorts and emits as the other handlers do.
     */
    private void onQuestionSend(LPQuestionSendModel questionSend) throws Exception {
        LPQuestionPullResItem item = new LPQuestionPullResItem();
        item.id = questionSend.id;
        item.status = questionSend.status;
        LPQuestionPullListItem listItem = new LPQuestionPullListItem();
        listItem.content = questionSend.content;
        listItem.from = questionSend.from;
        listItem.time = questionSend.time;
        List<LPQuestionPullListItem> contents = new ArrayList<>();
        contents.add(listItem);
        item.itemList = contents;
        questionQueue.add(item);
        Collections.sort(questionQueue, ToolBoxVMImpl::compareQuestionItems);
        questionQueueSubject.onNext(questionQueue);
    }

    private static int compareQuestionItems(LPQuestionPullResItem i1, LPQuestionPullResItem i2) {
        return Integer.parseInt(i1.id) - Integer.parseInt(i2.id);
    }


    @Override
    public void destroy() {
        answerStartSubject.onComplete();
        LPRxUtils.dispose(disposables);
    }

    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return answerStartSubject;
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return answerEndSubject;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        return quizStartSubject;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return quizEndSubject;
    }

    @Override
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue() {
        return questionQueueSubject;
    }
}
