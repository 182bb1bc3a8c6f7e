/*
 * Launches the simple player from a plain activity with a cover view, video and cover URLs and a
 * start position. It then builds the player from the started intent and checks that it kept the
 * URL and seek position, hid the empty title, shows the back button, and placed an ImageView first
 * in the player's first child.
 */
package com.weldemex.kuozhi.ui.video.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerActivityTest {

    @Test
    public void launchedVideoIsSetUpInThePlayerWithCoverAndBackButton() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        View cover = new View(from);
        from.setContentView(cover);
        // The start position is 5000 ms as a long, read back below as mSeekPosition.
        SimplePlayerActivity.launch(from, cover, "http://video.test/a.mp4", "http://img.test/a.jpg", 5000L);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), intent.getComponent().getClassName());

        SimplePlayerActivity activity = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup().get();
        // Posted setup work finishes before the player's views are checked.
        shadowOf(getMainLooper()).idle();

        assertEquals("http://video.test/a.mp4", activity.mPlayUrl);
        assertEquals(5000L, activity.mSeekPosition);
        assertEquals("", activity.videoPlayer.getTitleTextView().getText().toString());
        assertEquals(View.GONE, activity.videoPlayer.getTitleTextView().getVisibility());
        assertEquals(View.VISIBLE, activity.videoPlayer.getBackButton().getVisibility());
        assertTrue(((FrameLayout) activity.videoPlayer.getChildAt(0)).getChildAt(0) instanceof ImageView);
    }
}
