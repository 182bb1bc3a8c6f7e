/*
 * Declares the Retrofit endpoints for item bank exercises: reading an exercise and its modules,
 * listing chapter categories and paging assessments per module, the user's exercise list, members,
 * and joining. Paths under me/ repeat the public paths with the same parameters.
 * ItemBankExerciseAPIImpl builds this interface on each call and maps its own methods, which also
 * take filterMode, onto these.
 */
package com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.dao.api;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExerciseMember;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ItemBankExerciseAPI {
    @GET("item_bank_exercises/{exerciseId}")
    Observable<ItemBankExercisesProject> getItemBankExercises(@Path("exerciseId") int id);

    @GET("item_bank_exercises/{exerciseId}/modules")
    Observable<List<ExerciseModule>> getItemBankExercisesModules(@Path("exerciseId") int id);

    @GET("item_bank_exercises/{exerciseId}/modules/{moduleId}/categories")
    Observable<List<ChapterCategory>> getItemBankChapterExercisesByModuleId(@Path("exerciseId") int id, @Path("moduleId") int moduleId);

    @GET("item_bank_exercises/{exerciseId}/modules/{moduleId}/assessments")
    Observable<DataPageResult<AssessmentCategory>> findItemBankAssessmentExercisesByModuleId(@Path("exerciseId") int id, @Path("moduleId") int moduleId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("me/item_bank_exercises/{exerciseId}/modules/{moduleId}/assessments")
    Observable<DataPageResult<AssessmentCategory>> findMyItemBankAssessmentExercisesByModuleId(@Path("exerciseId") int id, @Path("moduleId") int moduleId, @Query("offset") int offset, @Query("limit") int limit);

    @GET("me/item_bank_exercises/{exerciseId}/modules/{moduleId}/categories")
    Observable<List<ChapterCategory>> getMyItemBankChapterExercisesByModuleId(@Path("exerciseId") int id,@Path("moduleId") int moduleId);

    /**
     * Sends a fixed Cache-Control header with the literal value 1 on every request for the user's
     * exercise list; what it does depends on how the HTTP client treats that header.
     */
    @Headers("Cache-Control:1")
    @GET("me/item_bank_exercises")
    Observable<DataPageResult<StudyItemBankExercise>> findMyItemBankExercises(@Query("offset") int offset, @Query("limit") int limit);

    @GET("item_bank_exercise/{exerciseId}/members")
    Observable<DataPageResult<ItemBankExerciseMember>> getItemExerciseMember(@Path("exerciseId") int id, @Query("offset") int size, @Query("limit") int limit);

    /**
     * Carries no request body; the exercise id in the path is the only input.
     */
    @POST("item_bank_exercises/{exerciseId}/members")
    Observable<ItemBankExerciseMember> freeJoin(@Path("exerciseId") int id);
}
