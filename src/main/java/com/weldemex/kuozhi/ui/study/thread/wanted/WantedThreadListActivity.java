/*
 * Shows paged course threads for a course, task and ask time passed in as intent extras, with
 * pull-to-refresh and automatic load-more. init builds a WantedThreadListPresenter and asks it for
 * the first page of 10. The presenter calls back showWantQuestionThreads, which stores the next
 * offset and the total, then either appends to the adapter or replaces its data. The isPull flag
 * is set by the refresh and load-more callbacks, and it tells that callback which kind of request
 * the page answers. Tapping an item opens the thread detail screen.
 */
package com.weldemex.kuozhi.ui.study.thread.wanted;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;
import com.weldemex.kuozhi.ui.study.thread.list.widget.CustomFooterView;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

import com.blankj.utilcode.util.ToastUtils;

public class WantedThreadListActivity extends ToolbarBaseActivity<WantedThreadListContract.Presenter> implements WantedThreadListContract.View {

    /**
     * Extra keys written by launch and read back in init.
     */
    private static final String COURSE_ID = "course_id";
    private static final String TASK_ID = "task_id";
    private static final String ASK_TIME = "ask_time";

    @BindView(R.id.rv_wanted_thread_list)
    RecyclerView rvWantedThreadList;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    @BindView(R.id.rl_thread_post_scroll_to_top)
    RelativeLayout rlThreadPost;

    ThreadListAdapter mThreadListAdapter;
    ThreadAudioPlayer mThreadAudioPlayer;

    int mCourseId;
    int mTaskId;
    int mAskTime;

    /**
     * True when the latest request came from pull-down refresh, and showWantQuestionThreads then
     * replaces the list instead of appending.
     */
    boolean isPull;
    /**
     * Offset of the next page to request, computed in showWantQuestionThreads.
     */
    int mOffset;
    /**
     * Total item count reported by the last page, used to decide whether load-more has anything
     * left.
     */
    int mTotal;

    public static void launch(Context context, int courseId, int taskId, int askTime) {
        context.startActivity(new Intent(context, WantedThreadListActivity.class)
                .putExtra(COURSE_ID, courseId)
                .putExtra(TASK_ID, taskId)
                .putExtra(ASK_TIME, askTime));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wanted_thread_list);

        ButterKnife.bind(this);

        init();
    }

    private void init() {
        // A missing extra falls back to 0.
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mTaskId = getIntent().getIntExtra(TASK_ID, 0);
        mAskTime = getIntent().getIntExtra(ASK_TIME, 0);

        setToolbarTitle(getString(R.string.wanted_thread_activity_title));
        // The presenter must exist before the refresh listener fires or before the initial load
        // below.
        mPresenter = new WantedThreadListPresenter(this, mCourseId, mTaskId, mAskTime);

        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);

        mThreadListAdapter = new ThreadListAdapter(mThreadAudioPlayer, this);
        mThreadListAdapter.setCustomLoadMoreView(new CustomFooterView(this));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvWantedThreadList.addItemDecoration(divider);
        rvWantedThreadList.setHasFixedSize(true);
        rvWantedThreadList.setLayoutManager(new LinearLayoutManager(mContext));
        rvWantedThreadList.setAdapter(mThreadListAdapter);

        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setAutoLoadMore(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;
                // Refresh always restarts from offset 0 with page size 10, whatever mOffset holds.
                mPresenter.onLoadWantQuestionThreads(0, 10);
                // The header is stopped after a fixed one-second delay, not when data arrives.
                // setLoadComplete(false) re-enables load-more after an earlier "no more" state.
                new Handler().postDelayed(() -> {
                    xrefreshview.stopRefresh();
                    xrefreshview.setLoadComplete(false);
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;
                new Handler().postDelayed(() -> {
                    // For example, with a total of 25, the first page sets mOffset to 10 and the
                    // next one loads. After the page at offset 20, mOffset is 30, which is at
                    // least 25, so a short toast shows and load-more is marked complete.
                    if (mOffset >= mTotal) {
                        ToastUtils.showShort("没有更多了");
                        xrefreshview.setLoadComplete(true);
                    } else {
                        mPresenter.onLoadWantQuestionThreads(mOffset, 10);
                        xrefreshview.stopLoadMore();
                    }
                }, 1000);
            }
        });

        ItemClickSupport.addTo(rvWantedThreadList)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    CourseThread bean = mThreadListAdapter.getItem(position);
                    // The adapter can return null for the position, and such a tap is ignored.
                    if (bean != null) {
                        ThreadDetailActivity.launch(this, bean.courseId, bean.id, "guest");
                    }
                });

        // mOffset is still 0 here, so this fetches the first page. isPull is false, but offset 0
        // still makes the callback refresh the list.
        mPresenter.onLoadWantQuestionThreads(mOffset, 10);
    }

    /**
     * Tapping this layout closes the activity.
     */
    @OnClick(R.id.rl_thread_post_scroll_to_top)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void showWantQuestionThreads(DataPageResult<CourseThread> result) {
        // The next offset is the returned offset plus the fixed page size of 10, which matches the
        // limit passed in every request. For example, a page at offset 10 sets mOffset to 20.
        mOffset = result.paging.getOffset() + 10;
        mTotal = result.paging.getTotal();

        // Data is appended only for a load-more page past the first. A pull-down refresh or any
        // page at offset 0 replaces the adapter contents.
        if (!this.isPull && result.paging.getOffset() != 0) {
            mThreadListAdapter.addData(result.data);
        } else {
            mThreadListAdapter.refresh(result.data);
        }
    }
}
