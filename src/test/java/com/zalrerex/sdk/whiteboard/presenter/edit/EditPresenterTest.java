/*
 * Drives the whiteboard's EditPresenter and WhiteboardView under Robolectric, with the view set as
 * an activity's 1000x600 content. One test schedules a layout and checks the page and
 * drawing-layer sizes. It then taps through the presenter to open the text box, fill it and commit
 * it. The other test sends strokes through the view with four tools, checks the commands handed to
 * the fabric listener, and then erases. The helpers idle the main looper after each gesture, so
 * posted work runs before the asserts.
 */
package com.zalrerex.sdk.whiteboard.presenter.edit;

import android.app.Activity;
import android.app.Application;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.shape.ArrowShape;
import com.zalrerex.sdk.whiteboard.tool.EraserTool;
import com.zalrerex.sdk.whiteboard.tool.FreehandTool;
import com.zalrerex.sdk.whiteboard.tool.LineTool;
import com.zalrerex.sdk.whiteboard.tool.PenTool;
import com.zalrerex.sdk.whiteboard.tool.RectTool;
import com.zalrerex.sdk.whiteboard.tool.TouchTool;
import com.zalrerex.sdk.whiteboard.view.FabricView;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With a plain Application, the app's own Application subclass is not started for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditPresenterTest {

    @Test
    public void layoutFitsThePageAndTheTextToolAddsText() {
        WhiteboardView view = showBoard();
        EditPresenter presenter = new EditPresenter(view);
        presenter.scheduleLayout();
        // Advancing the main looper clock 150 ms lets the layout requested by scheduleLayout run
        // before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));

        // In a 1000x600 view, the page comes out 800x600 and the drawing layer 800 wide, so the
        // page is fitted to the view's height.
        assertEquals(800, WhiteboardConstants.pageWidth);
        assertEquals(600, WhiteboardConstants.pageHeight);
        assertEquals(800, ((FrameLayout.LayoutParams) view.getDrawFabricView().getLayoutParams()).width);

        // With draw type 5, a tap puts the EditText into the view; after text is typed, a tap
        // elsewhere removes the box and clears it.
        view.getDrawFabricView().setDrawType(5);
        tap(presenter, 300, 200);
        assertSame(view, view.getEditText().getParent());
        view.getEditText().setText("板书");
        tap(presenter, 500, 400);
        assertNull(view.getEditText().getParent());
        assertEquals("", view.getEditText().getText().toString());
    }

    @Test
    public void strokesThroughTheViewDrawWithTheChosenToolAndTheEraserWorksBesideAnArrow() {
        WhiteboardView view = showBoard();
        EditPresenter presenter = new EditPresenter(view);
        List<String> commands = new ArrayList<>();
        presenter.setFabricListener(commands::add);
        FabricView drawView = view.getDrawFabricView();
        Paint paint = new Paint();

        // Each tool draws one stroke over the same path, giving one shape and one presenter entry
        // per tool.
        for (TouchTool tool : new TouchTool[]{new PenTool(paint), new LineTool(paint), new RectTool(paint), new FreehandTool(paint)}) {
            drawView.setTouchTool(tool);
            stroke(view, 10, 10, 80, 50);
        }
        assertEquals(4, drawView.getShapes().size());
        assertEquals(4, presenter.getEntryCount());
        // page coordinates: the view's at the drawing layer's command scale (0.625 before a layout)
        assertTrue(commands.get(0), commands.get(0).contains("|M,16.0,16.0,"));
        // The view point 10,10 divided by the 0.625 scale is 16,16, and the end point 80,50
        // becomes 128,80.
        assertTrue(commands.get(1), commands.get(1).contains("|16|16|128|80|"));
        assertTrue(commands.get(2), commands.get(2).startsWith("r"));
        assertTrue(commands.get(3), commands.get(3).startsWith("a"));

        // The eraser stroke from 5,5 to 100,100 removes the other three shapes, but the arrow
        // stays.
        drawView.setTouchTool(new EraserTool(paint, true));
        stroke(view, 5, 5, 100, 100);
        assertEquals(1, drawView.getShapes().size());
        assertTrue(drawView.getShapes().get(0) instanceof ArrowShape);
    }

    private static WhiteboardView showBoard() {
        WhiteboardView view = new WhiteboardView(RuntimeEnvironment.getApplication());
        // The content view is 1000x600; the layout checks above depend on this size.
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(1000, 600));
        shadowOf(getMainLooper()).idle();
        return view;
    }

    /**
     * A stroke is down, a move to the midpoint, a move to the end, then up, all with one
     * timestamp, dispatched through the view.
     */
    private static void stroke(View view, float x1, float y1, float x2, float y2) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * A tap goes straight to presenter.onTouchEvent rather than through the view's dispatch.
     */
    private static void tap(EditPresenter presenter, float x, float y) {
        long now = SystemClock.uptimeMillis();
        presenter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        presenter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
