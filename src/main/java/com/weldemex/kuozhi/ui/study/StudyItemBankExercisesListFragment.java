/*
 * Item-bank tab of my study: it loads data through findMyStudyItemBankExercises in the base class
 * and opens ItemBankExerciseStudyActivity for the clicked entry.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.ui.study.adapter.StudyItemBankExercisesListAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;

/**
 * 我的学习：题库
 */
public class StudyItemBankExercisesListFragment extends BaseStudyTypeListFragment<StudyItemBankExercisesListAdapter> {

    @Override
    protected StudyItemBankExercisesListAdapter createAdapter() {
        return new StudyItemBankExercisesListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        findMyStudyItemBankExercises();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike the other tabs, this one uses the exercise id from getExerciseId rather than a
        // plain id field.
        ItemBankExerciseStudyActivity.launch(mContext, ((StudyItemBankExercise) adapter.getItem(position)).getExerciseId());
    }
}
