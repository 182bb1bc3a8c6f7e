/*
 * Live tab of my study: it loads live course sets through the base class and opens a clicked one
 * in CourseProjectActivity, the same screen the course tab uses.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Live entries are Study objects; their id goes to the course screen with the same 0 that
        // the course tab passes.
        CourseProjectActivity.launch(mContext, ((Study) adapter.getItem(position)).id, 0);
    }
}
