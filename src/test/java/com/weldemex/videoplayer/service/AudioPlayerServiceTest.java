/*
 * Plays one URL through AudioPlayerService on Robolectric's fake MediaPlayer and checks the player
 * events reported to a registered callback. The service is created by Robolectric and bound, and
 * then a media item is loaded. After pause, a seek near the end and play, playback is expected to
 * run out, with events reading Opening, Playing, Paused, Playing, EndReached.
 */
package com.weldemex.videoplayer.service;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.weldemex.videoplayer.media.MediaWrapper;
import com.weldemex.videoplayer.util.MediaEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioPlayerServiceTest {

    @Test
    public void playsAUrlAndReportsPlayingPausedAndEnd() {
        String url = "http://127.0.0.1/audio/lesson1.mp3";
        // Registers the URL as a 5000 ms clip with a 100 ms preparation delay, so loadMedia
        // reports playing only once the looper has moved past that delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(5000, 100));
        AudioPlayerService created = Robolectric.buildService(AudioPlayerService.class).create().get();
        IPlayerService service = ((PlayServiceBinder) created.onBind(new Intent())).getService();
        List<Integer> events = new ArrayList<>();
        service.addCallback(new IPlayerService.Callback() {
            @Override
            public void onMediaEvent(MediaEvent event) {
            }

            @Override
            public void onMediaPlayerEvent(MediaEvent event) {
                // Only non-TimeChanged types are recorded, so the comparison at the end covers
                // state changes alone.
                if (event.type != MediaEvent.TimeChanged) {
                    events.add(event.type);
                }
            }
        });

        assertFalse(service.hasCurrentMedia());
        service.loadMedia(new MediaWrapper(Uri.parse(url)));
        // 200 ms of looper time covers the 100 ms preparation delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(service.isPlaying());
        // getLength reports the 5000 ms registered above.
        assertEquals(5000, service.getLength());

        service.pause();
        assertFalse(service.isPlaying());
        // Seeking to 4000 of 5000 ms leaves 1 s, so the 2 s idle below lets the clip reach its end
        // and report EndReached.
        service.seek(4000);
        service.play();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(service.isPlaying());

        List<Integer> expected = new ArrayList<>();
        expected.add(MediaEvent.Opening);
        expected.add(MediaEvent.Playing);
        expected.add(MediaEvent.Paused);
        expected.add(MediaEvent.Playing);
        expected.add(MediaEvent.EndReached);
        assertEquals(expected, events);
    }
}
