package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.ui.study.adapter.StudyItemBankExercisesListAdapter;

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
}
