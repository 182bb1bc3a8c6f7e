/*
 * Loads an audio task's text, its playback source when asked, and the course's task tree for
 * continuous play. onLoadAudioDocument fetches the task and shows its content. For autoPlay it
 * either requests a cloud play resource through getTaskResource and passes the resource number and
 * token to loadPlayer, or hands the task's media address to play. Results return through the view
 * callbacks, and each subscriber is given the mSubscriptions list inherited from the base
 * presenter.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.text.TextUtils;

import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.List;

public class AudioDocumentPresenter extends BaseRecyclePresenter implements AudioDocumentContract.Presenter {

    private AudioDocumentContract.View mView;
    /**
     * Course id fixed at construction and used for the tree and cloud resource requests;
     * onLoadAudioDocument takes only the task id.
     */
    private int mCourseId;
    private ITaskService mTaskService = new TaskServiceImpl();
    private ICourseService mCourseService = new CourseServiceImpl();

    public AudioDocumentPresenter(AudioDocumentContract.View view, int courseId) {
        mView = view;
        mCourseId = courseId;
    }

    @Override
    public void onLoadAudioDocument(int taskId, boolean autoPlay, int preview) {
        mTaskService.getTask(taskId, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<LessonItemBean>(mSubscriptions) {
                    @Override
                    public void onSuccess(LessonItemBean lessonItem) {
                        // Null content shows as empty text; otherwise the content's toString form
                        // is passed on, which the contract treats as HTML.
                        String document = lessonItem.content == null ? "" : lessonItem.content.toString();
                        // The flag is true only for non-empty text.
                        mView.onShowAudioDocument(!TextUtils.isEmpty(document), document);
                        // The text is shown even when autoPlay is false; only playback is skipped.
                        if (!autoPlay) {
                            return;
                        }
                        // The cloud path makes a second request; the other path plays the task's
                        // media address at once.
                        if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                            getTaskResource(mCourseId, taskId, preview);
                        } else {
                            mView.play(lessonItem.mediaUri);
                        }
                    }
                });
    }

    @Override
    public void onLoadTasks() {
        // The same tree-format catalog request the task catalog screen uses; the raw chapter list
        // goes to the view without flattening.
        mTaskService.getCourseItemWithLessons(mCourseId, "tree", WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<List<CourseItemBean>>(mSubscriptions) {
                    @Override
                    public void onSuccess(List<CourseItemBean> courseItems) {
                        mView.onSaveLessonItems(courseItems);
                    }
                });
    }

    @Override
    public void getTaskResource(int courseId, int taskId, int preview) {
        mCourseService.getTaskPlayResource(courseId, taskId, 0, preview, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean resource) {
                        // The cloud player receives the resource number and token from the
                        // play-resource response.
                        mView.loadPlayer(resource.getResNo(), resource.getToken());
                    }
                });
    }
}
