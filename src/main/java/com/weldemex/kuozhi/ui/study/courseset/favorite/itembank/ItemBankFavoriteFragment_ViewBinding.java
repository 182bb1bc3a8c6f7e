/*
 * Binds the fragment's RecyclerView field to the rv_content view of the given layout on
 * construction and clears it on unbind, in the form ButterKnife expects.
 */
package com.weldemex.kuozhi.ui.study.courseset.favorite.itembank;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class ItemBankFavoriteFragment_ViewBinding implements Unbinder {
  private ItemBankFavoriteFragment target;

  @UiThread
  public ItemBankFavoriteFragment_ViewBinding(ItemBankFavoriteFragment target, View source) {
    this.target = target;

    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemBankFavoriteFragment target = this.target;
    // Unbinding works only once: the target is nulled first, so a second call throws instead of
    // touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
  }
}
