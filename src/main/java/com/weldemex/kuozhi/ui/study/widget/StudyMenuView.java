/*
 * A LinearLayout menu with four entries: live, study history, cache and my questions. After XML
 * inflation it binds the children and shows or hides the live and history entries. That choice
 * follows a version check and per-entry flags from the school service. Each click first calls
 * UserHelper.isLoginOrTarget with the host activity and navigates only when it returns true. Live
 * and history open web pages, while cache and questions start activities.
 */
package com.weldemex.kuozhi.ui.study.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.study.download.v2.MineCacheActivity;
import com.weldemex.kuozhi.ui.study.thread.my.MineQuestionActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.H5RouterHelper;

public class StudyMenuView extends LinearLayout {

    @BindView(R.id.llLive)
    LinearLayout llLive;

    @BindView(R.id.llStudyHistory)
    LinearLayout llStudyHistory;

    @BindView(R.id.llMineCache)
    LinearLayout llMineCache;

    @BindView(R.id.llMineQuestion)
    LinearLayout llMineQuestion;
    /**
     * Host activity passed to the login check and the web-page launcher.
     */
    private Activity mActivity;

    public StudyMenuView(Context context) {
        this(context, null);
    }

    public StudyMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context is cast to Activity, so inflating this view with a non-Activity context
        // throws ClassCastException.
        this.mActivity = (Activity) getContext();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only once inflation finishes, so binding happens here. setData has to
        // follow because it touches the bound fields.
        ButterKnife.bind(this);

        setData();
    }

    private void setData() {
        // A new service instance is created on each call.
        ISchoolService isSchoolService = new SchoolServiceImpl();
        // If this version check fails, live and history are both hidden whatever their flags say.
        // The cache and question entries keep their XML visibility in either case.
        if (CompatibleUtils.isSupportVersion(10)) {

            // Flag index 0 controls the live entry, and index 1 controls study history.
            if (isSchoolService.isStudyCenterEnabled(0)) {
                llLive.setVisibility(VISIBLE);
            } else {
                llLive.setVisibility(GONE);
            }

            if (isSchoolService.isStudyCenterEnabled(1)) {
                llStudyHistory.setVisibility(VISIBLE);
            } else {
                llStudyHistory.setVisibility(GONE);
            }

        } else {
            llLive.setVisibility(GONE);
            llStudyHistory.setVisibility(GONE);
        }
    }

    @OnClick(R.id.llLive)
    public void onLlLiveClicked() {
        // Navigation happens only when this check returns true.
        if (UserHelper.isLoginOrTarget(mActivity)) {
            HTML5WebViewActivity.toActivity(mActivity, H5RouterHelper.getLiveTableUrl());
        }
    }

    @OnClick(R.id.llStudyHistory)
    public void onLlStudyHistoryClicked() {
        if (UserHelper.isLoginOrTarget(mActivity)) {
            HTML5WebViewActivity.toActivity(mActivity, H5RouterHelper.getStudyHistoryUrl());
        }
    }

    @OnClick(R.id.llMineCache)
    public void onLlMineCacheClicked() {
        // Cache and question screens are started through ActivityUtils rather than through
        // mActivity.
        if (UserHelper.isLoginOrTarget(mActivity)) {
            ActivityUtils.startActivity(MineCacheActivity.class);
        }
    }

    @OnClick(R.id.llMineQuestion)
    public void onLlMineQuestionClicked() {
        if (UserHelper.isLoginOrTarget(mActivity)) {
            ActivityUtils.startActivity(MineQuestionActivity.class);
        }
    }
}
