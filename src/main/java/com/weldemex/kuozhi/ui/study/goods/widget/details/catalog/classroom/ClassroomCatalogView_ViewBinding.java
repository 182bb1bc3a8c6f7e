/*
 * Connects ClassroomCatalogView to its layout by looking up the lv_catalog view in a source view
 * and storing it in mRvClass; unbind later clears that field and detaches the target.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.classroom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ClassroomCatalogView_ViewBinding implements Unbinder {
    private ClassroomCatalogView target;

    public ClassroomCatalogView_ViewBinding(ClassroomCatalogView target) {
        // With one argument, the view itself is the source that is searched.
        this(target, target);
    }

    public ClassroomCatalogView_ViewBinding(ClassroomCatalogView target, View source) {
        this.target = target;

        target.mRvClass = Utils.findRequiredViewAsType(source, R.id.lv_catalog, "field 'mRvClass'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClassroomCatalogView target = this.target;
        // Unbinding works once; a second call finds the target already nulled and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvClass = null;
    }
}
