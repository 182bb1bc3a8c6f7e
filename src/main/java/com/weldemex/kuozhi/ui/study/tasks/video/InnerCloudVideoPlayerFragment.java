/*
 * Plays the cloud video for a course lesson task and keeps a watch record for it. Arguments supply
 * the task, course, cached resource number and preview flag. The resource is then played directly
 * from the cached number or requested from the presenter, and the player parameters take watermark
 * and fingerprint options from the school's cloud video setting. Player lifecycle and control
 * events send the current position to the CloudHelper singleton through paired record and stop
 * calls, and destroy uploads the collected watch records. A TaskRecordHelper built in onCreate
 * restores the last position once the video is prepared and stores the full length when playback
 * finishes.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.cloud.player.entity.WatermarkLocation;
import com.weldemex.kuozhi.bean.school.SchoolInfo;
import com.weldemex.kuozhi.bean.setting.CloudVideoSetting;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.player.CloudPlayerFragment;
import com.weldemex.kuozhi.ui.cloud.player.util.ControllerOptions;
import com.weldemex.kuozhi.ui.study.common.helper.TaskRecordHelper;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.study.tasks.video.helper.CloudHelper;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.weldemex.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import com.blankj.utilcode.util.ConvertUtils;
import utils.TimeUtils;

public class InnerCloudVideoPlayerFragment extends CloudPlayerFragment<LessonVideoPlayerPresenter> implements LessonVideoPlayerContract.View {

    private User mUser;
    private long mPlayStartTime = System.currentTimeMillis();
    private List<Subscription> mSubscriptions = new ArrayList<>();
    private int mCourseId;
    private int mTaskId;
    /**
     * Set when playback finishes; the next press of play reloads the resource and clears it.
     */
    private boolean isFinished;
    /**
     * Resource number from the "resNo" argument; when it is non-empty the presenter request is
     * skipped.
     */
    private String mCacheResNo;
    private String mErrorType;
    private int isPreview;
    private IAppService mAppService = new AppServiceImpl();

    //记忆播放
    private View mMemoryPanel;
    private TextView mMemoryTime;
    private View mMemoryClose;
    private ISchoolService mSchoolService = new SchoolServiceImpl();
    private TaskRecordHelper mTaskRecordHelper;
    /**
     * Filled from the player on prepare, so it stays 0 until the first prepare. It is the fallback
     * position for the record listener and the value saved on finish.
     */
    private int mVideoLength;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle arguments = getArguments();
        // The "lessonId" argument is stored as the task id.
        mTaskId = arguments.getInt("lessonId");
        mCourseId = arguments.getInt("courseId");
        mCacheResNo = arguments.getString("resNo");
        isPreview = arguments.getInt("is_preview");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = ApiTokenUtils.getUserInfo();
        mTaskRecordHelper = new TaskRecordHelper.Builder()
                .setContext(getActivity())
                .setUserId(mUser == null ? 0 : mUser.id)
                .setTaskId(mTaskId)
                .setCourseId(mCourseId)
                .setTaskRecordListener(() -> {
                            int playerCurrentPosition = getPlayerCurrentPosition();
                            return playerCurrentPosition == 0 ? mVideoLength : playerCurrentPosition;
                        }
                )
                .build();
        mTaskRecordHelper.onInvoke(this);
    }

    @Override
    protected LessonVideoPlayerPresenter createPresenter() {
        return new LessonVideoPlayerPresenter(this);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mUser = ApiTokenUtils.getUserInfo();
        // Gives the fragment's own view the portrait video height before the container is styled.
        initFragmentSize(getContext().getResources().getDimensionPixelOffset(R.dimen.video_height));
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            rootView.setLayoutParams(layoutParams);
        }
        // The parent is painted black so the area around the centered player stays dark.
        View parent = (View) rootView.getParent();
        parent.setBackgroundColor(Color.BLACK);
        if (getActivity() != null && getActivity() instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        // Added last, so the memory panel is drawn over the player views.
        addMemoryPlayView((ViewGroup) rootView);
    }

    @Override
    protected void loadData() {
        requestTaskResource();
    }

    @Override
    public void setControlViewOptions(ControllerOptions.Builder builder) {
        //视频不显示顶部状态栏
        builder.addOption("show_head_status_bar", false);
        // Speed control is enabled only when the app service reports exactly 1.
        builder.addOption("rate", mAppService.getSupportMediaSpeedPlaybackValue() == 1 ? true : false);
        super.setControlViewOptions(builder);
    }

    private void requestTaskResource() {
        // A null or empty cached number both fall through to the presenter request.
        if (mCacheResNo != null && !StringUtils.isEmpty(mCacheResNo)) {
            // Cached resources are played with an empty token.
            loadPlayer(mCacheResNo, "");
        } else {
            mPresenter.getTaskResource(mCourseId, mTaskId, 0, isPreview);
        }
    }

    @Override
    public void loadPlayer(String resNo, String token) {
        PlayerParam.Builder paramBuilder = new PlayerParam.Builder();
        paramBuilder.setResNo(resNo).
                setToken(token)
                .setUserId(String.valueOf(mUser == null ? 0 : mUser.id))
                .setUserName(mUser == null ? "" : mUser.nickname)
                .setDefinition(ResourceDefinition.SD);
        CloudVideoSetting setting = mSchoolService.getSetting(CloudVideoSetting.class);
        // Watermark and fingerprint are applied only when the setting and both sub-settings exist;
        // a nonzero flag in each turns its option on.
        if (setting != null && setting.getFingerPrintSetting() != null && setting.getWatermarkSetting() != null) {
            if (setting.getWatermarkSetting().getVideoWatermark() != 0) {
                paramBuilder.setWatermarkUrl(setting.getWatermarkSetting().getVideoWatermarkImage());
            }
            if (setting.getFingerPrintSetting().getVideoFingerprint() != 0) {
                // The fingerprint text is the app domain, a space and the user's nickname. Its
                // time is cast to int and then multiplied by 1000, so a setting of 5 gives 5000.
                paramBuilder.setFingerprint(WeldemexApp.app.domain + " " + (mUser != null ? mUser.nickname : ""), ((int) setting.getFingerPrintSetting().getVideoFingerprintTime()) * 1000);
            }
        }
        // The watermark location is bottom-left whether or not a watermark was set.
        paramBuilder.setLocation(WatermarkLocation.BOTTOM_LEFT);
        loadPlayer(paramBuilder);
    }

    @Override
    public void onResume() {
        super.onResume();
        CloudHelper.getInstance().record(getPlayerCurrentPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        CloudHelper.getInstance().stop(getPlayerCurrentPosition());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Watch records are uploaded first. Then every subscription collected by the
        // SimpleSubscriber instances is cancelled, so no callback reaches the destroyed fragment.
        CloudHelper.getInstance().uploadWatchRecords();
        for (Subscription s : mSubscriptions) {
            s.unsubscribe();
        }
    }

    private void initFragmentSize(int height) {
        // Edits the height in the view's existing layout params object; no new params object is
        // assigned.
        getView().getLayoutParams().height = height;
    }

    @Override
    public void onPlayerVideoPrepare() {
        super.onPlayerVideoPrepare();
        setMediaType(ResourceType.VIDEO);
        //播放记录
        mTaskRecordHelper.get().subscribe(new SimpleSubscriber<Integer>(mSubscriptions) {
            @Override
            public void onSuccess(Integer position) {
                mVideoLength = (int) getVideoLength();
                if (position >= mVideoLength) {
                    return;
                }
                if (position != 0) {
                    if (mMemoryPanel != null) {
                        mMemoryPanel.setVisibility(View.VISIBLE);
                        // The panel hides itself after 3000 ms; the close button can hide it
                        // sooner.
                        mMemoryPanel.postDelayed(() -> mMemoryPanel.setVisibility(View.GONE), 3000);
                    }
                    if (mMemoryTime != null) {
                        mMemoryTime.setText(String.format(getResources().getString(com.weldemex.kuozhi.R.string.memory_play_video_last_time),
                                TimeUtils.convertSec2Hour(position)));
                    }
                    setSeekPosition(position);
                }
            }
        });
        // A pending error type makes the prepare call request the resource again, and the error
        // type is then cleared.
        if (!TextUtils.isEmpty(mErrorType)) {
            requestTaskResource();
            mErrorType = null;
        }
        // Starts a watch segment at the prepared position.
        CloudHelper.getInstance().record(getPlayerCurrentPosition());
    }

    @Override
    public void onControlSeek(int postion) {
        super.onControlSeek(postion);
        // A seek closes the segment at the old position and opens a new one at the seek target.
        CloudHelper.getInstance().stop(getPlayerCurrentPosition());
        CloudHelper.getInstance().record(postion);
    }

    @Override
    public void onControlPlayStatusChange(boolean playing) {
        super.onControlPlayStatusChange(playing);
        if (playing) {
            // Play after a finish requests the resource again instead of resuming the ended
            // stream.
            if (isFinished) {
                requestTaskResource();
                isFinished = false;
            }
            CloudHelper.getInstance().record(getPlayerCurrentPosition());
        } else {
            CloudHelper.getInstance().stop(getPlayerCurrentPosition());
        }
    }

    @Override
    public void onControlChangeScreen(int orientation) {
        super.onControlChangeScreen(orientation);
        changeScreenLayout(orientation);
    }

    @Override
    public void onPlayerFinish() {
        super.onPlayerFinish();
        CloudHelper.getInstance().stop(getPlayerCurrentPosition());
        // Saving the full length as the position makes the next prepare treat the task as watched
        // to the end and skip the resume.
        mTaskRecordHelper.save(mVideoLength);
        isFinished = true;
    }

    private void addMemoryPlayView(ViewGroup rootView) {
        mMemoryPanel = LayoutInflater.from(getActivity()).inflate(com.weldemex.kuozhi.R.layout.view_memory_play, null);
        mMemoryTime = mMemoryPanel.findViewById(com.weldemex.kuozhi.R.id.tv_memory_time);
        mMemoryClose = mMemoryPanel.findViewById(com.weldemex.kuozhi.R.id.iv_close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // The 48 dp bottom margin keeps the panel above the bottom of the player.
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(48));
        mMemoryPanel.setLayoutParams(layoutParams);
        rootView.addView(mMemoryPanel);
        mMemoryClose.setOnClickListener(v -> mMemoryPanel.setVisibility(View.GONE));
    }

    protected void changeScreenLayout(int orientation) {
        // Nothing is requested if the activity is already in the asked orientation. Any value
        // other than landscape maps to portrait.
        if (orientation == getResources().getConfiguration().orientation) {
            return;
        }
        int screenOrientation = orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        getActivity().setRequestedOrientation(screenOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the status bar and action bar; portrait restores both.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            }
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (getActivity() instanceof AppCompatActivity) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        }
        // The container is stretched to full width. The player height becomes the display height
        // in landscape or the dimension resource in portrait.
        final ViewParent parent = getView().getParent();
        if (parent == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) parent;
        WindowManager windowManager = (WindowManager) (getContext()).getSystemService(Context.WINDOW_SERVICE);
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        int height;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = windowManager.getDefaultDisplay().getHeight();
        } else {
            height = getContext().getResources().getDimensionPixelOffset(R.dimen.video_height);
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        initFragmentSize(height);
        viewGroup.setLayoutParams(layoutParams);
    }

    /**
     * Any exception from the player becomes position 0, which the record listener turns into the
     * video length.
     */
    private int getPlayerCurrentPosition() {
        int ret;
        try {
            ret = (int) (getCurrentPosition());
        } catch (Exception e) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Looks up a locally stored M3U8 entry for the current user, the task id and the current
     * school's domain. It returns the stored playlist, or null when there is no user, no school or
     * no entry.
     */
    public String getM3U8File(int videoTaskId) {
        User user = ApiTokenUtils.getUserInfo();
        SchoolInfo currentSchool = new SchoolServiceImpl().getCurrentSchool();
        if (user == null || currentSchool == null) {
            return null;
        }
        M3U8DbModel m3U8Model = M3U8Util.queryM3U8Model(getContext(), user.id,
                videoTaskId, currentSchool.getSite().getDomain(), 1);
        if (m3U8Model != null) {
            return m3U8Model.playList;
        }
        return null;
    }
}
