/*
 * Hosts MineCacheFragment in R.id.fl_mine_cache under a toolbar titled "我的缓存".
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.os.Bundle;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.download.v2.fragment.MineCacheFragment;

/**
 * 我的缓存
 */
public class MineCacheActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_cache);
        setToolbarTitle("我的缓存");
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_mine_cache, new MineCacheFragment())
                    .commit();
        }
    }
}
