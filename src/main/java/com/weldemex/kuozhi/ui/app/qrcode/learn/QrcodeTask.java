/*
 * Handles a scanned task link by opening the course that contains it. A course id is pulled from
 * the same URL and the course is fetched with the current API token. CourseSetActivity then
 * launches with the returned course-set id and course id, while errors only show a short toast.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import com.blankj.utilcode.util.ToastUtils;

public class QrcodeTask extends QrcodeBase {

    public QrcodeTask(String url) {
        super(url);
    }

    @Override
    public void execute(final AppCompatActivity activity) {
        CourseServiceImpl courseService = new CourseServiceImpl();
        // The id comes from a temporary QrcodeCourse built on the same URL, so it is extracted the
        // way a course link's id is, not by this class's own getTargetId. A non-numeric value
        // makes Integer.parseInt throw before the request is sent.
        courseService.getCourse(Integer.parseInt(new QrcodeCourse(mUrl).getTargetId()), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<CourseProject>() {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        CourseSetActivity.launch(activity,
                                courseProject.courseSet.id,
                                courseProject.id,
                                "learn");
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showShort(error.message);
                    }
                });

    }

    @Override
    public String getTargetType() {
        return "task";
    }
}
