/*
 * Implements the item bank exercise API by building a Retrofit service for each call. Every method
 * takes the HttpUtils singleton, passes filterMode to addTokenHeader, creates ItemBankExerciseAPI,
 * calls the matching endpoint and applies RxUtils.switch2Main to the resulting Observable. The
 * class keeps no fields, so filterMode is applied anew on each call.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseAPIImpl implements IItemBankExerciseAPI {

    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int id, String filterMode) {
        // filterMode is passed to addTokenHeader before createApi runs, and the endpoint method is
        // then called on the service that createApi returns.
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .getItemBankExercises(id)
                .compose(RxUtils.<ItemBankExercisesProject>switch2Main());
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int id, String filterMode) {
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .getItemBankExercisesModules(id)
                .compose(RxUtils.<List<ExerciseModule>>switch2Main());
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int id, int moduleId, String filterMode) {
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .getItemBankChapterExercisesByModuleId(id, moduleId)
                .compose(RxUtils.<List<ChapterCategory>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int offset, int limit, int id, int moduleId, String filterMode) {
        // Arguments arrive as offset, limit, id, moduleId, but the endpoint takes id, moduleId,
        // offset, limit, so they are reordered here; all four are ints, so a wrong order would
        // still compile.
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .findItemBankAssessmentExercisesByModuleId(id, moduleId, offset, limit)
                .compose(RxUtils.<DataPageResult<AssessmentCategory>>switch2Main());
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int id, int size, int limit, String filterMode) {
        // size is forwarded as the endpoint's offset query parameter, so size 20 and limit 10 send
        // offset=20&limit=10.
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .getItemExerciseMember(id, size, limit)
                .compose(RxUtils.<DataPageResult<ItemBankExerciseMember>>switch2Main());
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int id, String filterMode) {
        // Sends the join as a POST carrying only the exercise id, and emits the member the
        // endpoint returns.
        return HttpUtils.getInstance()
                .addTokenHeader(filterMode)
                .createApi(ItemBankExerciseAPI.class)
                .freeJoin(id)
                .compose(RxUtils.<ItemBankExerciseMember>switch2Main());
    }
}
