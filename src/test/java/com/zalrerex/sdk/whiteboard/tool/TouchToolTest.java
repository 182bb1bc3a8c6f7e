/*
 * Sends synthetic MotionEvents straight to TouchTool implementations and checks the shapes they
 * produce. The same three lists are passed to every onTouch call. drawing holds the shapes on the
 * board, drawn receives each finished shape, and groups receives the lists of shapes an eraser
 * removed. The helpers return onTouch's result for ACTION_UP, which the tests use to tell whether
 * a gesture produced a shape. setUp sets the static board limits to 800x600 before each test.
 */
package com.zalrerex.sdk.whiteboard.tool;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.ArrowShape;
import com.zalrerex.sdk.whiteboard.shape.BaseShape;
import com.zalrerex.sdk.whiteboard.shape.CurveShape;
import com.zalrerex.sdk.whiteboard.shape.LineShape;
import com.zalrerex.sdk.whiteboard.shape.RectShape;
import com.zalrerex.sdk.whiteboard.shape.ShapeGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchToolTest {
    /**
     * JUnit makes a new test object for each test, so these lists start empty and are shared only
     * by the calls within one test.
     */
    private final List<BaseShape> drawing = new ArrayList<>();
    private final List<BaseShape> drawn = new ArrayList<>();
    private final List<List<BaseShape>> groups = new ArrayList<>();

    @Before
    public void setUp() {
        // These are static, so they are set again before every test rather than relying on what
        // another test left.
        WhiteboardConstants.MAX_WIDTH = 800;
        WhiteboardConstants.MAX_HEIGHT = 600;
    }

    @Test
    public void eachToolTurnsAStrokeIntoItsShape() {
        Paint paint = new Paint();
        TouchTool[] tools = {new PenTool(paint), new LineTool(paint), new FreehandTool(paint), new RectTool(paint)};
        for (TouchTool tool : tools) {
            stroke(tool, 10, 10, 40, 30, 80, 50);
        }
        assertEquals(4, drawn.size());
        assertTrue(drawn.get(0) instanceof CurveShape);
        // The pen's list holds the first two points, then a four-number entry ending at the last
        // point, then the last point again, written with dots as the decimal sign.
        assertEquals(Arrays.asList("10.0,10.0", "40.0,30.0", "45.0,30.0,80.0,50.0", "80.0,50.0"), drawn.get(0).getDrawList());
        assertTrue(drawn.get(1) instanceof LineShape);
        assertEquals(Arrays.asList(new Point(10, 10), new Point(80, 50)), drawn.get(1).getPointList());
        assertTrue(drawn.get(2) instanceof ArrowShape);
        assertTrue(drawn.get(3) instanceof RectShape);
        assertEquals(Arrays.asList(new Point(10, 10), new Point(80, 50)), drawn.get(3).getPointList());
        // All four shapes must get different ids.
        assertEquals(4, Arrays.asList(drawn.get(0).getId(), drawn.get(1).getId(), drawn.get(2).getId(), drawn.get(3).getId())
                .stream().distinct().count());

        drawn.clear();
        // A line from 10,10 to 14,14 produces no shape: onTouch returns false and nothing is added
        // to drawn.
        assertFalse(stroke(new LineTool(paint), 10, 10, 12, 12, 14, 14));
        assertTrue(drawn.isEmpty());
    }

    @Test
    public void aPenStrokeIsWrittenWithDotsInAnyLocale() {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so locale-dependent formatting would
        // give "10,0"; finally restores the old default for later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            stroke(new PenTool(new Paint()), 10, 10, 40, 30, 80, 50);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(Arrays.asList("10.0,10.0", "40.0,30.0", "45.0,30.0,80.0,50.0", "80.0,50.0"), drawn.get(0).getDrawList());
    }

    @Test
    public void aTapAfterADragKeepsNoPointOfTheDrag() {
        Paint paint = new Paint();
        FreehandTool arrow = new FreehandTool(paint);
        RectTool rect = new RectTool(paint);
        // The same tool objects are reused after a drag to check that no drag state remains.
        stroke(arrow, 10, 10, 40, 30, 80, 50);
        stroke(rect, 10, 10, 40, 30, 80, 50);
        drawn.clear();

        // A bare tap with the arrow tool produces nothing.
        assertFalse(tap(arrow, 200, 200));
        tap(rect, 200, 200);
        // A tap with the rect tool gives two identical points at the tap, with nothing kept from
        // the earlier drag.
        assertEquals(Arrays.asList(new Point(200, 200), new Point(200, 200)), drawn.get(0).getPointList());
    }

    @Test
    public void eraserHidesTheShapesItsBoxTouches() {
        Paint paint = new Paint();
        // The first line, at y = 50, runs through the eraser's path from 50,20 to 100,80; the
        // second lies far outside it.
        LineShape crossing = line(0, 50, 200, 50);
        LineShape far = line(500, 500, 600, 550);
        drawing.addAll(Arrays.asList(crossing, far));

        stroke(new EraserTool(paint, true), 50, 20, 80, 60, 100, 80);

        assertEquals(Collections.singletonList(far), drawing);
        assertEquals(Collections.singletonList(Collections.singletonList(crossing)), groups);
        // The erase is also recorded in drawn as a hidden ShapeGroup.
        assertTrue(drawn.get(0) instanceof ShapeGroup);
        assertFalse(drawn.get(0).getIsShow());
    }

    private static LineShape line(int x1, int y1, int x2, int y2) {
        LineShape line = new LineShape();
        line.setDrawType(1);
        line.setPointList(Arrays.asList(new Point(x1, y1), new Point(x2, y2)));
        return line;
    }

    /**
     * A tap is down and up at one point; the result of up is returned.
     */
    private boolean tap(TouchTool tool, float x, float y) {
        long now = SystemClock.uptimeMillis();
        tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        return tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A stroke has two moves between down and up; the result of up tells whether a shape was made.
     */
    private boolean stroke(TouchTool tool, float x1, float y1, float x2, float y2, float x3, float y3) {
        long now = SystemClock.uptimeMillis();
        tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
        tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x3, y3, 0));
        return tool.onTouch(drawing, drawn, groups, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x3, y3, 0));
    }
}
