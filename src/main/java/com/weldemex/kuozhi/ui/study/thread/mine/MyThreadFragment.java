/*
 * Shows the current user's questions, switching between questions they asked and questions they
 * answered. Tapping one of two tabs recolours the tabs and asks the presenter for the matching
 * list. The presenter replies through onShowMyThreads or onShowThreadsByMyPost, and both push the
 * list into one shared adapter. mCurrentType records which list is chosen, so pull-to-refresh and
 * type-31 events reload that list from offset 0 with a limit of 1000. Views are configured in
 * onViewCreated, then onActivityCreated creates the adapter and presenter and loads the asked
 * list.
 */
package com.weldemex.kuozhi.ui.study.thread.mine;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.thread.MyQAListBean;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.util.ItemClickSupport;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * <pre>
 *     desc   :  我的问答（我提问与我回答）
 * </pre>
 */
public class MyThreadFragment extends BaseFragment<MyThreadContract.Presenter> implements MyThreadContract.View {
    /**
     * ASK and ANSWER are the only values that mCurrentType and switchFilterType compare against to
     * pick which list to load.
     */
    private static int ASK = 1;
    private static int ANSWER = 2;
    @BindView(R.id.rv_thread)
    RecyclerView rvThread;
    @BindView(R.id.ll_thread_type)
    View llThreadType;
    @BindView(R.id.tv_thread_post)
    TextView tvThreadPost;
    @BindView(R.id.tv_thread_answer)
    TextView tvThreadAnswer;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;
    int mCurrentType = ASK;
    /**
     * Start offset passed by the tab-switch loads, while refreshes always start at 0.
     */
    int mOffset;
    private MyThreadAdapter mMyThreadAdapter;

    public static class ViewHolderThread extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_unread)
        TextView tvUnread;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ViewHolderThread(View itemView) {
            super(itemView);
            // Fills the row's fields from itemView so the adapter can set their text for each
            // item.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mine_thread);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DividerItemDecoration decor = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decor.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvThread.addItemDecoration(decor);
        rvThread.setHasFixedSize(true);
        rvThread.setLayoutManager(new LinearLayoutManager(getActivity()));
        xrefreshview.setEmptyView(R.layout.view_empty_gone);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        xrefreshview.setPullLoadEnable(true);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload starts after 500 ms. stopRefresh is called right after the request is
                // issued, so the refresh header closes without waiting for the network reply.
                new Handler().postDelayed(() -> {
                    if (mCurrentType == ASK) {
                        mPresenter.loadMyThreads(0, 1000);
                    } else {
                        mPresenter.loadThreadsByMyPost(0, 1000);
                    }
                    xrefreshview.stopRefresh();
                }, 500);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Both tabs share this handler, and the code tells them apart by view id.
     */
    @OnClick({R.id.tv_thread_post, R.id.tv_thread_answer})
    public void onThreadTypeClick(View view) {
        if (view.getId() == R.id.tv_thread_post || view.getId() == R.id.tv_thread_answer) {
            if (view.getId() == R.id.tv_thread_post) {
                switchFilterType(ASK);
                // The mode is recorded after the load is started; later refreshes and events read
                // it to decide which list to reload.
                mCurrentType = ASK;
            } else if (view.getId() == R.id.tv_thread_answer) {
                switchFilterType(ANSWER);
                mCurrentType = ANSWER;
            }
        }
    }

    private void initData() {
        mMyThreadAdapter = new MyThreadAdapter(getActivity());
        rvThread.setAdapter(mMyThreadAdapter);
        // The presenter has to exist before switchFilterType(ASK), because that call uses
        // mPresenter at once. The adapter is attached first so the reply has somewhere to land.
        mPresenter = new MyThreadPresenter(this);
        switchFilterType(ASK);
        ItemClickSupport.addTo(rvThread).setOnItemClickListener((recyclerView, position, v) -> {
            // A null item for the tapped position is skipped. Otherwise the detail screen opens
            // with the item's course id, its own id and the literal "teacher".
            MyQAListBean bean = mMyThreadAdapter.getItem(position);
            if (bean != null) {
                ThreadDetailActivity.launch(getActivity(), bean.getCourse().getId(), bean.getId(), "teacher");
            }
        });
    }

    @Subscribe
    public void onRefreshList(MessageEvent event) {
        // Only events of type 31 cause a reload, and they reload the list currently chosen. For
        // example, with ANSWER chosen, this calls loadThreadsByMyPost(0, 1000).
        if (31 == event.getType()) {
            if (mCurrentType == ASK) {
                mPresenter.loadMyThreads(0, 1000);
            } else {
                mPresenter.loadThreadsByMyPost(0, 1000);
            }
        }
    }

    private void switchFilterType(int type) {
        // If the host activity is gone or finishing, nothing is loaded and the tab colours are
        // left as they were.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (type == ASK) {
            loadAskedQuestionData();
            // The chosen tab gets primary_color and the other tab gets primary_font_color; the
            // ANSWER branch below swaps them.
            tvThreadPost.setTextColor(getResources().getColor(R.color.primary_color));
            tvThreadAnswer.setTextColor(getResources().getColor(R.color.primary_font_color));
        } else if (type == ANSWER) {
            loadAnsweredQuestionData();
            tvThreadPost.setTextColor(getResources().getColor(R.color.primary_font_color));
            tvThreadAnswer.setTextColor(getResources().getColor(R.color.primary_color));
        }
    }

    private void loadAskedQuestionData() {
        mPresenter.loadMyThreads(mOffset, 1000);
    }

    private void loadAnsweredQuestionData() {
        mPresenter.loadThreadsByMyPost(mOffset, 1000);
    }

    @Override
    public void onShowMyThreads(List<MyQAListBean> data) {
        // Replaces the adapter's contents and tags them "thread"; the answered list below is
        // tagged "post" instead.
        mMyThreadAdapter.setData(data, "thread");
    }

    @Override
    public void onShowThreadsByMyPost(List<MyQAListBean> data) {
        mMyThreadAdapter.setData(data, "post");
    }
}
