/*
 * Marks a live task as being studied by sending one setCourseTaskDoing request with the current
 * API token, the course project id, the task id and an empty parameter map.
 */
package com.weldemex.kuozhi.ui.study.tasks.live.helper;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.HashMap;

/**
 * 旧版学习记录：进入直播时记录一次任务学习
 */
public class LiveTaskTimeOnPageHelper {

    /**
     * The result goes to a plain BaseSubscriber, so callers get nothing back and nothing here
     * reacts to a failed request.
     */
    public static void create(CourseProject courseProject, CourseTaskBean courseTask) {
        new StudyCommonServiceImpl()
                .setCourseTaskDoing(ApiTokenUtils.getToken(), courseProject.id, courseTask.id, new HashMap<>())
                .subscribe(new BaseSubscriber<>());
    }
}
