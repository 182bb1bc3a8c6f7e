// Stand-in for the GSYVideoPlayer library's GSYVideoManager (no media engine here): nothing to release.
package com.shuyu.gsyvideoplayer;

public class GSYVideoManager {

    public static void releaseAllVideos() {
    }
}
