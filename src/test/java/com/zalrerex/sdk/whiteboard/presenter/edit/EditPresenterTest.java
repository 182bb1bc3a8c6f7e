package com.zalrerex.sdk.whiteboard.presenter.edit;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.sdk.whiteboard.config.WhiteboardConstants;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditPresenterTest {

    @Test
    public void layoutFitsThePageAndTheTextToolAddsText() {
        WhiteboardView view = new WhiteboardView(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(1000, 600));
        shadowOf(getMainLooper()).idle();
        EditPresenter presenter = new EditPresenter(view);
        presenter.scheduleLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));

        assertEquals(800, WhiteboardConstants.pageWidth);
        assertEquals(600, WhiteboardConstants.pageHeight);
        assertEquals(800, ((FrameLayout.LayoutParams) view.getDrawFabricView().getLayoutParams()).width);

        view.getDrawFabricView().setDrawType(5);
        tap(presenter, 300, 200);
        assertSame(view, view.getEditText().getParent());
        view.getEditText().setText("板书");
        tap(presenter, 500, 400);
        assertNull(view.getEditText().getParent());
        assertEquals("", view.getEditText().getText().toString());
    }

    private static void tap(EditPresenter presenter, float x, float y) {
        long now = SystemClock.uptimeMillis();
        presenter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        presenter.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }
}
