/*
 * Hosts MyThreadFragment on a toolbar screen titled from mine_question_title.
 */
package com.weldemex.kuozhi.ui.study.thread.my;

import android.os.Bundle;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.thread.mine.MyThreadFragment;

/**
 * 我的问答：承载 MyThreadFragment
 */
public class MineQuestionActivity extends ToolbarBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_question);
        setToolbarTitle(getString(R.string.mine_question_title));
        // Adds the fragment only on a fresh start; after recreation the FragmentManager restores
        // it itself, and adding another would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_mine_question_container, new MyThreadFragment())
                    .commit();
        }
    }
}
