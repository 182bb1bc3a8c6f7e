/*
 * Opens the full-screen video player once a post's video URL arrives, passing the tapped view and
 * the cover image URL along.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.app.Activity;
import android.view.View;

import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

class ThreadDetailPostVideoSubscriber extends BaseSubscriber<String> {
  
  private final ThreadDetailPostAdapter adapter;
  final View view;
  final String coverUrl;
  
  ThreadDetailPostVideoSubscriber(ThreadDetailPostAdapter adapter, View view, String coverUrl) {
    this.adapter = adapter;
    this.view = view;
    this.coverUrl = coverUrl;
  }
  
  @Override
  public void onNext(String s) {
    // The cast needs the adapter's context to be an Activity; any other context throws
    // ClassCastException here.
    SimplePlayerActivity.launch((Activity) adapter.mContext, view, s, coverUrl);
  }
}
