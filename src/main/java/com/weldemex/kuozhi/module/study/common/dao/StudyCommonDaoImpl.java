/*
 * Implements IStudyCommonDao by building a StudyCommonAPI proxy for each call with the given token
 * and composing the resulting Observable with RxUtils.switch2Main. Arguments pass through
 * unchanged in order, except that the token is taken out of the list and used only in the header
 * step. Retrofit Observables are cold, so no request goes out until a subscriber subscribes.
 */
package com.weldemex.kuozhi.module.study.common.dao;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.module.study.common.dao.api.StudyCommonAPI;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.util.Map;

import rx.Observable;

public class StudyCommonDaoImpl implements IStudyCommonDao {

    /**
     * Rebuilt on every call, so a different token on the next call takes effect without any reset.
     */
    private StudyCommonAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(StudyCommonAPI.class);
    }

    @Override
    public Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token) {
        // switch2Main is called without a type witness here, and Java infers its type parameter
        // from the compose target.
        return api(token).getMyCourseLearningProgress(courseId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        return api(token).setCourseTaskFinish(courseId, taskId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> params) {
        // The params map is handed to Retrofit as a form field map, so each entry becomes one form
        // field of the doing request.
        return api(token).setCourseTaskDoing(courseId, taskId, params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskStartV2(String token, int courseId, int taskId, String lastSign) {
        return api(token).setCourseTaskStartV2(courseId, taskId, lastSign).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoingV2(String token, int courseId, int taskId, String sign, int duration, int status, int reActive) {
        return api(token).setCourseTaskDoingV2(courseId, taskId, sign, duration, status, reActive).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskMediaDoingV2(String token, int courseId, int taskId, String sign, int duration, int watchTime, int status, int reActive) {
        return api(token).setCourseTaskMediaDoingV2(courseId, taskId, sign, duration, watchTime, status, reActive).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int duration) {
        return api(token).setCourseTaskFinishV2(courseId, taskId, sign, duration).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<TaskLearnControl> checkLearn(String token, int courseId, int taskId, String lastSign) {
        // Retrofit omits a null lastSign from the query string, so the check then goes out with
        // only the path ids.
        return api(token).checkLearn(courseId, taskId, lastSign).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String type, int targetId, String data) {
        return api(token).upStudyHistory(type, targetId, data).compose(RxUtils.switch2Main());
    }
}
