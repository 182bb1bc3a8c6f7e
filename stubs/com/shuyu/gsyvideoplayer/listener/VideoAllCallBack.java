// Stand-in for the GSYVideoPlayer library's VideoAllCallBack: the player's event callback (the app only clears it).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Declares no callback methods, unlike the library's VideoAllCallBack, which declares the player's
 * event callbacks.
 */
public interface VideoAllCallBack {
}
