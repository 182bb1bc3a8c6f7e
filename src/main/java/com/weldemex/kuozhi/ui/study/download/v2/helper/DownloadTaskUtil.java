/*
 * Holds one lesson's download session, plus static helpers over the Room tables for lesson, media
 * and media URL records. After init, download resets the cancel flag and calls startDownload; that
 * method and the source and play-list hooks are empty in this class. checkUnFinishMedia resumes
 * media that already has a record. batchPrepareDownload fetches queued URLs one at a time on the
 * single worker thread, updating URL and media rows and broadcasting progress. Cancel and remove
 * stop that loop through isCancel, the queue and the current task. The static helpers look up
 * records by user and lesson, and delete media only when no lesson still uses it.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.FileUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import utils.EncryptUtils;

/**
 * 课时下载：下载课时的资源文件到本地，并记录在课时下载表（lesson_download）、资源表（media_download）
 * 和资源文件表（media_download_url）中；状态变化以 android.intent.action.DOWNLOAD_STATUS 广播
 * （lessonId，status：0/6 刷新，1 完成，3 下载中，4 出错，5 暂停）
 */
public class DownloadTaskUtil {

    /**
     * Receivers register for this action and read the "lessonId" and "status" extras.
     */
    public static final String DOWNLOAD_STATUS_ACTION = "android.intent.action.DOWNLOAD_STATUS";

    protected LessonItemBean mLessonItemBean;
    protected String         mLessonTitle;
    protected int            mCourseId;
    protected int            mLessonId;
    protected int            mUserId;
    protected int            mMediaId;
    protected MediaType      mMediaType;
    protected String         mTargetHost;
    /**
     * The worker loop checks this before each file and after a failed one, so setting it stops the
     * batch once the current file ends.
     */
    protected boolean        isCancel;
    protected boolean        mDownloadTokenInvalid;

    protected ThreadPoolExecutor  mThreadPoolExecutor;
    /**
     * cancelDownload clears this while the worker may be polling it; ConcurrentLinkedQueue allows
     * that without locking.
     */
    protected Queue<DownloadItem> mDownloadQueue = new ConcurrentLinkedQueue<>();
    /**
     * Holds the task being fetched so cancelDownload can stop it; clearDownloadEnv drops it.
     */
    private   DownloadTask        mCurrentTask;

    /**
     * Must run before download or checkUnFinishMedia. It sets the lesson, media id and type, the
     * current user and the domain, and creates the worker.
     */
    public void init(int courseId, LessonItemBean lessonItemBean, MediaType mediaType) {
        mCourseId = courseId;
        mLessonItemBean = lessonItemBean;
        mLessonId = lessonItemBean.id;
        mMediaId = lessonItemBean.mediaId;
        mMediaType = mediaType;
        mUserId = ApiTokenUtils.getUserInfo().id;
        mTargetHost = WeldemexApp.app.domain;
        // One core thread and one maximum thread over an unbounded queue, so submitted jobs run
        // one at a time in submission order.
        mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    }

    public LessonItemBean getLessonItemBean() {
        return mLessonItemBean;
    }

    public int getLessonId() {
        return mLessonId;
    }

    public void download() {
        isCancel = false;
        startDownload();
    }

    public void cancelDownload() {
        // The flag is set before the queue is cleared and the task cancelled, so the worker cannot
        // pick up another file. Status 5 (paused) is broadcast even when nothing was running.
        isCancel = true;
        mDownloadQueue.clear();
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        }
        setDownloadStatus(5);
    }

    /**
     * Cancels first, then deletes the folder from createLocalSourcePath and the lesson's row, and
     * returns the DAO delete's result. Media rows are left untouched here, unlike in
     * deleteDownloadLesson.
     */
    public int removeDownload() {
        cancelDownload();
        FileUtils.delete(createLocalSourcePath());
        return RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndLessonId(mUserId, mLessonId);
    }

    /**
     * download() calls this hook; it does nothing in this class.
     */
    protected void startDownload() {
    }

    /**
     * The folder for this media's files, used by batchPrepareDownload and removeDownload. It
     * returns null in this class.
     */
    public File createLocalSourcePath() {
        return null;
    }

    /**
     * Points the lesson row at mMediaId and stores the media's file count and play list, which
     * checkUnFinishMedia later reads to resume.
     */
    protected void saveMediaData(int totalNum, String playList) {
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
        MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mMediaId, mMediaType);
        mediaDownloadDB.totalNum = totalNum;
        mediaDownloadDB.playList = playList;
        RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
    }

    /**
     * Stores one row per file URL. batchPrepareDownload later marks it status 1 and counts such
     * rows to get the media's progress.
     */
    protected void saveMediaSourceData(int mediaId, String url) {
        MediaDownloadUrlDB urlDB = new MediaDownloadUrlDB(mediaId);
        urlDB.url = url;
        RoomDatabase.getInstance().getMediaDownloadUrlDao().save(urlDB);
    }

    protected void initDownloadSource() {
    }

    protected void addDownloadSourceToQueue() {
    }

    public void addUnFinishSourceToQueue(String playList) {
    }

    public String createLocalPlayList(DownloadTaskDbModel downloadTaskDbModel) throws FileNotFoundException {
        return null;
    }

    /**
     * 资源已有下载记录时接着下载未完成的文件，返回 true；没有记录时返回 false
     */
    protected boolean checkUnFinishMedia() {
        MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
        // With no media row, or a file count of zero, there is nothing to resume, so the caller
        // must start fresh.
        if (mediaDownloadDB == null || mediaDownloadDB.totalNum == 0) {
            return false;
        }
        // The lesson is linked to the media before either branch, so a lesson reusing media that
        // another lesson already fetched shares its files.
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
        // Media that is already finished only needs the finish broadcast; nothing is downloaded.
        if (mediaDownloadDB.status == 1) {
            setDownloadStatus(1);
            return true;
        }
        // Without init the executor is null and nothing is scheduled, yet true is still returned.
        if (mThreadPoolExecutor != null) {
            // Requeuing and downloading run on the worker thread because batchPrepareDownload
            // blocks on each file.
            mThreadPoolExecutor.execute(() -> {
                addUnFinishSourceToQueue(mediaDownloadDB.playList);
                batchPrepareDownload();
            });
        }
        return true;
    }

    /**
     * 依次下载队列中的文件（文件名为地址的 md5），全部完成后资源记为已完成
     */
    protected void batchPrepareDownload() {
        File dir = createLocalSourcePath();
        DownloadItem item;
        // The flag is checked before each poll, so a cancel stops the loop at the next file; an
        // empty queue also ends it.
        while (!isCancel && (item = mDownloadQueue.poll()) != null) {
            final String url = item.url;
            // Naming each file by its URL's md5 gives every URL a fixed file name, which
            // getDownloadFinishSourceMap relies on. setPassIfAlreadyCompleted lets a file that is
            // already complete pass without fetching it again.
            mCurrentTask = new DownloadTask.Builder(url, dir)
                    .setFilename(EncryptUtils.md5(url))
                    .setPassIfAlreadyCompleted(true)
                    .setAutoCallbackToUIThread(false)
                    .build();
            // A one-slot array lets the listener pass its end cause back to this method.
            final EndCause[] result = new EndCause[1];
            // okdownload's execute runs the task on this thread and returns after it ends, so
            // result[0] is set when checked below. Callbacks also stay on this thread because
            // auto-callback to the UI thread is off.
            mCurrentTask.execute(new DownloadListener1() {
                @Override
                public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
                }

                @Override
                public void retry(DownloadTask task, com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
                }

                @Override
                public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                }

                @Override
                public void progress(DownloadTask task, long currentOffset, long totalLength) {
                }

                @Override
                public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                    result[0] = cause;
                }
            });
            // Any end cause other than COMPLETED, including a cancel, stops the batch and leaves
            // the rest of the queue as it is. Status 4 is broadcast only when not cancelled,
            // because cancelDownload already sent 5.
            if (result[0] != EndCause.COMPLETED) {
                if (!isCancel) {
                    setDownloadStatus(4);
                }
                return;
            }
            // Marks this URL done, then recounts the media's finished URLs instead of incrementing
            // a counter. For example, 4 of 10 files done gives downNum 4 and a status 3 broadcast.
            RoomDatabase.getInstance().getMediaDownloadUrlDao().updateStatus(1, url);
            int downNum = RoomDatabase.getInstance().getMediaDownloadUrlDao().getByMediaIdAndStatus(mMediaId, 1).size();
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum(downNum, mMediaId);
            setDownloadStatus(3);
        }
        // Reached when the queue runs dry without a cancel. downNum is set to totalNum and status
        // to 1, the session state is dropped, and status 1 is broadcast.
        if (!isCancel) {
            MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNumAndStatus(mediaDownloadDB.totalNum, 1, mMediaId);
            clearDownloadEnv();
            setDownloadStatus(1);
        }
    }

    protected void clearDownloadEnv() {
        mDownloadQueue.clear();
        mCurrentTask = null;
    }

    protected void setDownloadStatus(int status) {
        sendBroadcast(WeldemexApp.app, mLessonId, status);
    }

    /**
     * Static, so code without a session can send the same intent. Every status change in this
     * class goes out through it.
     */
    public static void sendBroadcast(Context context, int lessonId, int status) {
        Intent intent = new Intent(DOWNLOAD_STATUS_ACTION);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }

    /**
     * 课时已下载完成的文件（地址的 md5 → 状态）
     */
    public static LinkedHashMap<String, Integer> getDownloadFinishSourceMap(int userId, int lessonId) {
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        LessonDownloadDB lessonDownloadDB = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(userId, lessonId);
        // A lesson without a record yields an empty map.
        if (lessonDownloadDB == null) {
            return map;
        }
        // Keys are the md5 of each URL, matching the file names batchPrepareDownload gives, so
        // callers can match files on disk. Duplicate URLs collapse into one key, and insertion
        // order follows the DAO result.
        for (MediaDownloadUrlDB urlDB : RoomDatabase.getInstance().getMediaDownloadUrlDao().getByMediaIdAndStatus(lessonDownloadDB.mediaId, 1)) {
            map.put(EncryptUtils.md5(urlDB.url), urlDB.status);
        }
        return map;
    }

    /**
     * 课时的下载记录，status 为 -1 时不限状态
     */
    public static DownloadTaskDbModel queryM3U8Model(int userId, int lessonId, int status) {
        DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(userId, lessonId);
        // A status filter other than -1 that the row does not match returns null, just as a
        // missing row does. For example, asking for status 1 when the row is at status 3 returns
        // null.
        if (model == null || (status != -1 && model.status != status)) {
            return null;
        }
        return model;
    }

    /**
     * 课时的下载记录，status 为 -1 时不限状态
     */
    public static SparseArray<DownloadTaskDbModel> getM3U8ModelList(int[] lessonIds, int userId, int status) {
        // A status of -1 picks the query without a status filter.
        List<DownloadTaskDbModel> list = status == -1
                ? RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIds(userId, lessonIds)
                : RoomDatabase.getInstance().getLessonDownloadDao().getM3U8DbModelByUserIdAndLessonIdsAndStatus(userId, lessonIds, status);
        SparseArray<DownloadTaskDbModel> array = new SparseArray<>();
        for (DownloadTaskDbModel model : list) {
            // Keyed by lessonId; if two rows share a lesson, the later one wins. Lessons without a
            // row are absent, so get returns null for them.
            array.put(model.lessonId, model);
        }
        return array;
    }

    /**
     * 删除课时的下载记录；资源不再被其它课时使用时，一并删除资源记录和文件
     */
    public static void deleteDownloadLesson(int userId, int lessonId, int mediaId, MediaType mediaType, String resNo) {
        // The lesson row is deleted first, so the following check sees only other lessons that use
        // the media. If lessons 11 and 12 share media 7, deleting 11 keeps the files; deleting 12
        // afterwards removes media 7's row and its files.
        RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndLessonId(userId, lessonId);
        if (CollectionUtils.isEmpty(RoomDatabase.getInstance().getLessonDownloadDao().getByMediaId(mediaId))) {
            RoomDatabase.getInstance().getMediaDownloadDao().deleteByMediaId(mediaId);
            FileUtils.delete(new CacheHelper().getMediaFilePath(mediaId, mediaType, resNo));
        }
    }

    /**
     * One file to fetch: a type label and its URL. batchPrepareDownload reads only the url.
     */
    public static class DownloadItem {
        public String type;
        public String url;

        public DownloadItem(String type, String url) {
            this.type = type;
            this.url = url;
        }
    }
}
