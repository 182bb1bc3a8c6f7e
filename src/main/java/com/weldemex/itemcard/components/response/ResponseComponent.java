/*
 * Pages through the questions of one item in a ViewPager, and each page is built by
 * QuestionAdapter from the question list and the mediator's item. When a page is selected, the
 * component records the index, sizes the pager to that page and reports the question to the
 * mediator. It then scrolls an enclosing NestedScrollView to the top. The adapter calls back
 * through ResponseListener for prev/next. Moving past the first or last question hands off to
 * mediator.prevPage or nextPage, whose result is returned. setMediator must precede setQuestions,
 * because building the adapter reads mMediator.getItem().
 */
package com.weldemex.itemcard.components.response;

import android.content.Context;
import android.util.Log;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.components.BaseComponent;
import com.weldemex.itemcard.components.Component;
import com.weldemex.itemcard.components.response.adapter.QuestionAdapter;
import com.weldemex.itemcard.listener.ResponseListener;
import com.weldemex.itemcard.mediator.Mediator;
import com.weldemex.itemcard.view.ResponseViewPager;

import java.util.List;

public class ResponseComponent extends BaseComponent implements Component, ViewPager.OnPageChangeListener,
        ResponseListener {

    public static final String COMPONENT_NAME = "response";

    private Mediator mMediator;

    private ResponseViewPager mQuestionPager;
    private QuestionAdapter mQuestionAdapter;
    private List<ItemQuestion> mItemQuestions;
    /**
     * Index of the page last selected, kept by resetPager and exposed through
     * getQuestionWidgetIndex.
     */
    private int mCurrentWidgetIndex;

    //判断是否左右滑动
    private int lastValue = -1;
    private boolean isLeft = true;

    public ResponseComponent(Context context) {
        super(context);
    }

    @Override
    public int getComponentLayoutId() {
        return R.layout.item_card_component_response_view;
    }

    @Override
    public void initView() {
        mQuestionPager = findViewById(R.id.question_pager);
    }

    /**
     * Rebuilds the adapter for the new list and sizes the pager to the first page's height.
     */
    public void setQuestions(List<ItemQuestion> itemQuestions) {
        mItemQuestions = itemQuestions;
        initAdapter();
        mQuestionPager.resetHeight(0);
    }

    private void initAdapter() {
        mQuestionAdapter = new QuestionAdapter(getContext(), mItemQuestions, mMediator.getItem());
        mQuestionPager.setAdapter(mQuestionAdapter);
        // Keeping size-1 pages offscreen keeps every question page alive; with 5 questions, 4
        // neighbours are retained.
        mQuestionPager.setOffscreenPageLimit(mItemQuestions.size() - 1);
        mQuestionPager.addOnPageChangeListener(this);
        mQuestionAdapter.setResponseListener(this);

    }

    @Override
    public void setMediator(Mediator mediator) {
        mMediator = mediator;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scrolls with a nonzero offset update the direction flag; it compares pixel offset
        // against lastValue.
        if (positionOffset != 0) {
            if (lastValue >= positionOffsetPixels) {
                isLeft = false;
            } else if (lastValue < positionOffsetPixels) {
                isLeft = true;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        resetPager(position);
        smoothChildViewToTop();
        if (isLeft) {
            redirectToQuestionPage(position);
            Log.i("onPageScrolled", "--->左划");
        } else {
            redirectToQuestionPage(mItemQuestions.size() - 1);
            Log.i("onPageScrolled", "--->右划");
        }
    }

    /**
     * Order matters: the index and height are updated before the mediator is told which question
     * is current.
     */
    private void resetPager(int position) {
        mCurrentWidgetIndex = position;
        mQuestionPager.resetHeight(position);
        mMediator.setQuestionIndex(mItemQuestions.get(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public int getQuestionWidgetIndex() {
        return mCurrentWidgetIndex;
    }

    @Override
    public String getName() {
        return COMPONENT_NAME;
    }

    @Override
    public boolean onPrevPage(int index) {
        if (index == 0) {
            return mMediator.prevPage();
        }
        mQuestionPager.setCurrentItem(index - 1);
        return true;
    }

    @Override
    public boolean onNextPage(int index) {
        // With 3 questions, index 2 satisfies 3 == 2 + 1, so the mediator handles it; index 1
        // moves the pager to 2.
        if (mItemQuestions.size() == index + 1) {
            return mMediator.nextPage();
        }
        mQuestionPager.setCurrentItem(index + 1);
        return true;
    }

    /**
     * Does nothing if the layout provided no pager.
     */
    public void redirectToQuestionPage(int questionWidgetIndex) {
        if (mQuestionPager != null) {
            mQuestionPager.setCurrentItem(questionWidgetIndex);
        }
    }

    /**
     * Ignored until setQuestions has created the adapter.
     */
    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        if (mQuestionAdapter != null) {
            mQuestionAdapter.showItemQuestionAnalysis(itemQuestion);
        }
    }

    /**
     * Works only when the grandparent view is a NestedScrollView; any other ancestry leaves
     * scrolling untouched.
     */
    private void smoothChildViewToTop() {
        if (getParent() == null || getParent().getParent() == null
                || !(getParent().getParent() instanceof NestedScrollView)) {
            return;
        }
        ((NestedScrollView) getParent().getParent()).smoothScrollTo(0, 0);
    }
}
