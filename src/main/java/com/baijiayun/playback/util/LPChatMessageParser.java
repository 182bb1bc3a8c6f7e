/*
 * Maps a whole message text to an expression image URL by exact name match against a list that is
 * set beforehand.
 */
package com.baijiayun.playback.util;

import com.baijiayun.playback.bean.models.LPExpressionModel;

import java.util.List;

/**
 * 把整条为表情文字的消息解析为表情图片
 */
public class LPChatMessageParser {
    private List<LPExpressionModel> expressions;

    public void setExpressions(List<LPExpressionModel> expressions) {
        this.expressions = expressions;
    }

    /**
     * Returns null before setExpressions is called, for null content, or when no name equals the
     * whole content; among duplicate names the first entry wins.
     */
    public String parseExpressionUrl(String content) {
        if (expressions == null || content == null) {
            return null;
        }
        for (LPExpressionModel expression : expressions) {
            if (content.equals(expression.name)) {
                return expression.url;
            }
        }
        return null;
    }
}
