/*
 * Screen whose layout and toolbar title come from the base class hooks; its container holds an
 * ItemBankFavoriteFragment created with argument 0.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.study.courseset.favorite.itembank.ItemBankFavoriteFragment;

/**
 * 我的收藏：收藏的题目
 */
public class MyCollectActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void initView() {
        initToolBar(getString(R.string.my_collect_title));
        // replace rather than add, so a repeated initView leaves just one fragment in the
        // container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_collect_container, ItemBankFavoriteFragment.newInstance(0))
                .commit();
    }
}
