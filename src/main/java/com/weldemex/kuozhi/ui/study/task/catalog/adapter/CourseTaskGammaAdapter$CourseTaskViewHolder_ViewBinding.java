/*
 * Wires a task row holder to the nine views it shows: root layout, type icon, name, duration, free
 * or trial label, optional tag, live-status container and text, and status image. Every lookup is
 * required, so a layout missing any of these ids makes construction fail before the holder is
 * usable. unbind reverses the work by nulling each field and clearing target, and throws if it is
 * called again.
 */
package com.weldemex.kuozhi.ui.study.task.catalog.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class CourseTaskGammaAdapter$CourseTaskViewHolder_ViewBinding implements Unbinder {
  private CourseTaskGammaAdapter.CourseTaskViewHolder target;

  public CourseTaskGammaAdapter$CourseTaskViewHolder_ViewBinding(
      CourseTaskGammaAdapter.CourseTaskViewHolder target, View source) {
    this.target = target;

    target.llCourseItemRoot = Utils.findRequiredView(source, R.id.ll_course_item_root, "field 'llCourseItemRoot'");
    // taskType must be an ESNewIconView, not just any TextView, or this typed lookup fails.
    target.taskType = Utils.findRequiredViewAsType(source, R.id.ev_task_type, "field 'taskType'", ESNewIconView.class);
    target.taskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'taskName'", TextView.class);
    target.taskDuration = Utils.findRequiredViewAsType(source, R.id.tv_task_duration, "field 'taskDuration'", TextView.class);
    target.taskIsFreeOrTryLookable = Utils.findRequiredViewAsType(source, R.id.tv_task_is_free, "field 'taskIsFreeOrTryLookable'", TextView.class);
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tvOptional, "field 'tvOptional'", TextView.class);
    // llSecondInfo is bound to the ll_live_status id, so the layout name and the field name differ
    // here.
    target.llSecondInfo = Utils.findRequiredView(source, R.id.ll_live_status, "field 'llSecondInfo'");
    target.taskLiveStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_status, "field 'taskLiveStatus'", TextView.class);
    target.taskStatus = Utils.findRequiredViewAsType(source, R.id.ev_task_status, "field 'taskStatus'", ImageView.class);
  }

  @Override
  public void unbind() {
    CourseTaskGammaAdapter.CourseTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so a field added above needs a matching
    // line.
    target.llCourseItemRoot = null;
    target.taskType = null;
    target.taskName = null;
    target.taskDuration = null;
    target.taskIsFreeOrTryLookable = null;
    target.tvOptional = null;
    target.llSecondInfo = null;
    target.taskLiveStatus = null;
    target.taskStatus = null;
  }
}
