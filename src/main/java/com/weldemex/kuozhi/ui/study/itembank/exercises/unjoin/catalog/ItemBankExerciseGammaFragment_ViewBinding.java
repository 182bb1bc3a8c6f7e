/*
 * Butterknife view binding for ItemBankExerciseGammaFragment: the constructor looks up its two
 * lists and its empty-state text in the source view and assigns them to the fragment's fields.
 * unbind clears those fields and the stored target.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankExerciseGammaFragment_ViewBinding implements Unbinder {
    private ItemBankExerciseGammaFragment target;

    public ItemBankExerciseGammaFragment_ViewBinding(ItemBankExerciseGammaFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type,
        // naming the field in the message.
        target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'", RecyclerView.class);
        target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rvHeader'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemBankExerciseGammaFragment target = this.target;
        // A second unbind call throws; clearing target first means this binding no longer holds
        // the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTasks = null;
        target.rvHeader = null;
        target.tvEmpty = null;
    }
}
