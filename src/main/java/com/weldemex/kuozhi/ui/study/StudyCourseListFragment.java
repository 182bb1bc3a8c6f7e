package com.weldemex.kuozhi.ui.study;

import com.weldemex.kuozhi.ui.study.adapter.StudyCourseListAdapter;

/**
 * 我的学习：课程
 */
public class StudyCourseListFragment extends BaseStudyTypeListFragment<StudyCourseListAdapter> {

    @Override
    protected StudyCourseListAdapter createAdapter() {
        return new StudyCourseListAdapter(mContext);
    }

    @Override
    protected void getListData() {
        getMyStudyCourse();
    }
}
