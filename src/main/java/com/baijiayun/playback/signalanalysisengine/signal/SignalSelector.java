/*
 * Base for the signal filters. The type set given to the constructor decides which rows doSelector
 * stores, onSelectionEnd sorts them by offset, and slice returns those inside an inclusive time
 * window. Rows must be fed first, and onSelectionEnd called before any read, because subclasses
 * that scan for the first or last match depend on that order.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 收下指定类型的信令，按时间排序后按时间段取出
 */
public abstract class SignalSelector {
    protected final List<Signal> signals = new ArrayList<>();
    private final Set<String> types;

    /** 不给类型时收下所有信令 */
    protected SignalSelector(String... types) {
        this.types = types.length == 0 ? null : new HashSet<>(Arrays.asList(types));
    }

    /**
     * Returns whether the row was stored, so a caller can tell which selector took it.
     */
    public boolean doSelector(String signalType, int offset, JsonObject row) {
        if (types != null && !types.contains(signalType)) {
            return false;
        }
        signals.add(new Signal(signalType, offset, row));
        return true;
    }

    public void onSelectionEnd() {
        // The sort is stable, so rows with equal offsets keep the order in which they were added.
        Collections.sort(signals, (a, b) -> Integer.compare(a.offset, b.offset));
    }

    public void clear() {
        signals.clear();
    }

    /** 时间在 [start, end] 内的信令 */
    public List<? extends Signal> slice(int start, int end) {
        List<Signal> result = new ArrayList<>();
        for (Signal signal : signals) {
            if (signal.offset >= start && signal.offset <= end) {
                result.add(signal);
            }
        }
        return result;
    }
}
