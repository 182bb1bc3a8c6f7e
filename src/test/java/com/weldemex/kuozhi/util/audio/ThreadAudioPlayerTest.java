/*
 * Drives the thread audio player against Robolectric's fake MediaPlayer. The player is bound to an
 * activity, given a listener and a URL, and started. It is then expected to stop once that
 * activity pauses. The listener records each callback name in order, so the test can check that
 * only a start event fired before the pause.
 */
package com.weldemex.kuozhi.util.audio;

import android.media.MediaPlayer;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ThreadAudioPlayerTest {
    private static final String URL = "http://127.0.0.1/files/reply.mp3";

    @Test
    public void playsTheReplyAudioAndReleasesItWhenTheScreenPauses() {
        // ShadowMediaPlayer only prepares data sources it has been told about. This registers the
        // URL as a 3000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        List<String> events = new ArrayList<>();
        ThreadAudioPlayer player = new ThreadAudioPlayer.Builder().build();
        // Binds the player to the activity; the final pause assertion depends on this link.
        player.onInvoke(controller.get());
        player.setStateListener(new ThreadAudioPlayer.StateListener() {
            @Override
            public void onStart(MediaPlayer mp) {
                events.add("start");
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                events.add("completion");
            }

            @Override
            public void onError(MediaPlayer mp) {
                events.add("error");
            }
        });
        player.setUrl(URL);

        player.play();
        // Lets queued main-looper work, such as the start notification, run before the event list
        // is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("[start]", events.toString());
        assertTrue(player.isPlaying());

        controller.pause();
        assertFalse(player.isPlaying());
    }
}
