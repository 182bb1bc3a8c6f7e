/*
 * Pages through one ItemCardFragment per Item, built on demand by getItem. It keeps a map of
 * created fragments by page position so callers can later jump to a question or open its analysis
 * on the right fragment. A single internal ItemCardListener is handed to every fragment and relays
 * navigation and question-index events to the listener set from outside. When no outside listener
 * is set, navigation requests report false and index events are dropped.
 */
package com.weldemex.assessment.ui.assessment.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.weldemex.assessment.listener.ItemCardAdapterListener;
import com.weldemex.itemcard.ItemCardFragment;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.listener.ItemCardListener;
import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class ItemCardPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<Item> mItems;

    /**
     * Filled only by getItem, and an entry is replaced when its page's fragment is built again; a
     * position whose fragment was never built maps to null.
     */
    private com.google.gson.internal.LinkedTreeMap<Integer, ItemCardFragment> mItemCardFragmentMap = new LinkedTreeMap<>();
    private ItemCardAdapterListener mItemCardAdapterListener;

    public ItemCardPagerAdapter(Context context, FragmentManager fragmentManager, List<Item> items) {
        super(fragmentManager);
        this.mItems = items;
        this.mContext = context;
    }

    /**
     * Shared by all pages; it reads mItemCardAdapterListener at call time, so a listener set after
     * pages exist still receives events.
     */
    private ItemCardListener mItemCardListener = new ItemCardListener() {
        @Override
        public boolean onPrevPage(int position) {
            return mItemCardAdapterListener == null ? false : mItemCardAdapterListener.onPrevPage(position);
        }

        @Override
        public boolean onNextPage(int position) {
            return mItemCardAdapterListener == null ? false : mItemCardAdapterListener.onNextPage(position);
        }

        @Override
        public void setQuestionIndex(ItemQuestion itemQuestion) {
            if (mItemCardAdapterListener != null) {
                mItemCardAdapterListener.setQuestionIndex(itemQuestion);
            }
        }
    };

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
        // instead of keeping the old fragments.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    @NonNull
    public Fragment getItem(int position) {
        ItemCardFragment fragment = new ItemCardFragment(mContext, true, mItems.get(position), position, mItemCardListener);
        mItemCardFragmentMap.put(position, fragment);
        return fragment;
    }

    public void setItemCardAdapterListener(ItemCardAdapterListener listener) {
        this.mItemCardAdapterListener = listener;
    }

    /**
     * The page at sectionItemIndex must already have been built through getItem, since the map
     * holds no other fragments.
     */
    public void redirectToQuestionPage(int sectionItemIndex, int itemQuestionIndex) {
        mItemCardFragmentMap.get(sectionItemIndex).redirectToQuestionPage(itemQuestionIndex);
    }

    public void showItemQuestionAnalysis(ItemQuestion questionBean) {
        if (questionBean == null) {
            return;
        }
        // The target fragment is chosen by the question's own section item index, not by the page
        // now on screen.
        mItemCardFragmentMap.get(questionBean.getSectionItemIndex()).showItemQuestionAnalysis(questionBean);
    }
}
