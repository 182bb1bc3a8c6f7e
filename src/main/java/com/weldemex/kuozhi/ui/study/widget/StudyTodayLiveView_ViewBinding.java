/*
 * Binds the "more live" layout and the live list of StudyTodayLiveView by id, using the view
 * itself as root and adding no click handlers. unbind nulls both fields and throws if called
 * twice.
 */
package com.weldemex.kuozhi.ui.study.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class StudyTodayLiveView_ViewBinding implements Unbinder {
  private StudyTodayLiveView target;

  @UiThread
  public StudyTodayLiveView_ViewBinding(StudyTodayLiveView target) {
    // The view is its own lookup root, so its children must already be inflated.
    this(target, target);
  }

  @UiThread
  public StudyTodayLiveView_ViewBinding(StudyTodayLiveView target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, if the id is absent or the view has another
    // type.
    target.llMoreLive = Utils.findRequiredViewAsType(source, R.id.llMoreLive, "field 'llMoreLive'", LinearLayout.class);
    target.rvLive = Utils.findRequiredViewAsType(source, R.id.rvLive, "field 'rvLive'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyTodayLiveView target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMoreLive = null;
    target.rvLive = null;
  }
}
