/*
 * Loads a lesson's downloadable materials and resolves a single material's download URL through
 * the download service, passing the app token with each request. Results are reported to the view.
 * Both requests subscribe with a BaseSubscriber tied to mSubscriptions from the base presenter. An
 * empty or failed material list closes the view after a toast, while a failed URL lookup only
 * shows a toast.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.download.TaskMedia;
import com.weldemex.kuozhi.module.study.tasks.download.service.IMaterialDownloadService;
import com.weldemex.kuozhi.module.study.tasks.download.service.MaterialDownloadServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

public class MaterialLessonPresenter extends BaseRecyclePresenter implements MaterialLessonContract.Presenter {

    private MaterialLessonContract.View mView;
    private IMaterialDownloadService mMaterialDownloadService;

    public MaterialLessonPresenter(MaterialLessonContract.View view) {
        mMaterialDownloadService = new MaterialDownloadServiceImpl();
        mView = view;
    }

    /**
     * Nothing is loaded on subscribe, so the view must call getMaterialList itself.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void getMaterialList(int courseId, int lessonId) {
        mMaterialDownloadService
                .getTaskMedia(courseId, lessonId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<TaskMedia>(mSubscriptions) {
                    @Override
                    public void onNext(TaskMedia taskMedia) {
                        // A null response or a null media list is handled the same way as a
                        // request error.
                        if(taskMedia == null || taskMedia.getDownloadMedia() == null){
                            mView.showToast(R.string.request_failed);
                            mView.close();
                            return;
                        }
                        mView.setMaterialList(taskMedia.getDownloadMedia());
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        // super.onError runs first so the base subscriber's handling happens
                        // before the view is told.
                        super.onError(error);
                        mView.showToast(R.string.request_failed);
                        mView.close();
                    }
                });
    }

    @Override
    public void getMaterialUrl(final int courseId, final int lessonId, final int mediaId) {
        mMaterialDownloadService
                .getTaskMaterialUrl(courseId, lessonId, mediaId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions){

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Gson's get returns null for an absent key, so a response without a url
                        // is dropped and setMaterialUrl is not called.
                        if(jsonObject.get("url") != null){
                            mView.setMaterialUrl(jsonObject.get("url").getAsString());
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        mView.showToast("获取文件失败");
                    }
                });
    }
}
