/*
 * Stores every signal, since it passes no types to the base class. A flag turns reads off: while
 * it is disabled, slice and sliceWithCount return empty lists, but rows are still stored.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分块信令的存储：收下所有信令（文件内已按时间排序）；停用时不取出
 */
public class SignalStore extends SignalSelector {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public List<? extends Signal> slice(int start, int end) {
        return enabled ? super.slice(start, end) : Collections.<Signal>emptyList();
    }

    /** 从时间点起最多 count 条 */
    public List<? extends Signal> sliceWithCount(int offset, int count) {
        List<Signal> result = new ArrayList<>();
        if (!enabled) {
            return result;
        }
        // Scans in list order and stops once count rows are taken; with offsets 1, 3, 5 and 7,
        // offset 3 and count 2 give 3 and 5. A count of zero or less gives an empty list.
        for (Signal signal : signals) {
            if (result.size() >= count) {
                break;
            }
            if (signal.offset >= offset) {
                result.add(signal);
            }
        }
        return result;
    }
}
