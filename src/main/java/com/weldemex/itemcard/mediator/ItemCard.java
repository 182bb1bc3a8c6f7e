/*
 * Hosts a scrollable card for one item that stacks a material view above a response view and
 * passes their requests along. Components are registered first. createItemCardView then builds the
 * view tree, and setItemData fills whichever components were registered. Page moves and
 * question-index changes go out to the ItemCardListener, while redirects and analysis requests go
 * down to the response component.
 */
package com.weldemex.itemcard.mediator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.components.Component;
import com.weldemex.itemcard.components.material.MaterialComponent;
import com.weldemex.itemcard.components.response.ResponseComponent;
import com.weldemex.itemcard.listener.ItemCardListener;

/**
 * Each registered component holds this card as its mediator, so components reach each other and
 * the listener only through it.
 */
public class ItemCard extends FrameLayout implements Mediator {
    private Context mContext;
    private Item mItem;
    private int mItemPosition;
    private MaterialComponent mMaterialComponent;
    private ResponseComponent mResponseComponent;
    private ItemCardListener mItemCardListener;

    public ItemCard(Context context) {
        this(context, null);
        mContext = context;
    }

    public ItemCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ItemCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The component gets this card as its mediator before it is stored by getName(). Only
     * "material" and "response" are accepted, and any other name throws. Registering a second
     * component with the same name replaces the first.
     */
    @Override
    public void registerComponent(Component component) {
        component.setMediator(this);
        switch (component.getName()) {
            case "material":
                mMaterialComponent = (MaterialComponent) component;
                break;
            case "response":
                mResponseComponent = (ResponseComponent) component;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + component.getName());
        }
    }

    /**
     * Must run after registration, because a component not yet registered is still null and is
     * skipped. Fill-viewport lets the vertical layout stretch to the full card height even when
     * the content is short. Material ends up above response because of the order they are added.
     */
    @Override
    public void createItemCardView() {
        NestedScrollView nestedScrollView = new NestedScrollView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        nestedScrollView.setLayoutParams(params);
        nestedScrollView.setFillViewport(true);

        LinearLayout layout = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        addToLayout(layout, mMaterialComponent);
        addToLayout(layout, mResponseComponent);

        nestedScrollView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        addView(nestedScrollView);
    }

    /**
     * The null check lets a card be built with only one of the two components.
     */
    private void addToLayout(LinearLayout layout, View v) {
        if (v != null) {
            layout.addView(v);
        }
    }

    /**
     * Stores the item and position for getItem, getItemPosition and the listener calls. The item
     * must be non-null whenever a component is registered, since its questions and material are
     * read.
     */
    @Override
    public void setItemData(Item item, int itemPosition) {
        mItem = item;
        mItemPosition = itemPosition;
        if (mResponseComponent != null) {
            mResponseComponent.setQuestions(item.getQuestions());
        }
        if (mMaterialComponent != null) {
            mMaterialComponent.setTvMaterial(item.getMaterial());
        }
    }

    @Override
    public Item getItem() {
        return mItem;
    }

    @Override
    public int getItemPosition() {
        return mItemPosition;
    }

    /**
     * Returns 0 when there is no response component, which matches the interface default.
     */
    @Override
    public int getQuestionWidgetIndex() {
        if (mResponseComponent == null) {
            return 0;
        }
        return mResponseComponent.getQuestionWidgetIndex();
    }

    /**
     * Asks the listener to move on from this card's position. Without a listener it returns false,
     * meaning no move happened.
     */
    @Override
    public boolean nextPage() {
        if (mItemCardListener != null) {
            return mItemCardListener.onNextPage(getItemPosition());
        }
        return false;
    }

    @Override
    public boolean prevPage() {
        if (mItemCardListener != null) {
            return mItemCardListener.onPrevPage(getItemPosition());
        }
        return false;
    }

    @Override
    public void setItemCardListener(ItemCardListener itemCardListener) {
        mItemCardListener = itemCardListener;
    }

    /**
     * Forwarded only to the listener, and nothing on the card itself changes.
     */
    @Override
    public void setQuestionIndex(ItemQuestion itemQuestion) {
        if (mItemCardListener != null) {
            mItemCardListener.setQuestionIndex(itemQuestion);
        }
    }

    /**
     * Needs a registered response component, because unlike getQuestionWidgetIndex there is no
     * null check here.
     */
    @Override
    public void redirectToQuestionPage(int index) {
        mResponseComponent.redirectToQuestionPage(index);
    }

    @Override
    public void showItemQuestionAnalysis(ItemQuestion question) {
        mResponseComponent.showItemQuestionAnalysis(question);
    }

    /**
     * The card itself is the root view and holds the scroll view that createItemCardView adds.
     */
    @Override
    public View getItemCardView() {
        return this;
    }

}
