/*
 * Connects CloudDocumentLessonFragment's mResourcePlayer field to the R.id.resource_player view
 * found under a given root view, and sets that field back to null on unbind.
 */
package com.weldemex.kuozhi.ui.study.tasks.doc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.R;

public class CloudDocumentLessonFragment_ViewBinding implements Unbinder {
    private CloudDocumentLessonFragment target;

    public CloudDocumentLessonFragment_ViewBinding(CloudDocumentLessonFragment target, View source) {
        this.target = target;

        // The lookup fails if the view is absent or is not a ResourcePlayer; the quoted text names
        // the field in that error.
        target.mResourcePlayer = Utils.findRequiredViewAsType(source, R.id.resource_player, "field 'mResourcePlayer'", ResourcePlayer.class);
    }

    @Override
    public void unbind() {
        CloudDocumentLessonFragment target = this.target;
        // unbind works once: the first call nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mResourcePlayer = null;
    }
}
