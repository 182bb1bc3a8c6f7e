/*
 * Binds MaterialLessonActivity's rvContent field to the R.id.rv_content list and clears it on
 * unbind; the one-argument constructor searches the activity window's decor view.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class MaterialLessonActivity_ViewBinding implements Unbinder {
    private MaterialLessonActivity target;

    public MaterialLessonActivity_ViewBinding(MaterialLessonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MaterialLessonActivity_ViewBinding(MaterialLessonActivity target, View source) {
        this.target = target;

        // The lookup fails if rv_content is missing or is not a RecyclerView; the quoted text
        // names the field in that error.
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MaterialLessonActivity target = this.target;
        // unbind works once: the first call nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvContent = null;
    }
}
