/*
 * Shows the reviews of one item-bank exercise project in a plain two-line list that grows only
 * through load-more. onCreate reads the project from the arguments under getBundleKey and builds
 * the presenter. onViewCreated wires the list and load-more before subscribing the presenter,
 * which then feeds reviews back through loadRates, loadMoreCompleted and clearData. mReviews is
 * the single backing list shared by the adapter and these callbacks.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.review;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyFragmentListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库练习 评价
 */
public class ItemBankExerciseStudyReviewFragment extends BaseFragment<ItemBankExerciseStudyReviewContract.Presenter>
        implements ItemBankExerciseStudyReviewContract.View, ItemBankExerciseStudyFragmentListener {

    /**
     * Backing list for the adapter; loadRates appends to it and clearData empties it.
     */
    private final List<Review> mReviews = new ArrayList<>();
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_item_bank_exercise_review);
        // The project is read with the same key that getBundleKey returns, so the arguments must
        // be built with that key.
        ItemBankExercisesProject project = (ItemBankExercisesProject) getArguments().getSerializable(getBundleKey());
        mPresenter = new ItemBankExerciseStudyReviewPresenter(project, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh is off; only scrolling to the end requests more reviews.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> mPresenter.getRates());
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // An empty anonymous subclass is needed because RecyclerView.ViewHolder is
                // abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // text1 gets the author's nickname, or an empty string when the review has no
                // user; text2 gets the review body.
                Review review = mReviews.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(review.user == null ? "" : review.user.nickname);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(review.content);
            }

            @Override
            public int getItemCount() {
                return mReviews.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        // Subscribed last, after the adapter exists, because loadRates calls
        // mAdapter.notifyDataSetChanged and would hit a null adapter if results arrived earlier.
        mPresenter.subscribe();
    }

    @Override
    public void loadRates(List<Review> reviews) {
        // Appends rather than replaces, so successive load-more results build up; a full redraw
        // follows.
        mReviews.addAll(reviews);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadMoreCompleted() {
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void clearData() {
        // The adapter is not notified here; the list redraws on the next loadRates.
        mReviews.clear();
    }

    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }
}
