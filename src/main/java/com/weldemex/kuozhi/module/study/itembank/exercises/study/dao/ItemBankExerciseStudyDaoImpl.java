/*
 * Implements the study DAO with Retrofit proxies created on each call from HttpUtils. The listing
 * methods reuse ItemBankExerciseAPI from the unjoin package. Starting attempts and submitting
 * reports go through the nested ExerciseRecordAPI. Each method sets the token header, creates the
 * proxy, calls one endpoint and applies RxUtils.switch2Main, and no state is kept between calls.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.study.dao;

import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.ReviewReport;
import com.weldemex.itemcard.bean.SubmitReviewReport;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.api.ItemBankExerciseAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

public class ItemBankExerciseStudyDaoImpl implements IItemBankExerciseStudyDao {

    @Override
    public Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(int offset, int limit, String token) {
        // Calls the listing on the shared ItemBankExerciseAPI. Offset and limit are passed through
        // without checks, so any paging bounds are left to the server.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ItemBankExerciseAPI.class)
                .findMyItemBankExercises(offset, limit)
                .compose(RxUtils.<DataPageResult<StudyItemBankExercise>>switch2Main());
    }

    @Override
    public Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(int id, int moduleId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ItemBankExerciseAPI.class)
                .getMyItemBankChapterExercisesByModuleId(id, moduleId)
                .compose(RxUtils.<List<ChapterCategory>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ItemBankExerciseAPI.class)
                .findMyItemBankAssessmentExercisesByModuleId(id, moduleId, offset, limit)
                .compose(RxUtils.<DataPageResult<AssessmentCategory>>switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startChapterExercises(int exerciseId, int moduleId, int categoryId, String token) {
        // Switches to the nested ExerciseRecordAPI below; exerciseId goes in the path, while
        // moduleId and categoryId go in the form body.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ExerciseRecordAPI.class)
                .startChapterExercises(exerciseId, moduleId, categoryId)
                .compose(RxUtils.<AssessmentDataBean>switch2Main());
    }

    @Override
    public Observable<AssessmentDataBean> startAssessmentsExercises(int exerciseId, int moduleId, int assessmentId, String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ExerciseRecordAPI.class)
                .startAssessmentsExercises(exerciseId, moduleId, assessmentId)
                .compose(RxUtils.<AssessmentDataBean>switch2Main());
    }

    @Override
    public Observable<ReviewReport> submitExercisesReviewReport(int exerciseId, SubmitReviewReport report, String token) {
        // The report is the entire request body rather than form fields, so the installed
        // converter serializes the SubmitReviewReport object as is.
        return HttpUtils.getInstance().addTokenHeader(token).createApi(ExerciseRecordAPI.class)
                .submitExercisesReviewReport(exerciseId, report)
                .compose(RxUtils.<ReviewReport>switch2Main());
    }

    /**
     * Package-private Retrofit interface for exercise-record endpoints, used here by the two start
     * methods and by submitExercisesReviewReport.
     */
    interface ExerciseRecordAPI {
        /**
         * The two start endpoints differ only in the collection name and in sending categoryId
         * versus assessmentId as the second form field.
         */
        @FormUrlEncoded
        @POST("item_bank_exercises/{exerciseId}/chapter_exercise_records")
        Observable<AssessmentDataBean> startChapterExercises(@Path("exerciseId") int exerciseId, @Field("moduleId") int moduleId, @Field("categoryId") int categoryId);

        @FormUrlEncoded
        @POST("item_bank_exercises/{exerciseId}/assessment_exercise_records")
        Observable<AssessmentDataBean> startAssessmentsExercises(@Path("exerciseId") int exerciseId, @Field("moduleId") int moduleId, @Field("assessmentId") int assessmentId);

        @POST("item_bank_exercises/{exerciseId}/review_report")
        Observable<ReviewReport> submitExercisesReviewReport(@Path("exerciseId") int exerciseId, @Body SubmitReviewReport report);
    }
}
