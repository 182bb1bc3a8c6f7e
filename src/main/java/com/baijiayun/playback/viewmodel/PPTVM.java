/*
 * Declares start, stop and destroy lifecycle calls for the slide view model.
 */
package com.baijiayun.playback.viewmodel;

public interface PPTVM {
    void start();

    void stop();

    void destroy();
}
