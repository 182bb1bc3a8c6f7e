/*
 * One assessment section: a description header above a ViewPager whose ItemCardPagerAdapter shows
 * one card per item, each card holding its questions. The adapter's listener moves between pages;
 * at the first or last page it hands the request to the SectionAdapterListener with this section's
 * position, so the owner can switch sections. The page-change listener works out the swipe
 * direction from scroll offsets and opens a newly selected item at its first question when moving
 * forward, or its last when moving back. Both paths report the current question to the
 * SectionAdapterListener and refresh the header counter.
 */
package com.weldemex.assessment.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.listener.ItemCardAdapterListener;
import com.weldemex.assessment.listener.SectionAdapterListener;
import com.weldemex.assessment.ui.assessment.adapter.ItemCardPagerAdapter;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;

import java.util.List;

public class SectionView extends FrameLayout {

    private View sectionView;
    private Context mContext;
    private FragmentManager mFragmentManager;
    private SectionDescriptionComponent sectionDescription;
    private AssessmentSectionBean mSectionBean;
    private ViewPager mItemCardPager;
    private SectionAdapterListener mSectionAdapterListener;
    private int mSectionPosition;
    /**
     * Starting at -1 means the first nonzero scroll offset counts as forward.
     */
    private int lastValue = -1;//保存最后一次的滑动位置
    /**
     * true when the offset in pixels grew, meaning a move toward the next page, and false when it
     * shrank. It stays true until a drag is seen.
     */
    private boolean isLeft = true; // 默认向左
    /**
     * Set by the first scroll callback, which fills in the header counter once.
     */
    private boolean isInitFirstPage;
    private ItemCardPagerAdapter itemCardPagerAdapter;

    public SectionView(@NonNull Context context,
                       FragmentManager fragmentManager,
                       AssessmentSectionBean sectionBean,
                       int sectionPosition,
                       SectionAdapterListener sectionAdapterListener) {
        super(context);
        mContext = context;
        mFragmentManager = fragmentManager;
        mSectionBean = sectionBean;
        mSectionAdapterListener = sectionAdapterListener;
        mSectionPosition = sectionPosition;
        init();
    }

    void init() {

        // Inflated without a parent, so the root's layout_ attributes are not applied; addView at
        // the end gives it FrameLayout's default match_parent params.
        sectionView = LayoutInflater.from(mContext).inflate(R.layout.assessment_section_view, (ViewGroup) null, false);
        sectionDescription = sectionView.findViewById(R.id.section_description);
        mItemCardPager = sectionView.findViewById(R.id.item_card_pager);
        // Must run before any setItemNumber call, because the header reads the section bean stored
        // here.
        sectionDescription.setDescription(mSectionBean);

        itemCardPagerAdapter = new ItemCardPagerAdapter(mContext, mFragmentManager, mSectionBean.getItems());

        itemCardPagerAdapter.setItemCardAdapterListener(mItemCardAdapterListener);
        mItemCardPager.setAdapter(itemCardPagerAdapter);
        // Keeps three pages on each side of the current one alive.
        mItemCardPager.setOffscreenPageLimit(3);
        // Each section's pager gets its own id, derived from its position, so the pagers of
        // different sections never share one.
        mItemCardPager.setId(mSectionPosition + 1);

        mItemCardPager.addOnPageChangeListener(mOnPageChangeListener);

        addView(sectionView);
    }

    ItemCardAdapterListener mItemCardAdapterListener = new ItemCardAdapterListener() {
        @Override
        public boolean onPrevPage(int position) {
            // At the first card the request goes to the owning listener and its result is passed
            // back; otherwise the pager steps back and the request counts as handled.
            if (position == 0) {
                return mSectionAdapterListener.onPrevPage(mSectionPosition);
            } else {
                mItemCardPager.setCurrentItem(position - 1);
                return true;
            }
        }

        @Override
        public boolean onNextPage(int position) {
            int size = mSectionBean.getItems().size();

            // The last card has been reached, for example size 5 and position 4, and the owner
            // decides what comes next.
            if (size == position + 1) {
                return mSectionAdapterListener.onNextPage(mSectionPosition);
            } else {
                mItemCardPager.setCurrentItem(position + 1);
                return true;
            }

        }

        @Override
        public void setQuestionIndex(ItemQuestion itemQuestion) {
            mSectionAdapterListener.setCurrentItemQuestion(itemQuestion);
            // indexOf returns -1 for a question that is not in the section list, and the header
            // then shows "0/N".
            sectionDescription.setItemNumber(getQuestionIndex(itemQuestion));
        }
    };

    private int getQuestionIndex(ItemQuestion itemQuestion) {
        return mSectionBean.getItemQuestions().indexOf(itemQuestion);
    }

    /**
     * position is the item page and subPosition the question inside it; the pager moves first, and
     * then the adapter is told which question to show.
     */
    public void redirectToQuestionPage(int position, int subPosition) {
        if (mItemCardPager != null) {
            mItemCardPager.setCurrentItem(position);
        }
        if (itemCardPagerAdapter != null) {
            itemCardPagerAdapter.redirectToQuestionPage(position, subPosition);
        }

    }


    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A zero offset means the pager is resting on a page, so the direction is updated only
            // while it is between pages.
            if (positionOffset != 0) {
                if (lastValue >= positionOffsetPixels) {
                    isLeft = false;
                } else if (lastValue < positionOffsetPixels) {
                    isLeft = true;
                }
            }
            lastValue = positionOffsetPixels;//将此时的位置记录下来，供下次使用
            if (!isInitFirstPage) {
                // This first display uses the page position, which is an item index, as the
                // question number.
                sectionDescription.setItemNumber(position);
                isInitFirstPage = true;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The selected item must have at least one question, because both branches index into
            // this list.
            List<ItemQuestion> itemQuestions = ((Item) mSectionBean.getItems().get(position)).getQuestions();
            ItemQuestion currentQuestion;

            // A forward move opens the new item at question 0; a backward move opens it at its
            // last question, for example index 2 when there are three questions.
            if (isLeft) {
                currentQuestion = itemQuestions.get(0);
                redirectToQuestionPage(position, 0);
                Log.i("onPageScrolled", "--->左划");
            } else {
                int endIndex = itemQuestions.size() - 1;
                currentQuestion = itemQuestions.get(endIndex);
                redirectToQuestionPage(position, itemQuestions.size() - 1);
                Log.i("onPageScrolled", "--->右划");
            }
            mSectionAdapterListener.setCurrentItemQuestion(currentQuestion);
            // Falls back to the page position when the chosen question is missing from the
            // section's question list.
            sectionDescription.setItemNumber(getQuestionIndex(currentQuestion) != -1 ? getQuestionIndex(currentQuestion) : position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Forwarded to the adapter, which init creates during construction.
     */
    public void showItemQuestionAnalysis(ItemQuestion itemQuestion) {
        if (itemCardPagerAdapter != null) {
            itemCardPagerAdapter.showItemQuestionAnalysis(itemQuestion);
        }
    }

}
