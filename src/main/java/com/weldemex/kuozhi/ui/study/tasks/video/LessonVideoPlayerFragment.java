/*
 * Plays a lesson item's media URI in a system VideoView with a standard MediaController, and
 * implements the player interface with direct VideoView calls. mLastPosition carries the playback
 * position across a pause and resume: onPause stores it, and the prepared listener seeks back to
 * it. newInstance packs every argument, but the view reads only "lesson_item".
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;

/**
 * 旧播放器：已缓存的旧 M3U8（无资源号）或课时的媒体地址，用系统 VideoView 播放
 */
public class LessonVideoPlayerFragment extends BaseFragment implements IVideoPlayerFragment {

    private VideoView mVideoView;
    /**
     * Position in milliseconds used by the next prepare. onPause and setPlayLastPosition write it,
     * and the prepared listener reads it; it starts at 0.
     */
    private int mLastPosition;

    public static LessonVideoPlayerFragment newInstance(CourseTaskBean task, LessonItemBean lessonItem, CourseProject courseProject,
                                                        boolean isCourseMember, int localPlay, boolean isAudioMode) {
        Bundle args = new Bundle();
        args.putSerializable("course_task", task);
        args.putSerializable("lesson_item", lessonItem);
        args.putSerializable("course_project", courseProject);
        args.putBoolean("is_member", isCourseMember);
        args.putInt("local_play", localPlay);
        args.putBoolean("audio_mode", isAudioMode);
        LessonVideoPlayerFragment fragment = new LessonVideoPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_lesson_video_player;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        LessonItemBean lessonItem = (LessonItemBean) getArguments().getSerializable("lesson_item");
        mVideoView = view.findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(getContext()));
        // The lesson item must carry a parseable mediaUri, because playback starts from this URI.
        mVideoView.setVideoURI(Uri.parse(lessonItem.mediaUri));
        // Runs each time the video is prepared, so a resume seeks back to where onPause left off.
        // For example, pausing at 42000 ms resumes at 42000.
        mVideoView.setOnPreparedListener(mp -> {
            mVideoView.seekTo(mLastPosition);
            mVideoView.start();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is captured before pausing, so the next prepare can restore it.
        mLastPosition = mVideoView.getCurrentPosition();
        pause();
    }

    @Override
    public void continuePlay() {
        // Resumes from the current position without seeking.
        play();
    }

    @Override
    public void play(int position) {
        // Seeks first, so start() begins at the requested position.
        mVideoView.seekTo(position);
        play();
    }

    @Override
    public void play() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public void pause(boolean clear) {
        // The clear flag has no effect here; this behaves exactly like pause().
        pause();
    }

    @Override
    public void setRate(float rate) {
    }

    @Override
    public void stop() {
        mVideoView.stopPlayback();
    }

    @Override
    public void setPlayLastPosition(int lastPosition) {
        // Takes effect only at the next prepare; the current playback does not seek.
        mLastPosition = lastPosition;
    }

    @Override
    public void setSeekToDropForwardEnable(boolean enable) {
    }
}
