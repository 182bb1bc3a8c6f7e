/*
 * Holds chat and broadcast signals. getByType matches on signal type and getByName on the
 * broadcast key, and both pass their matches in time order to around, which takes a window near a
 * time.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天与广播信令，按类型或广播 key 取时间点附近的一段
 */
public class TypeSelector extends SignalSelector {

    public TypeSelector() {
        super("message_receive", "broadcast_receive");
    }

    public List<? extends Signal> getByType(String signalType, int position, int back, int count) {
        List<Signal> matched = new ArrayList<>();
        for (Signal signal : signals) {
            if (signal.type.equals(signalType)) {
                matched.add(signal);
            }
        }
        return around(matched, position, back, count);
    }

    public List<? extends Signal> getByName(String signalName, int position, int back, int count) {
        List<Signal> matched = new ArrayList<>();
        for (Signal signal : signals) {
            if (signalName.equals(signal.getKey())) {
                matched.add(signal);
            }
        }
        return around(matched, position, back, count);
    }

    /** 从时间点之前第 back 条开始，最多 count 条 */
    private static List<Signal> around(List<Signal> matched, int position, int back, int count) {
        int index = 0;
        // index stops at the first match after position. With offsets 10, 20, 30 and 40, position
        // 25, back 1 and count 2, index is 2, from is 1 and to is 3, so the result is 20 and 30.
        while (index < matched.size() && matched.get(index).offset <= position) {
            index++;
        }
        int from = Math.max(0, index - back);
        int to = Math.min(matched.size(), from + count);
        // The sublist is copied, so the result does not share storage with matched.
        return new ArrayList<>(matched.subList(from, to));
    }
}
