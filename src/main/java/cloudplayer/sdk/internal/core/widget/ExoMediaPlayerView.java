/*
 * Plays media with ExoPlayer inside a FrameLayout that stacks a SurfaceView for video and a
 * bottom-centred TextView for subtitle text. setPlaylist and playWithSubtitle both create the
 * player lazily, build MediaSources with the shared data source factory and hand them to prepare,
 * which starts at initPos and plays as soon as the player is ready. The player listener records
 * the duration once ready, forwards state changes and errors to playerEventListener, and joins the
 * current cues into the subtitle view. setInitPos must be called before a play method to take
 * effect.
 */
package cloudplayer.sdk.internal.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.player.listener.PlayerEventListener;

import cloudplayer.sdk.internal.core.view.MediaPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ExoPlayer 播放音视频（可带外挂字幕），画面画在 SurfaceView 上，字幕显示在底部
 */
public class ExoMediaPlayerView extends FrameLayout implements MediaPlayerView {

    public ExoPlayer player;

    public PlayerEventListener playerEventListener;

    // 毫秒
    public long duration;

    // 开始位置，秒
    public int initPos;

    /**
     * Addresses given to the last play method.
     */
    public String[] playlist;

    private final SurfaceView mSurfaceView;
    private final TextView mSubtitleView;
    private final DataSource.Factory mDataSourceFactory;

    public ExoMediaPlayerView(Context context) {
        super(context);
        // One data source factory serves both media and subtitle sources.
        mDataSourceFactory = new DefaultDataSource.Factory(context);
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSubtitleView = new TextView(context);
        mSubtitleView.setTextColor(Color.WHITE);
        mSubtitleView.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(mSubtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setInitPos(int initPos) {
        this.initPos = initPos;
    }

    /**
     * 依次播放这些地址
     */
    public void setPlaylist(String[] urls) {
        playlist = urls;
        // Creates the player on first use; later calls reuse it and replace its sources.
        ensurePlayer();
        List<MediaSource> sources = new ArrayList<>();
        DefaultMediaSourceFactory factory = new DefaultMediaSourceFactory(mDataSourceFactory);
        try {
            for (String url : urls) {
                // createMediaSource throws IllegalStateException when no factory handles the item;
                // the error is reported and nothing is prepared.
                sources.add(factory.createMediaSource(MediaItem.fromUri(url)));
            }
        } catch (IllegalStateException e) {
            // no source factory for this kind of media
            onError(e.getMessage());
            return;
        }
        prepare(sources);
    }

    /**
     * 播放带外挂字幕的地址；subtitle 为远程 WebVTT 地址或本地 SRT 文件，subtitleDuration 为字幕时长（秒），0 表示不限
     */
    public void playWithSubtitle(String url, String subtitle, long subtitleDuration) {
        playlist = new String[]{url};
        ensurePlayer();
        // Any subtitle string starting with http is treated as remote WebVTT; anything else is
        // treated as a local SRT file path.
        boolean remote = subtitle.startsWith("http");
        MediaItem.SubtitleConfiguration configuration = new MediaItem.SubtitleConfiguration
                .Builder(remote ? Uri.parse(subtitle) : Uri.fromFile(new File(subtitle)))
                .setMimeType(remote ? MimeTypes.TEXT_VTT : MimeTypes.APPLICATION_SUBRIP)
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build();
        MediaSource video;
        try {
            video = new DefaultMediaSourceFactory(mDataSourceFactory).createMediaSource(MediaItem.fromUri(url));
        } catch (IllegalStateException e) {
            onError(e.getMessage());
            return;
        }
        // Seconds become microseconds, so 90 gives 90,000,000; 0 or less gives TIME_UNSET.
        MediaSource text = new SingleSampleMediaSource.Factory(mDataSourceFactory)
                .createMediaSource(configuration, subtitleDuration > 0 ? subtitleDuration * C.MICROS_PER_SECOND : C.TIME_UNSET);
        List<MediaSource> sources = new ArrayList<>();
        // Merging plays video and subtitle as one item, so cues follow the video's clock.
        sources.add(new MergingMediaSource(video, text));
        prepare(sources);
    }

    private void ensurePlayer() {
        if (player == null) {
            player = new ExoPlayer.Builder(getContext()).build();
            // Video frames render into the SurfaceView added in the constructor.
            player.setVideoSurfaceView(mSurfaceView);
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    if (playbackState == Player.STATE_READY) {
                        // Duration is read once the player reaches ready, and again on every later
                        // ready; it is in milliseconds.
                        duration = player.getDuration();
                    }
                    if (playerEventListener != null) {
                        playerEventListener.onPlayerStateChanged(player.getPlayWhenReady(), playbackState);
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    onError(error.getErrorCodeName() + ": " + error.getMessage());
                }

                @Override
                public void onCues(CueGroup cueGroup) {
                    StringBuilder text = new StringBuilder();
                    for (Cue cue : cueGroup.cues) {
                        if (cue.text != null) {
                            // Cues shown together are joined with newlines; cues without text are
                            // skipped.
                            text.append(text.length() > 0 ? "\n" : "").append(cue.text);
                        }
                    }
                    // An empty cue group clears the view.
                    mSubtitleView.setText(text);
                }
            });
        }
    }

    private void prepare(List<MediaSource> sources) {
        // initPos is in seconds and becomes the start position of item 0 in milliseconds; 30
        // starts at 30000 ms, and 0 or less starts at the beginning.
        player.setMediaSources(sources, 0, initPos > 0 ? initPos * 1000L : 0);
        player.prepare();
        // Playback begins as soon as the player is ready.
        player.setPlayWhenReady(true);
    }

    private void onError(String message) {
        if (playerEventListener != null) {
            playerEventListener.onError(new ResourceError(message));
        }
    }

    /**
     * Seeks the player passed in, not necessarily this view's own.
     */
    public void seekTo(ExoPlayer player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
    }

    public long getCurrentPosition() {
        // Returns 0 before a play method has created the player.
        return player != null ? player.getCurrentPosition() : 0;
    }

    public void onResume() {
        // Keeps the screen on while the host is resumed; onPause lets it turn off again.
        setKeepScreenOn(true);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }
}
