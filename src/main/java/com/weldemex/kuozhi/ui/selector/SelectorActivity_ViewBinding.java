/*
 * Binds a SelectorActivity's grid frame and confirm button to its fields through Butter Knife
 * helpers, and sends the button's clicks to the activity's onClick via a debouncing listener.
 * unbind reverses this and may run only once.
 */
package com.weldemex.kuozhi.ui.selector;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class SelectorActivity_ViewBinding implements Unbinder {
    private SelectorActivity target;

    private View btnConfirmView;

    public SelectorActivity_ViewBinding(SelectorActivity target) {
        // Looks views up in the decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SelectorActivity_ViewBinding(final SelectorActivity target, View source) {
        this.target = target;

        View view;
        target.rlGrid = Utils.findRequiredViewAsType(source, R.id.fl_grid, "field 'rlGrid'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnSelect' and method 'onClick'");
        target.btnSelect = Utils.castView(view, R.id.btn_confirm, "field 'btnSelect'", Button.class);
        // Kept so unbind can detach the listener.
        btnConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SelectorActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlGrid = null;
        target.btnSelect = null;

        // Clearing the listener drops the anonymous class's captured reference to the activity.
        btnConfirmView.setOnClickListener(null);
        btnConfirmView = null;
    }
}
