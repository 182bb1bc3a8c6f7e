/*
 * Fragment that hosts the cloud player. onCreate starts a Helper for the player service, and
 * onConnected stores the service. startPlayback runs only once both the service and a
 * PlayerParam.Builder from loadPlayer are present, so whichever arrives second starts playback.
 * The service reports back through the listener methods here, which drive the controller view and
 * loading spinner. User actions on the controller come back through the onControl methods and are
 * forwarded to the service. The isAudioOn flag swaps the video surface for an audio cover and
 * exempts the service from lifecycle pause and release.
 */
package com.weldemex.kuozhi.ui.cloud.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.core.entity.ResourceType;
import com.weldemex.cloud.player.entity.PlayerParam;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.IBasePresenter;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.cloud.player.helper.ControllerViewTouchHelper;
import com.weldemex.kuozhi.ui.cloud.player.listener.IPlayerControlListener;
import com.weldemex.kuozhi.ui.cloud.player.listener.IPlayerStateListener;
import com.weldemex.kuozhi.ui.cloud.player.service.Client;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.kuozhi.ui.cloud.player.service.Helper;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayCallback;
import com.weldemex.kuozhi.ui.cloud.player.service.ICloudPlayerService;
import com.weldemex.kuozhi.ui.cloud.player.util.ControllerOptions;
import com.weldemex.kuozhi.ui.cloud.player.view.CloudPlayerControllerView;
import com.weldemex.videoplayer.util.MediaEvent;

import java.util.List;
import java.util.Map;

/**
 * 播放器Fragment
 * 1.封装qiqiuyun cloud player 完成播放器主流程
 * 2.集成qiqiuyun cloud player 完成播放器控制流程
 **/
public class CloudPlayerFragment<P extends IBasePresenter> extends BaseFragment<P> implements IPlayerStateListener, Client.Callback, IPlayerControlListener, ICloudPlayCallback {

    /**
     * These four views are filled by CloudPlayerFragment_ViewBinding and set back to null on
     * unbind, which is why most methods null-check the controller view before use.
     */
    @BindView(R.id.fl_player_container)
    FrameLayout mContainerView;

    @BindView(R.id.fl_audio_container)
    FrameLayout mAudioContainerView;

    @BindView(R.id.pd_loading)
    ProgressBar mPdLoading;

    @BindView(R.id.player_control_view)
    CloudPlayerControllerView mPlayerControllerView;

    /**
     * Stays null until loadPlayer is called. startPlayback does nothing while it is null.
     */
    private PlayerParam.Builder paramsBuilder;
    /**
     * Set on the first ready state and never reset, so the ready branch calls onPlayerVideoPrepare
     * at most once per fragment instance.
     */
    private boolean mViewPlayerPrepared;
    private View mAudioCover;
    /**
     * When true, the video surface is not attached, and onStart, onPause and onDestroy leave the
     * service alone.
     */
    private boolean isAudioOn;
    private Helper mHelper;
    /**
     * Null until onConnected. Each public control method checks it and silently does nothing when
     * it is null.
     */
    protected ICloudPlayerService mService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service intent targets CloudPlayerService. mHelper.onStart is called here, while
        // mHelper.onStop is only called from destoryService.
        mHelper = new Helper(WeldemexApp.app, this, getServiceIntent());
        mHelper.onStart();
    }

    private Intent getServiceIntent() {
        return new Intent(getContext(), CloudPlayerService.class);
    }

    @Override
    public void onConnected(ICloudPlayerService service) {
        // The service must be stored before startPlayback, because that method returns early while
        // mService is null.
        mService = service;
        startPlayback();
    }

    @Override
    public void onDisconnected() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        // The rate and screen options are enabled by default. setControlViewOptions also registers
        // this fragment as the controller listener.
        ControllerOptions.Builder builder = new ControllerOptions.Builder()
                .addOption("rate", true)
                .addOption("screen", true);
        setControlViewOptions(builder);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_cloud_player;
    }

    /**
     * 设置播放画面容器显示
     */
    protected void setContainerView(View playerView) {

        // Old children are removed first so that the container holds at most one player view.
        mContainerView.removeAllViews();

        if (playerView != null) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null) {
                // A View can have only one parent, so the player view is detached from any earlier
                // container before being added here.
                parent.removeView(playerView);
            }

            mContainerView.addView(playerView);
            mContainerView.setVisibility(View.VISIBLE);
        }
    }

    protected void setAudioCoverView(View view) {
        // Any previous cover is replaced. Unlike setContainerView, this does not detach the view
        // from an existing parent.
        mAudioContainerView.removeAllViews();
        mAudioContainerView.addView(view);
        mAudioContainerView.setVisibility(View.VISIBLE);
    }

    private void initControlView() {
        // mService is used without a null check here. This is reachable only through
        // startPlayback, which has already checked it.
        mPlayerControllerView.setPlayerView(mService.getPlayer());
        mPlayerControllerView.setVisibility(View.VISIBLE);
        // SD is shown as the current quality until onPlayerVideoPrepared supplies the real
        // definition list.
        mPlayerControllerView.setDefaultCurrentDefinitionName(ResourceDefinition.SD.name());
        mPlayerControllerView.showControllerBar(true);

        // In audio mode the video surface stays detached. setAudioOn(false) attaches it later.
        if (!isAudioOn) {
            setContainerView(mService.getPlayer());
        }
    }

    public void setControlViewOptions(ControllerOptions.Builder builder) {
        // Each call rebuilds the options and re-registers the listener, so a subclass can replace
        // the defaults set in initView.
        mPlayerControllerView.setControllerOptions(builder.build());
        mPlayerControllerView.setControllerListener(this);
    }

    /**
     * 负责加载 PlayerParam 对象，此对象用于播放流程，传入的对象一定要正确
     * @param builder 构造PlayerParam对象的建造者对象
     */
    public void loadPlayer(PlayerParam.Builder builder) {
        // The builder is kept even without a service, so onConnected can start playback later with
        // it.
        this.paramsBuilder = builder;

        if (this.mService != null) {
            startPlayback();
        }
    }

    public void setMediaType(ResourceType type) {
        if (this.mPlayerControllerView != null) {
            mPlayerControllerView.setMediaType(type);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (this.mPlayerControllerView != null) {
            mPlayerControllerView.updateControllerConfiguration(newConfig.orientation);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // In audio mode the service is not released when the fragment goes away. In both modes the
        // callback is removed so the service stops calling into this fragment.
        if (mService != null && !isAudioOn) {
            mService.release(); //当video fragment结束时释放服务
        }

        if (mService != null) {
            mService.removeCallback(this);
        }
    }

    /**
     * 释放player service
     */
    public void destoryService() {

        // Explicit teardown: it releases the player, stops the helper and stops the service. It
        // calls getContext, so it needs the fragment to be attached.
        if (mService != null) {
            mService.release();
        }

        mHelper.onStop();
        getContext().stopService(getServiceIntent());
    }

    @Override
    public void onStart() {
        super.onStart();

        // The playback state is read from the controller view, which onPlayerStateChanged keeps in
        // step with the service. State 3 resumes playback, while states 4 and 1 force a pause.
        if (mService == null || isAudioOn) {
            return;
        }

        // 播放状态: 1 空闲, 3 就绪, 4 结束
        if (this.mPlayerControllerView != null
                && this.mPlayerControllerView.getPlaybackState() == 3) {
            play();
        }

        else if (
                (this.mPlayerControllerView != null
                        && this.mPlayerControllerView.getPlaybackState() == 4)
                        || this.mPlayerControllerView.getPlaybackState() == 1) {
            pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mService == null || isAudioOn) {
            return;
        }

        // Only the ready state is paused here. A buffering player (state 2) is left as it is.
        if (this.mPlayerControllerView != null
                && this.mPlayerControllerView.getPlaybackState() == 3) {
            pause();
        }
    }

    /**
     * 负责播放器控制器横竖屏切换
     */
    public void newSetRequestedOrientation(int orientation) {

        // Portrait is the default, so any value other than landscape, such as an undefined
        // orientation, requests portrait.
        int newOritendtation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE :
                newOritendtation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT :
                newOritendtation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        ((Activity)mContext).setRequestedOrientation(newOritendtation);
    }

    /**
     * 设置是否视频切换音频，切换后进行播放器画面切换
     */
    protected void setAudioOn(boolean audioOn) {

        // The flag is stored before the cover check, so the mode is remembered even when no cover
        // has been set yet.
        isAudioOn = audioOn;

        if (mAudioCover == null) {
            return;
        }

        if (isAudioOn) {
            setAudioCoverView(mAudioCover);
        }

        else {
            // When switching back to video, the player view is attached only if the container is
            // empty, which avoids adding it twice.
            if (mContainerView != null && mContainerView.getChildCount() == 0
                    && mService != null) {
                setContainerView(mService.getPlayer());
            }
        }
    }

    /**
     * 设置音频模式下的封面
     */
    protected void setAudioCover(View audioCover) {
        this.mAudioCover = audioCover;
    }

    /**
     * 获取当前播放时间戳
     */
    public long getCurrentPosition() {
        // Returns 0 while no service is connected. getVideoLength below behaves the same way.
        return (mService != null ? mService.getTime() : 0);
    }

    /**
     * 判断播放状态
     */
    public boolean isPlaying() {
        return mService != null && mService.isPlaying();
    }

    /**
     * 判断视频总时长
     */
    public long getVideoLength() {
        return (mService != null ? mService.getLength() : 0);
    }

    /**
     * 设置播放位置
     */
    public void setSeekPosition(long position) {
        if (mService != null) {
            // The long position is narrowed to int before seeking.
            mService.seek((int)position);
        }
    }

    /**
     * 设置播放速率
     */
    public void setRate(float rate) {
        if (mService != null) {
            mService.setRate(rate);
        }
    }

    /**
     * 关闭播放
     */
    public void stop() {
        if (mService != null) {
            // Stopping only pauses the service. It neither releases the player nor resets the
            // position.
            pause();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mService != null) {
            mService.pause();
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        if (mService != null) {
            mService.play();
        }
    }

    @Override
    public void onPlayerPrepare() {
        if (mPlayerControllerView != null) {
            // A new touch helper is installed on each prepare event. onPlayerPrepared calls this
            // method as well.
            ControllerViewTouchHelper helper = new ControllerViewTouchHelper(getActivity());
            mPlayerControllerView.setControllerViewTouchHelper(helper);
        }
    }

    @Override
    public void onPlayerPrepared(String vid) {
        if (mPlayerControllerView == null) {
            return;
        }

        onPlayerPrepare();
        // The controller's time display is reset for the newly prepared resource.
        mPlayerControllerView.resetCurrentPositionTime();
    }

    @Override
    public void onPlayerVideoPrepare() {

    }

    @Override
    public void onPlayerVideoPrepared(List<ResourceDefinition> definitions, Map<String, String> headers) {
        if (mPlayerControllerView == null) {
            return;
        }

        // The overridable hook runs before the available definitions are handed to the controller
        // for the quality menu.
        onPlayerVideoPrepare();
        mPlayerControllerView.setResourceDefinition(definitions);
    }

    @Override
    public void onPlayerPageChanged(int oldPageIndex, int newPageIndex) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        if (mPlayerControllerView == null) {
            return;
        }

        // The state is pushed to the controller before the switch, so the getPlaybackState calls
        // in onStart and onPause see the latest value.
        mPlayerControllerView.setPlayWhenReady(playWhenReady);
        mPlayerControllerView.setPlaybackState(playbackState);

        // 播放状态: 2 缓冲, 3 就绪, 4 结束
        switch (playbackState) {
            case 2:
                // While buffering, progress updates stop and the spinner is shown.
                mPlayerControllerView.updateMediaBufferState();
                mPlayerControllerView.pauseMediaProgress();
                mPdLoading.setVisibility(View.VISIBLE);
                break;

            case 3:
                mPdLoading.setVisibility(View.GONE);

                // onPlayerPlaying runs on every ready state, whatever the value of playWhenReady.
                mPlayerControllerView.updateMediaProgress();
                onPlayerPlaying();

                if (!mViewPlayerPrepared) {
                    onPlayerVideoPrepare();
                    mViewPlayerPrepared = true;
                }

                break;
            case 4:
                // At the end of playback the controller is made visible again and its time is
                // reset before the onPlayerFinish hook runs. States not handled here, such as
                // idle, only update the controller.
                mPlayerControllerView.setVisibility(View.VISIBLE);
                mPdLoading.setVisibility(View.GONE);
                mPlayerControllerView.resetCurrentPositionTime();

                onPlayerFinish();
                break;
        }

    }

    @Override
    public void onPlayerPlaying() {

    }

    @Override
    public void onPlayerFinish() {

    }

    @Override
    public void onPlayerError(ResourceError error) {
        // Errors are only logged: the code, message and trace id. Nothing is shown in the UI.
        LogUtils.e("qiqiuyun-player", "Error Code: " + error.getCode());
        LogUtils.e("qiqiuyun-player", "Error Message: " + error.getMessage());
        LogUtils.e("qiqiuyun-player", "Error TraceId: " + error.getTraceId());
    }

    /**
     * 获取是否有播放未完成资源进度
     */
    public int getPlayLastPosition() {

        if (mPlayerControllerView != null) {
            // Returns 0 when the controller view is unbound.
            return mPlayerControllerView.getNaturalSeekProgress();
        }

        return 0;
    }

    /**
     * 设置播放未完成资源进度
     */
    public void setPlayLastPosition(int lastPos) {

        if (mPlayerControllerView != null) {
            // The value is divided by 1000 with integer division, for example 90500 gives 90.
            mPlayerControllerView.setNaturalMediaPosition(lastPos / 1000);
        }
    }

    /**
     * 设置是否支持拖拽播放
     */
    public void setSeekToDropForwardEnable(boolean enable) {

        if (mPlayerControllerView != null) {
            mPlayerControllerView.setSeekToDropForwardEnable(enable);
        }

    }

    /**
     * 设置是否支持手动拖拽
     */
    public void setSeekEnable(boolean enable) {

        if (mPlayerControllerView != null) {
            mPlayerControllerView.setSeekEnable(enable);
        }

    }

    protected void setCached(boolean isCached) {
        if (mPlayerControllerView != null) {
            mPlayerControllerView.setCached(isCached);
        }
    }

    @Override
    public void onMediaEvent(MediaEvent mediaEvent) {

    }

    @Override
    public void onControlChangeScreen(int orientation) {
        newSetRequestedOrientation(orientation);
    }

    @Override
    public void onControlPlayStatusChange(boolean isPlay) {
        // A false value, or a missing service, goes to pause, which itself does nothing without a
        // service.
        if (isPlay && mService != null) {
            play();
        }

        else {
            pause();
        }
    }

    @Override
    public void onControlSeek(int seekPosition) {
        if (mService != null) {
            // The position is passed to the service unchanged, with no conversion.
            mService.seek(seekPosition);
        }
    }

    @Override
    public void onControlSeekToDropForward(int seekToDropForwardPosition) {

    }

    @Override
    public void onControlPlayerProgressChanging(int progress) {

    }

    @Override
    public void onControlChangePlaySource(ResourceDefinition definition) {
        if (mService != null) {
            mService.switchDefinition(definition);
        }
    }

    @Override
    public void onControlChangePage(boolean isPrevList) {

        // True moves to the previous page and false to the next. Neither happens without a
        // service.
        if (isPrevList && mService != null) {
            mService.prevPage();
        }

        else if (mService != null) {
            mService.nextPage();
        }

    }

    @Override
    public void onControlChangeRate(float rate) {
        if (mService != null) {
            setRate(rate);
        }
    }

    @Override
    public void onControlChangeOverlay(boolean isShow) {

    }

    @Override
    public void onMediaPlayerEvent(MediaEvent mediaPlayerEvent) {

    }

    protected void startPlayback() {

        // Both inputs are required, which lets onConnected and loadPlayer arrive in either order.
        if (this.paramsBuilder == null || mService==null) {
            return;
        }

        // The controller gets the player view before the callback is added and the player is
        // loaded, so state callbacks find it ready.
        initControlView();

        mService.addCallback(this);
        mService.loadPlayer(this.paramsBuilder);
    }

}
