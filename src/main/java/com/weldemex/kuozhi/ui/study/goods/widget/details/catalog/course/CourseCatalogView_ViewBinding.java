/*
 * Connects CourseCatalogView to its layout by finding the rv_tasks and rv_header views in a source
 * view and storing them in rvTasks and rvHeader; unbind later clears both fields.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.course;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class CourseCatalogView_ViewBinding implements Unbinder {
    private CourseCatalogView target;

    public CourseCatalogView_ViewBinding(CourseCatalogView target) {
        // The view itself serves as the source when no separate one is given.
        this(target, target);
    }

    public CourseCatalogView_ViewBinding(CourseCatalogView target, View source) {
        this.target = target;

        target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'", RecyclerView.class);
        target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rvHeader'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CourseCatalogView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes a repeated unbind throw instead of clearing the fields
        // twice.
        this.target = null;

        target.rvTasks = null;
        target.rvHeader = null;
    }
}
