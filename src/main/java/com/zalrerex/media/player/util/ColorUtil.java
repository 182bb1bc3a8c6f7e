/*
 * Converts between Android ARGB ints and the 24-bit RGB used in commands. encodeColor drops the
 * alpha byte and decodeColor forces it to opaque, so 0x80FF0000 turns into 0x00FF0000 and comes
 * back as 0xFFFF0000.
 */
package com.zalrerex.media.player.util;

/**
 * 命令中的颜色为不带透明度的 RGB 整数
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static int encodeColor(int color) {
        return color & 0xFFFFFF;
    }

    public static int decodeColor(int color) {
        return 0xFF000000 | color;
    }
}
