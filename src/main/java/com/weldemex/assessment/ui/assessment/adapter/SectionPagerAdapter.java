/*
 * Pages through assessment sections, creating one SectionView per AssessmentSectionBean in
 * instantiateItem. Each view is added to the container and also returned as the page key, which is
 * why isViewFromObject compares by identity. Views are kept in a map by section position so
 * redirectToQuestionPage and showItemQuestionAnalysis can reach a section's view. setData swaps in
 * a new list, and because getItemPosition returns POSITION_NONE, every page is then rebuilt.
 * Events from the views pass through mSectionAdapterListener to the outside SectionListener,
 * giving false for navigation when none is set.
 */
package com.weldemex.assessment.ui.assessment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.listener.SectionAdapterListener;
import com.weldemex.assessment.listener.SectionListener;
import com.weldemex.assessment.view.SectionView;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class SectionPagerAdapter extends PagerAdapter {

    private Context mContext;
    private FragmentManager mFragmentManager;
    private List<AssessmentSectionBean> mSectionBeans;
    /**
     * Holds the latest SectionView built for each position; destroyItem does not remove entries,
     * so a position keeps its last view even after the pager removes it.
     */
    private LinkedTreeMap<Integer, SectionView> mSectionViewMap = new LinkedTreeMap<>();

    private SectionListener mSectionListener;

    public SectionPagerAdapter(Context context, FragmentManager fragmentManager, List<AssessmentSectionBean> sectionBeans) {
        this.mSectionBeans = sectionBeans;
        this.mContext = context;
        this.mFragmentManager = fragmentManager;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return mSectionBeans == null ? 0 : mSectionBeans.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mSectionBeans.get(position).getName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page key is the SectionView itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // mSectionAdapterListener is a field initializer, which runs before the constructor body,
        // so it is already set when pages are built.
        SectionView sectionView = new SectionView(mContext, mFragmentManager, mSectionBeans.get(position), position, mSectionAdapterListener);
        mSectionViewMap.put(position, sectionView);
        container.addView(sectionView);

        return sectionView;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<AssessmentSectionBean> sectionBeans) {
        this.mSectionBeans = sectionBeans;
        notifyDataSetChanged();
    }

    public void setSectionListener(SectionListener listener) {
        this.mSectionListener = listener;
    }

    /**
     * Requires that the view for sectionIndex has been built; otherwise the map returns null.
     */
    public void redirectToQuestionPage(int sectionIndex, int sectionItemIndex, int itemQuestionIndex) {
        mSectionViewMap.get(sectionIndex).redirectToQuestionPage(sectionItemIndex, itemQuestionIndex);
    }

    public void showItemQuestionAnalysis(int sectionIndex, ItemQuestion questionBean) {
        mSectionViewMap.get(sectionIndex).showItemQuestionAnalysis(questionBean);
    }

    /**
     * Reads mSectionListener on each call, so setSectionListener takes effect for pages that
     * already exist.
     */
    SectionAdapterListener mSectionAdapterListener = new SectionAdapterListener() {
        @Override
        public boolean onPrevPage(int sectionIndex) {
            return mSectionListener == null ? false : mSectionListener.onPrevPage(sectionIndex);
        }

        @Override
        public boolean onNextPage(int sectionIndex) {
            return mSectionListener == null ? false : mSectionListener.onNextPage(sectionIndex);
        }

        @Override
        public void setCurrentItemQuestion(ItemQuestion itemQuestion) {
            if (mSectionListener != null) {
                mSectionListener.setCurrentItemQuestion(itemQuestion);
            }
        }
    };

}
