/*
 * Declares the calls that report and check learning on course tasks: course progress, task start,
 * doing, watching and finish events in an events set and an events_v2 set, a device learning
 * check, and footprint uploads. StudyCommonDaoImpl implements every method by forwarding to
 * StudyCommonAPI with the token attached.
 */
package com.weldemex.kuozhi.module.study.common.dao;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;

import java.util.Map;

import rx.Observable;

public interface IStudyCommonDao {

    Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token);

    Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId);

    Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> params);

    Observable<TaskEvent> setCourseTaskStartV2(String token, int courseId, int taskId, String lastSign);

    Observable<TaskEvent> setCourseTaskDoingV2(String token, int courseId, int taskId, String sign, int duration, int status, int reActive);

    /**
     * Differs from setCourseTaskDoingV2 only by the extra watchTime argument, which sits between
     * duration and status.
     */
    Observable<TaskEvent> setCourseTaskMediaDoingV2(String token, int courseId, int taskId, String sign, int duration, int watchTime, int status, int reActive);

    Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int duration);

    /**
     * 检查当前设备能否学习任务（lastSign 为本机最近一次学习流水号）
     */
    Observable<TaskLearnControl> checkLearn(String token, int courseId, int taskId, String lastSign);

    /**
     * type, targetId and data are sent as the form fields targetType, targetId and event.
     */
    Observable<FootPrintRes> upStudyHistory(String token, String type, int targetId, String data);
}
