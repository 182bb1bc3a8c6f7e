/*
 * Fills the post screen's view fields on ThreadPostActivity by looking up each one by id under a
 * root view, and unbind clears them all again. Every lookup is optional, so a layout that lacks an
 * id leaves that field null, and the activity has to check it before use. The bind list and the
 * unbind list must name the same fields so that no view is kept after unbinding.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;

public class ThreadPostActivity_ViewBinding implements Unbinder {
  private ThreadPostActivity target;

  public ThreadPostActivity_ViewBinding(ThreadPostActivity target) {
    // With no explicit root, the window's decor view is searched, which covers the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ThreadPostActivity_ViewBinding(ThreadPostActivity target, View source) {
    this.target = target;

    // Each lookup returns null when no view carries the id, but a view that has the id and a
    // different class fails the cast.
    target.llRootLayout = Utils.findOptionalViewAsType(source, R.id.ll_thread_post_root, "field 'llRootLayout'", RelativeLayout.class);
    target.rvWantThreadPost = Utils.findOptionalViewAsType(source, R.id.rv_want_thread_post, "field 'rvWantThreadPost'", RecyclerView.class);
    target.xrefreshview = Utils.findOptionalViewAsType(source, R.id.xrefreshview, "field 'xrefreshview'", XRefreshView.class);
    target.rlAudioPanel = Utils.findOptionalViewAsType(source, R.id.rl_audio_panel, "field 'rlAudioPanel'", RelativeLayout.class);
    // The camera, audio and image buttons are typed as ESNewIconView, so the layout must use that
    // widget for these ids.
    target.ivCamera = Utils.findOptionalViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ESNewIconView.class);
    target.ivAudio = Utils.findOptionalViewAsType(source, R.id.iv_audio, "field 'ivAudio'", ESNewIconView.class);
    target.ivImageSelector = Utils.findOptionalViewAsType(source, R.id.iv_image, "field 'ivImageSelector'", ESNewIconView.class);
    target.tvWant = Utils.findOptionalViewAsType(source, R.id.tv_wanted, "field 'tvWant'", TextView.class);
    target.etContent = Utils.findOptionalViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivAudioRecord = Utils.findOptionalViewAsType(source, R.id.iv_audio_record, "field 'ivAudioRecord'", ImageView.class);
    target.llRecordAudioAnimContainer = Utils.findOptionalViewAsType(source, R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
    target.ivRecordAudioAnim = Utils.findOptionalViewAsType(source, R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
    target.tvRecordAudioHint = Utils.findOptionalViewAsType(source, R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
    target.llAudioLayout = Utils.findOptionalViewAsType(source, R.id.ll_record_audio_attachment, "field 'llAudioLayout'", LinearLayout.class);
    // The selector grid is found under the tv_multi_attachment id, so that id must stay on the
    // grid's RecyclerView in the layout.
    target.rvSelectorGrid = Utils.findOptionalViewAsType(source, R.id.tv_multi_attachment, "field 'rvSelectorGrid'", RecyclerView.class);
    target.flVideoAttachment = Utils.findOptionalViewAsType(source, R.id.fl_video_attachment, "field 'flVideoAttachment'", RelativeLayout.class);
    target.ivVideoCover = Utils.findOptionalViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.ivPlayButton = Utils.findOptionalViewAsType(source, R.id.iv_play_button, "field 'ivPlayButton'", ImageView.class);
    target.tvVideoDuration = Utils.findOptionalViewAsType(source, R.id.tv_video_duration, "field 'tvVideoDuration'", TextView.class);
    target.ivRemoveVideo = Utils.findOptionalViewAsType(source, R.id.iv_remove_video, "field 'ivRemoveVideo'", ImageView.class);
    target.tvRecordVideoAgain = Utils.findOptionalViewAsType(source, R.id.tv_record_video_again, "field 'tvRecordVideoAgain'", TextView.class);
    target.rlThreadPostScroll2Top = Utils.findOptionalViewAsType(source, R.id.rl_thread_post_scroll_to_top, "field 'rlThreadPostScroll2Top'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThreadPostActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree after unbinding; any
    // field added above needs a matching line here.
    target.llRootLayout = null;
    target.rvWantThreadPost = null;
    target.xrefreshview = null;
    target.rlAudioPanel = null;
    target.ivCamera = null;
    target.ivAudio = null;
    target.ivImageSelector = null;
    target.tvWant = null;
    target.etContent = null;
    target.ivAudioRecord = null;
    target.llRecordAudioAnimContainer = null;
    target.ivRecordAudioAnim = null;
    target.tvRecordAudioHint = null;
    target.llAudioLayout = null;
    target.rvSelectorGrid = null;
    target.flVideoAttachment = null;
    target.ivVideoCover = null;
    target.ivPlayButton = null;
    target.tvVideoDuration = null;
    target.ivRemoveVideo = null;
    target.tvRecordVideoAgain = null;
    target.rlThreadPostScroll2Top = null;
  }
}
