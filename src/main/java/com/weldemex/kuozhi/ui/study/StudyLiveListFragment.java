package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;

/**
 * 我的学习：直播
 */
public class StudyLiveListFragment extends BaseStudyTypeListFragment<StudyLiveListAdapter> {

    @Override
    protected StudyLiveListAdapter createAdapter() {
        return new StudyLiveListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyLiveCourseSet();
    }
}
