/*
 * Looks up the views of the cache manager screen by id, stores them in the activity's fields and
 * connects three clickable views to activity handlers. It uses ButterKnife's helper methods for
 * this. The constructor does all lookups in one pass, and a missing view or a view of the wrong
 * class stops binding with an exception. The three clickable views are also kept in private fields
 * so that unbind can remove their listeners. unbind clears every reference and may run only once
 * per binding.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESShadowLayout;

public class CourseCacheManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private CourseCacheManagerActivity target;

  /**
   * Holds the select-all view only so that unbind can detach its listener after the activity's own
   * field has been nulled.
   */
  private View allSelectClickView;

  private View deleteClickView;

  private View showOrHideClickView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs.
   */
  public CourseCacheManagerActivity_ViewBinding(CourseCacheManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseCacheManagerActivity_ViewBinding(final CourseCacheManagerActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.rvHeader = Utils.findRequiredViewAsType(source, R.id.rv_header, "field 'rvHeader'", RecyclerView.class);
    target.rvTasks = Utils.findRequiredViewAsType(source, R.id.rv_tasks, "field 'rvTasks'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.cvDeleteMenu = Utils.findRequiredViewAsType(source, R.id.cvDeleteMenu, "field 'cvDeleteMenu'", CardView.class);
    // The error description names both the field and the method, so a missing view reports every
    // use of that id.
    view = Utils.findRequiredView(source, R.id.tvAllSelect, "field 'tvAllSelect' and method 'onTvAllSelectClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tvAllSelect, "field 'tvAllSelect'", TextView.class);
    allSelectClickView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // handled, so a quick double tap calls onTvAllSelectClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvAllSelectClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDelete, "field 'tvDelete' and method 'onTvDeleteClicked'");
    target.tvDelete = Utils.castView(view, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShowOrHideLesson, "field 'llShowOrHideLesson' and method 'onTvShowOrHideLesson'");
    target.llShowOrHideLesson = Utils.castView(view, R.id.llShowOrHideLesson, "field 'llShowOrHideLesson'", ESShadowLayout.class);
    showOrHideClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvShowOrHideLesson();
      }
    });
    target.tvShowOrHideLessonIcon = Utils.findRequiredViewAsType(source, R.id.tvShowOrHideLessonIcon, "field 'tvShowOrHideLessonIcon'", ESNewIconView.class);
    target.tvShowOrHideLesson = Utils.findRequiredViewAsType(source, R.id.tvShowOrHideLesson, "field 'tvShowOrHideLesson'", TextView.class);
    target.tvFreeSpace = Utils.findRequiredViewAsType(source, R.id.tvFreeSpace, "field 'tvFreeSpace'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseCacheManagerActivity target = this.target;
    // A second unbind call fails loudly instead of clearing already-null fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.rvHeader = null;
    target.rvTasks = null;
    target.llEmpty = null;
    target.tvEmpty = null;
    target.cvDeleteMenu = null;
    target.tvAllSelect = null;
    target.tvDelete = null;
    target.llShowOrHideLesson = null;
    target.tvShowOrHideLessonIcon = null;
    target.tvShowOrHideLesson = null;
    target.tvFreeSpace = null;

    // Listeners are removed through the private copies because the activity's fields were nulled
    // just above.
    allSelectClickView.setOnClickListener(null);
    allSelectClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    showOrHideClickView.setOnClickListener(null);
    showOrHideClickView = null;
  }
}
