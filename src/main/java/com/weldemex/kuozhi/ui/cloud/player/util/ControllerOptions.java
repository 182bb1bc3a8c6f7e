/*
 * Named boolean switches for the player's control bar, built once through Builder and read with a
 * fallback default.
 */
package com.weldemex.kuozhi.ui.cloud.player.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 播放控制栏的开关项，如 rate（倍速）、screen（横竖屏）、show_head_status_bar（顶部状态栏）
 */
public class ControllerOptions {
    private final Map<String, Boolean> mOptions;

    private ControllerOptions(Map<String, Boolean> options) {
        mOptions = options;
    }

    public boolean getOption(String name, boolean defaultValue) {
        Boolean value = mOptions.get(name);
        // A name never added gives back the caller's default, for example getOption("rate", false)
        // is false if rate was not set.
        return value == null ? defaultValue : value;
    }

    public static class Builder {
        private final Map<String, Boolean> mOptions = new HashMap<>();

        public Builder addOption(String name, boolean value) {
            mOptions.put(name, value);
            return this;
        }

        public ControllerOptions build() {
            // Copies the map, so options added to the builder later do not change an object
            // already built.
            return new ControllerOptions(new HashMap<>(mOptions));
        }
    }
}
