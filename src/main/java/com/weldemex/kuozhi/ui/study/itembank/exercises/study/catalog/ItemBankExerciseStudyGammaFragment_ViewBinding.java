/*
 * Sets the catalog fragment's list and empty-text fields from the inflated layout by id, throwing
 * at once if a view is missing or has the wrong type. unbind nulls them again so the fragment
 * holds no views after its layout is gone.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankExerciseStudyGammaFragment_ViewBinding implements Unbinder {
    private ItemBankExerciseStudyGammaFragment target;

    @UiThread
    public ItemBankExerciseStudyGammaFragment_ViewBinding(ItemBankExerciseStudyGammaFragment target, View source) {
        this.target = target;

        target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'", RecyclerView.class);
        target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rvHeader'", RecyclerView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemBankExerciseStudyGammaFragment target = this.target;
        // unbind may run only once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvTasks = null;
        target.rvHeader = null;
        target.tvEmpty = null;
    }
}
