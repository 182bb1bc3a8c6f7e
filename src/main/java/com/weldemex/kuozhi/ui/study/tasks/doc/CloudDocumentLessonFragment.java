/*
 * Shows a cloud-hosted document lesson inside a ResourcePlayer view. onAttach reads the course id,
 * task id and preview flag from the fragment arguments. loadData then asks the course service for
 * the task's play resource. On success, it passes the resource number and token to loadPlayer,
 * which builds a PlayerParam and loads it into the player. A loading dialog is shown while the
 * request runs and is closed in the subscriber's onFinish.
 */
package com.weldemex.kuozhi.ui.study.tasks.doc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

public class CloudDocumentLessonFragment extends BaseFragment {
    @BindView(R.id.resource_player)
    ResourcePlayer mResourcePlayer;

    protected Activity mActivity;
    private int mCourseId;
    private int mTaskId;
    /**
     * Preview flag, read as an int from the arguments and passed unchanged to getTaskPlayResource.
     */
    private int isPreview;

    private ICourseService mCourseService;

    public CloudDocumentLessonFragment() {
        mCourseService = new CourseServiceImpl();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The arguments bundle must be set before the fragment attaches, because a null bundle
        // makes the reads below fail; a key that is missing reads as 0.
        Bundle bundle = getArguments();
        mActivity = activity;
        mCourseId = bundle.getInt("courseId");
        mTaskId = bundle.getInt("course_task_id");
        isPreview = bundle.getInt("is_preview");
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_cloud_document;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
    }

    @Override
    protected void loadData() {
        showLoadingDialog("");
        // The third argument is always 0 here. The subscriber is handed mSubscriptions, the
        // subscription holder inherited from BaseFragment.
        mCourseService.getTaskPlayResource(mCourseId, mTaskId, 0,
                isPreview, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>(mSubscriptions, true) {
                    @Override
                    public void onSuccess(CloudTaskResourceBean cloudTaskResourceBean) {
                        // Only the resource number and token of the response are used; they feed
                        // straight into loadPlayer.
                        loadPlayer(cloudTaskResourceBean.getResNo(), cloudTaskResourceBean.getToken());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the dialog opened at the start of loadData, after the base
                        // class's own onFinish handling has run.
                        dismissLoadingDialog();
                    }
                });
    }

    private void loadPlayer(String resNo, String token) {
        PlayerParam.Builder builder = new PlayerParam.Builder();
        builder.setResNo(resNo);
        builder.setToken(token);
        // The player host comes from the app-wide WeldemexApp.app.host value.
        builder.setDebugHost(WeldemexApp.app.host);
        builder.addPlayerEventListener(new PlayerEventListener() {
            @Override
            public void onPrepared(String s) {

            }
        });
        // The player is released before the new PlayerParam is loaded, so any resource from an
        // earlier call is dropped first.
        mResourcePlayer.release();
        mResourcePlayer.load(builder.build());
    }
}
