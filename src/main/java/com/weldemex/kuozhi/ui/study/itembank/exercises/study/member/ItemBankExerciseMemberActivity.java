/*
 * Hosts the item-bank member list screen: launch puts the exercise id into the intent, and the
 * member fragment reads it back from this activity's intent.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import android.content.Context;
import android.content.Intent;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;

public class ItemBankExerciseMemberActivity extends BaseActivity {

    /**
     * Key shared with the fragment, which reads the id back with a default of 0 when the extra is
     * absent.
     */
    public static String EXTRA_EXERCISE_ID = "exercise_id";

    public static void launch(Context context, int exerciseId) {
        Intent intent = new Intent(context, ItemBankExerciseMemberActivity.class);
        intent.putExtra(EXTRA_EXERCISE_ID, exerciseId);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_item_bank_exercise_member;
    }

    @Override
    protected void initView() {
        super.initView();
        initToolBar("题库学员");
    }
}
