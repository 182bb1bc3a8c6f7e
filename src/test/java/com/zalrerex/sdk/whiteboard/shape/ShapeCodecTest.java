/*
 * Tests how whiteboard shapes decode pipe-separated command strings, draw at a scale and encode
 * back to page coordinates. A recording canvas captures the coordinates each draw call receives,
 * so they can be compared exactly. setUp zeroes the static page offsets so that decode and draw
 * results are not shifted by values other tests left behind. The encode test then sets offsetX to
 * 5 to show the offset added to output x values. Malformed commands must throw
 * IllegalArgumentException, and a hidden image must report completion before load returns.
 */
package com.zalrerex.sdk.whiteboard.shape;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShapeCodecTest {

    /** 记下画出的图形 */
    static class RecordingCanvas extends Canvas {
        final List<Object> calls = new ArrayList<>();

        RecordingCanvas() {
            // A small bitmap backs the canvas; the overridden methods only record their arguments,
            // so nothing is drawn onto it.
            super(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // Rects and lines are both recorded as four-float arrays, so the assertions tell them
            // apart only by their position in the list.
            calls.add(new float[]{left, top, right, bottom});
        }

        @Override
        public void drawOval(RectF oval, Paint paint) {
            // A copy keeps the recorded bounds fixed even if the caller later changes its RectF.
            calls.add(new RectF(oval));
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            calls.add(new float[]{startX, startY, stopX, stopY});
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            calls.add(path);
        }
    }

    @Before
    public void setUp() {
        WhiteboardConstants.offsetX = 0;
        WhiteboardConstants.offsetY = 0;
    }

    @Test
    public void decodedCommandsDrawAtTheWindowScale() {
        LineShape line = new LineShape();
        // Worked decode: id 7, shown flag 1, points (10,20) and (110,220), stroke width 4, colour
        // red, and opacity 0.5 giving paint alpha 127.
        line.decode("7|1|10|20|110|220|4|16711680|0.5");
        assertEquals("7", line.getId());
        assertTrue(line.getIsShow());
        assertEquals(4f, line.getStrokeWidth(), 0);
        assertEquals(Color.RED, line.getColor());
        assertEquals(127, line.getPaint().getAlpha());
        assertEquals(Arrays.asList("10", "20", "110", "220"), line.getDrawList());

        ArrowShape arrow = new ArrowShape();
        // Shown flag 0 hides the arrow, and colour 0 reads back as opaque black.
        arrow.decode("8|0|5|5|50|5|2|0|1");
        assertFalse(arrow.getIsShow());
        assertEquals(Color.BLACK, arrow.getColor());

        RectShape rect = new RectShape();
        // Corners are given as (100,80) then (10,20), yet it draws as left 10, top 20, right 100,
        // bottom 80.
        rect.decode("9|1|100|80|10|20|1|255|1");
        OvalShape oval = new OvalShape();
        oval.decode("10|1|10|20|100|80|1|255|1");
        DashedLineShape dashed = new DashedLineShape();
        dashed.decode("11|1|0|0|10|10|2|255|1");
        assertNotNull(dashed.getPaint().getPathEffect());

        CurveShape curve = new CurveShape();
        // The curve uses its own field order: id, colour 255 (blue), width 3, a flag, then one
        // comma list of path tokens. M,1,2 L,3,4 C,5,6,7,8 gives 11 tokens.
        curve.decode("12|255|3|1|M,1,2,L,3,4,C,5,6,7,8|1");
        assertEquals(Color.BLUE, curve.getColor());
        assertEquals(3f, curve.getStrokeWidth(), 0);
        assertEquals(11, curve.getDrawList().size());

        RecordingCanvas canvas = new RecordingCanvas();
        for (BaseShape shape : new BaseShape[]{rect, oval, arrow, line, curve}) {
            // Scale 2 doubles each decoded coordinate, so the rect 10,20,100,80 draws as
            // 20,40,200,160.
            shape.setScaleRatio(2f);
            shape.draw(canvas);
        }
        assertArrayEquals(new float[]{20, 40, 200, 160}, (float[]) canvas.calls.get(0), 0);
        assertEquals(new RectF(20, 40, 200, 160), canvas.calls.get(1));
        // The third and fourth calls come from the arrow, hidden or not: its shaft (5,5)-(50,5)
        // doubled, then a Path. With one call each for rect, oval, line and curve, that makes 6.
        assertArrayEquals(new float[]{10, 10, 100, 10}, (float[]) canvas.calls.get(2), 0);
        assertTrue(canvas.calls.get(3) instanceof Path);
        assertEquals(6, canvas.calls.size());

        // One command is too short and the other has a non-numeric coordinate; both must be
        // rejected.
        for (String bad : new String[]{"1|1|2|3", "1|1|a|3|4|5|6|7|8"}) {
            try {
                new RectShape().decode(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
                // 命令不完整或数值有误
            }
        }
        try {
            // A curve command that stops after its width field must also be rejected.
            new CurveShape().decode("1|255|3");
            fail();
        } catch (IllegalArgumentException expected) {
            // 曲线命令不完整
        }
    }

    @Test
    public void drawnShapesEncodeToPageCoordinates() {
        // Offset 5 is added to x after the coordinates are converted to page scale.
        WhiteboardConstants.offsetX = 5;
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAlpha(200);
        paint.setStrokeWidth(2);

        LineShape line = new LineShape();
        line.setPaint(paint);
        line.setId("3");
        line.setCmdScaleRatio(0.5f);
        line.setPointList(Arrays.asList(new android.graphics.Point(10, 20), new android.graphics.Point(50, 60)));
        // Worked example: x 10/0.5+5 = 25, y 20/0.5 = 40, x 50/0.5+5 = 105, y 60/0.5 = 120. Width
        // 2/0.5 = 4, blue is written as 255 and alpha 200 as set.
        assertEquals("l3|1|25|40|105|120|4|255|200", line.encode());

        OvalShape oval = new OvalShape();
        oval.setPaint(paint);
        oval.setId("4");
        oval.setCmdScaleRatio(0.5f);
        // Bounds given in reverse order still encode as the box 25,40,105,120, with the width
        // written as 4.0 where the line wrote 4.
        oval.setBounds(50, 60, 10, 20);
        assertEquals("c4|1|25|40|105|120|4.0|255|200", oval.encode());

        CurveShape curve = new CurveShape();
        curve.setPaint(paint);
        curve.setId("5");
        curve.setCmdScaleRatio(1f);
        // At scale 1 only the offset applies. The first point is written twice with M, two-number
        // entries become L and four-number entries become C.
        curve.setDrawList(Arrays.asList("10,20", "30,40", "50,60,70,80", "90,100"));
        assertEquals("l5|255|2|1|M,15.0,20.0,M,15.0,20.0,L,35.0,40.0,C,55.0,60.0,75.0,80.0,L,95.0,100.0|200",
                curve.encode());
    }

    @Test
    public void hiddenImageCompletesWithoutLoading() {
        final ImageShape[] loaded = new ImageShape[1];
        // This command marks the image hidden; complete must already have run when load returns,
        // since the assertions read the result at once.
        ImageShape.load(RuntimeEnvironment.getApplication(), "6|http://127.0.0.1/a.png|0|0|1,0,0,1,10,20",
                new ImageShape.ImageLoadListener() {
                    @Override
                    public void complete(ImageShape imageShape) {
                        loaded[0] = imageShape;
                    }

                    @Override
                    public void failure(String url, String msg) {
                        fail(msg);
                    }
                });
        assertEquals("6", loaded[0].getId());
        assertFalse(loaded[0].getIsShow());
    }
}
