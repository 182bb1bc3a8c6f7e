/*
 * Binds the views of a DestroyAccountActivity layout to the activity's fields and sends taps on
 * three buttons to its onClick. The constructor looks up every view by id and casts it where a
 * specific type is needed. It also keeps the three clickable views in its own fields so that
 * unbind can detach their listeners later. unbind must run once, after binding: it clears the
 * activity's fields and the listeners, and a second call throws.
 */
package com.weldemex.kuozhi.ui.setting.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESConfirmButton;

public class DestroyAccountActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets this to null, which also marks the binding as cleared.
     */
    private DestroyAccountActivity target;

    /**
     * Kept only so that unbind can remove the click listener set on the next-step view.
     */
    private View nextStepView;
    private View applyView;
    private View cancelView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set when this runs.
     */
    public DestroyAccountActivity_ViewBinding(DestroyAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each Utils.findRequiredView lookup fails when the id is missing from source. The quoted text
     * names the field or method for that failure message.
     */
    public DestroyAccountActivity_ViewBinding(final DestroyAccountActivity target, View source) {
        this.target = target;

        target.mApplyLayout = Utils.findRequiredView(source, R.id.apply_account_destroy_layout, "field 'mApplyLayout'");
        target.mAppliedLayout = Utils.findRequiredView(source, R.id.applied_account_destroy_layout, "field 'mAppliedLayout'");
        target.mLlStep1 = Utils.findRequiredViewAsType(source, R.id.ll_step_1_content, "field 'mLlStep1'", LinearLayout.class);
        target.mLlStep2 = Utils.findRequiredViewAsType(source, R.id.ll_step_2_content, "field 'mLlStep2'", LinearLayout.class);
        // Looked up as a plain View first, so one reference can be cast into the field and also
        // stored for later listener removal.
        View viewsource = Utils.findRequiredView(source, R.id.next_step, "field 'mBtnNextStep' and method 'onClick'");
        target.mBtnNextStep = Utils.castView(viewsource, R.id.next_step, "field 'mBtnNextStep'", ESConfirmButton.class);
        nextStepView = viewsource;
        // DebouncingOnClickListener ignores rapid repeat taps. All three buttons share
        // target.onClick, which gets the tapped view so it can tell them apart.
        viewsource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mCbAccountDestroyAgreement = Utils.findRequiredViewAsType(source, R.id.cb_account_destroy_agreement, "field 'mCbAccountDestroyAgreement'", AppCompatCheckBox.class);
        target.mTvAccountDestroyAgreement = Utils.findRequiredViewAsType(source, R.id.tv_account_destroy_agreement, "field 'mTvAccountDestroyAgreement'", TextView.class);
        target.mRgAccountDestroyReason = Utils.findRequiredViewAsType(source, R.id.rg_account_destroy_reason, "field 'mRgAccountDestroyReason'", RadioGroup.class);
        target.mEtOtherAccountDestroyReason = Utils.findRequiredViewAsType(source, R.id.et_other_destroy_reason, "field 'mEtOtherAccountDestroyReason'", EditText.class);
        viewsource = Utils.findRequiredView(source, R.id.btn_apply_account_destroy, "field 'mBtnApplyAccountDestroy' and method 'onClick'");
        target.mBtnApplyAccountDestroy = Utils.castView(viewsource, R.id.btn_apply_account_destroy, "field 'mBtnApplyAccountDestroy'", Button.class);
        applyView = viewsource;
        viewsource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        viewsource = Utils.findRequiredView(source, R.id.btn_cancel_account_destroy, "field 'mBtnCancelAccountDestroy' and method 'onClick'");
        target.mBtnCancelAccountDestroy = Utils.castView(viewsource, R.id.btn_cancel_account_destroy, "field 'mBtnCancelAccountDestroy'", Button.class);
        cancelView = viewsource;
        viewsource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DestroyAccountActivity target = this.target;
        // Copying target into a local and then nulling the field lets a second unbind be detected
        // and throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mApplyLayout = null;
        target.mAppliedLayout = null;
        target.mLlStep1 = null;
        target.mLlStep2 = null;
        target.mBtnNextStep = null;
        target.mCbAccountDestroyAgreement = null;
        target.mTvAccountDestroyAgreement = null;
        target.mRgAccountDestroyReason = null;
        target.mEtOtherAccountDestroyReason = null;
        target.mBtnApplyAccountDestroy = null;
        target.mBtnCancelAccountDestroy = null;

        // Removing the listeners stops the anonymous listeners, which hold target, from keeping
        // the activity reachable through its views.
        nextStepView.setOnClickListener(null);
        nextStepView = null;
        applyView.setOnClickListener(null);
        applyView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
