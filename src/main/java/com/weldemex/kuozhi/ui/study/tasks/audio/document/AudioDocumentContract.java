/*
 * Connects the audio-document screen with its presenter. The presenter loads the task text and the
 * course catalog, then tells the view to show the text and to play the audio, either from a direct
 * address through play or through the cloud player through loadPlayer.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.IBaseView;

import java.util.List;

public interface AudioDocumentContract {

    interface View extends IBaseView {

        /**
         * 显示音频文稿（html）
         */
        void onShowAudioDocument(boolean isHaveDocument, String data);

        void onSaveLessonItems(List<CourseItemBean> courseItems);

        /**
         * 播放音频地址
         */
        void play(String path);

        /**
         * 用云播放器播放资源
         */
        void loadPlayer(String resNo, String token);
    }

    interface Presenter extends IBasePresenter {

        /**
         * 取音频任务与文稿，autoPlay 时接着播放它
         */
        void onLoadAudioDocument(int taskId, boolean autoPlay, int preview);

        /**
         * 取课程的任务目录（用于连播）
         */
        void onLoadTasks();

        void getTaskResource(int courseId, int taskId, int preview);
    }
}
