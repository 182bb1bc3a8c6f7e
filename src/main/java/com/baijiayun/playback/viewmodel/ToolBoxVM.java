/*
 * Declares the toolbox view model: start and teardown, streams for answer start and end, quiz
 * start and end as raw JSON models, and the question queue as lists.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPAnswerEndModel;
import com.baijiayun.playback.bean.models.LPAnswerModel;
import com.baijiayun.playback.bean.models.LPJsonModel;
import com.baijiayun.playback.bean.models.LPQuestionPullResItem;

import io.reactivex.Observable;

import java.util.List;

public interface ToolBoxVM {
    void start();

    void destroy();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<LPJsonModel> getObservableOfQuizStart();

    Observable<LPJsonModel> getObservableOfQuizEnd();

    Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue();
}
