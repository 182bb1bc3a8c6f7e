/*
 * Builds a random 16-character hex string from the first half of a dash-free random UUID.
 */
package com.baijiayun.playback.ppt.util;

import java.util.UUID;

public final class ShapeUtils {

    private ShapeUtils() {
    }

    public static String generateNonceStr() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
