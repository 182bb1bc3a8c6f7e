/*
 * Classroom tab of my study: it builds its adapter, loads data through the base fragment's
 * getMyStudyClassRoom, and opens ClassroomActivity with the clicked classroom's id.
 */
package com.weldemex.kuozhi.ui.study;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.ui.study.adapter.StudyClassroomListAdapter;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;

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

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on this adapter holding ClassroomBean items.
        ClassroomActivity.launch(mContext, ((ClassroomBean) adapter.getItem(position)).id);
    }
}
