// Stand-in for the XBanner library's SimpleBannerInfo: a banner item that gives its image url.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
