package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.ui.study.adapter.StudyClassroomListAdapter;

/**
 * 我的学习：班级
 */
public class StudyClassroomListFragment extends BaseStudyTypeListFragment<StudyClassroomListAdapter> {

    @Override
    protected StudyClassroomListAdapter createAdapter() {
        return new StudyClassroomListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyClassRoom();
    }
}
