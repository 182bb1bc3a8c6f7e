/*
 * Starts playback of a thread post's audio once its URL has been resolved, and moves the "now
 * playing" animation to the view that was tapped. The adapter's shared player, current audio id
 * and last animated view tie all such subscribers together, so each new result takes over from the
 * one before.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import com.airbnb.lottie.LottieAnimationView;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import com.blankj.utilcode.util.ToastUtils;

class ThreadDetailPostAudioSubscriber extends BaseSubscriber<String> {
  
  private final ThreadDetailPostAdapter adapter;
  final CourseThread.Attachment.Audio audio;
  final LottieAnimationView animationView;
  
  ThreadDetailPostAudioSubscriber(ThreadDetailPostAdapter adapter, CourseThread.Attachment.Audio audio, LottieAnimationView animationView) {
    this.adapter = adapter;
    this.audio = audio;
    this.animationView = animationView;
  }
  
  @Override
  public void onNext(String s) {
    adapter.mThreadAudioPlayer.setUrl(s);
    adapter.mThreadAudioPlayer.play();
    adapter.mCurrentAudioFileId = audio.getId();
    // The previous view's animation is paused before this view is stored, so at most one post
    // shows the playing animation.
    if (adapter.mBeforePlayView != null) {
      adapter.mBeforePlayView.pauseAnimation();
    }
    animationView.playAnimation();
    adapter.mBeforePlayView = animationView;
  }
  
  @Override
  public void onError(ErrorResult.Error error) {
    ToastUtils.showShort(error.message);
    // This view's animation was never started, so only the view that was animating before is
    // paused; it stays stored in the adapter.
    if (adapter.mBeforePlayView != null) {
      adapter.mBeforePlayView.pauseAnimation();
    }
  }
}
