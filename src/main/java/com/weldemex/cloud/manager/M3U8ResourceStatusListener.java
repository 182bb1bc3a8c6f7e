/*
 * Turns okdownload callbacks for one M3U8 resource into ResourceListener calls. Progress is
 * counted in finished blocks, not bytes: each blockEnd raises a stored counter through
 * M3U8FileService and reports the new count. At task end the stored resource is reloaded, and
 * taskEnd reaches the listener only when the service judges it complete.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.core.biz.M3U8FileService;
import com.weldemex.cloud.core.biz.M3U8FileServiceImpl;
import com.weldemex.cloud.core.entity.M3U8Resource;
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

public class M3U8ResourceStatusListener extends DownloadListener4WithSpeed {

    /**
     * Set only by the two-argument constructor. blockEnd and taskEnd read its number, so this
     * listener needs that form.
     */
    public ResourceTask mResourceTask;

    public M3U8FileService mM3U8FileService;

    public ResourceListener mResourceListener;

    public M3U8ResourceStatusListener(ResourceListener resourceListener) {
        mResourceListener = resourceListener;
        mM3U8FileService = new M3U8FileServiceImpl();
    }

    public M3U8ResourceStatusListener(ResourceListener resourceListener, ResourceTask resourceTask) {
        this(resourceListener);
        mResourceTask = resourceTask;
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
    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex,
                              long currentBlockOffset, SpeedCalculator blockSpeed) {
    }

    @Override
    public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex,
                         BlockInfo info, SpeedCalculator blockSpeed) {
        //计算出当前片段资源的进度
        int offsetLength = mM3U8FileService.setOffsetLength(mResourceTask.getNo(), 1);
        // -41 is the service's sign that the stored resource no longer exists. It is reported as
        // error 41, and progress is skipped.
        if (offsetLength == -41) {
            mResourceListener.onError(new DownloadError(41, "本地资源已经被删除"));
            return;
        }
        mResourceListener.progress(mResourceTask, offsetLength, blockSpeed.averageSpeed());
    }

    @Override
    public void taskStart(DownloadTask task) {
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause,
                        Exception realCause, SpeedCalculator taskSpeed) {
        // Reloads the resource so the completion check sees the counts written by earlier blockEnd
        // calls.
        M3U8Resource m3U8Resource = mM3U8FileService.getM3U8Resource(mResourceTask.getNo());
        if (m3U8Resource == null) {
            mResourceListener.onError(new DownloadError(41, "本地资源已经被删除"));
            return;
        }
        // Cancelled or failed ends send nothing to the listener. A completed end is also silent
        // while the service still finds the resource incomplete.
        if (cause == EndCause.COMPLETED) {
            if (mM3U8FileService.isComplete(m3U8Resource)) {
                mResourceListener.taskEnd(mResourceTask);
            }
        }
    }


}
