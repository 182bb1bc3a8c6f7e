/*
 * Single-method callback that receives a handler's result as an untyped Object.
 */
package com.weldemex.itemcard.rxbus.listener;

public interface CallBackListener {
    void success(Object object);
}
