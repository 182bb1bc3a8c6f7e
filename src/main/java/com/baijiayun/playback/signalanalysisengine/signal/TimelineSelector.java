/*
 * Selects class start and end signals. getEntries hands out the backing list itself, so any change
 * made through it changes the store.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import java.util.List;

/**
 * 上课与下课信令，组成回放的时间线
 */
public class TimelineSelector extends SignalSelector {

    public TimelineSelector() {
        super("class_start", "class_end");
    }

    public List<? extends Signal> getEntries() {
        return signals;
    }
}
