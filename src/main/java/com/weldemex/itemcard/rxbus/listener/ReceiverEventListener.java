/*
 * Receiver-side callbacks: open the album or the camera, each answered through a CallBackListener,
 * and handle a favorite-question result.
 */
package com.weldemex.itemcard.rxbus.listener;

import com.weldemex.itemcard.rxbus.HandleResult;

public interface ReceiverEventListener {
    void onOpenAlbum(CallBackListener callBackListener);

    void onOpenCamera(CallBackListener callBackListener);

    void onFavoriteQuestion(HandleResult result);
}
