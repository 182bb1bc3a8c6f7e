/*
 * Chat message record whose expression image address is filled by parse.
 */
package com.baijiayun.playback.bean.models;

import android.text.TextUtils;

import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.util.LPChatMessageParser;

public class LPMessageModel implements IMessageModel {
    public String id;
    public String content;
    public LPUserModel from;
    /** 私聊对象的 id，公聊为 -1 或空 */
    public String to;
    public int time;
    /** 表情消息的图片地址 */
    public String url;

    public boolean isPrivateChat() {
        // Example: a to of "5" is private; null, empty or "-1" is public.
        return !TextUtils.isEmpty(to) && !"-1".equals(to);
    }

    public void parse(LPChatMessageParser parser) {
        // Overwrites url with whatever the parser returns for content.
        url = parser.parseExpressionUrl(content);
    }

    @Override
    public String getContent() {
        return content;
    }
}
