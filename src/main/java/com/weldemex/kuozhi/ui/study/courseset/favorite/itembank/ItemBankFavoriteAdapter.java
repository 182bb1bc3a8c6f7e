/*
 * Drives a RecyclerView of favorited question-bank questions, and shows a single placeholder row
 * when there are none. Data comes in through clear and addItems. A shared status flag picks one
 * view type for every position, and getItemCount recomputes that flag from the list size. The
 * adapter is itself the click listener for every row. A tap on the row body opens the question
 * screen by item id. A tap on the cancel button asks the assessment service to drop the favorite,
 * and on success removes the item locally.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.itemcard.bean.ItemQuestionFavorite;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.kuozhi.module.study.assessment.service.IAssessmentService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.widget.EmptyViewHolder;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import utils.EventUtilsEx;
import utils.StringUtils;
import utils.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ItemBankFavoriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;

    private IAssessmentService mIAssessmentService = new AssessmentServiceImpl();

    private List<ItemQuestionFavorite> mFavoriteList = new ArrayList<>();

    private static final int NOT_EMPTY = 1;
    private static final int EMPTY = 0;

    /**
     * One value for the whole list rather than per position. It is written by clear, addItems and
     * getItemCount, and read by getItemViewType and onBindViewHolder.
     */
    private int mCurrentDataStatus;

    ItemBankFavoriteAdapter(Context context) {
        mContext = context;
    }

    /**
     * Does not notify the RecyclerView, so the emptied list is only drawn after addItems or
     * another notify call.
     */
    public void clear() {
        mFavoriteList.clear();
        mCurrentDataStatus = EMPTY;
    }

    /**
     * Appends rather than replaces, so paging calls accumulate. After clear, passing an empty list
     * sets EMPTY and redraws the placeholder.
     */
    public void addItems(List<ItemQuestionFavorite> questionFavoriteList) {
        mFavoriteList.addAll(questionFavoriteList);
        if (mFavoriteList.size() > 0) {
            mCurrentDataStatus = NOT_EMPTY;
        } else {
            mCurrentDataStatus = EMPTY;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so an empty list yields exactly one placeholder
        // holder.
        return mCurrentDataStatus;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_item_bank_favorite, viewGroup, false);
            return new FavoriteViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, viewGroup, false);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (mCurrentDataStatus == NOT_EMPTY) {
            ItemQuestionFavorite itemQuestionFavorite = mFavoriteList.get(i);
            FavoriteViewHolder favoriteViewHolder = (FavoriteViewHolder) viewHolder;

            // The row tag holds the item id String that onClick casts back. The cancel button tag
            // holds the whole favorite, so it can be located in the list later.
            favoriteViewHolder.mRlMainContainer.setOnClickListener(this);
            favoriteViewHolder.mRlMainContainer.setTag(itemQuestionFavorite.getItemId());

            favoriteViewHolder.mCancelBtn.setOnClickListener(this);
            favoriteViewHolder.mCancelBtn.setTag(itemQuestionFavorite);

            // Image spans are stripped from the stem before parsing, and the result is rendered as
            // HTML.
            favoriteViewHolder.mTvTitle.setText(Html.fromHtml(getParseStem(itemQuestionFavorite.getQuestion().getStem())));
            setFavoriteFromByType(favoriteViewHolder.mTvFrom, itemQuestionFavorite);
            String time = String.format(mContext.getString(R.string.collection_in), TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, itemQuestionFavorite.getCreatedTime()));
            favoriteViewHolder.mTvTime.setText(time);
        }
    }

    private void setFavoriteFromByType(TextView textView, ItemQuestionFavorite itemQuestionFavorite) {
        String text = "";
        // The three checks run in order and a later match overwrites an earlier one. An unmatched
        // target type keeps the empty prefix, so only the bracketed name is shown.
        text = TestType.ASSESSMENT.name.equals(itemQuestionFavorite.getTargetType()) ? mContext.getString(R.string.from_the_assessment) : text;
        text = TestType.HOMEWORK.name.equals(itemQuestionFavorite.getTargetType()) ? mContext.getString(R.string.from_the_homework) : text;
        text = TestType.EXERCISE.name.equals(itemQuestionFavorite.getTargetType()) ? mContext.getString(R.string.from_the_exercise) : text;

        // Appends a placeholder inside 《》 that format fills with the assessment name. For example,
        // a homework favorite named "Unit 1" gets the homework prefix followed by 《Unit 1》.
        text += "《%s》";
        text = String.format(text, itemQuestionFavorite.getAssessment().getName());
        textView.setText(text);
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty or null list so the placeholder has a slot. It also resets
        // the status flag, keeping the view type in step with the count.
        if (mFavoriteList == null || mFavoriteList.size() == 0) {
            mCurrentDataStatus = EMPTY;
            return 1;
        }
        mCurrentDataStatus = NOT_EMPTY;
        return mFavoriteList.size();
    }

    @Override
    public void onClick(View view) {
        // Taps that EventUtilsEx.isFastClick flags for this view, with an 800 argument, are
        // dropped before any navigation or network call.
        if (EventUtilsEx.isFastClick(view, 800)) {
            return;
        }
        if (view.getId() == R.id.rl_main) {
            ItemBankQuestionFavoriteActivity.launch(mContext, (String) view.getTag());
        } else if (view.getId() == R.id.btn_item_cancel) {
            ItemQuestionFavorite itemQuestionFavorite = (ItemQuestionFavorite) view.getTag();
            cancelQuestionFavorite(itemQuestionFavorite);
        }
    }

    private String getParseStem(String stem) {
        stem = StringUtils.removeImgSpan(stem);
        return String.valueOf(StringUtils.parseStem(stem));
    }

    /**
     * Caches the five views of the favorite row layout so binding does not search the tree each
     * time.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRlMainContainer;
        public TextView mTvTitle;
        public TextView mTvFrom;
        public TextView mTvTime;
        public TextView mCancelBtn;

        public FavoriteViewHolder(final View itemView) {
            super(itemView);
            mRlMainContainer = itemView.findViewById(R.id.rl_main);
            mCancelBtn = itemView.findViewById(R.id.btn_item_cancel);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvFrom = itemView.findViewById(R.id.tv_from);
            mTvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    private void cancelQuestionFavorite(ItemQuestionFavorite itemQuestionFavorite) {
        mIAssessmentService.cancelQuestionFavorite(itemQuestionFavorite, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<JsonObject>() {
                    @Override
                    public void onNext(JsonObject result) {
                        // The response's boolean "result" field decides success. On false, only a
                        // failure toast appears and the list is left unchanged.
                        if (result.get("result").getAsBoolean()) {
                            ToastUtils.showLong(R.string.allredy_cancel_favorite);
                            int postion = mFavoriteList.indexOf(itemQuestionFavorite);
                            mFavoriteList.remove(postion);
                            // Removing the last item turns the count from 1 real row into 1
                            // placeholder row, with a new view type. A single removal notice would
                            // not describe that change, so the whole set is redrawn.
                            if (mFavoriteList.isEmpty()) {
                                notifyDataSetChanged();
                            } else {
                                notifyItemRemoved(postion);
                            }
                        } else {
                            ToastUtils.showLong(R.string.cancel_favorite_fail);
                        }
                    }
                });
    }

}
