/*
 * Finds the question-marker image view, stores it in mIvQuestionMarker and sends its clicks to the
 * activity's onClick through a listener that ignores rapid repeats; unbind undoes both and may run
 * only once.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class LessonVideoPlayerActivity_ViewBinding implements Unbinder {
    private LessonVideoPlayerActivity target;

    private View questionMarkerView;

    public LessonVideoPlayerActivity_ViewBinding(LessonVideoPlayerActivity target) {
        // Uses the window's decor view as the root searched for the bound view.
        this(target, target.getWindow().getDecorView());
    }

    public LessonVideoPlayerActivity_ViewBinding(final LessonVideoPlayerActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws when the id is absent, naming the field and method in its
        // message.
        view = Utils.findRequiredView(source, R.id.iv_question_marker, "field 'mIvQuestionMarker' and method 'onClick'");
        target.mIvQuestionMarker = Utils.castView(view, R.id.iv_question_marker, "field 'mIvQuestionMarker'", ImageView.class);
        questionMarkerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LessonVideoPlayerActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mIvQuestionMarker = null;
        questionMarkerView.setOnClickListener(null);
        questionMarkerView = null;
    }
}
