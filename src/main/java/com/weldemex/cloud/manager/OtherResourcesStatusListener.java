/*
 * Routes okdownload callbacks from many DownloadTasks that share one listener to a
 * ResourceListener. Each task's ResourceTask is looked up in mResourceTaskMap by the string form
 * of the DownloadTask's tag. Every task must carry a tag whose toString matches a key. A tag with
 * no matching key passes a null ResourceTask on. Totals and progress are reported in raw bytes,
 * not percentages. Only the COMPLETED and ERROR end causes reach the listener.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.manager.core.DownloadError;
import com.weldemex.cloud.manager.core.listener.ResourceListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.util.List;
import java.util.Map;

public class OtherResourcesStatusListener extends DownloadListener4WithSpeed {

    /**
     * Keyed by the tag string of each DownloadTask. The two-argument constructor must supply it,
     * because with the one-argument constructor it stays null and every lookup throws
     * NullPointerException.
     */
    public Map<String, ResourceTask> mResourceTaskMap;

    public ResourceListener mResourceListener;

    public OtherResourcesStatusListener(ResourceListener resourceListener) {
        mResourceListener = resourceListener;
    }

    public OtherResourcesStatusListener(ResourceListener resourceListener, Map<String, ResourceTask> taskMap) {
        this(resourceListener);
        this.mResourceTaskMap = taskMap;
    }

    /**
     * Returns null for an unknown tag, and callers pass that null straight to the listener.
     */
    private ResourceTask findResourceTask(String no) {
        return mResourceTaskMap.get(no);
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
        ResourceTask resourceTask = findResourceTask(task.getTag().toString());
        // This total is in bytes and is the scale against which the byte offsets sent by progress
        // should be read.
        mResourceListener.infoReady(resourceTask, info.getTotalLength());
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex,
                              long currentBlockOffset, SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset,
                         SpeedCalculator taskSpeed) {
        ResourceTask resourceTask = findResourceTask(task.getTag().toString());
        // currentOffset is the number of bytes downloaded so far, not a percentage.
        mResourceListener.progress(resourceTask, currentOffset, taskSpeed.averageSpeed());
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex,
                         BlockInfo info, SpeedCalculator blockSpeed) {
    }


    @Override
    public void taskStart(DownloadTask task) {
        ResourceTask resourceTask = findResourceTask(task.getTag().toString());
        mResourceListener.taskStart(resourceTask);
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause,
                        Exception realCause, SpeedCalculator taskSpeed) {
        if (cause == EndCause.COMPLETED) {
            ResourceTask resourceTask = findResourceTask(task.getTag().toString());
            mResourceListener.taskEnd(resourceTask);
        } else if (cause == EndCause.ERROR) {
            // The error names no task, so the listener cannot tell which of the mapped downloads
            // failed.
            mResourceListener.onError(new DownloadError(42, "下载失败：" + realCause));
        }
    }

}
