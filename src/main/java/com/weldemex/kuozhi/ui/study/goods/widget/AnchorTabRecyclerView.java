/*
 * Links a TabLayout to a RecyclerView as anchor tabs: each label becomes a tab, and selecting tab
 * i scrolls the list to item i. Scrolling the list by finger moves the tab indicator to the first
 * visible item. The view draws nothing itself, and buildConfigure must run before anything else,
 * since it installs a new LinearLayoutManager and the adapter before building the tabs.
 * mIsRecyclerScroll keeps the two directions apart: a touch down sets it, and a tab selection
 * clears it, so a scroll started by a tab does not drive the indicator. getLastHeight separately
 * computes the screen height left after the system bars, two 50dp tab strips and an 8dp gap.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.kuozhi.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;

public class AnchorTabRecyclerView extends View {
    private final Context mContext;
    private TabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private List<String> mTabTxt;
    private int mLastH;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Set when moveToPosition targets an item below the visible range; the scroll listener
     * consumes it to finish that move in a second step.
     */
    private boolean mCanScroll;
    private int mScrollToPosition;
    /**
     * True while the user is dragging the list, false after a tab click; only when it is true does
     * onScrolled update the tabs.
     */
    private boolean mIsRecyclerScroll;

    public AnchorTabRecyclerView(Context context) {
        this(context, null);
    }

    public AnchorTabRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnchorTabRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void buildConfigure(List<String> tabTxt, TabLayout tabLayout, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.mTabLayout = tabLayout;
        this.mTabTxt = tabTxt;
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;

        init();
    }

    public int getLastHeight() {
        // Example: heightPixels 2000, status bar 60, each 50dp strip 150 at density 3, action bar
        // 168 and 8dp = 24 gives 2000 - 60 - 150 - 150 - 168 - 24 = 1448.
        int screenHeight = getScreenHeight();
        int statusBarHeight = getStatusBarHeight(mContext);
        float actionBarHeight = getActionBarHeight(mContext);
        int tabLayoutHeight = ConvertUtils.dp2px(50.0f);
        int tabLayoutHeightSmall = ConvertUtils.dp2px(50.0f);
        int dp8 = ConvertUtils.dp2px(8.0f);
        /**
         * <p>
         * 全屏高度
         * 状态栏高
         */
        mLastH = screenHeight - statusBarHeight - tabLayoutHeight - tabLayoutHeightSmall - (int) actionBarHeight - dp8;
        return mLastH;
    }

    private void init() {
        initRecyclerView();
        initTabLayout();
    }

    private void initTabLayout() {
        // Clearing first means a repeated buildConfigure does not append duplicate tabs.
        mTabLayout.removeAllTabs();

        for (int i = 0; i < mTabTxt.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mTabTxt.get(i)));
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // 滚动到指定位置
                mIsRecyclerScroll = false;
                moveToPosition(mLinearLayoutManager, mRecyclerView, position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Drops any custom view from the tab being left, so it reverts to its plain text
                // label.
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mIsRecyclerScroll = true;
                        break;

                }
                // Returning false lets the RecyclerView still receive the touch and scroll
                // normally.
                return false;
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On the next scroll state change after a far-below target, moveToPosition runs
                // again; the target is now on screen, so the middle branch aligns its top with the
                // list top.
                if (mCanScroll) {
                    mCanScroll = false;
                    moveToPosition(mLinearLayoutManager, recyclerView, mScrollToPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mIsRecyclerScroll) {
                    //刷新 TabLayout;
                    int firstVisibleItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = mLinearLayoutManager.findLastVisibleItemPosition();
                    // When only one item is visible, first equals last and the indicator is left
                    // where it is; tab index is assumed to equal adapter position.
                    if (lastVisibleItemPosition != firstVisibleItemPosition) {
                        mTabLayout.setScrollPosition(firstVisibleItemPosition, 0f, true);
                    }
                }
            }
        });
    }

    /**
     * 滑动到指定位置
     */
    public void moveToPosition(LinearLayoutManager mLinearLayoutManager, RecyclerView mRecyclerView, int n) {
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // Example with items 3 to 6 visible: n = 2 scrolls back until item 2 shows at the top; n =
        // 5 scrolls by the top of child 2 so item 5 lands at the top; n = 9 only brings item 9
        // into view at the bottom, so it is remembered for a second step.
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // getChildAt indexes the laid-out children, so subtracting firstItem turns the adapter
            // position into a child index.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
            mScrollToPosition = n;
            mCanScroll = true;
        }
    }


    private void setSelectedTabStyle(TabLayout.Tab tab) {
        final TextView textView = new TextView(mContext);
        // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, so the text size ends up as
        // 16sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 16f, this.getResources().getDisplayMetrics()));
        textView.setTextColor(getResources().getColor(R.color.font_333333));
        textView.setGravity(Gravity.CENTER);
        textView.setTextAppearance(mContext, Typeface.BOLD);
        textView.setText(tab.getText());
        tab.setCustomView(textView);
    }

    /**
     * 获取屏幕高度
     */
    private int getScreenHeight() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        // mContext is cast to Activity, so this view must be created with an Activity context;
        // when the window is fullscreen, the status bar counts as 0.
        if ((((Activity) mContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            LogUtils.d("maihe", "状态栏不存在！！");
            return result;
        } else {
            LogUtils.d("maihe", "状态栏存在！！");
            //获取状态栏高度的资源id
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 if the system dimen is not found, which leaves the height at
            // 0.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    //通过attrs 属性，获得属性值。
    public float getActionBarHeight(Context context) {
        float actionBarHeight = 0;

        TypedArray actionbarSizeTypedArray = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Reads the theme's actionBarSize in pixels and falls back to 0 when the theme does not
        // define it.
        actionBarHeight = actionbarSizeTypedArray.getDimension(0, 0);
        return actionBarHeight;
    }
}
