/*
 * Binds the fragment's members RecyclerView from the inflated view by id and clears that field
 * again on unbind.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.member;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankExerciseMemberFragment_ViewBinding implements Unbinder {
    private ItemBankExerciseMemberFragment target;

    public ItemBankExerciseMemberFragment_ViewBinding(ItemBankExerciseMemberFragment target, View source) {
        this.target = target;

        // Throws if the view with id rv_members is missing or is not a RecyclerView.
        target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'rvMembers'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ItemBankExerciseMemberFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMembers = null;
    }
}
