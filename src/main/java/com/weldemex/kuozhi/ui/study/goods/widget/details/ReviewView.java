/*
 * Goods-detail reviews section that rebuilds a vertical list of reviews from the goods each time
 * data is set. Each review is inflated from its own item layout with the user's nickname, the text
 * and a star rating, and an empty-state view appears when there are no reviews.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.review.Review;
import com.weldemex.kuozhi.ui.widget.ReviewStarView;

import java.util.List;

/**
 * 商品详情：评价
 */
public class ReviewView extends LinearLayout {

    private TextView mTvLabel;
    private LinearLayout mLlReviews;
    private View mTvEmpty;

    public ReviewView(Context context) {
        this(context, null);
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvLabel = findViewById(R.id.tv_label);
        mLlReviews = findViewById(R.id.ll_reviews);
        mTvEmpty = findViewById(R.id.tv_empty);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setReviewData(Goods goods) {
        // Clearing first stops a second call from stacking new rows under the old ones.
        mLlReviews.removeAllViews();
        List<Review> reviews = goods.getReviews();
        // The empty view shows for both a null and an empty list; only null stops early, and an
        // empty list simply adds no rows.
        mTvEmpty.setVisibility(reviews == null || reviews.isEmpty() ? VISIBLE : GONE);
        if (reviews == null) {
            return;
        }
        for (Review review : reviews) {
            // Inflating with the list as parent but not attached applies the list's layout params;
            // addView below then attaches the row.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_review, mLlReviews, false);
            ((TextView) item.findViewById(R.id.tv_review_user)).setText(review.user != null ? review.user.nickname : "");
            ((TextView) item.findViewById(R.id.tv_review_content)).setText(review.content);
            ((ReviewStarView) item.findViewById(R.id.review_star)).setRating((int) review.rating);
            // If the rating has a fraction, the int cast above drops it, so 4.5 shows as 4 stars;
            // a review without a user shows an empty name.
            mLlReviews.addView(item);
        }
    }
}
