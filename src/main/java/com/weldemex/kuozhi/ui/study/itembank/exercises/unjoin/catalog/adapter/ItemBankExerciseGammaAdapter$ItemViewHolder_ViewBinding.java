/*
 * Finds the title and status TextViews in a list row view and stores them in an ItemViewHolder's
 * fields, then sets them back to null on unbind. Both lookups throw if the id is missing or the
 * view found is not a TextView.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankExerciseGammaAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ItemBankExerciseGammaAdapter.ItemViewHolder target;

  public ItemBankExerciseGammaAdapter$ItemViewHolder_ViewBinding(
      ItemBankExerciseGammaAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemBankExerciseGammaAdapter.ItemViewHolder target = this.target;
    // target is set to null after the first call, so a second unbind fails here and each binding
    // can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatus = null;
  }
}
