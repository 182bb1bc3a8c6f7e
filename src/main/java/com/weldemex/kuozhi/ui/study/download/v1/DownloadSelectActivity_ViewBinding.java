/*
 * Connects DownloadSelectActivity's annotated fields and click handlers to the views in its
 * layout. The constructor looks each view up by id, casts it into the activity field, and installs
 * a DebouncingOnClickListener that forwards to the matching handler. The four clickable views are
 * kept so that unbind can detach their listeners and null the fields. findRequiredView throws when
 * an id is missing from the source view.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;

public class DownloadSelectActivity_ViewBinding implements Unbinder {
  private DownloadSelectActivity target;

  private View selectAllView;

  private View downloadView;

  private View videoDefinitionOptionView;

  private View backView;

  public DownloadSelectActivity_ViewBinding(DownloadSelectActivity target) {
    // Binds against the window's decor view, which contains the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadSelectActivity_ViewBinding(final DownloadSelectActivity target, View source) {
    this.target = target;

    View view;
    target.elDownloadListView = Utils.findRequiredViewAsType(source, R.id.el_download, "field 'elDownloadListView'", ExpandableListView.class);
    // One lookup serves both the field and the click handler; castView checks the type against
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onSelectAllClick'");
    target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAllClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onDownloadClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_definition_option, "field 'tvVideoDefinitionOption' and method 'onVideoDefinitionOption'");
    target.tvVideoDefinitionOption = Utils.castView(view, R.id.tv_video_definition_option, "field 'tvVideoDefinitionOption'", TextView.class);
    videoDefinitionOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoDefinitionOption(p0);
      }
    });
    // The back button has a handler but no field, so it is looked up but not cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DownloadSelectActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elDownloadListView = null;
    target.tvSelectAll = null;
    target.tvDownload = null;
    target.tvVideoDefinitionOption = null;

    // The listeners capture target, so removing them lets the views stop referencing the activity.
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    videoDefinitionOptionView.setOnClickListener(null);
    videoDefinitionOptionView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
