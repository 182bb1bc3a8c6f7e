/*
 * Read-only holder for a QR code card's title, content text and image URL.
 */
package com.weldemex.kuozhi.bean.study.goods;

import java.io.Serializable;

/**
 * 公众号二维码
 */
public class MpQrCode implements Serializable {
    private String title;
    private String content;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
