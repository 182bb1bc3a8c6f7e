/*
 * Keeps one process-wide instance that turns a start position and a later stop position into a
 * segment, buffers the segments in memory and sends them as one batch. Calls must go record then
 * stop; a stop with no pending record is ignored.
 */
package com.weldemex.kuozhi.ui.study.tasks.video.helper;

import com.weldemex.kuozhi.module.study.tasks.video.service.IVideoService;
import com.weldemex.kuozhi.module.study.tasks.video.service.VideoServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云视频观看记录：record 记下开始播放的位置，stop 结束这一段；uploadWatchRecords 上传已结束的片段。位置单位为秒。
 */
public class CloudHelper {
    private static CloudHelper sInstance;

    private final IVideoService mVideoService = new VideoServiceImpl();
    private final List<Map<String, Long>> mRecords = new ArrayList<>();
    /**
     * A value of -1 means no segment is open; stop sets it back to -1 after each use.
     */
    private long mStart = -1;

    public static synchronized CloudHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CloudHelper();
        }
        return sInstance;
    }

    public void record(int position) {
        mStart = position;
    }

    public void stop(int position) {
        if (mStart < 0) {
            return;
        }
        // Segments whose end is not after their start are dropped. For example, record(30) then
        // stop(30) adds nothing, while record(30) then stop(45) stores start 30, end 45 and the
        // current wall-clock time in milliseconds.
        if (position > mStart) {
            Map<String, Long> record = new HashMap<>();
            record.put("start", mStart);
            record.put("end", (long) position);
            record.put("time", System.currentTimeMillis());
            mRecords.add(record);
        }
        mStart = -1;
    }

    public void uploadWatchRecords() {
        if (mRecords.isEmpty()) {
            return;
        }
        // The buffer is copied and then cleared before the request, so segments stopped while the
        // upload runs go into the next batch rather than being sent twice.
        List<Map<String, Long>> records = new ArrayList<>(mRecords);
        mRecords.clear();
        mVideoService.uploadWatchRecords(ApiTokenUtils.getToken(), records).subscribe(new BaseSubscriber<>());
    }
}
