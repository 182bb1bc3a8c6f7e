/*
 * Selects user join, leave and user-count signals with base-class behavior only.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * 用户进出与人数信令
 */
public class MarkerSelector extends SignalSelector {

    public MarkerSelector() {
        super("user_in", "user_out", "user_count_change");
    }
}
