/*
 * Defines the two sides of the thread detail screen. The presenter loads the thread, its posts
 * page by page, a single post, video and audio by id, and the linked task, and it sends text,
 * image, audio or video replies. The view receives each loaded item, plays video or audio from a
 * URL, stops audio, and shows or hides a progress dialog with a hint.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.thread.CourseThread;
import com.weldemex.kuozhi.bean.study.thread.CourseThreadPost;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.io.File;

public interface ThreadDetailContract {

    interface View extends IBaseView {

        void onShowTaskVideo(String taskName, String url);

        void onShowPost(CourseThreadPost post);

        void onShowThreadDetail(CourseThread thread);

        void onShowThreadPosts(DataPageResult<CourseThreadPost> postDataPageResult);

        void onPlayThreadVideo(String url);

        void onPlayThreadAudio(String url);

        void stopThreadAudioPlay();

        void showDialog(String hint);

        void dismissDialog();
    }

    interface Presenter extends IBasePresenter {

        void onLoadThreadDetail();

        void onLoadThreadPosts(int start, int pageSize);

        void onLoadVideo(int videoId, int length);

        void onLoadAudio(int audioId);

        void postText(String content);

        void onLoadPost(int postId);

        void postImage(File file);

        void postAudio(File file, int time);

        void postVideo(File file, String thumbnail, int time);

        void onLoadTask(int taskId);
    }
}
