/*
 * Shows one exam item as a page. onCreateView inflates a container with a progress bar, and
 * initView builds an ItemCard mediator inside it. The mediator gets a material component for
 * material items and a response component for every item, plus the item and its position, and its
 * built view is added to the container. With lazy loading on, building waits until lazyLoad's
 * guard passes; otherwise it happens in onCreateView. Page turns and question-index changes raised
 * by the card come back through this fragment's ItemCardListener methods and are forwarded to the
 * listener passed to the constructor.
 */
package com.weldemex.itemcard;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemType;
import com.weldemex.itemcard.components.material.MaterialComponent;
import com.weldemex.itemcard.components.response.ResponseComponent;
import com.weldemex.itemcard.listener.ItemCardListener;
import com.weldemex.itemcard.mediator.ItemCard;
import com.weldemex.itemcard.mediator.Mediator;

public class ItemCardFragment extends BaseLazyFragment implements ItemCardListener {
    private Item mItem;
    private ItemCardListener mItemCardListener;
    private int mItemPosition;
    private Context mContext;
    private boolean mLazyLoad = true;
    private Mediator mMediator;
    private ProgressBar mPb;
    private RelativeLayout mFlItemCard;


    public ItemCardFragment(Context context, boolean lazyLoad, Item item, int itemPositon, ItemCardListener itemCardListener) {
        this.mContext = context;
        this.mItem = item;
        this.mLazyLoad = lazyLoad;
        this.mItemCardListener = itemCardListener;
        this.mItemPosition = itemPositon;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View viewRoot = inflater.inflate(R.layout.fragment_item_card, container, false);
        mFlItemCard = viewRoot.findViewById(R.id.fl_item_card);
        mPb = viewRoot.findViewById(R.id.progress_bar);
        viewRoot.setFocusable(true);
        viewRoot.setFocusableInTouchMode(true);
        viewRoot.requestFocus();
        //设置懒加载
        if (mLazyLoad) {
            // mIsprepared is set before lazyLoad because lazyLoad returns early while it is false;
            // if the fragment is not yet visible that call also returns, and the progress bar
            // stays shown until a later lazyLoad call passes the guard.
            mIsprepared = true;
            lazyLoad();
        } else {
            // Without lazy loading the card is built at once and the progress bar is hidden
            // straight away.
            initView();
            mPb.setVisibility(View.GONE);
        }
        return viewRoot;
    }

    private void initView() {
        mMediator = new ItemCard(getContext());
        mMediator.getItemCardView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The null check comes first, so an item with no type gets only the response component.
        if (mItem.getType() != null && mItem.getType().equals(ItemType.material)) {
            mMediator.registerComponent(new MaterialComponent(getActivity()));
        }
        // Components, item data and this fragment as listener are all given to the mediator before
        // createItemCardView, and the view is added to the container only after that call.
        mMediator.registerComponent(new ResponseComponent(getActivity()));
        mMediator.setItemData(mItem, mItemPosition);
        mMediator.setItemCardListener(this);
        mMediator.createItemCardView();
        mFlItemCard.addView(mMediator.getItemCardView());
    }


    @Override
    protected void lazyLoad() {
        // Builds at most once, and only after onCreateView has marked the fragment prepared and
        // while it is visible.
        if (!mIsprepared || !mIsVisible || mHasLoadedOnce) {
            return;
        }
        // The flag is set before initView, so a repeated call cannot add a second card to the
        // container.
        mHasLoadedOnce = true;
        mPb.setVisibility(View.GONE);
        initView();
    }

    @Override
    public boolean onPrevPage(int position) {
        // With no outer listener the page turn is reported as not handled by returning false;
        // onNextPage does the same.
        if (mItemCardListener != null) {
            return mItemCardListener.onPrevPage(position);
        }
        return false;
    }

    @Override
    public boolean onNextPage(int position) {
        if (mItemCardListener != null) {
            return mItemCardListener.onNextPage(position);
        }
        return false;
    }

    @Override
    public void setQuestionIndex(ItemQuestion question) {
        if (mItemCardListener != null) {
            mItemCardListener.setQuestionIndex(question);
        }
    }

    public void redirectToQuestionPage(int targetIndex) {
        // mMediator stays null until initView runs, so before the card is built this call does
        // nothing; showItemQuestionAnalysis behaves the same way.
        if (mMediator != null) {
            mMediator.redirectToQuestionPage(targetIndex);
        }
    }

    public void showItemQuestionAnalysis(ItemQuestion questionIndex) {
        if (mMediator != null) {
            mMediator.showItemQuestionAnalysis(questionIndex);
        }
    }

    @Override
    public void onDestroy() {
        Log.i("pagetrace-onDestroy", mItemPosition + "");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("pagetrace-onResume", mItemPosition + "");
    }
}
