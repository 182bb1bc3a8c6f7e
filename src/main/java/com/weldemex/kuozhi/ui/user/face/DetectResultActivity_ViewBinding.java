/*
 * Connects DetectResultActivity to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it in the activity, and it attaches click listeners to
 * both buttons that forward to the activity's onClick. unbind reverses all of this, clearing the
 * fields and the listeners, and may be called only once.
 */
package com.weldemex.kuozhi.ui.user.face;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class DetectResultActivity_ViewBinding implements Unbinder {
    private DetectResultActivity target;

    private View btnDetectAgainView;
    private View btnDetectLaterView;

    /**
     * Uses the window's decor view as the search root, so the content view must already be set, as
     * onCreate does before it binds.
     */
    public DetectResultActivity_ViewBinding(DetectResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DetectResultActivity_ViewBinding(final DetectResultActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and it
        // names the field in the message.
        target.ivFaceResult = Utils.findRequiredViewAsType(source, R.id.iv_face_result, "field 'ivFaceResult'", ImageView.class);
        target.tvFaceDetectResult = Utils.findRequiredViewAsType(source, R.id.tv_face_detect_result, "field 'tvFaceDetectResult'", TextView.class);
        target.tvFaceDetectResultDetail = Utils.findRequiredViewAsType(source, R.id.tv_face_detect_result_detail, "field 'tvFaceDetectResultDetail'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_detect_again, "field 'btnDetectAgain' and method 'onClick'");
        target.btnDetectAgain = Utils.castView(view, R.id.btn_detect_again, "field 'btnDetectAgain'", Button.class);
        // The view is kept so that unbind can remove its listener after the activity field has
        // been cleared.
        btnDetectAgainView = view;
        // The debouncing listener drops repeat clicks that arrive before the first one is handled,
        // so one tap starts only one retry.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_detect_later, "field 'btnDetectLater' and method 'onClick'");
        target.btnDetectLater = Utils.castView(view, R.id.btn_detect_later, "field 'btnDetectLater'", Button.class);
        btnDetectLaterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DetectResultActivity target = this.target;
        // Clearing target first makes a second call fail here instead of acting on views that were
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivFaceResult = null;
        target.tvFaceDetectResult = null;
        target.tvFaceDetectResultDetail = null;
        target.btnDetectAgain = null;
        target.btnDetectLater = null;

        btnDetectAgainView.setOnClickListener(null);
        btnDetectAgainView = null;
        btnDetectLaterView.setOnClickListener(null);
        btnDetectLaterView = null;
    }
}
