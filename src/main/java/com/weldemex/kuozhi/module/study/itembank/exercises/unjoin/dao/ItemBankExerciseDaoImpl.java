/*
 * Serves the data-access contract by forwarding each call to an API object it builds itself and
 * returning that API's Observable directly. No mapping, caching, threading or error handling is
 * added, so results and failures reach the caller exactly as the API layer produces them. Only the
 * paged assessment query changes argument order on the way.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.api.IItemBankExerciseAPI;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.api.ItemBankExerciseAPIImpl;

import java.util.List;

import rx.Observable;

public class ItemBankExerciseDaoImpl implements IItemBankExerciseDao {

    /**
     * Assigned once in the constructor and never replaced, so all calls on one DAO instance share
     * the same API object.
     */
    private IItemBankExerciseAPI mItemBankExercisesAPI;

    public ItemBankExerciseDaoImpl() {
        mItemBankExercisesAPI = new ItemBankExerciseAPIImpl();
    }

    @Override
    public Observable<ItemBankExercisesProject> getItemBankExercises(int id, String filterMode) {
        return mItemBankExercisesAPI.getItemBankExercises(id, filterMode);
    }

    @Override
    public Observable<List<ExerciseModule>> getItemBankExercisesModules(int id, String filterMode) {
        return mItemBankExercisesAPI.getItemBankExercisesModules(id, filterMode);
    }

    @Override
    public Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int id, int moduleId, String filterMode) {
        return mItemBankExercisesAPI.getItemBankChapterExercisesByModuleId(id, moduleId, filterMode);
    }

    @Override
    public Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String filterMode) {
        // The API takes offset and limit first, so the values are reordered here; for example id
        // 5, moduleId 2, offset 20, limit 10 become the call (20, 10, 5, 2, filterMode).
        return mItemBankExercisesAPI.findItemBankAssessmentExercisesByModuleId(offset, limit, id, moduleId, filterMode);
    }

    @Override
    public Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int id, int size, int limit, String filterMode) {
        // Arguments keep their positions; because the API names its second and third parameters
        // limit then offset, this method's size reaches the API's limit and its limit reaches the
        // API's offset.
        return mItemBankExercisesAPI.getItemExerciseMember(id, size, limit, filterMode);
    }

    @Override
    public Observable<ItemBankExerciseMember> freeJoin(int id, String filterMode) {
        return mItemBankExercisesAPI.freeJoin(id, filterMode);
    }

}
