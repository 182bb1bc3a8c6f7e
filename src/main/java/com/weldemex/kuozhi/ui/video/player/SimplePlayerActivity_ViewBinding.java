/*
 * Binds SimplePlayerActivity's videoPlayer field to the NormalGSYVideoPlayer with id video_player
 * found under a given root view. unbind clears that field again.
 */
package com.weldemex.kuozhi.ui.video.player;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldemex.kuozhi.R;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;

public class SimplePlayerActivity_ViewBinding implements Unbinder {
  private SimplePlayerActivity target;

  public SimplePlayerActivity_ViewBinding(SimplePlayerActivity target) {
    // With no explicit root, lookup starts at the activity's window decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SimplePlayerActivity_ViewBinding(SimplePlayerActivity target, View source) {
    this.target = target;

    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", NormalGSYVideoPlayer.class);
  }

  @Override
  public void unbind() {
    SimplePlayerActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayer = null;
  }
}
