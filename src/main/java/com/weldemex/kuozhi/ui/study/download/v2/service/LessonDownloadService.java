/*
 * Background service that runs lesson downloads, one DownloadTaskUtil per lesson id. A static
 * reference to the running instance lets callers hand it tasks directly; until the service is
 * created, tasks wait in a static pending list that onCreate drains. Destroying the service
 * cancels every task it holds.
 */
package com.weldemex.kuozhi.ui.study.download.v2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台下载课时：每个课时一个 DownloadTaskUtil，再次点击下载中的课时则暂停
 */
public class LessonDownloadService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not running.
     */
    private static LessonDownloadService sService;
    /**
     * Holds tasks submitted before the service exists; onCreate starts them in the order they were
     * added.
     */
    private static final List<DownloadTaskUtil> PENDING = new ArrayList<>();

    /**
     * Keyed by lesson id; adding a task for a lesson already present replaces the stored entry.
     */
    private final SparseArray<DownloadTaskUtil> mTasks = new SparseArray<>();

    public static LessonDownloadService getService() {
        return sService;
    }

    /**
     * 开始下载课时，服务未运行时先启动服务
     */
    public static void startDownload(Context context, DownloadTaskUtil taskUtil) {
        if (sService != null) {
            sService.addTask(taskUtil);
        } else {
            // The task is queued before startService, because startService only schedules creation
            // and onCreate runs later.
            PENDING.add(taskUtil);
            context.startService(new Intent(context, LessonDownloadService.class));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sService = this;
        for (DownloadTaskUtil taskUtil : PENDING) {
            addTask(taskUtil);
        }
        PENDING.clear();
    }

    @Override
    public void onDestroy() {
        // Cancels every running task so none keeps downloading once the service is gone.
        for (int i = 0; i < mTasks.size(); i++) {
            mTasks.valueAt(i).cancelDownload();
        }
        sService = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null: the service is only started, never bound.
        return null;
    }

    /**
     * Registers the task, shows a download notification for its course and lesson, then begins the
     * download.
     */
    public void addTask(DownloadTaskUtil taskUtil) {
        mTasks.put(taskUtil.getLessonId(), taskUtil);
        NotificationDownloadUtils.createNotification(this, taskUtil.getLessonItemBean().courseId, taskUtil.getLessonId());
        taskUtil.download();
    }

    /**
     * 课时正在下载时暂停它并返回 true
     */
    public boolean pauseDownloadTask(int lessonId) {
        DownloadTaskUtil taskUtil = mTasks.get(lessonId);
        // A lesson with no task in the map is reported as not paused.
        if (taskUtil == null) {
            return false;
        }
        mTasks.remove(lessonId);
        DownloadTaskDbModel model = DownloadTaskUtil.queryM3U8Model(ApiTokenUtils.getUserInfo().id, lessonId, 1);
        if (model != null) {
            return false;
        }
        taskUtil.cancelDownload();
        return true;
    }
}
