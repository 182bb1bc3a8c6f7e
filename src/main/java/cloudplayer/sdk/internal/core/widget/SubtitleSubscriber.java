/*
 * Chooses how playback starts once the subtitle path Observable finishes. A path leads to
 * playWithSubtitle on the player's ExoMediaPlayerView, and an error leads to plain setPlaylist
 * with the same item's url. Both casts require the player's media view to be an
 * ExoMediaPlayerView.
 */
package cloudplayer.sdk.internal.core.widget;

import com.weldemex.cloud.core.entity.M3U8Item;
import com.weldemex.cloud.core.http.SubscriberProcessor;
import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.player.view.ResourcePlayer;

/**
 * 字幕文件就绪后带字幕播放；字幕取不到时只播视频
 */
public class SubtitleSubscriber extends SubscriberProcessor<String> {
    private final ResourcePlayer mPlayer;
    private final M3U8Item mItem;
    private final long mSubtitleDuration;

    public SubtitleSubscriber(ResourcePlayer player, M3U8Item item, long subtitleDuration) {
        mPlayer = player;
        mItem = item;
        mSubtitleDuration = subtitleDuration;
    }

    @Override
    public void onNext(String subtitlePath) {
        ((ExoMediaPlayerView) mPlayer.mMediaPlayerView).playWithSubtitle(mItem.getUrl(), subtitlePath, mSubtitleDuration);
    }

    @Override
    public void onError(ResourceError e) {
        // Base error handling runs first, then the video still plays without subtitles.
        super.onError(e);
        ((ExoMediaPlayerView) mPlayer.mMediaPlayerView).setPlaylist(new String[]{mItem.getUrl()});
    }
}
