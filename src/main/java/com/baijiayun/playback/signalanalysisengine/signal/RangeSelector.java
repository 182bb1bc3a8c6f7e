/*
 * Selects media publish and notice signals and adds nothing beyond the base class.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * 有持续状态的信令：媒体发布与公告
 */
public class RangeSelector extends SignalSelector {

    public RangeSelector() {
        super("media_publish", "notice_res", "notice_change");
    }
}
