/*
 * Checks that the watch presenter keeps shapes that arrive for a page before it is loaded, and
 * draws them once that page loads. The board is shown at 1000x600 and laid out, and a line for
 * page 3 is cached. Page 3 is then loaded with an empty URL and a white background, and the cached
 * line must appear on a drawing layer sized 800x600. Later shapes for the loaded page are drawn at
 * once, a shape for page 4 is cached, and reload clears both the page 3 cache and the drawing
 * layer.
 */
package com.zalrerex.sdk.whiteboard.presenter.watch;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrerex.sdk.whiteboard.shape.LineShape;
import com.zalrerex.sdk.whiteboard.view.WhiteboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchPresenterTest {

    @Test
    public void replayDrawsShapesCachedBeforeTheirPageLoads() {
        Context context = RuntimeEnvironment.getApplication();
        WhiteboardView view = new WhiteboardView(context);
        Robolectric.buildActivity(Activity.class).setup().get()
                .setContentView(view, new ViewGroup.LayoutParams(1000, 600));
        shadowOf(getMainLooper()).idle();
        WatchPresenter presenter = new WatchPresenter(true, view);
        // Layout is posted; 150 ms of looper time lets it finish before any shape arrives.
        presenter.scheduleLayout();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150));

        LineShape early = new LineShape();
        early.decode("1|1|10|20|110|220|4|16711680|1");
        // Page 3 is not loaded yet, so the shape goes to the cache and not onto the drawing layer.
        presenter.addDrawFabric(3, early);
        assertTrue(presenter.hasCache(3));
        assertTrue(view.getDrawFabricView().getShapes().isEmpty());

        final List<String> results = new ArrayList<>();
        // With an empty URL and Color.WHITE, the test expects success and a ColorDrawable of that
        // colour as the page image.
        presenter.load(context, 3, "", Color.WHITE, 0f, new WhiteboardView.LoadCallback() {
            @Override
            public void success() {
                results.add("success");
            }

            @Override
            public void failure(String url, String msg) {
                results.add(msg);
            }
        });
        // Runs any posted load work before the callback result is checked.
        shadowOf(getMainLooper()).idle();

        assertEquals(Collections.singletonList("success"), results);
        assertEquals(Color.WHITE, ((ColorDrawable) view.getImageView().getDrawable()).getColor());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getDrawFabricView().getLayoutParams();
        assertEquals(Arrays.asList(800, 600), Arrays.asList(lp.width, lp.height));
        // The cached line is now on the layer, and it is the same instance that was added earlier.
        assertEquals(Collections.singletonList(early), view.getDrawFabricView().getShapes());

        LineShape late = new LineShape();
        late.decode("2|1|0|0|5|5|4|255|1");
        // Page 3 is now loaded, so this shape is drawn at once, after the cached one.
        presenter.addDrawFabric(3, late);
        // Page 4 is not loaded, so its shape is cached instead.
        presenter.addDrawFabric(4, new LineShape());
        assertEquals(Arrays.asList(early, late), view.getDrawFabricView().getShapes());
        assertTrue(presenter.hasCache(4));

        // reload empties the page 3 cache and removes the drawn shapes.
        presenter.reload();
        assertFalse(presenter.hasCache(3));
        assertTrue(view.getDrawFabricView().getShapes().isEmpty());
    }
}
