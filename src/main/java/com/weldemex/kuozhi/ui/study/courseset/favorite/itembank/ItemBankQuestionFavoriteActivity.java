/*
 * Opens a screen for a single favorited question, identified by the item id passed through launch.
 * When loadData runs, the item is fetched with the current token, switched into favorite mode with
 * its result shown, and handed to an ItemCardFragment placed in the fragment container. A loading
 * dialog covers the request and is closed on success or on error.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.weldemex.itemcard.ItemCardFragment;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.module.study.assessment.service.AssessmentServiceImpl;
import com.weldemex.kuozhi.module.study.assessment.service.IAssessmentService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

public class ItemBankQuestionFavoriteActivity extends BaseActivity {

    private IAssessmentService mIAssessmentService = new AssessmentServiceImpl();

    private String mItemId;

    private FragmentManager mFragmentManager;

    private Item mItem;

    public static String EXTRA_ITEM_id = "itemId";

    public static void launch(@NonNull Context mActivity, String itemId) {
        Intent intent = new Intent(mActivity, ItemBankQuestionFavoriteActivity.class);
        intent.putExtra(EXTRA_ITEM_id, itemId);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so the manager is already available if the base setup
        // runs code that reaches loadFragment.
        mFragmentManager = getSupportFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_question_favorite;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("题目收藏");
    }

    @Override
    protected void loadData() {
        if (getIntent() != null) {
            // A missing extra yields null, which is passed to the service unchanged.
            mItemId = getIntent().getStringExtra(EXTRA_ITEM_id);
            getItemsByItemId(mItemId);
        }
    }

    private void loadFragment(Item item) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The tag keeps the card fragment to a single instance: if one already exists it is only
        // shown again and does not receive the newly fetched item.
        Fragment fragment = mFragmentManager.findFragmentByTag("ItemCardFragment");
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            ItemCardFragment itemCardFragment = new ItemCardFragment(mContext, false, item, 0, null);
            fragmentTransaction.add(R.id.fragment_container, itemCardFragment, "ItemCardFragment");
        }
        fragmentTransaction.commit();
    }

    private void getItemsByItemId(String itemId) {
        showLoadingDialog("");
        mIAssessmentService.getItemsByItemId(itemId, ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Item>() {
                    @Override
                    public void onNext(Item item) {
                        dismissLoadingDialog();
                        mItem = item;
                        // Both flags are set before the fragment is created, so it renders the
                        // question in favorite mode with its result visible.
                        mItem.setShowFavoriteMode(true);
                        mItem.setShowResult(true);
                        loadFragment(mItem);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        dismissLoadingDialog();
                    }
                });
    }
}
