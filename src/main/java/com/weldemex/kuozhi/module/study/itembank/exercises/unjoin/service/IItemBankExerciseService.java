/*
 * Contract for reading an item bank exercise by id, covering project details, modules, chapter and
 * assessment categories, members and reviews, and for joining it through freeJoin.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.review.Review;

import java.util.List;

import rx.Observable;

public interface IItemBankExerciseService {

    Observable<ItemBankExercisesProject> getItemBankExercises(int id, String token);

    Observable<List<ExerciseModule>> getItemBankExercisesModules(int id, String token);

    Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(int id, int moduleId, String token);

    Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(int id, int moduleId, int offset, int limit, String token);

    Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(int id, int offset, int limit, String token);

    Observable<ItemBankExerciseMember> freeJoin(int id, String token);

    /**
     * getReviews is the only method without a token parameter; the implementation supplies one
     * itself.
     */
    Observable<DataPageResult<Review>> getReviews(int id, int offset, int limit);
}
