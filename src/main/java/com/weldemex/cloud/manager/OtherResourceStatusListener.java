/*
 * Adapts okdownload callbacks for one download into ResourceListener calls for a single
 * ResourceTask, and turns byte offsets into a 0–100 percentage. The library calls taskStart, then
 * infoReady once the total length is known, then progress repeatedly, then taskEnd. infoReady
 * caches the byte total in mTotalLength, and progress reads it to scale offsets. On completion the
 * listener gets 100 and then taskEnd; on error it gets a DownloadError that does not name the
 * task; any other end cause produces no callback.
 */
package com.weldemex.cloud.manager;

import android.util.Log;

import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class OtherResourceStatusListener extends DownloadListener4WithSpeed {

    public ResourceTask mResourceTask;

    public ResourceListener mResourceListener;

    /**
     * -1 means the total is not yet known; getReadableOffset tries to fill it from the stored
     * breakpoint info if progress arrives before infoReady.
     */
    public long mTotalLength = -1;

    public OtherResourceStatusListener(ResourceListener resourceListener) {
        mResourceListener = resourceListener;
    }

    /**
     * mResourceTask is handed unchanged to every listener call; with the one-argument constructor
     * it stays null.
     */
    public OtherResourceStatusListener(ResourceListener resourceListener, ResourceTask resourceTask) {
        this(resourceListener);
        this.mResourceTask = resourceTask;
    }

    public void connectStart(DownloadTask task, int blockIndex,
                             Map<String, List<String>> requestHeaderFields) {
    }

    public void connectEnd(DownloadTask task, int blockIndex,
                           int responseCode, Map<String, List<String>> responseHeaderFields) {
    }

    @Override
    public void infoReady(DownloadTask task, BreakpointInfo info,
                          boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
        // Cached so that later progress callbacks can be scaled to a percentage.
        mTotalLength = info.getTotalLength();
        // The total is reported as 100 rather than in bytes, matching the percentage units used by
        // progress.
        mResourceListener.infoReady(mResourceTask, getReadableTotal());
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex,
                              long currentBlockOffset, SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset,
                         SpeedCalculator taskSpeed) {
        Log.d("flag--", "progress: " + getReadableOffset(task, currentOffset));
        mResourceListener.progress(mResourceTask, getReadableOffset(task, currentOffset), taskSpeed.averageSpeed());
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex,
                         BlockInfo info, SpeedCalculator blockSpeed) {
        Log.d("flag--", " blockIndex:" + blockIndex);
    }

    @Override
    public void taskStart(DownloadTask task) {
        mResourceListener.taskStart(mResourceTask);
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause,
                        Exception realCause, SpeedCalculator taskSpeed) {
        if (cause == EndCause.COMPLETED) {
            // Sends 100 before taskEnd whatever percentage the last progress callback reported.
            mResourceListener.progress(mResourceTask, 100, taskSpeed.averageSpeed());
            mResourceListener.taskEnd(mResourceTask);
        } else if (cause == EndCause.ERROR) {
            // The error carries no task, so a listener shared by several downloads cannot tell
            // which one failed.
            mResourceListener.onError(new DownloadError(42, "下载失败：" + realCause));
        }
    }

    /**
     * For example, currentOffset 2500 with mTotalLength 10000 gives 250000 / 10000 = 25. The
     * product is computed in long before the cast to int.
     */
    private int getReadableOffset(DownloadTask task, long currentOffset) {
        if(mTotalLength == -1){
            final BreakpointInfo info = StatusUtil.getCurrentInfo(task);
            if(info != null){
                mTotalLength = info.getTotalLength();
            }
        }
        // Covers a total that is still -1 as well as a zero length, and returns 0 instead of
        // dividing by zero.
        if (mTotalLength <= 0) {
            return 0;
        }
        return (int) (currentOffset * 100 / mTotalLength);
    }

    private int getReadableTotal() {
        return 100;
    }

}
