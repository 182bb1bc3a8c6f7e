/*
 * Contract for a view that loads a resource from PlayerParam and controls playback, seeking,
 * paging, speed, playlist type and definition.
 */
package cloudplayer.sdk.internal.core.view;

import com.weldemex.cloud.core.entity.ResourceDefinition;
import com.weldemex.cloud.player.entity.PlayerParam;

/**
 * 云资源播放器；时间单位为秒
 */
public interface PlayerView {

    void load(PlayerParam param);

    void play();

    void pause();

    void seekTo(int positionInSeconds);

    void prevPage();

    void nextPage();

    long getCurrentPosition();

    long getDuration();

    long getBufferedPosition();

    void release();

    void setSpeed(float speed);

    void switchPlaylist();

    void switchDefinition(ResourceDefinition definition);
}
