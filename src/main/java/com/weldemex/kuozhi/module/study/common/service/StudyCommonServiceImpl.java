/*
 * Study-progress service that forwards each call to a StudyCommonDaoImpl created in its
 * constructor and returns the DAO's Observable as is. It adds no caching, threading or error
 * handling of its own. The only method that changes the arguments on their way down is the
 * media-progress one.
 */
package com.weldemex.kuozhi.module.study.common.service;

import com.weldemex.kuozhi.bean.study.common.CourseLearningProgress;
import com.weldemex.kuozhi.bean.study.common.FootPrintRes;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.module.study.common.dao.IStudyCommonDao;
import com.weldemex.kuozhi.module.study.common.dao.StudyCommonDaoImpl;

import java.util.Map;

import rx.Observable;

public class StudyCommonServiceImpl implements IStudyCommonService {
    /**
     * Each service instance creates and owns its own DAO, so no DAO state is shared between
     * service instances.
     */
    private IStudyCommonDao studyCommonDao;
    public StudyCommonServiceImpl() {
        this.studyCommonDao = new StudyCommonDaoImpl();
    }

    @Override
    public Observable<FootPrintRes> upStudyHistory(String token, String type, int targetId, String data) {
        return studyCommonDao.upStudyHistory(token, type, targetId, data);
    }

    @Override
    public Observable<CourseLearningProgress> getMyCourseLearningProgress(int courseId, String token) {
        return studyCommonDao.getMyCourseLearningProgress(courseId, token);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinish(String token, int courseId, int taskId) {
        return studyCommonDao.setCourseTaskFinish(token, courseId, taskId);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoing(String token, int courseId, int taskId, Map<String, String> params) {
        return studyCommonDao.setCourseTaskDoing(token, courseId, taskId, params);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskStartV2(String token, int courseId, int taskId,String sign) {
        return studyCommonDao.setCourseTaskStartV2(token, courseId, taskId, sign);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskDoingV2(String token, int courseId, int taskId, String sign, int watchTime,int fileId,int processId) {
        return studyCommonDao.setCourseTaskDoingV2(token, courseId, taskId, sign, watchTime,fileId,processId);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskMediaDoingV2(String token, int courseId, int taskId, String sign, int watchTime, int fileId,int processId) {
        // Unlike the other forwards, this one puts a literal 0 right after sign, so the DAO call
        // takes eight arguments. watchTime, fileId and processId each move one place to the right;
        // for example, a watchTime of 30 arrives as the DAO's sixth argument.
        return studyCommonDao.setCourseTaskMediaDoingV2(token, courseId, taskId, sign,0, watchTime,fileId, processId);
    }

    @Override
    public Observable<TaskEvent> setCourseTaskFinishV2(String token, int courseId, int taskId, String sign, int watchTime) {
        return studyCommonDao.setCourseTaskFinishV2(token, courseId, taskId, sign, watchTime);
    }

    @Override
    public Observable<TaskLearnControl> checkLearn(String token, int userId, int courseId, String learnMode) {
        // userId is passed explicitly here alongside the token, in the order the interface
        // declares.
        return studyCommonDao.checkLearn(token, userId, courseId, learnMode);
    }
}
