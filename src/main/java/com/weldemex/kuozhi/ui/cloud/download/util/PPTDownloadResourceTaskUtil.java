/*
 * Downloads the slide images of a PPT lesson and records their progress in the local database.
 * download() first fetches the lesson's task resource and stores its resource number and token on
 * the lesson item. It then uses them to request the play resource, copies that resource's image
 * URL list into the lesson content, and hands over to the inherited download flow. startDownload()
 * saves the URL list as the media's playlist. Unless an unfinished download is picked up instead,
 * it then runs initDownloadSource, addDownloadSourceToQueue and batchPrepareDownload, in that
 * order, on the thread pool.
 */
package com.weldemex.kuozhi.ui.cloud.download.util;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.biz.ResourceServiceImpl;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import utils.EncryptUtils;
import utils.GsonUtils;

public class PPTDownloadResourceTaskUtil extends DownloadTaskUtil {

    private List<String> pptUrls;
    private static final Object TAG = "PPTDownloadResourceTaskUtil";

    @Override
    public void download() {
        // Resets the URL list shared by startDownload, initDownloadSource and
        // addDownloadSourceToQueue.
        pptUrls = new ArrayList<>();
        new CourseServiceImpl().getTaskResource(mCourseId, mLessonItemBean.id, ApiTokenUtils.getToken())
                .flatMap(cloudTaskResourceBean -> {
                    // The cached number and token set here are read back by the getPlayResource
                    // call below.
                    mLessonItemBean.cacheResNo = cloudTaskResourceBean.getResNo();
                    mLessonItemBean.cacheResToken = cloudTaskResourceBean.getToken();
                    ResourceServiceImpl resourceService = new ResourceServiceImpl();
                    resourceService.setHost(WeldemexApp.app.host);
                    return resourceService.getPlayResource(getLessonItemBean().cacheResNo, getLessonItemBean().cacheResToken, "", "");
                })
                .subscribe(new SimpleSubscriber<PlayResource>() {
                    @Override
                    public void onSuccess(PlayResource messageBody) {
                        mLessonItemBean.content = messageBody.getArgs().getImages();
                        // Continues with the inherited download only once content holds the image
                        // list.
                        PPTDownloadResourceTaskUtil.super.download();
                    }
                });
    }

    private List<String> getPPTUrls() {
        // Besides returning the list, this refreshes the pptUrls field that the later queue and
        // save steps iterate.
        pptUrls = (List<String>) mLessonItemBean.content;
        return pptUrls;
    }

    @Override
    protected void startDownload() {
        mLessonTitle = mLessonItemBean.title;
        mMediaId = mLessonItemBean.mediaId;
        LogUtils.d(TAG, "startDownload mediaId: " + mMediaId);
        updateDownLoadPlayList(GsonUtils.parseString(getPPTUrls()));

        // With a valid token, if checkUnFinishMedia reports an unfinished download, no fresh
        // download is started.
        if (!mDownloadTokenInvalid && checkUnFinishMedia()) {
            return;
        }
        // Clears the flag so a later call can take the resume path again.
        mDownloadTokenInvalid = false;
        if (mThreadPoolExecutor == null) {
            return;
        }

        // Source records are saved before the URLs are queued, and batch preparation runs only
        // after both.
        mThreadPoolExecutor.execute(() -> {
            initDownloadSource();
            addDownloadSourceToQueue();
            batchPrepareDownload();
        });
    }

    private void updateDownLoadPlayList(String pptUrls) {
        RoomDatabase.getInstance().getMediaDownloadDao().updateDownPlaylist(pptUrls, mMediaId);
    }

    @Override
    protected void initDownloadSource() {
        LogUtils.d(TAG, "initDownloadSource");
        // Stores the image count and the JSON list; three URLs give a count of 3.
        saveMediaData(pptUrls.size(), GsonUtils.parseString(pptUrls));
        for (String url : pptUrls) {
            LogUtils.d(TAG, "insert ppt src " + url);
            saveMediaSourceData(mMediaId, url);
        }
    }

    @Override
    protected void addDownloadSourceToQueue() {
        LogUtils.d(TAG, "start addDownloadSourceToQueue");
        for (String pptUrl : pptUrls) {
            mDownloadQueue.add(new DownloadItem("url", pptUrl));
        }
    }

    /**
     * Resumes from a stored JSON playlist, queueing only images not yet finished.
     */
    @Override
    public void addUnFinishSourceToQueue(String playList) {
        LinkedHashMap<String, Integer> downloadFinishSourceMap = getDownloadFinishSourceMap(mUserId, mLessonId);
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> tempDownloadImages = new Gson().fromJson(playList, type);
        pptUrls = new ArrayList<>();
        for (String url : tempDownloadImages) {
            // Finished sources are keyed by the md5 of their URL, so playlist [a, b, c] with
            // md5(b) finished leaves [a, c].
            if (!downloadFinishSourceMap.containsKey(EncryptUtils.md5(url))) {
                pptUrls.add(url);
            }
        }
        addDownloadSourceToQueue();
    }

    @Override
    public String createLocalPlayList(DownloadTaskDbModel downloadTaskDbModel) {
        // The stored playlist is used unchanged as the local playlist.
        return downloadTaskDbModel.playList;
    }

    @Override
    public File createLocalSourcePath() {
        // Image files are kept under a folder built from the target host and media id.
        return PathHelper.getPPTFilePath(mTargetHost, mMediaId);
    }
}
