/*
 * Draws a row of text tabs inside a horizontal scroll view, with an underline that follows a
 * ViewPager. setViewPager adds a page listener and builds one equal-width tab per adapter page.
 * Scroll callbacks store the current page and its fraction, and onDraw blends the underline
 * between the current tab and the next one. Selecting a page smooth-scrolls the strip so that tab
 * comes into view.
 */
package com.weldemex.assessment.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 与 ViewPager 联动的标签栏，选中的标签下画指示条
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentPositionOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the view's width, so the weight-1 tabs split
        // the full width even when there are few of them.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, and the indicator is drawn there, so drawing must
        // be turned on.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pixel sizes are converted from dp once, at construction, for the current display
        // density.
        mIndicatorHeight = dp(2);
        mTabPadding = dp(16);
        // An opaque gray indicator is used until setIndicatorColor or setIndicatorColorResource
        // changes it.
        mIndicatorPaint.setColor(0xFF666666);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        setIndicatorColor(ContextCompat.getColor(getContext(), resId));
    }

    /**
     * The pager must already have an adapter, because notifyDataSetChanged reads its count at
     * once. Each call adds one more page listener to the pager.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the visible pair and positionOffset runs
                // from 0 up to 1 toward the next page; onDraw uses both.
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's left edge sits one padding width in from the strip's
                    // edge; a negative target stops at the start.
                    smoothScrollTo(tab.getLeft() - mTabPadding, 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Old tabs are removed first, so a rebuild does not add tabs twice.
        mTabsContainer.removeAllViews();
        int count = mPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(mPager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // Each listener captures its own final position, so a tap selects the matching page.
            tab.setOnClickListener(v -> mPager.setCurrentItem(position));
            // Zero width with weight 1 gives every tab an equal share of the container.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Syncs with the pager's current page, so the indicator is under the right tab before any
        // scroll callback arrives.
        mCurrentPosition = mPager.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (next != null && mCurrentPositionOffset > 0f) {
            // Interpolates both edges toward the next tab; with the current tab at 0 to 100, the
            // next at 100 to 200 and an offset of 0.25, the bar spans 25 to 125.
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        // The bar fills the bottom mIndicatorHeight pixels of the view.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }
}
