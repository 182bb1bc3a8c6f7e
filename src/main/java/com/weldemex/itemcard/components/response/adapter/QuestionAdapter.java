/*
 * Shows each question of an item as one page of a ViewPager, building a per-question answer widget
 * on demand. instantiateItem picks a widget strategy from the question's answer mode. It hands the
 * strategy the shared item, this adapter as listener and the page position, initialises it, and
 * adds its view to the pager. Strategies are also kept by the question's actual index, so
 * showItemQuestionAnalysis can reach a page already built. Page-turn requests from widgets pass
 * through this adapter to the listener given in setResponseListener, which must be set before any
 * widget asks to turn a page.
 */
package com.weldemex.itemcard.components.response.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.components.response.widget.AnswerModeStrategy;
import com.weldemex.itemcard.components.response.widget.ChoiceWidget;
import com.weldemex.itemcard.components.response.widget.EmptyWidget;
import com.weldemex.itemcard.components.response.widget.RichTextWidget;
import com.weldemex.itemcard.components.response.widget.SingleChoiceWidget;
import com.weldemex.itemcard.components.response.widget.TextWidget;
import com.weldemex.itemcard.components.response.widget.TrueFalseWidget;
import com.weldemex.itemcard.components.response.widget.UncertainChoiceWidget;
import com.weldemex.itemcard.listener.ResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionAdapter extends PagerAdapter implements ResponseListener {
    private Context mContext;
    private List<ItemQuestion> mItemQuestions;
    private Item mItem;
    /**
     * Built strategies keyed by the question's actual index, not pager position; re-instantiating
     * a page replaces its entry, and destroyItem leaves entries in place.
     */
    private Map<Integer, AnswerModeStrategy> mAnswerModeStrategyList = new HashMap<>();
    /**
     * Holds only the strategy most recently built by instantiateItem.
     */
    private AnswerModeStrategy mAnswerModeStrategy;
    private ResponseListener mResponseListener;

    public QuestionAdapter(Context mContext, List<ItemQuestion> mItemQuestions, Item mItem) {
        this.mContext = mContext;
        this.mItemQuestions = mItemQuestions;
        this.mItem = mItem;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemQuestion itemQuestion = mItemQuestions.get(position);
        mAnswerModeStrategy = switchQuestionWidget(itemQuestion);
        // Registered before init, so the strategy is reachable by index as soon as the page
        // exists.
        mAnswerModeStrategyList.put(itemQuestion.getItemQuestionActualIndex(), mAnswerModeStrategy);
        mAnswerModeStrategy.setItem(mItem);
        mAnswerModeStrategy.setResponseListener(this);
        mAnswerModeStrategy.setWidgetPosition(position);
        mAnswerModeStrategy.init();
        // The view id is the actual index plus one, e.g. actual index 0 gives id 1 and index 4
        // gives id 5.
        mAnswerModeStrategy.getWidget().setId(itemQuestion.getItemQuestionActualIndex() + 1);
        container.addView(mAnswerModeStrategy.getWidget());
        // The widget view itself is the page key, which isViewFromObject matches by identity.
        return mAnswerModeStrategy.getWidget();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only the view is detached; the strategy stays in mAnswerModeStrategyList.
        container.removeView((View) object);
    }

    /**
     * Maps each answer mode to its widget class; a mode not listed here yields null.
     */
    private AnswerModeStrategy switchQuestionWidget(ItemQuestion questionInfo) {
        switch (questionInfo.getAnswerMode()) {
            case single_choice:
                return new SingleChoiceWidget(mContext, questionInfo);
            case choice:
                return new ChoiceWidget(mContext, questionInfo);
            case uncertain_choice:
                return new UncertainChoiceWidget(mContext, questionInfo);
            case text:
                return new TextWidget(mContext, questionInfo);
            case rich_text:
                return new RichTextWidget(mContext, questionInfo);
            case true_false:
                return new TrueFalseWidget(mContext, questionInfo);
            case empty:
                return new EmptyWidget(mContext, questionInfo);
        }
        return null;
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mItemQuestions.size();
    }

    @Override
    public boolean onPrevPage(int questionWidgetPosition) {
        // Relays the widget's request and returns the outer listener's answer unchanged.
        return mResponseListener.onPrevPage(questionWidgetPosition);
    }

    @Override
    public boolean onNextPage(int questionWidgetPosition) {
        return mResponseListener.onNextPage(questionWidgetPosition);
    }

    public void setResponseListener(ResponseListener mResponseListener) {
        this.mResponseListener = mResponseListener;
    }

    public void showItemQuestionAnalysis(ItemQuestion currentItemQuestion) {
        // Acts only for a question in this adapter's list (matched by equals) whose page has been
        // built at least once.
        if (mItemQuestions.indexOf(currentItemQuestion) != -1) {
            if (mAnswerModeStrategyList.get(currentItemQuestion.getItemQuestionActualIndex()) != null) {
                mAnswerModeStrategyList.get(currentItemQuestion.getItemQuestionActualIndex()).showItemQuestionAnalysis();
            }
        }
    }
}
