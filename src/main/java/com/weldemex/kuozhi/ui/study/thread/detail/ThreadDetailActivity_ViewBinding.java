/*
 * Binds the thread detail screen's post list, refresh container, post input view and the three
 * audio-recording hint views to the activity's fields, and nulls them on unbind. Every lookup is
 * required: a missing id or a view of the wrong class makes the constructor throw. The activity's
 * content must therefore already hold these ids when binding runs.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.study.thread.detail.widget.ThreadPostInputView;

public class ThreadDetailActivity_ViewBinding implements Unbinder {
  private ThreadDetailActivity target;

  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target) {
    // The window's decor view is the search root, so views anywhere in the activity's window can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public ThreadDetailActivity_ViewBinding(ThreadDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a RecyclerView; the
    // quoted field name appears in that error.
    target.rvThreadPostList = Utils.findRequiredViewAsType(source, R.id.rv_thread_post_list, "field 'rvThreadPostList'", RecyclerView.class);
    target.xRefreshView = Utils.findRequiredViewAsType(source, R.id.xrefreshview, "field 'xRefreshView'", XRefreshView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.message_input_view, "field 'inputView'", ThreadPostInputView.class);
    target.llRecordAudioAnimContainer = Utils.findRequiredViewAsType(source, R.id.ll_audio_anim_container, "field 'llRecordAudioAnimContainer'", LinearLayout.class);
    target.ivRecordAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_audio_anim, "field 'ivRecordAudioAnim'", ImageView.class);
    target.tvRecordAudioHint = Utils.findRequiredViewAsType(source, R.id.tv_audio_hint, "field 'tvRecordAudioHint'", TextView.class);
  }

  @Override
  public void unbind() {
    ThreadDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a repeated unbind fail at the check
    // above.
    this.target = null;

    // Nulling each field drops the activity's references to the bound views once unbinding is
    // done.
    target.rvThreadPostList = null;
    target.xRefreshView = null;
    target.inputView = null;
    target.llRecordAudioAnimContainer = null;
    target.ivRecordAudioAnim = null;
    target.tvRecordAudioHint = null;
  }
}
