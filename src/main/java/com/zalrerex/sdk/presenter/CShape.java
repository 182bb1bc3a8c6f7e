/*
 * Parses a pipe-separated command into the fields every such shape shares. This base reads only
 * the id, visibility, stroke width, color and alpha, and skips fields 2 to 5, which subclasses
 * read when they override decode(String[]).
 */
package com.zalrerex.sdk.presenter;

import com.zalrerex.media.player.util.ColorUtil;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;

/**
 * 以 id|显示|x1|y1|x2|y2|线宽|颜色|透明度 编码的图形
 */
public abstract class CShape extends BaseShape {

    @Override
    public final void decode(String command) throws IllegalArgumentException {
        // split drops trailing empty fields, so a command ending in empty fields can fall below
        // nine parts and be rejected.
        decode(command.split("\\|"));
    }

    public void decode(String[] args) throws IllegalArgumentException {
        if (args.length < 9) {
            throw new IllegalArgumentException();
        }
        setId(args[0]);
        setIsShow("1".equals(args[1]));
        setStrokeWidth(Float.parseFloat(args[6]));
        // NumberFormatException is a subclass of IllegalArgumentException, so bad numbers surface
        // as the declared exception. For example, 16711680 (0xFF0000) becomes opaque red,
        // 0xFFFF0000.
        setColor(ColorUtil.decodeColor(Integer.parseInt(args[7])));
        setAlpha(convertAlpha(args[8]));
    }
}
