/*
 * Declares the shape view model lifecycle and a request for all shapes on one document page.
 */
package com.baijiayun.playback.viewmodel;

public interface ShapeVM {
    void start();

    void requestPageAllShape(String docId, int page);

    void destroy();
}
