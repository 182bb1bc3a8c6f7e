/*
 * Declares the study-progress operations, each returning an RxJava 1 Observable. They fetch a
 * course's learning progress and report task start, in-progress and finish events. The V2 variants
 * also carry a sign, a watch time and, for progress, file and process ids. A learn check and a
 * study-history upload complete the set.
 */
package com.weldemex.kuozhi.module.study.common.service;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;

import java.util.Map;

import rx.Observable;

/**
 * Results and errors of every method reach callers through subscription rather than through return
 * values or thrown exceptions.
 */
public interface IStudyCommonService {
    /**
     * 获取课程学习进度
     */
    Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token);
    /**
     * 记录任务学习完成数据
     */
    Observable<TaskEvent> setCourseTaskFinish(String token,int courseId,int taskId);
    /**
     * 记录任务学习开始数据
     */
    Observable<TaskEvent> setCourseTaskDoing(String token,int courseId,int taskId,Map<String,String> params);
    /**
     * 记录阅读类型任务学习开始v2
     */
    Observable<TaskEvent> setCourseTaskStartV2(String token,int courseId,int taskId,String sign);
    /**
     * 记录阅读类型任务学习过程中v2
     */
    Observable<TaskEvent> setCourseTaskDoingV2
    (String token,int courseId,int taskId,String sign,int watchTime,int fileId,int processId);
    /**
     * 记录音频类型任务学习过程中v2
     */
    Observable<TaskEvent> setCourseTaskMediaDoingV2
    (String token,int courseId,int taskId,String sign,int watchTime, int fileId,int processId);
    /**
     * 记录阅读类型任务学习完成v2
     */
    Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int watchTime);

    Observable<TaskLearnControl> checkLearn(String token, int userId, int courseId, String learnMode);
    Observable<FootPrintRes> upStudyHistory(String url, String token, int targetId, String data);
}
