/*
 * Shows a list of MyLive items in a RecyclerView, plus a "more" row that opens a web page when the
 * list holds more than two items. After inflation the views are bound and the adapter is created,
 * so setData can only be called after that. Taps on a row's course name, action view or classroom
 * block open the course project screen, a learning task through LessonLearnTaskHelper, or the
 * classroom screen. The helper made for an action tap is kept so that it can be unsubscribed when
 * the view detaches.
 */
package com.weldemex.kuozhi.ui.study.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.MyLive;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.study.adapter.StudyTodayLiveAdapter;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.util.H5RouterHelper;

import java.util.List;

public class StudyTodayLiveView extends LinearLayout implements OnItemChildClickListener {

    @BindView(R.id.llMoreLive)
    LinearLayout llMoreLive;

    @BindView(R.id.rvLive)
    RecyclerView rvLive;

    private FragmentActivity mActivity;
    private StudyTodayLiveAdapter mAdapter;
    private LessonLearnTaskHelper mLessonLearnTaskHelper;

    public StudyTodayLiveView(Context context) {
        this(context, null);
    }

    public StudyTodayLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyTodayLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires the hosting context to be a FragmentActivity, and any other context
        // throws ClassCastException here.
        this.mActivity = (FragmentActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding is done here because the child views only exist once inflation has finished, so
        // llMoreLive and rvLive are null before this point.
        ButterKnife.bind(this);
        initRecyclerView();
        llMoreLive.setOnClickListener(view -> {
            HTML5WebViewActivity.toActivity(mActivity, H5RouterHelper.getTodayLiveUrl());
        });
    }

    private void initRecyclerView() {
        rvLive.setFocusable(false);
        rvLive.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StudyTodayLiveAdapter();
        rvLive.setAdapter(mAdapter);
        // Only taps on these three ids reach onItemChildClick, and taps elsewhere in a row are not
        // routed to this view.
        mAdapter.addChildClickViewIds(R.id.tvCourseName, R.id.tvAction, R.id.rlClassroomInfo);
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * The list must be non-null, and mAdapter is only set after onFinishInflate. For example,
     * three items show the "more" row while two items hide it.
     */
    public void setData(List<MyLive> data) {
        mAdapter.replaceData(data);
        if (data.size() > 2) {
            llMoreLive.setVisibility(VISIBLE);
        } else {
            llMoreLive.setVisibility(GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyLive myLive = mAdapter.getItem(position);
        if (view.getId() == R.id.tvCourseName) {
            // With no course or classroom attached to the item, the tap does nothing.
            if (myLive.course != null) {
                CourseProjectActivity.launch(getContext(), myLive.course.id, 0);
            }
        } else if (view.getId() == R.id.tvAction) {
            toAction(myLive);
        } else if (view.getId() == R.id.rlClassroomInfo) {
            if (myLive.classroom != null) {
                ClassroomActivity.launch(getContext(), myLive.classroom.id);
            }
        }
    }

    private void toAction(MyLive myLive) {
        if (myLive.course == null) {
            return;
        }
        // Each action tap builds a new helper and overwrites the field, so only the most recently
        // built helper is unsubscribed in onDetachedFromWindow.
        mLessonLearnTaskHelper = new LessonLearnTaskHelper.Builder(mActivity)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .build();
        // The course id and the MyLive item's own id are passed as the course and task to open.
        mLessonLearnTaskHelper.toLearnTask(myLive.course.id, myLive.id);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field stays null until an action tap with a course has happened.
        if (mLessonLearnTaskHelper != null) {
            mLessonLearnTaskHelper.unSubscription();
        }
    }

}
