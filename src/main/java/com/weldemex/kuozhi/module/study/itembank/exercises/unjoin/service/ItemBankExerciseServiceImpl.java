/*
 * Serves item bank exercise reads by delegating to ItemBankExerciseDaoImpl for every method except
 * reviews. Reviews are fetched directly through a nested ReviewAPI against the generic reviews
 * endpoint. Only getReviews applies RxUtils.switch2Main here; the delegated methods return
 * whatever the DAO produces.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.IItemBankExerciseDao;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.ItemBankExerciseDaoImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public class ItemBankExerciseServiceImpl implements IItemBankExerciseService {

    /**
     * One DAO per service instance, shared by all delegated calls.
     */
    private IItemBankExerciseDao mItemBankExerciseDao = new ItemBankExerciseDaoImpl();

    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int id, String token) {
        return mItemBankExerciseDao.getItemBankExercises(id, token);
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int id, String token) {
        return mItemBankExerciseDao.getItemBankExercisesModules(id, token);
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int id, int moduleId, String token) {
        return mItemBankExerciseDao.getItemBankChapterExercisesByModuleId(id, moduleId, token);
    }

    /**
     * 按调用方的顺序原样传入：DAO 与 API 两层各交换一次参数
     */
    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String token) {
        return mItemBankExerciseDao.findItemBankAssessmentExercisesByModuleId(id, moduleId, offset, limit, token);
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int id, int offset, int limit, String token) {
        return mItemBankExerciseDao.getItemExerciseMember(id, offset, limit, token);
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int id, String token) {
        return mItemBankExerciseDao.freeJoin(id, token);
    }

    @Override
    public Observable<DataPageResult<Review>> getReviews(int id, int offset, int limit) {
        // Takes the token from ApiTokenUtils at call time instead of from the caller, so the
        // header carries whatever token ApiTokenUtils returns when getReviews runs. targetType is
        // fixed to "item_bank_exercise", so the id is matched against item bank exercises; goods
        // reviews use their own goods/{id}/reviews path instead.
        return HttpUtils.getInstance()
                .addTokenHeader(ApiTokenUtils.getToken())
                .createApi(ReviewAPI.class)
                .getReviews("item_bank_exercise", id, offset, limit)
                .compose(RxUtils.<DataPageResult<Review>>switch2Main());
    }

    /**
     * Package-private Retrofit interface; reviews are filtered by the targetType and targetId
     * query parameters and paged by offset and limit.
     */
    interface ReviewAPI {
        @GET("reviews")
        Observable<DataPageResult<Review>> getReviews(@Query("targetType") String targetType, @Query("targetId") int targetId,
                                                      @Query("offset") int offset, @Query("limit") int limit);
    }
}
