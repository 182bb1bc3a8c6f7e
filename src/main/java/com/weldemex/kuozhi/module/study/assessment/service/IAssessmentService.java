/*
 * Service contract for answering assessments and managing favorited questions: resume, save, pause
 * and submit answers, fetch a report, upload a file, page and cancel favorites, and load an item
 * by id. Every method takes the user's token and returns an Observable.
 */
package com.weldemex.kuozhi.module.study.assessment.service;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.google.gson.JsonObject;

import java.io.File;

import rx.Observable;

public interface IAssessmentService {

    Observable<AssessmentDataBean> continueAnswer(int answerRecordId, String token);

    Observable<AnswerRecordBean> submitAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AssessmentResponseBean> saveAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AnswerRecordBean> pauseAnswer(AssessmentResponseBean assessmentResponseBean, String token);

    Observable<AssessmentDataBean> getAnswerReport(int answerRecordId, String token);

    /**
     * Sends one File per call; several files take several calls.
     */
    Observable<JsonObject> uploadFiles(File file, String token);

    Observable<DataPageResult<ItemQuestionFavorite>> findMyQuestionFavorites(int offset, int limit, String token);

    /**
     * Takes the whole favorite, from which AssessmentServiceImpl derives the ids it sends.
     */
    Observable<JsonObject> cancelQuestionFavorite(ItemQuestionFavorite questionFavorite, String token);

    Observable<Item> getItemsByItemId(String itemId, String token);
}
