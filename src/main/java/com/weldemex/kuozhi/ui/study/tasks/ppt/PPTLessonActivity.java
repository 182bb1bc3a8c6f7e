/*
 * Shows a PPT task in one of two ways, chosen from the launching intent. When the ppt_urls extra
 * holds at least one URL, each URL becomes an ImageView stacked in ll_ppt_pages and loaded by
 * Glide, and no request is made. Otherwise it asks the course service for the task's play resource
 * and loads the returned resource number and token into the cloud ResourcePlayer. onDestroy
 * releases that player.
 */
package com.weldemex.kuozhi.ui.study.tasks.ppt;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.listener.PlayerEventListener;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudTaskResourceBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;

import java.util.ArrayList;

/**
 * PPT 任务：有已下载的图片（ppt_urls）时逐页显示图片，否则用云播放器在线显示
 */
public class PPTLessonActivity extends ToolbarBaseActivity {

    private ResourcePlayer mResourcePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_lesson);
        // The course_task and course_project extras must be present, because their title and ids
        // are read without null checks.
        CourseTaskBean courseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        CourseProject courseProject = (CourseProject) getIntent().getSerializableExtra("course_project");
        setToolbarTitle(courseTask.title);
        mResourcePlayer = findViewById(R.id.resource_player);
        ArrayList<String> pptUrls = getIntent().getStringArrayListExtra("ppt_urls");
        // A null or empty list falls through to online playback, so an intent without the extra
        // always goes to the cloud player.
        if (pptUrls != null && !pptUrls.isEmpty()) {
            LinearLayout pages = findViewById(R.id.ll_ppt_pages);
            for (String url : pptUrls) {
                ImageView page = new ImageView(this);
                // Each page image keeps its aspect ratio, and its height follows the loaded
                // picture.
                page.setAdjustViewBounds(true);
                pages.addView(page);
                Glide.with(this).load(url).into(page);
            }
            // Returning here skips the resource request, so mResourcePlayer is never loaded on the
            // image path.
            return;
        }
        // The fourth argument is 0 for course members and 1 for everyone else. It comes from the
        // is_member extra, which defaults to false and so gives 1.
        new CourseServiceImpl().getTaskPlayResource(courseProject.id, courseTask.id, 0,
                getIntent().getBooleanExtra("is_member", false) ? 0 : 1, WeldemexApp.app.token)
                .subscribe(new SimpleSubscriber<CloudTaskResourceBean>() {
                    @Override
                    public void onSuccess(CloudTaskResourceBean resource) {
                        // A missing user gives an empty id and an empty name rather than stopping
                        // the load.
                        User user = ApiTokenUtils.getUserInfo();
                        mResourcePlayer.load(new PlayerParam.Builder()
                                .setResNo(resource.getResNo())
                                .setToken(resource.getToken())
                                .setUserId(user == null ? "" : String.valueOf(user.id))
                                .setUserName(user == null ? "" : user.nickname)
                                .setDebugHost(WeldemexApp.app.host)
                                .addPlayerEventListener(new PlayerEventListener() {
                                })
                                .build());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release runs only while the player's mPresenter is set; when it is null, nothing is
        // released.
        if (mResourcePlayer.mPresenter != null) {
            mResourcePlayer.release();
        }
    }
}
