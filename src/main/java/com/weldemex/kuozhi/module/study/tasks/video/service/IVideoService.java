/*
 * Contract for reading and saving a task's playback position and uploading watch records; the
 * token is the first parameter of every method.
 */
package com.weldemex.kuozhi.module.study.tasks.video.service;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.tasks.video.TaskRecord;

import java.util.List;
import java.util.Map;

import rx.Observable;

public interface IVideoService {

    /**
     * 上次播放到的位置（秒）
     */
    Observable<TaskRecord> getTaskRecord(String token, int courseId, int taskId);

    /**
     * position reaches the server as the lastLearnTime form field.
     */
    Observable<TaskRecord> saveTaskRecord(String token, int courseId, int taskId, int position);

    /**
     * 上传观看片段，每段含 start、end（秒）与 time（记录时刻，毫秒）
     */
    Observable<JsonObject> uploadWatchRecords(String token, List<Map<String, Long>> records);
}
