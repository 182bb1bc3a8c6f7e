/*
 * Declares the data-access contract for one item-bank exercise set, which callers identify by an
 * int id and qualify with a filterMode string. Each method returns an RxJava 1 Observable instead
 * of a ready value, so callers get the set, its modules, chapters, assessments, members or a join
 * result by subscribing.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;

import java.util.List;

import rx.Observable;

public interface IItemBankExerciseDao {
    Observable<ItemBankExercisesProject> getItemBankExercises(int id, String filterMode);

    Observable<List<ExerciseModule>> getItemBankExercisesModules(int id, String filterMode);

    Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int id, int moduleId, String filterMode);

    /**
     * offset and limit page the assessments; the implementation passes them to the API in a
     * different argument order than they are declared here.
     */
    Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String filterMode);

    Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int id, int size, int limit, String filterMode);

    Observable<ItemBankExerciseMember> freeJoin(int id, String filterMode);
}
