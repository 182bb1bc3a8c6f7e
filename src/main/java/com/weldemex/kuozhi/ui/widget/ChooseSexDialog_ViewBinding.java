/*
 * Connects ChooseSexDialog to its layout. The constructor looks up three required views in source,
 * casts them into the dialog's fields and attaches debounced click listeners that call the
 * matching handlers, and unbind undoes all of that. The view references are kept only so unbind
 * can detach the listeners.
 */
package com.weldemex.kuozhi.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ChooseSexDialog_ViewBinding implements Unbinder {
    private ChooseSexDialog target;

    private View view2131429910;
    private View view2131429940;
    private View view2131429912;

    public ChooseSexDialog_ViewBinding(ChooseSexDialog target, View source) {
        this.target = target;
        View view;
        // The description string is used in the failure message when the view is absent or, in
        // castView, when it is not a TextView.
        view = Utils.findRequiredView(source, R.id.tvBoy, "field 'tvBoy' and method 'onTvBoyClicked'");
        target.tvBoy = Utils.castView(view, R.id.tvBoy, "field 'tvBoy'", TextView.class);
        view2131429910 = view;
        // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap delivers one
        // result rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvBoyClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGirl, "field 'tvGirl' and method 'onTvGirlClicked'");
        target.tvGirl = Utils.castView(view, R.id.tvGirl, "field 'tvGirl'", TextView.class);
        view2131429940 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvGirlClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onTvCancelClicked'");
        target.tvCancel = Utils.castView(view, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        view2131429912 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvCancelClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ChooseSexDialog target = this.target;
        // A second call finds target already null and throws, so unbind must run once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvBoy = null;
        target.tvGirl = null;
        target.tvCancel = null;

        // Clearing the listeners stops the views from keeping the dialog reachable through the
        // anonymous listener objects after unbinding.
        view2131429910.setOnClickListener(null);
        view2131429910 = null;
        view2131429940.setOnClickListener(null);
        view2131429940 = null;
        view2131429912.setOnClickListener(null);
        view2131429912 = null;
    }
}
