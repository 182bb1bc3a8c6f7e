/*
 * Downloads an APK with okdownload into the app's external cache directory and mirrors its
 * progress in a single system notification. When the download ends, it compares the file's length
 * with the reported total, then either starts installation or deletes the file. One shared
 * instance holds at most one current task. Its listener drives both the notification helper and a
 * list of registered observers. The static totalLength is set when download info arrives, and both
 * the progress percentage and the reinstall check in startDownload read it.
 */
package com.weldemex.kuozhi.ui.app.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.FileUtils;
import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 下载器：apk
 */
public class AppDownloadManager {

    /**
     * Set from the breakpoint info in infoReady and stays zero until then. Being static, it keeps
     * the total of the last download, which startDownload later compares with the cached file's
     * size.
     */
    public static long totalLength;
    private File file = WeldemexApp.app.getExternalCacheDir();
    private DownloadTask task;
    /**
     * Observers notified of every listener event; addUpdater keeps each one in the list only once.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    private DownloadListener downloadListener = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(DownloadTask task) {
            NotificationDownloadUtils.showApkNotification(task.getFilename(), 0);
            downloadStart(task);
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // Stored before any progress callback, because the percentage in progress divides by
            // this value.
            totalLength = info.getTotalLength();
            downloadReady(task, info);
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            // Integer percentage for the notification bar, e.g. currentOffset 5,000,000 of
            // totalLength 20,000,000 gives 0.25 * 100 = 25.
            NotificationDownloadUtils.showApkNotification(task.getFilename(),
                    (int) (currentOffset / (totalLength * 1.0) * 100));
            downloadProgress(task, currentOffset);
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(final DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {

            // A COMPLETED cause alone is not accepted: the on-disk length must also equal the
            // total from the task's info. A short file goes to the error branch, which deletes it
            // so a later startDownload does not install a partial APK.
            long fileLength = FileUtils.getFileLength(task.getFile());

            if (cause == EndCause.COMPLETED && task.getInfo().getTotalLength() == fileLength) {
                NotificationDownloadUtils.showApkNotificationFinish(task.getFilename(), task.getFile());
                FileUtils.installApk(task.getFile());
                downloadSuccess(task, cause);
            } else {
                NotificationDownloadUtils.showApkNotificationError(task.getFilename());
                FileUtils.deleteFile(task.getFile().getPath());
                downloadError(task, cause);
            }
        }
    };

    public static AppDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * The file name is the app name string plus version plus ".apk", e.g. version "2.1" gives
     * "<app name>2.1.apk". The first call builds and enqueues a task. Later calls do nothing while
     * the task is RUNNING. Otherwise, a cached file whose length equals totalLength is installed
     * without a network request, and any other case starts a new task.
     */
    public void startDownload(String url, String version) {
        String fileName = WeldemexApp.app.getString(R.string.app_name) + version + ".apk";

        if (task == null) {
            // Without pre-allocation the file grows only as bytes are written, which the length
            // checks depend on. With setPassIfAlreadyCompleted(false), a finished record does not
            // skip the download, and progress callbacks come at most every 200 ms.
            task = new DownloadTask.Builder(url, file).setFilename(fileName)
                    .setPreAllocateLength(false)
                    .setPassIfAlreadyCompleted(false)
                    .setMinIntervalMillisCallbackProcess(200)
                    .build();
            task.enqueue(downloadListener);

        } else if (StatusUtil.getStatus(task) != StatusUtil.Status.RUNNING) {
            File file = new File(this.file + "/" + fileName);

            if (totalLength == FileUtils.getFileLength(file)) {
                FileUtils.installApk(file);
            } else {
                task = new DownloadTask.Builder(url, this.file).setFilename(fileName)
                        .setPreAllocateLength(false)
                        .setPassIfAlreadyCompleted(false)
                        .setMinIntervalMillisCallbackProcess(200)
                        .build();
                task.enqueue(downloadListener);
            }
        }

    }

    public void addUpdater(DownloadStatusUpdater updater) {
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    public boolean removeUpdater(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }

    private void downloadReady(DownloadTask task, BreakpointInfo info) {
        // Iterating a copy lets an updater add or remove itself inside its callback without
        // modifying the list being looped over.
        ArrayList<DownloadStatusUpdater> updatersClone = (ArrayList<DownloadStatusUpdater>) updaterList.clone();

        for (DownloadStatusUpdater updater : updatersClone) {
            updater.downloadReady(task, info);
        }
    }

    private void downloadStart(DownloadTask task) {
        ArrayList<DownloadStatusUpdater> updatersClone = (ArrayList<DownloadStatusUpdater>) updaterList.clone();
        for (DownloadStatusUpdater updater : updatersClone) {
            updater.downloadStart(task);
        }
    }

    private void downloadProgress(DownloadTask task, long offset) {
        ArrayList<DownloadStatusUpdater> updatersClone = (ArrayList<DownloadStatusUpdater>) updaterList.clone();
        for (DownloadStatusUpdater updater : updatersClone) {
            updater.downloadProgress(task, offset);
        }
    }

    private void downloadSuccess(DownloadTask task, EndCause cause) {
        ArrayList<DownloadStatusUpdater> updatersClone = (ArrayList<DownloadStatusUpdater>) updaterList.clone();
        for (DownloadStatusUpdater updater : updatersClone) {
            updater.downloadSuccess(task, cause);
        }
    }

    private void downloadError(DownloadTask task, EndCause cause) {
        ArrayList<DownloadStatusUpdater> updatersClone = (ArrayList<DownloadStatusUpdater>) updaterList.clone();
        for (DownloadStatusUpdater updater : updatersClone) {
            updater.downloadError(task, cause);
        }
    }

    /**
     * Receives the listener's events in the order okdownload reports them. Each taskEnd produces
     * exactly one of downloadSuccess or downloadError.
     */
    public interface DownloadStatusUpdater {

        /**
         * 下载准备
         */
        void downloadReady(DownloadTask task, BreakpointInfo info);

        /**
         * 开始下载
         *
         * @param task
         */
        void downloadStart(DownloadTask task);

        /**
         * 下载进度 offset
         *
         * @param task
         * @param offset
         */
        void downloadProgress(DownloadTask task, long offset);

        /**
         * 下载成功
         *
         * @param task
         * @param cause
         */
        void downloadSuccess(DownloadTask task, EndCause cause);

        /**
         * 下载失败
         *
         * @param task
         * @param cause
         */
        void downloadError(DownloadTask task, EndCause cause);
    }

    /**
     * The instance is created on the first getImpl call, and JVM class initialization makes that
     * creation happen once even across threads.
     */
    private static final class HolderClass {
        private static final AppDownloadManager INSTANCE = new AppDownloadManager();
    }
}
