/*
 * Downloads a lesson's cloud resource through Downloader and mirrors its progress into the Room
 * lesson and media tables. download() fetches the resource number and token for the lesson, builds
 * a ResourceTask, and startDownload enqueues it with mResourceListener. The listener callbacks
 * write the total, progress and completion to MediaDownloadDB, call setDownloadStatus with 3 while
 * progressing, 1 at the end and 4 on error, and refresh a notification. The inherited isCancel
 * flag, set by cancelDownload, stops status and notification updates but not database progress
 * writes. Static helpers create the lesson and media rows before a download and read a task model
 * back from the database.
 */
package com.weldemex.kuozhi.ui.cloud.download.util;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.DownloadStatusUtils;
import com.weldemex.cloud.manager.Downloader;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.app.helper.NotificationDownloadUtils;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadResourceTaskUtil extends DownloadTaskUtil {

    private static final String TAG = "DownloadResourceTaskUtil";

    /**
     * Built in download() only after the resource lookup succeeds; until then it is null, so
     * cancel, remove and startDownload return without touching Downloader.
     */
    private ResourceTask mResourceTask;
    /**
     * Last offset reported by progress; taskEnd writes it back as the final downNum.
     */
    private long mDownNun;
    /**
     * Total length from infoReady, used as the notification total.
     */
    private long mTotalNum;
    private ResourceDefinition mDefinition;

    public DownloadResourceTaskUtil(ResourceDefinition definition) {
        mDefinition = definition;
    }

    @Override
    public void download() {
        mLessonTitle = mLessonItemBean.title;
        // The request is asynchronous and only onSuccess starts the download, so a failed lookup
        // leaves mResourceTask null and nothing enqueued.
        new CourseServiceImpl().getTaskResource(mCourseId, mLessonItemBean.id, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>() {
                    @Override
                    public void onSuccess(CloudTaskResourceBean bean) {
                        ResourceTask resourceTask;
                        // The resource number and token are cached on the lesson item and then fed
                        // to the task builder.
                        mLessonItemBean.cacheResNo = bean.getResNo();
                        mLessonItemBean.cacheResToken = bean.getToken();
                        resourceTask = new ResourceTask.Builder()
                                .setNo(mLessonItemBean.cacheResNo)
                                .setToken(mLessonItemBean.cacheResToken)
                                .setDefinition(mDefinition)
                                .build();
                        mResourceTask = resourceTask;
                        startDownload();
                        // isCancel is reset only after startDownload returns, so a download
                        // restarted after a cancel resumes status and notification updates.
                        isCancel = false;
                    }
                });
    }

    @Override
    public void cancelDownload() {
        // The flag is set before the null check, so a cancel arriving before the lookup finishes
        // still marks this util cancelled even though Downloader has nothing to cancel.
        isCancel = true;
        LogUtils.d("DownloadResourceTaskUtil", "cancelDownload");
        if (mResourceTask == null) {
            return;
        }

        Downloader.cancel(mResourceTask);
    }

    @Override
    public int removeDownload() {
        LogUtils.d("DownloadResourceTaskUtil", "removeDownload");
        if (mResourceTask == null) {
            return 0;
        }

        // Returns whatever Downloader.delete returns, or 0 when no task was built.
        return removeDownload(mResourceTask);
    }

    public static int removeDownload(ResourceTask task) {
        LogUtils.d("DownloadResourceTaskUtil", "removeDownload");
        if (task == null) {
            return 0;
        }
        return Downloader.delete(task);
    }

    @Override
    protected void startDownload() {
        // When the base-class check returns true, nothing is enqueued.
        if (checkUnFinishMedia()) {
            return;
        }

        if (mResourceTask == null) {
            return;
        }

        // The app host is set on a ResourceServiceImpl before each enqueue.
        new ResourceServiceImpl().setHost(WeldemexApp.app.host);
        Downloader.enqueue(mResourceTask, mResourceListener);
    }

    @Override
    public File createLocalSourcePath() {
        return null;
    }

    @Override
    protected void saveMediaData(int totalNum, String resNo) {
        // Points the lesson row at mMediaId, then saves a fresh media row with status 0 and the
        // given total and resource number.
        RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(mUserId, mLessonId, mMediaId);
        MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mMediaId, mMediaType);
        mediaDownloadDB.status = 0;
        mediaDownloadDB.totalNum = totalNum;
        mediaDownloadDB.resNo = resNo;
        RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
    }

    @Override
    protected void addDownloadSourceToQueue() {
    }

    /**
     * Callbacks from Downloader for mResourceTask; they share mTotalNum and mDownNun to pass the
     * total and last offset between calls.
     */
    ResourceListener mResourceListener = new ResourceListener() {
        @Override
        public void infoReady(ResourceTask task, long totalLength) {
            mTotalNum = totalLength;
            LogUtils.d(TAG, "infoReady:" + task.getNo() + "totalLength" + totalLength);
            // The long length is cast to int, so lengths above Integer.MAX_VALUE wrap to negative
            // values in the saved total.
            saveMediaData((int) totalLength, task.getNo());
            setDownloadStatus(3);
        }

        @Override
        public void taskStart(ResourceTask task) { }

        @Override
        public void progress(ResourceTask task, long num, String speed) {
            mDownNun = num;
            LogUtils.d(TAG, "progress no:" + task.getNo() + "speed" + speed);
            // Progress is persisted before the isCancel check, so the stored downNum keeps
            // advancing after a cancel while status and notification stop.
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum((int) num, mMediaId);

            if (isCancel) {
                return;
            }
            setDownloadStatus(3);
            // For example, a total of 1000 and 400 downloaded shows 400 of 1000; once both are
            // equal no notification is shown.
            updateNotifyAndCheckDownloadWaitTask((int) mTotalNum, (int) mDownNun);
        }

        @Override
        public void taskEnd(ResourceTask task) {
            LogUtils.d(TAG, "taskEnd");
            // Marks the row finished with the last reported offset; completeTask, reached through
            // updateDownloadStatus, later sets downNum to totalNum.
            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNumAndStatus((int) mDownNun, 1, mMediaId);
            setDownloadStatus(1);
            // Reads Downloader's own status and may overwrite downNum with the current offset.
            syncDownloadInfo(mResourceTask);
            updateDownloadStatus(task.getNo(), 1);
        }

        @Override
        public void onError(DownloadError error) {
            LogUtils.d(TAG, "onError:" + error.getCode() + "message" + error.getMessage());
            // Uses the field rather than a task argument, since onError receives only the error.
            updateDownloadStatus(mResourceTask.getNo(), 4);
            syncDownloadInfo(mResourceTask);
        }
    };

    @Override
    public void addUnFinishSourceToQueue(String playList) {

    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel downloadTaskDbModel) throws FileNotFoundException {
        return null;
    }

    @Override
    protected void initDownloadSource() {
    }

    /**
     * The url parameter receives task.getNo() from the listener; 1 completes the task, 4 sets the
     * error status, other values do nothing, and nothing happens at all once cancelled.
     */
    public void updateDownloadStatus(String url, int status) {
        if (isCancel) {
            return;
        }

        if (status == 1) {
            completeTask(url);
        } else if (status == 4) {
            setDownloadStatus(4);
        }
    }

    private void completeTask(String resNo) {
        try {
            // If no media row exists for mMediaId, the field access throws, and the catch below
            // sets status 4.
            MediaDownloadDB mediaDownloadDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(mMediaId);
            mediaDownloadDB.status = 1;
            // A finished row reports downNum equal to totalNum, whatever the last progress
            // callback wrote.
            mediaDownloadDB.downNum = mediaDownloadDB.totalNum;
            mediaDownloadDB.resNo = resNo;
            RoomDatabase.getInstance().getMediaDownloadDao().update(mediaDownloadDB);
            clearDownloadEnv();
            setDownloadStatus(1);
            LogUtils.d(TAG, "completeTask");
            LogUtils.d(TAG, "====================================================================");
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            setDownloadStatus(4);
        }
    }

    /**
     * 主动同步下载进度
     *
     * @param resourceTask
     */
    private void syncDownloadInfo(ResourceTask resourceTask) {
        // Checks the field, not the parameter, although the parameter is the one queried.
        if (mResourceTask == null) {
            return;
        }

        Observable.create((Observable.OnSubscribe<DownloadInfo>) subscriber -> {
            // The status query runs on the io scheduler and the result is handled on the main
            // thread; only onNext is emitted, never onCompleted.
            DownloadInfo info = DownloadStatusUtils.getStatus(resourceTask);
            subscriber.onNext(info);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DownloadInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(DownloadInfo info) {
                        // Both IDLE and RUNNING store the current offset, but only RUNNING sets
                        // status 3.
                        if (info.getStatus() == DownloadInfo.Status.IDLE || info.getStatus() == DownloadInfo.Status.RUNNING) {
                            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNum((int) info.getCurrentOffset(), mMediaId);
                            if (info.getStatus() == DownloadInfo.Status.RUNNING) {
                                setDownloadStatus(3);
                            }
                        }

                        // For example, a total of 500 with offset 500 marks the row finished with
                        // downNum 500; a total of 0 never counts as complete.
                        if (info.getTotalLength() > 0 && info.getTotalLength() == info.getCurrentOffset()) {
                            RoomDatabase.getInstance().getMediaDownloadDao().updateDownNumAndStatus((int) info.getTotalLength(), 1, mMediaId);
                            setDownloadStatus(1);
                        }
                    }
                });
    }

    /**
     * @param context
     * @param targetId 任务的id
     * @param userId
     * @param courseId
     * @param mediaId  任务资源的id
     * @param type     下载的任务
     * @param resNo    任务下载的唯一键
     * @return
     */
    public static DownloadTaskDbModel saveDownloadTaskModel(Context context, int targetId, int userId,
                                                            int courseId, int mediaId, MediaType type, String resNo) {
        LogUtils.d("DownloadResourceTaskUtil", "saveDownloadTaskModel");
        // An existing row for this user and lesson gets the new course and resource number;
        // otherwise a new row is created.
        LessonDownloadDB downloadDb = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdAndLessonId(userId, targetId);
        if (downloadDb != null) {
            downloadDb.courseId = courseId;
            downloadDb.resNo = resNo;
            RoomDatabase.getInstance().getLessonDownloadDao().update(downloadDb);
        } else {
            downloadDb = new LessonDownloadDB().from(userId, courseId, targetId);
            downloadDb.resNo = resNo;
            RoomDatabase.getInstance().getLessonDownloadDao().save(downloadDb);
        }
        // A media row is created only when the lesson row has no positive mediaId, so an existing
        // media row is not replaced.
        if (downloadDb.mediaId <= 0) {
            RoomDatabase.getInstance().getLessonDownloadDao().updateMediaId(userId, targetId, mediaId);
            MediaDownloadDB mediaDownloadDB = new MediaDownloadDB(mediaId, type);
            mediaDownloadDB.resNo = resNo;
            RoomDatabase.getInstance().getMediaDownloadDao().save(mediaDownloadDB);
        }
        // Removes the course-empty record for this user and course once a download is registered.
        RoomDatabase.getInstance().getCourseEmptyDao().deleteByUserIdAndCourseId(userId, courseId);
        DownloadTaskDbModel model = new DownloadTaskDbModel();
        // The returned model is built in memory with status 0 rather than read back from the
        // database, and the broadcast carries that same status.
        model.status = 0;
        model.courseId = courseId;
        model.lessonId = targetId;
        model.userId = userId;
        model.resNo = resNo;
        sendBroadcast(context, targetId, model.status);
        return model;
    }

    /**
     * 查询下载任务的详情(只会查询本地数据库
     *
     * @param userId
     * @param targetId
     * @param status   -1时为不限制状态
     */
    public static DownloadTaskDbModel queryM3U8Model(int userId, int targetId, int status) {
        DownloadTaskDbModel model = RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByUserIdAndLessonId(userId, targetId);
        // A status of -1 skips the status filter; any other value returns null unless it matches.
        if (model == null) {
            return null;
        } else if (status != -1 && model.status != status) {
            return null;
        }
        MediaDownloadDB mediaDB = RoomDatabase.getInstance().getMediaDownloadDao().getByMediaId(model.mediaId);
        // For old M3U8 caches downNum counts finished source entries; otherwise it is the media
        // row's downNum, or 0 when the row is missing.
        if (CloudSupportHelper.isDownloadOldM3U8CacheResource(userId, targetId)) {
            LinkedHashMap<String, Integer> finishSourceMap = getDownloadFinishSourceMap(userId, targetId);
            model.downNum = finishSourceMap != null ? finishSourceMap.size() : 0;
        } else {
            model.downNum = mediaDB != null ? mediaDB.downNum : 0;
        }
        return model;
    }

    private void updateNotifyAndCheckDownloadWaitTask(int total, int completed) {
        LogUtils.d(TAG, "showNotification " + mLessonId);
        // No notification once completed equals total, which also covers a total of 0 with nothing
        // downloaded.
        if (total == completed) {
            return;
        }

        // Skips the notification only when the lesson id is 0 and the title is null.
        if (mLessonId == 0 && mLessonItemBean.title == null) {
            return;
        }

        NotificationDownloadUtils.showNotification(WeldemexApp.app, mLessonId, mLessonItemBean.title, total, completed);
    }
}
