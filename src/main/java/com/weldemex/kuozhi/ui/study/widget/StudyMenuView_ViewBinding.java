/*
 * Binds the four menu entries of StudyMenuView by id and attaches a debouncing click listener to
 * each. Each listener calls the matching handler on the view. unbind nulls the fields, detaches
 * every listener and may run only once.
 */
package com.weldemex.kuozhi.ui.study.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class StudyMenuView_ViewBinding implements Unbinder {
  private StudyMenuView target;

  /**
   * Each clicked view is kept so that unbind can detach its listener later.
   */
  private View llLiveView;

  private View llStudyHistoryView;

  private View llMineCacheView;

  private View llMineQuestionView;

  @UiThread
  public StudyMenuView_ViewBinding(StudyMenuView target) {
    // The menu view is its own lookup root, so this only works after its children are inflated.
    this(target, target);
  }

  @UiThread
  public StudyMenuView_ViewBinding(final StudyMenuView target, View source) {
    this.target = target;

    View view;
    // Each entry repeats the same four steps: a required lookup, a cast to LinearLayout, storing
    // the view for unbind, and attaching the listener. A missing id or wrong type throws with the
    // quoted field and method names.
    view = Utils.findRequiredView(source, R.id.llLive, "field 'llLive' and method 'onLlLiveClicked'");
    target.llLive = Utils.castView(view, R.id.llLive, "field 'llLive'", LinearLayout.class);
    llLiveView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst opens a screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlLiveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llStudyHistory, "field 'llStudyHistory' and method 'onLlStudyHistoryClicked'");
    target.llStudyHistory = Utils.castView(view, R.id.llStudyHistory, "field 'llStudyHistory'", LinearLayout.class);
    llStudyHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlStudyHistoryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineCache, "field 'llMineCache' and method 'onLlMineCacheClicked'");
    target.llMineCache = Utils.castView(view, R.id.llMineCache, "field 'llMineCache'", LinearLayout.class);
    llMineCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineCacheClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.llMineQuestion, "field 'llMineQuestion' and method 'onLlMineQuestionClicked'");
    target.llMineQuestion = Utils.castView(view, R.id.llMineQuestion, "field 'llMineQuestion'", LinearLayout.class);
    llMineQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlMineQuestionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyMenuView target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llLive = null;
    target.llStudyHistory = null;
    target.llMineCache = null;
    target.llMineQuestion = null;

    // Clearing each listener drops the anonymous class's reference to the menu view.
    llLiveView.setOnClickListener(null);
    llLiveView = null;
    llStudyHistoryView.setOnClickListener(null);
    llStudyHistoryView = null;
    llMineCacheView.setOnClickListener(null);
    llMineCacheView = null;
    llMineQuestionView.setOnClickListener(null);
    llMineQuestionView = null;
  }
}
