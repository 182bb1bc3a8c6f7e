/*
 * Course tab of my study: it loads data through the base class's getMyStudyCourse and opens the
 * clicked course in CourseProjectActivity.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.ui.study.adapter.StudyCourseListAdapter;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items are cast to StudyCourse, and the trailing 0 is passed on as given.
        CourseProjectActivity.launch(mContext, ((StudyCourse) adapter.getItem(position)).id, 0);
    }
}
