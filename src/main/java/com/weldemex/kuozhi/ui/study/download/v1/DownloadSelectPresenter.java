/*
 * Loads a course's chapter tree from the task service and flattens it into chapter, unit and
 * lesson rows. Each lesson row gets its existing download record before the list goes to the view.
 * A load shows the view's dialog first and hides it only from the subscriber's onFinish callback.
 * Downloads go through LessonDownloadManager, and the lesson's record is then read again from the
 * download database. Both the record lookup and that re-read key on the current user's id from
 * ApiTokenUtils.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.util.SparseArray;

import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择下载：按章列出课程中可下载的视频课时（云视频），并下载选中的课时
 */
public class DownloadSelectPresenter extends BaseRecyclePresenter implements DownloadSelectContract.Presenter {

    private DownloadSelectContract.View mView;
    /**
     * Created here rather than passed in, so every presenter instance works with TaskServiceImpl.
     */
    private ITaskService                mTaskService = new TaskServiceImpl();

    public DownloadSelectPresenter(DownloadSelectContract.View view, CourseProject courseProject) {
        mView = view;
    }

    @Override
    public void onLoadCourseTask(int courseId) {
        // The dialog shown here is closed only by the subscriber's onFinish.
        mView.showDialog();
        mTaskService.getCourseItemWithLessons(courseId, "tree", WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<CourseItemBean> courseItems) {
                        mView.setListViewEvents(toLessonItems(courseItems, courseId));
                    }

                    @Override
                    public void onFinish() {
                        mView.dismissDialog();
                    }
                });
    }

    /**
     * 章 > 节 > 课时 > 任务 的目录展开为 章、节、课时 的列表，课时只保留可下载的视频，并带上已有的下载记录
     */
    private List<LessonItemBean> toLessonItems(List<CourseItemBean> chapters, int courseId) {
        List<LessonItemBean> items = new ArrayList<>();
        List<LessonItemBean> lessons = new ArrayList<>();
        for (CourseItemBean chapter : chapters) {
            // Chapter and unit rows are added only when isExist is 1. Their children are walked
            // either way, so lessons under a skipped chapter still appear.
            if (chapter.isExist == 1) {
                items.add(new LessonItemBean().parse(chapter, courseId));
            }
            for (CourseItemBean unit : chapter.children) {
                if (unit.isExist == 1) {
                    items.add(new LessonItemBean().parse(unit, courseId));
                }
                for (CourseItemBean lesson : unit.children) {
                    // Each qualifying task of a lesson becomes its own row. A task qualifies only
                    // when it is a video with media source "self" stored in "cloud", so one lesson
                    // with two such tasks yields two rows.
                    for (CourseTaskBean task : lesson.tasks) {
                        if (!"video".equals(task.type) || !"self".equals(task.mediaSource)
                                || !"cloud".equals(task.getMediaStorage())) {
                            continue;
                        }
                        // The row is built from the task, converted with the lesson's number and
                        // type "task". The mediaId is copied from the task because
                        // DownloadTaskUtil.init reads it from the row.
                        LessonItemBean lessonItem = new LessonItemBean().parse(CourseItemBean.convert(task, lesson.number, "task"), courseId);
                        lessonItem.mediaId = task.getMediaId();
                        items.add(lessonItem);
                        // Only the video rows go into this list, so the record lookup below skips
                        // chapter and unit rows.
                        lessons.add(lessonItem);
                    }
                }
            }
        }
        // All lesson ids go into one batched query, and status -1 means any status. A lesson
        // without a record gets null from the SparseArray. For example, ids [11, 12] with only 12
        // recorded leave row 11's m3u8Model null.
        int[] lessonIds = new int[lessons.size()];
        for (int i = 0; i < lessonIds.length; i++) {
            lessonIds[i] = lessons.get(i).id;
        }
        SparseArray<DownloadTaskDbModel> models = DownloadTaskUtil.getM3U8ModelList(lessonIds, ApiTokenUtils.getUserInfo().id, -1);
        for (LessonItemBean lesson : lessons) {
            lesson.m3u8Model = models.get(lesson.id);
        }
        return items;
    }

    @Override
    public void download(LessonItemBean lessonItem, int videoDefinition) {
        // Only lesson rows can be downloaded; chapter and unit rows are ignored without notice.
        if (!LessonItemBean.ItemType.LESSON.equals(lessonItem.itemType)) {
            return;
        }
        LessonDownloadManager.downloadLesson(lessonItem, videoDefinition);
        // Re-reads the record with -1 for any status, so the row carries whatever record now
        // exists for this user and lesson, or null when there is none.
        lessonItem.m3u8Model = DownloadTaskUtil.queryM3U8Model(ApiTokenUtils.getUserInfo().id, lessonItem.id, -1);
    }
}
