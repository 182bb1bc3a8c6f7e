/*
 * Shows a course's question threads as a paged list with pull-to-refresh and automatic load-more,
 * plus a search panel that switches between saved keyword history, hot tags and live keyword
 * suggestions. Every list load goes through loadThreads, which asks for the plain list while
 * mKeyword is null and for a keyword search otherwise, so entering or leaving search only changes
 * mKeyword before reloading from offset 0. The presenter answers through the View callbacks, and
 * showThreadList updates mOffset and mTotal, which decide whether load-more asks for another page.
 * The panel's single RecyclerView is shared by the history and keyword adapters, which are swapped
 * in as needed.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.ThreadSearchKeyword;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.ui.study.thread.post.ThreadPostActivity;
import com.weldemex.kuozhi.ui.study.thread.list.widget.CustomFooterView;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import utils.KeyboardUtils;

public class ThreadListActivity extends ToolbarBaseActivity<ThreadListContract.Presenter> implements ThreadListContract.View {

    private static final String COURSE_ID     = "course_id";
    /**
     * Rows asked for in every list request; it is also added to a response's offset to get the
     * next offset.
     */
    private static final int    PAGE_SIZE     = 10;
    /**
     * The largest number of saved keywords requested from the presenter when history is shown.
     */
    private static final int    HISTORY_COUNT = 10;
    /**
     * Request code for the post screen, checked in onActivityResult.
     */
    private static final int    POST_THREAD_REQUEST = 1;

    @BindView(R.id.rl_search)
    RelativeLayout         rlSearch;
    @BindView(R.id.et_search_thread)
    AutoCompleteTextView   etSearchThread;
    @BindView(R.id.ll_post_thread)
    LinearLayout           llPostThreadBtn;
    @BindView(R.id.rv_thread_list)
    RecyclerView           rvThreadList;
    @BindView(R.id.xrefreshview)
    XRefreshView           xRefreshView;
    @BindView(R.id.ll_history)
    LinearLayout           llHistory;
    @BindView(R.id.rv_history)
    RecyclerView           rvHistory;
    @BindView(R.id.tv_history_clear)
    TextView               tvClearHistory;
    @BindView(R.id.tv_search_cancel)
    TextView               tvSearchCancel;
    @BindView(R.id.rl_search_edit_layout)
    RelativeLayout         rlSearchEditLayout;
    @BindView(R.id.iv_clear)
    ImageView              ivClear;
    @BindView(R.id.tv_search_history_text)
    TextView               tvSearchHistoryText;
    @BindView(R.id.iv_search_result_back)
    ESNewIconView          ivSearchResultBack;
    @BindView(R.id.loading)
    ESContentLoadingLayout loading;

    private int                             mCourseId;
    /**
     * Offset of the next page to load, set from each list response.
     */
    private int                             mOffset;
    /**
     * Total reported by the last response; load-more stops once mOffset reaches it.
     */
    private int                             mTotal;
    /**
     * The active search keyword; null means the unfiltered list is shown and paged.
     */
    private String                          mKeyword;
    private ThreadListAdapter               mThreadListAdapter;
    private ThreadSearchHistoryAdapter      mHistoryAdapter;
    private ThreadSearchKeywordMatchAdapter mKeywordMatchAdapter;

    public static void launch(Context context, int courseId) {
        context.startActivity(new Intent(context, ThreadListActivity.class).putExtra(COURSE_ID, courseId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        setToolbarTitle(getString(R.string.thread_list_title));
        // The presenter is created before the list and search setup because their listeners call
        // it, and before the first load.
        mPresenter = new ThreadListPresenter(this, mCourseId);
        initThreadList();
        initSearch();
        mPresenter.getQuestionList(0, PAGE_SIZE);
    }

    private void initThreadList() {
        // A single audio player is built, handed this activity, and given to the list adapter for
        // the audio rows.
        ThreadAudioPlayer threadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        threadAudioPlayer.onInvoke(this);
        mThreadListAdapter = new ThreadListAdapter(threadAudioPlayer, this);
        mThreadListAdapter.setCustomLoadMoreView(new CustomFooterView(this));

        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvThreadList.addItemDecoration(divider);
        rvThreadList.setLayoutManager(new LinearLayoutManager(this));
        rvThreadList.setAdapter(mThreadListAdapter);
        // 自己的问题可以继续追问，别人的问题只能查看
        ItemClickSupport.addTo(rvThreadList).setOnItemClickListener((recyclerView, position, v) -> {
            // On top of the rule above, a thread counts as the viewer's own only when a stored
            // user exists and the ids match; with no stored user the detail always opens in GUEST
            // mode.
            CourseThread thread = mThreadListAdapter.getItem(position);
            User user = ApiTokenUtils.getUserInfo();
            ThreadDetailActivity.launch(this, mCourseId, thread.id, user != null && user.id == thread.user.getId()
                    ? ThreadDetailActivity.USER : ThreadDetailActivity.GUEST);
        });

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh reloads from offset 0 in the current mode (plain or search). It stops
                // the refresh animation right away rather than waiting for the response, and
                // re-enables load-more in case it was marked complete.
                loadThreads(0);
                xRefreshView.stopRefresh();
                xRefreshView.setLoadComplete(false);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Example: a response at offset 10 with total 23 sets mOffset to 20, so the page
                // at 20 is requested. That response sets mOffset to 30, which is at least 23, so
                // the next load-more is marked complete.
                if (mOffset >= mTotal) {
                    xRefreshView.setLoadComplete(true);
                } else {
                    loadThreads(mOffset);
                    xRefreshView.stopLoadMore();
                }
            }
        });
    }

    private void initSearch() {
        mHistoryAdapter = new ThreadSearchHistoryAdapter(this, new ArrayList<>());
        // When a history entry is deleted, the panel switches to hot tags.
        mHistoryAdapter.setDeleteListener(() -> mPresenter.getHotTags());
        mKeywordMatchAdapter = new ThreadSearchKeywordMatchAdapter(this, new ArrayList<>());
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        ItemClickSupport.addTo(rvHistory).setOnItemClickListener((recyclerView, position, v) -> {
            // Both adapters share rvHistory, so the attached adapter decides whether the tapped
            // row is a history string or a keyword object whose name is searched.
            if (recyclerView.getAdapter() == mHistoryAdapter) {
                search(mHistoryAdapter.getItem(position));
            } else {
                search(mKeywordMatchAdapter.getItem(position).getName());
            }
        });

        // Tapping the search bar opens the panel, focuses the field, raises the keyboard and fills
        // the panel with history or hot tags.
        rlSearch.setOnClickListener(v -> {
            llHistory.setVisibility(View.VISIBLE);
            etSearchThread.requestFocus();
            KeyboardUtils.showSoftInput(this);
            showHistory();
        });
        etSearchThread.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's search action with non-blank text starts a search; returning
            // false leaves other actions to their normal handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && etSearchThread.getText().toString().trim().length() > 0) {
                search(etSearchThread.getText().toString().trim());
                return true;
            }
            return false;
        });
        etSearchThread.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text brings back history or hot tags, while any other text asks the
                // presenter for matching keywords on every change.
                String key = s.toString().trim();
                if (key.length() == 0) {
                    ivClear.setVisibility(View.GONE);
                    showHistory();
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                    mPresenter.searchTags(key);
                }
            }
        });
    }

    private void showHistory() {
        // With no saved keywords, hot tags are requested instead, and the header and clear button
        // are set later by showHotTags.
        List<String> list = mPresenter.getKeywordHistoryList(HISTORY_COUNT);
        if (list.isEmpty()) {
            mPresenter.getHotTags();
            return;
        }
        tvSearchHistoryText.setVisibility(View.VISIBLE);
        tvSearchHistoryText.setText(R.string.thread_search_history);
        tvClearHistory.setVisibility(View.VISIBLE);
        // The adapter gets a copy, so changes it makes do not reach the list returned by the
        // presenter.
        mHistoryAdapter.refresh(new ArrayList<>(list));
        rvHistory.setAdapter(mHistoryAdapter);
    }

    private void search(String keyword) {
        // Setting mKeyword switches every later load, including refresh, load-more and retry, to
        // keyword search until the back icon clears it.
        mKeyword = keyword;
        llHistory.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        ivSearchResultBack.setVisibility(View.VISIBLE);
        loadThreads(0);
    }

    private void loadThreads(int offset) {
        if (mKeyword == null) {
            mPresenter.getQuestionList(offset, PAGE_SIZE);
        } else {
            mPresenter.searchThreadByKeyword(mKeyword, offset, PAGE_SIZE);
        }
    }

    @OnClick(R.id.ll_post_thread)
    public void onPostClick(View view) {
        // Started for a result so that publishing a new thread can trigger a reload here.
        ThreadPostActivity.launchForResult(this, mCourseId, POST_THREAD_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refresh result from the post screen reloads, from offset 0 in whichever mode is
        // active.
        if (requestCode == POST_THREAD_REQUEST && resultCode == ThreadPostActivity.RESULT_REFRESH_THREAD_LIST) {
            loadThreads(0);
        }
    }

    @OnClick(R.id.tv_history_clear)
    public void onClearSearchHistory(View view) {
        // Empties the shown history and replaces it with hot tags.
        mHistoryAdapter.clear();
        mPresenter.getHotTags();
    }

    @OnClick(R.id.tv_search_cancel)
    public void onSearchCancelClick(View view) {
        llHistory.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
    }

    @OnClick(R.id.iv_clear)
    public void onTextClearClick(View view) {
        // Clearing the text fires afterTextChanged, which hides this icon and shows history again.
        etSearchThread.setText("");
    }

    @OnClick(R.id.iv_search_result_back)
    public void onSearchResultBack(View view) {
        // Leaves search mode: with mKeyword null the reload fetches the unfiltered list, and
        // resetting the text also runs the text watcher before the panel is hidden.
        mKeyword = null;
        ivSearchResultBack.setVisibility(View.GONE);
        etSearchThread.setText("");
        llHistory.setVisibility(View.GONE);
        loadThreads(0);
    }

    @Override
    public void showHotTags(List<ThreadSearchKeyword> list) {
        tvSearchHistoryText.setVisibility(View.VISIBLE);
        tvSearchHistoryText.setText(R.string.thread_search_hot);
        tvClearHistory.setVisibility(View.GONE);
        // Hot tags get an empty keyword, while suggestions in showSearchingTags get the typed
        // text.
        mKeywordMatchAdapter.setKeyword("");
        mKeywordMatchAdapter.setData(list);
        rvHistory.setAdapter(mKeywordMatchAdapter);
    }

    @Override
    public void showSearchingTags(List<ThreadSearchKeyword> list) {
        tvSearchHistoryText.setVisibility(View.GONE);
        tvClearHistory.setVisibility(View.GONE);
        mKeywordMatchAdapter.setKeyword(etSearchThread.getText().toString().trim());
        mKeywordMatchAdapter.setData(list);
        rvHistory.setAdapter(mKeywordMatchAdapter);
    }

    @Override
    public void showThreadList(DataPageResult<CourseThread> result, String keyword) {
        // The next offset is the response offset plus PAGE_SIZE; for example, offset 20 gives 30.
        mOffset = result.paging.getOffset() + PAGE_SIZE;
        mTotal = result.paging.getTotal();
        mThreadListAdapter.setSearchKey(keyword);
        // Offset 0 means a first page, so the list is replaced; any other offset appends to it.
        // This is why every reload passes 0.
        if (result.paging.getOffset() == 0) {
            mThreadListAdapter.refresh(result.data);
        } else {
            mThreadListAdapter.addData(result.data);
        }
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loading.showLoading();
        } else {
            loading.hideLoading();
        }
    }

    @Override
    public void showLoadingError() {
        loading.showError();
        // Retry reloads the first page in the current mode.
        loading.setReloadClickListener(v -> loadThreads(0));
    }

    /**
     * Holds the views common to every thread row; the subclasses below add the views for video,
     * audio, images, or audio with images.
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_avatar)
        ImageView rivAvatar;
        @BindView(R.id.tv_thread_author)
        TextView  tvAuthor;
        @BindView(R.id.tv_thread_content)
        TextView  tvContent;
        @BindView(R.id.tv_thread_create_time)
        TextView  tvPostTime;
        @BindView(R.id.tv_replay_sum)
        TextView  tvReplaySum;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The extra views are found with findViewById after the base constructor has bound the shared
     * ones.
     */
    public static class ThreadVideoViewHolder extends ThreadViewHolder {
        ImageView ivVideoCover;
        TextView  ivVideoDuration;

        public ThreadVideoViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            ivVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        }
    }

    public static class ThreadAudioViewHolder extends ThreadViewHolder {
        LottieAnimationView ivPostAudio;
        TextView            tvAudioLength;

        public ThreadAudioViewHolder(View itemView) {
            super(itemView);
            ivPostAudio = itemView.findViewById(R.id.iv_post_audio);
            tvAudioLength = itemView.findViewById(R.id.tv_audio_length);
        }
    }

    public static class ThreadImageViewHolder extends ThreadViewHolder {
        LinearLayout llPostImages;

        public ThreadImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
        }
    }

    /**
     * Extends the audio holder, so such a row has both the audio controls and the image strip.
     */
    public static class ThreadAudioAndImageViewHolder extends ThreadAudioViewHolder {
        LinearLayout llPostImages;

        public ThreadAudioAndImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
        }
    }

    /**
     * Row in the search history list, with the keyword text and a delete icon.
     */
    public static class ThreadSearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_history_item_name)
        TextView      tvHistoryItemName;
        @BindView(R.id.iv_delete)
        ESNewIconView ivDelete;

        public ThreadSearchHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row for a hot tag or a keyword suggestion.
     */
    public static class SearchKeywordMatchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword)
        TextView tvKeyword;

        public SearchKeywordMatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
