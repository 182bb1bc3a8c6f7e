/*
 * Makes three token-authenticated requests and forwards each success to the view: the question
 * markers for a task, the saved result of an answer, and the cloud play resource. Each subscriber
 * is given mSubscriptions from the base presenter, which collects these subscriptions. Only
 * onSuccess is overridden here, so nothing in this class reacts to a failed request; any such
 * handling is whatever SimpleSubscriber does.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;
import com.weldemex.kuozhi.module.study.course.dao.CourseDaoImpl;
import com.weldemex.kuozhi.module.study.course.dao.ICourseDao;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class LessonVideoPlayerPresenter extends BaseRecyclePresenter implements LessonVideoPlayerContract.Presenter {

    private LessonVideoPlayerContract.View mView;
    private ICourseDao mCourseDao = new CourseDaoImpl();
    private ICourseService mCourseService = new CourseServiceImpl();

    public LessonVideoPlayerPresenter(LessonVideoPlayerContract.View view) {
        mView = view;
    }

    @Override
    public void initPlayQuestion(CourseTaskBean courseTask) {
        // The token is read from the app object on each call, not kept in the presenter, so a
        // changed token is picked up by the next request.
        mCourseDao.getQuestionMarker(courseTask.id, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<QuestionMarker>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<QuestionMarker> questionMarkers) {
                        // The task is passed back with the markers so the view knows which task
                        // they belong to; the list is handed on as received, possibly null.
                        mView.setQuestionMarkers(courseTask, questionMarkers);
                        // 13 隐藏、14 显示随堂问记录入口
                        boolean hasMarkers = questionMarkers != null && !questionMarkers.isEmpty();
                        // The event is posted sticky, so a subscriber that registers after this
                        // call still receives the latest value. A null or empty list posts 13, and
                        // a list with at least one marker posts 14.
                        EventBus.getDefault().postSticky(new MessageEvent<>(hasMarkers ? 14 : 13));
                    }
                });
    }

    @Override
    public void confirmQuestionAnswer(CourseTaskBean courseTask, MarkerItemResponse itemResponse) {
        mCourseDao.saveQuestionMarkerResponse(courseTask.id, itemResponse, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<ItemReport>(mSubscriptions) {
                    @Override
                    public void onSuccess(ItemReport itemReport) {
                        mView.showQuestionMarkerReport(itemReport);
                    }
                });
    }

    @Override
    public void getTaskResource(int courseId, int taskId, int version, int preview) {
        mCourseService.getTaskPlayResource(courseId, taskId, version, preview, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean resource) {
                        // Only the resource number and its playback token are passed to the view,
                        // both read from the response.
                        mView.loadPlayer(resource.getResNo(), resource.getToken());
                    }
                });
    }
}
