/*
 * Assigns MyCertificateActivity's recyclerView and statusView fields from views found by id,
 * either under the window's decor view or under a given root, and sets them back to null on
 * unbind. The target is cleared on the first unbind, so a second call throws
 * IllegalStateException.
 */
package com.weldemex.kuozhi.ui.certificate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.StatusView;

public class MyCertificateActivity_ViewBinding implements Unbinder {
  private MyCertificateActivity target;

  public MyCertificateActivity_ViewBinding(MyCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCertificateActivity_ViewBinding(MyCertificateActivity target, View source) {
    this.target = target;

    // Required lookups: each one throws if the id is absent or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.statusView, "field 'statusView'", StatusView.class);
  }

  @Override
  public void unbind() {
    MyCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.statusView = null;
  }
}
