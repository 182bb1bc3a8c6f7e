/*
 * Connects DragFloatDialogFragment to its inflated layout: it finds the four text views and the
 * status view by id and stores them in the fragment's fields. It also routes taps on the status
 * and close views to the fragment's click methods through debouncing listeners. unbind undoes all
 * of this, clearing the fields and listeners, and may be called only once per binding.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.widget.FloatTaskStatusView;

public class DragFloatDialogFragment_ViewBinding implements Unbinder {
  private DragFloatDialogFragment target;

  /**
   * These are kept so unbind can detach the click listeners; the close view has no field on the
   * fragment.
   */
  private View flStatusView;
  private View flCloseView;

  public DragFloatDialogFragment_ViewBinding(final DragFloatDialogFragment target, View source) {
    this.target = target;

    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tvTaskName, "field 'tvTaskName'", TextView.class);
    target.tvTaskDesTitle = Utils.findRequiredViewAsType(source, R.id.tvTaskDesTitle, "field 'tvTaskDesTitle'", TextView.class);
    target.tvTaskDes = Utils.findRequiredViewAsType(source, R.id.tvTaskDes, "field 'tvTaskDes'", TextView.class);
    target.tvFinishCondition = Utils.findRequiredViewAsType(source, R.id.tvFinishCondition, "field 'tvFinishCondition'", TextView.class);
    View view;
    // If the layout lacks this id, the lookup throws, and the message names the field and method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.flStatus, "field 'flStatus' and method 'onTvSignFinishClicked'");
    target.flStatus = Utils.castView(view, R.id.flStatus, "field 'flStatus'", FloatTaskStatusView.class);
    flStatusView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvSignFinishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.flClose, "method 'onFlCloseClicked'");
    flCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DragFloatDialogFragment target = this.target;
    // target is nulled by the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskName = null;
    target.tvTaskDesTitle = null;
    target.tvTaskDes = null;
    target.tvFinishCondition = null;
    target.flStatus = null;

    flStatusView.setOnClickListener(null);
    flStatusView = null;
    flCloseView.setOnClickListener(null);
    flCloseView = null;
  }
}
