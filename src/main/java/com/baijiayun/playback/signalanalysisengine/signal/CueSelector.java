/*
 * Keeps only cue signals. getAll returns the backing list itself, and getAt scans it in sorted
 * order for the last cue at or before a time.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import java.util.List;

/**
 * 回放中的标记点
 */
public class CueSelector extends SignalSelector {

    public CueSelector() {
        super("cue");
    }

    public List<? extends Signal> getAll() {
        return signals;
    }

    /** 时间点所在的标记（之前最近的一个），没有时为 null */
    public Signal getAt(int position) {
        Signal result = null;
        for (Signal signal : signals) {
            // The early break relies on onSelectionEnd having sorted by offset; for cues at 5, 20
            // and 40 with position 25, the loop stops at 40 and returns 20.
            if (signal.offset > position) {
                break;
            }
            result = signal;
        }
        return result;
    }
}
