/*
 * Displays an open-course card with a title, a horizontal list of course items and a "more" link
 * to the open-course web page. The constructor builds a LessonLearnTaskHelper in open course mode.
 * onFinishInflate finds the child views and sets up the list, and setData then fills them, so the
 * views must be inflated before setData is called. Tapping an item hands its lesson's course and
 * lesson ids to the helper, and leaving the window ends the helper's subscription.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverOpenCourseItemAdapter;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.util.H5RouterHelper;

import com.blankj.utilcode.util.CollectionUtils;

//公开课
public class DiscoverOpenCourseView extends FrameLayout implements OnItemClickListener {
    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private DiscoverOpenCourseItemAdapter mAdapter;
    private View mMore;
    private int position;
    private DiscoverItemRes.CourseClassRoom mData;
    private Context mContext;
    private LessonLearnTaskHelper mLessonLearnTaskHelper;

    public DiscoverOpenCourseView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverOpenCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverOpenCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        // The context is cast to FragmentActivity, so the view can only be created inside one; the
        // helper is built once per view and released in onDetachedFromWindow.
        mLessonLearnTaskHelper = new LessonLearnTaskHelper.Builder((FragmentActivity) mContext)
                .setCourseMode(LessonLearnTaskHelper.CourseMode.open)
                .build();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    protected void initView() {
        mTitleView = findViewById(R.id.card_title);
        mMore = findViewById(R.id.llayout_more);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The adapter is created and attached in one step, and this view is its item click
        // listener.
        mRecyclerView.setAdapter(mAdapter = new DiscoverOpenCourseItemAdapter(mContext));
        mAdapter.setOnItemClickListener(this);
    }

    public void setData(DiscoverItemRes.CourseClassRoom data, int position) {
        // A null card hides the whole view and leaves the earlier title and items as they were.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        mData = data;
        this.position = position;
        mTitleView.setText(mData.title);
        setMoreClickListener(mData.getSort(), mData.categoryId);
        // A null or empty item list skips the adapter update, so items from an earlier call stay
        // on screen.
        if (!CollectionUtils.isEmpty(data.items)) {
            setListData(data);
        }
    }

    public void setMoreClickListener(String sort, int categoryId) {
        // Tapping "more" opens the open-course page URL from H5RouterHelper in the web view.
        mMore.setOnClickListener(v -> {
            HTML5WebViewActivity.toActivity(getContext(), H5RouterHelper.getOpenCourseUrl());
        });
    }

    public void setListData(DiscoverItemRes.CourseClassRoom data) {
        mAdapter.replaceData(data.items);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DiscoverItemRes.CourseClassRoom.ItemsBean item = mAdapter.getItem(position);
        // Items without a lesson are ignored; otherwise the helper starts the learning task for
        // that course and lesson.
        if (item.lesson != null){
            mLessonLearnTaskHelper.toLearnTask(item.lesson.courseId, item.lesson.id);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the helper's subscription when the view leaves the window, matching its creation in
        // the constructor.
        mLessonLearnTaskHelper.unSubscription();
        super.onDetachedFromWindow();
    }
}
