/*
 * Keeps one process-wide download manager that builds and enqueues okdownload tasks and fans their
 * start, progress and end events out to registered DownloadStatusUpdater objects. Every task it
 * enqueues shares one DownloadListener4WithSpeed. That listener forwards only taskStart, progress
 * and taskEnd, and ignores the connection, breakpoint and block callbacks. Updaters join with
 * addUpdater and leave with removeUpdater. The list holds them strongly for the life of the
 * singleton.
 */
package com.weldemex.kuozhi.ui.study.tasks.download.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialDownloadManager {

    /**
     * Holder-class idiom: the JVM creates INSTANCE once, on the first getImpl call, under
     * class-initialisation locking.
     */
    private static final class HolderClass {
        private static final MaterialDownloadManager INSTANCE = new MaterialDownloadManager();
    }

    public static MaterialDownloadManager getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * Holds strong references, so an updater stays reachable and keeps receiving events until it
     * is removed.
     */
    private ArrayList<DownloadStatusUpdater> updaterList = new ArrayList<>();

    /**
     * A single listener for all tasks, so every updater hears about every task and must pick out
     * the ones it tracks by the DownloadTask passed in.
     */
    private DownloadListener downloadListener = new DownloadListener4WithSpeed() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {
            MaterialDownloadManager.this.downloadStart(task);
        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

        }

        @Override
        public void progressBlock(@NonNull DownloadTask task, int blockIndex, long currentBlockOffset, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void progress(@NonNull DownloadTask task, long currentOffset, @NonNull SpeedCalculator taskSpeed) {
            MaterialDownloadManager.this.downloadProgress(task, currentOffset);
        }

        @Override
        public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo info, @NonNull SpeedCalculator blockSpeed) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
            MaterialDownloadManager.this.downloadEnd(task, cause);
        }
    };

    /**
     * Builds a task that writes filename into the filePath directory. No space is reserved ahead,
     * a file already completed there is not fetched again, and progress callbacks come at most
     * every 500 ms. The task is returned so callers can keep it and enqueue it again later.
     */
    public DownloadTask startDownload(String url, String filePath, String filename) {
        DownloadTask task = new DownloadTask.Builder(url, new File(filePath))
                .setFilename(filename)
                .setPreAllocateLength(false)
                .setPassIfAlreadyCompleted(true)
                .setMinIntervalMillisCallbackProcess(500)
                .build();

        task.enqueue(downloadListener);
        return task;
    }

    /**
     * Enqueues an existing task with the shared listener, so its events reach the same updaters as
     * new tasks.
     */
    public void startDownload(DownloadTask task) {
        task.enqueue(downloadListener);
    }

    public void addUpdater(DownloadStatusUpdater updater) {
        // contains compares with equals, so registering the same updater twice still adds it only
        // once.
        if (!updaterList.contains(updater)) {
            updaterList.add(updater);
        }
    }

    /**
     * Returns false when the updater was not registered.
     */
    public boolean removeUpdater(DownloadStatusUpdater updater) {
        return updaterList.remove(updater);
    }

    private void downloadStart(DownloadTask task) {
        // Iterates over a shallow copy, so an updater can add or remove updaters inside its
        // callback without a ConcurrentModificationException on the live list.
        List<DownloadStatusUpdater> currentList = (List<DownloadStatusUpdater>) this.updaterList.clone();

        for (DownloadStatusUpdater updater : currentList) {
            updater.downloadStart(task);
        }
    }

    private void downloadProgress(DownloadTask task, long currentOffset) {
        List<DownloadStatusUpdater> currentList = (List<DownloadStatusUpdater>) this.updaterList.clone();

        for (DownloadStatusUpdater updater : currentList) {
            updater.downloadProgress(task, currentOffset);
        }
    }

    private void downloadEnd(DownloadTask task, EndCause cause) {
        List<DownloadStatusUpdater> currentList = (List<DownloadStatusUpdater>) this.updaterList.clone();

        for (DownloadStatusUpdater updater : currentList) {
            updater.downloadEnd(task, cause);
        }
    }

    /**
     * Each registered updater receives start, progress and end events for every task enqueued
     * through this manager. currentOffset is the byte count downloaded so far.
     */
    public interface DownloadStatusUpdater {

        void downloadStart(DownloadTask task);

        void downloadProgress(DownloadTask task, long currentOffset);

        void downloadEnd(DownloadTask task, EndCause cause);
    }
}
