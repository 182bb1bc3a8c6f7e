/*
 * Binds an item holder's title, status and exercises-button text views from the given root view at
 * construction, and clears those fields on unbind so the holder no longer holds the views.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankExerciseStudyGammaAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ItemBankExerciseStudyGammaAdapter.ItemViewHolder target;

  public ItemBankExerciseStudyGammaAdapter$ItemViewHolder_ViewBinding(
      ItemBankExerciseStudyGammaAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view is not a
    // TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvToExercisesBtn = Utils.findRequiredViewAsType(source, R.id.tv_to_exercises_btn, "field 'tvToExercisesBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemBankExerciseStudyGammaAdapter.ItemViewHolder target = this.target;
    // Because the target is nulled below, a second unbind on the same binding ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
    target.tvToExercisesBtn = null;
  }
}
