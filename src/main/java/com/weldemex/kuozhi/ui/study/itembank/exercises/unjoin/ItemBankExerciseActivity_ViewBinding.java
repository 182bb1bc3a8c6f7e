/*
 * Wires ItemBankExerciseActivity's view fields to views looked up by resource id in a source view.
 * It also routes clicks on the tv_join button to the activity's onClick. The one-argument
 * constructor uses the activity window's decor view as that source. unbind() undoes the binding
 * once: it nulls every bound field and detaches the click listener, and it throws on any second
 * call.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ScrollableAppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public class ItemBankExerciseActivity_ViewBinding implements Unbinder {
    private ItemBankExerciseActivity target;

    /**
     * Holds the join button so unbind() can remove its click listener. The anonymous listener
     * holds a reference to the activity.
     */
    private View view7f0b0b2b;

    public ItemBankExerciseActivity_ViewBinding(ItemBankExerciseActivity target) {
        // The decor view is the root of the whole window, so every id is searched across the
        // activity's full layout.
        this(target, target.getWindow().getDecorView());
    }

    public ItemBankExerciseActivity_ViewBinding(final ItemBankExerciseActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's findRequiredViewAsType throws when the id is missing or the view has the
        // wrong type. The field-name string is only used in that error message.
        target.ivExercisesCover = Utils.findRequiredViewAsType(source, R.id.iv_exercises_cover, "field 'ivExercisesCover'", ImageView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ESNewIconView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tlTask = Utils.findRequiredViewAsType(source, R.id.tl_task, "field 'tlTask'", TabLayout.class);
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'viewPager'", ViewPager.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ESContentLoadingLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", ScrollableAppBarLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
        // tv_join is looked up once and serves both the tvJoin field, cast to Button, and the
        // click binding.
        view = Utils.findRequiredView(source, R.id.tv_join, "field 'tvJoin' and method 'onClick'");
        target.tvJoin = Utils.castView(view, R.id.tv_join, "field 'tvJoin'", Button.class);
        view7f0b0b2b = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // reset. A fast double tap therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom_layout, "field 'llBottomLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ItemBankExerciseActivity target = this.target;
        // A second unbind fails loudly instead of dereferencing fields that have already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivExercisesCover = null;
        target.ivBack = null;
        target.toolbar = null;
        target.tlTask = null;
        target.line = null;
        target.viewPager = null;
        target.loading = null;
        target.appBarLayout = null;
        target.toolbarLayout = null;
        target.tvJoin = null;
        target.llBottomLayout = null;

        // Detaching the listener releases the captured activity reference along with the stored
        // view.
        view7f0b0b2b.setOnClickListener(null);
        view7f0b0b2b = null;
    }
}
