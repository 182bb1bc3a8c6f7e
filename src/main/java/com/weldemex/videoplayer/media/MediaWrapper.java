/*
 * Wraps one media Uri that is set once in the constructor; IPlayerService.loadMedia takes this
 * wrapper.
 */
package com.weldemex.videoplayer.media;

import android.net.Uri;

/**
 * 一条待播放的媒体
 */
public class MediaWrapper {
    private final Uri mUri;

    public MediaWrapper(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }
}
