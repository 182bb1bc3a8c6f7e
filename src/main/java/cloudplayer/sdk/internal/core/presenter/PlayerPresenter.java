/*
 * Contract for a presenter that fetches a cloud resource's play information as an Rx Observable
 * that later calls build on.
 */
package cloudplayer.sdk.internal.core.presenter;

import com.weldemex.cloud.core.entity.PlayResource;

import rx.Observable;

public interface PlayerPresenter {

    /**
     * 取播放资源
     */
    Observable<PlayResource> loadResource();
}
