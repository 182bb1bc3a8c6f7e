/*
 * Downloads an M3U8 resource into its own directory, <download parent>/<resource no>, holding key
 * files, segment files and a subtitles folder. enqueue fetches the playlist, keeps any saved
 * segment offset, stores the record through M3U8FileService and hands off to startDownload.
 * startDownload marks the record START, then fetches keys, segments and subtitles. Segments are
 * driven one at a time by a 200 ms poller that stops once the stored record is paused or removed,
 * and cancel only flips that stored status. The shared mResourceFileDirectory is set by
 * initResourceDirectory and must be set before segment tasks are built or key files are written.
 */
package com.weldemex.cloud.manager.core;

import android.text.TextUtils;
import android.util.Log;

import com.weldemex.cloud.core.biz.CommonService;
import com.weldemex.cloud.core.biz.CommonServiceImpl;
import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
import com.weldemex.cloud.core.entity.PlayResource;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.core.utils.FileIOUtils;
import com.weldemex.cloud.core.utils.FileUtils;
import com.weldemex.cloud.core.utils.Utils;
import com.weldemex.cloud.core.utils.WebvttParser;
import com.weldemex.cloud.manager.DownloadInfo;
import com.weldemex.cloud.manager.DownloadStatusUtils;
import com.weldemex.cloud.manager.M3U8ResourceStatusListener;
import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.listener.ProxyListener;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class M3U8DownloadProxy implements ProxyListener {

    public boolean mIsCancel;

    public M3U8FileService mM3U8FileService;

    public CommonService mCommonService;

    /**
     * Directory of whichever resource was last passed to initResourceDirectory; getStatus, key
     * writing and segment task building all read it.
     */
    public File mResourceFileDirectory;

    public M3U8DownloadProxy() {

        // Construction throws a RuntimeException when the parent download directory can neither be
        // found nor created.
        if (!FileUtils.createOrExistsDir(getDownloadParentFile())) {
            throw new RuntimeException("can not create resource download file!");
        }

        mM3U8FileService = new M3U8FileServiceImpl();
        mCommonService = new CommonServiceImpl();
    }

    @Override
    public File getDownloadParentFile() {
        return Utils.getDownloadDirectory(1);
    }

    @Override
    public DownloadInfo getStatus(ResourceTask resourceTask) {
        // Sets mResourceFileDirectory before getM3U8TaskStatus builds segment tasks against it.
        initResourceDirectory(resourceTask.getNo());
        M3U8Resource localResource = mM3U8FileService.getM3U8Resource(resourceTask.getNo());
        // With no stored record the resource counts as never downloaded, so NONE is reported with
        // zero offset and length.
        if (localResource == null) {
            return new DownloadInfo(0L, 0L, DownloadInfo.Status.NONE);
        }

        StatusUtil.Status status = getM3U8TaskStatus(localResource);
        return new DownloadInfo(
                localResource.getDownloadOffset(),
                localResource.getDownloadLength(),
                wrapperStatus(status));
    }

    @Override
    public int delete(ResourceTask resourceTask) {
        // Files are removed only when the record delete affected at least one row, so a missing
        // record leaves any directory on disk untouched.
        int delete = mM3U8FileService.delete(resourceTask.getNo());
        if (delete > 0) {
            FileUtils.delete(getResourceFilePath(resourceTask.getNo()));
        }
        return delete;
    }

    @Override
    public void delete(ResourceTask[] resourceTasks) {

    }

    @Override
    public void enqueue(ResourceTask resourceTask, final ResourceListener resourceListener) {

        M3U8Resource existedM3U8Resource = mM3U8FileService.getM3U8Resource(resourceTask.getNo());
        // A resource already complete reports taskEnd at once, without fetching the playlist
        // again.
        if (mM3U8FileService.isComplete(existedM3U8Resource)) {
            resourceListener.taskEnd(resourceTask);
            return;
        }

        mM3U8FileService.getM3U8FileContent(resourceTask.getNo(), resourceTask.getToken(), null)
                .subscribe(new SubscriberProcessor<M3U8Resource>() {

                    @Override
                    public void onNext(M3U8Resource m3U8Resource) {
                        // The freshly fetched record inherits the saved segment offset, so the
                        // poller in downloadM3U8Segments resumes from that index instead of the
                        // first segment.
                        if (existedM3U8Resource != null) {
                            m3U8Resource.setDownloadOffset(existedM3U8Resource.getDownloadOffset());
                        }
                        mM3U8FileService.insert(m3U8Resource);
                        startDownload(resourceTask, m3U8Resource, resourceListener);
                    }
                });
    }

    @Override
    public void enqueue(ResourceTask[] resourceTask, ResourceListener resourceListener) {

    }

    @Override
    public void cancel(ResourceTask resourceTask) {
        M3U8Resource m3U8Resource = mM3U8FileService.getM3U8Resource(resourceTask.getNo());
        if (m3U8Resource == null) {
            Log.d("flag--", "cancel: task is not exist ");
            return;
        }
        // Pausing only writes PAUSE into the stored record; the segment poller reads it on its
        // next tick and stops scheduling further segments.
        m3U8Resource.setStatus(DownloadInfo.Status.PAUSE.ordinal());
        mM3U8FileService.update(m3U8Resource);
    }

    @Override
    public void cancel(ResourceTask[] resourceTasks) {

    }

    private void startDownload(final ResourceTask resourceTask, M3U8Resource m3U8Resource, ResourceListener resourceListener) {
        // START is stored first so the poller's pause check sees a non-PAUSE status and keeps
        // running.
        m3U8Resource.setStatus(DownloadInfo.Status.START.ordinal());
        mM3U8FileService.update(m3U8Resource);

        initResourceDirectory(resourceTask.getNo());
        downloadM3U8Keys(m3U8Resource);

        // Segment scheduling is asynchronous, so subtitle fetching below starts without waiting
        // for any segment.
        downloadM3U8Segments(resourceTask, m3U8Resource, resourceListener);

        if (m3U8Resource.getSubtitleUrls() != null && m3U8Resource.getSubtitleUrls().size() > 0) {
            // The stored subtitle offset is multiplied by 1000 before reaching the parser, e.g. 3
            // becomes 3000.
            downloadM3U8Subtitles(resourceTask.getNo(), m3U8Resource.getSubtitleUrls(), m3U8Resource.getSubtitleOffset() * 1000);
        }
    }

    private void initResourceDirectory(String resourceNo) {
        //每个资源的下载目录
        mResourceFileDirectory = new File(getResourceFilePath(resourceNo));
        if (!mResourceFileDirectory.exists()) {
            FileUtils.createOrExistsDir(mResourceFileDirectory);
        }
    }

    private String getResourceFilePath(String resourceNo) {
        // Example: a parent directory of /data/dl and resource no 42 give /data/dl/42.
        return getDownloadParentFile().getAbsolutePath() + "/" + resourceNo;
    }

    private StatusUtil.Status getM3U8TaskStatus(M3U8Resource m3U8Resource) {

        // A complete resource short-circuits without building any tasks.
        if (mM3U8FileService.isComplete(m3U8Resource)) {
            return StatusUtil.Status.COMPLETED;
        }

        StatusUtil.Status status = StatusUtil.Status.UNKNOWN;
        boolean startDownload = true;
        // Walks the segments in order and returns the status of the first one that is IDLE or
        // RUNNING; if none is, the last segment's status is returned, and with no segments the
        // result stays UNKNOWN.
        for (String originUrl : mM3U8FileService.parseM3U8Elements(m3U8Resource.getContent()).getSegmentUrls()) {
            // Built with the same URL and directory as in downloadM3U8Segments so StatusUtil looks
            // up the same task's state.
            DownloadTask downloadTask = downloadTaskBuild(originUrl, mResourceFileDirectory);
            status = StatusUtil.getStatus(downloadTask);
            if (status != StatusUtil.Status.IDLE && status != StatusUtil.Status.RUNNING) {
                if (startDownload && status != StatusUtil.Status.PENDING) {
                    startDownload = false;
                }
            } else {
                break;
            }
        }

        return status;
    }

    private void downloadM3U8Keys(M3U8Resource m3U8Resource) {
        // Each key is fetched separately and written when its response arrives; nothing waits for
        // these writes.
        for (String keyUrl : m3U8Resource.getKeyUrls()) {
            mCommonService.getUrl(keyUrl)
                    .subscribe(new SubscriberProcessor<String>() {
                        @Override
                        public void onNext(String s) {
                            String keyFileName = "";
                            // The file name is the text between resNo= and &token= in the key URL,
                            // e.g. ...?resNo=abc&token=x gives abc; an empty result throws.
                            Pattern pattern = Pattern.compile("resNo=([^>]+)&token=", Pattern.DOTALL);
                            Matcher matcher = pattern.matcher(keyUrl);
                            if (matcher.find()) {
                                keyFileName = matcher.group(1);
                            }

                            if (TextUtils.isEmpty(keyFileName)) {
                                throw new RuntimeException("key filename can not null!");
                            }

                            File keyFile = new File(mResourceFileDirectory, keyFileName);
                            // Rejects names that resolve outside the resource directory, such as
                            // ones containing ../, before anything is written.
                            if (!isInDirectory(mResourceFileDirectory, keyFile)) {
                                throw new RuntimeException("key filename is invalid!");
                            }

                            FileIOUtils.writeFileFromString(keyFile,
                                    s);
                        }
                    });
        }
    }

    private Observable<Boolean> observePauseStatus(ResourceTask task, Long tick) {

        // Each interval tick becomes a fresh read of the stored status rather than a cached value.
        return Observable.create(subscriber -> {
            emitPauseStatus(task, subscriber);
        });
    }

    private void emitPauseStatus(ResourceTask task, Subscriber subscriber) {
        M3U8Resource m3U8Resource = mM3U8FileService.getM3U8Resource(task.getNo());
        // a deleted lesson stops the polling as a paused one does
        if (m3U8Resource != null && m3U8Resource.getStatus() != DownloadInfo.Status.PAUSE.ordinal()) {
            subscriber.onNext(false);
        } else {
            subscriber.onNext(true);
        }
    }

    /* 下载m3u8 文件中的分段*/
    private void downloadM3U8Segments(ResourceTask resourceTask, M3U8Resource m3U8Resource, ResourceListener resourceListener) {
        List<String> originUrls = m3U8Resource.getSegmentUrls();

        final List<DownloadTask> segmentTasks = new ArrayList<>(originUrls.size());
        int index = 1;
        for (String url : originUrls) {
            DownloadTask downloadTask = downloadTaskBuild(url, mResourceFileDirectory);
            // Tags are 1-based segment numbers, e.g. the third URL gets tag 3.
            downloadTask.setTag(index);
            segmentTasks.add(downloadTask);
            index += 1;
        }

        // Only its length is used, as the segment total reported to infoReady.
        DownloadTask[] downloadTasks = new DownloadTask[segmentTasks.size()];
        //判断状态是停止还是开始
        DownloadInfo.Status status = DownloadStatusUtils.getStatus(resourceTask).getStatus();

        // When the resource already counts as running or pending, no new poller starts; instead
        // each segment task the OkDownload dispatcher already holds gets a fresh listener, so
        // progress reaches this resourceListener.
        if (status == DownloadInfo.Status.RUNNING || status == DownloadInfo.Status.PENDING) {
            resourceListener.taskStart(resourceTask);
            resourceListener.infoReady(resourceTask, downloadTasks.length);
            for (DownloadTask task : segmentTasks) {
                DownloadListener4WithSpeed downloadListener = new M3U8ResourceStatusListener(resourceListener, resourceTask);
                DownloadTask existedTask = OkDownload.with().downloadDispatcher().findSameTask(task);
                if (existedTask != null) {
                    downloadListener.setAlwaysRecoverAssistModelIfNotSet(true);
                    existedTask.replaceListener(downloadListener);
                }
            }
            return;
        }

        // The record is read again to get the resume index saved by earlier runs.
        M3U8Resource first = mM3U8FileService.getM3U8Resource(resourceTask.getNo());

        resourceListener.taskStart(resourceTask);
        resourceListener.infoReady(resourceTask, downloadTasks.length);

        // A single-element array lets the lambdas below advance the index.
        final int[] beginIndex = {0};
        if (first != null) {
            beginIndex[0] = first.getDownloadOffset();
        }

        // Every 200 ms the stored status is read, and the stream ends once the record is paused or
        // gone or every segment is done. On each tick the current segment is checked: an unknown
        // or idle one is enqueued, a completed one is cancelled and the index moves on, and a
        // pending or running one waits for the next tick.
        Observable.interval(200, TimeUnit.MILLISECONDS)
                .flatMap(aLong -> observePauseStatus(resourceTask, aLong))
                .takeWhile(aBoolean -> !aBoolean && beginIndex[0] < segmentTasks.size())
                .subscribe(aBoolean -> {
                    if (segmentTasks.get(beginIndex[0]) != null) {

                        Log.i("maihe", "is run download task, total:" + segmentTasks.size() + ", current:" + beginIndex[0]);
                        DownloadTask task = segmentTasks.get(beginIndex[0]);
                        StatusUtil.Status status1 = StatusUtil.getStatus(task);
                        Log.i("maihe-status", "" + status1.name());

                        if (status1 == StatusUtil.Status.UNKNOWN || status1 == StatusUtil.Status.IDLE) {
                            segmentTasks.get(beginIndex[0]).enqueue(new M3U8ResourceStatusListener(resourceListener, resourceTask));
                        } else if (status1 == StatusUtil.Status.COMPLETED) {
                            segmentTasks.get(beginIndex[0]).cancel();
                            beginIndex[0] = beginIndex[0] + 1;
                        }
                    }
                    Log.i("maihe-iscancel", "" + String.valueOf(aBoolean));
                });
    }

    private boolean isInDirectory(File directory, File file) {
        try {
            // Canonical paths resolve .. and symbolic links; the trailing separator stops /data/42
            // from matching /data/420/x. An IOException counts as outside.
            String base = directory.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private DownloadTask downloadTaskBuild(String originUrl, File file) {
        // Each segment uses one connection and reports progress at most every 100 ms.
        return new DownloadTask.Builder(originUrl, file)
                .setMinIntervalMillisCallbackProcess(100)
                .setConnectionCount(1)
                .build();
    }

    private void downloadM3U8Subtitles(final String resourceNo, List<PlayResource.Subtitle> subtitles, long offset) {

        final File destPath = new File(getResourceFilePath(resourceNo) + "/subtitles");
        if (!FileUtils.createOrExistsDir(destPath)) {
            throw new RuntimeException("can not create subtitle directory!");
        }

        for (PlayResource.Subtitle subtitle : subtitles) {
            final File subtitleFile = new File(destPath.getAbsoluteFile().toString() + "/" + subtitle.getName());
            // Subtitle names that escape the subtitle directory are skipped quietly, whereas a bad
            // key name throws.
            if (!isInDirectory(destPath, subtitleFile)) {
                continue;
            }
            // The file exists, empty, before its content arrives.
            FileUtils.createOrExistsFile(subtitleFile);

            mCommonService.getUrl(subtitle.getUrl())
                    .observeOn(Schedulers.newThread())
                    .subscribe(
                            new SubscriberProcessor<String>() {
                                @Override
                                public void onNext(String s) {
                                    // getBytes encodes with the platform default charset, which is
                                    // UTF-8 on Android.
                                    ByteArrayInputStream inputStream = new ByteArrayInputStream(s.getBytes());
                                    WebvttParser webvttParser = new WebvttParser();
                                    // The parser's output, computed with the scaled offset,
                                    // replaces the placeholder file's content.
                                    String subSrtContent = webvttParser.parse(inputStream, offset);
                                    FileIOUtils.writeFileFromString(subtitleFile, subSrtContent);
                                }
                            }
                    );
        }
    }
}
