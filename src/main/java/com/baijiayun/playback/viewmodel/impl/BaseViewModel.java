/*
 * Holds the SDK context passed in at construction and gives subclasses in this package read-only
 * access to it.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.context.LPSDKContext;

public class BaseViewModel {

  private LPSDKContext context;

  BaseViewModel(LPSDKContext context) {
    this.context = context;
  }

  protected final LPSDKContext getContext() {
    return context;
  }
}
