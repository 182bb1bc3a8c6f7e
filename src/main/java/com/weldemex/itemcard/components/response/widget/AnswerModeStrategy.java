/*
 * Declares what an answer widget exposes: setup, its View, setters for the item, position and
 * response listener, and a call to show the question analysis.
 */
package com.weldemex.itemcard.components.response.widget;

import android.view.View;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.listener.ResponseListener;

public interface AnswerModeStrategy {

    void init();

    View getWidget();

    /**
     * @param listener 自定义监听事件
     */
    void setResponseListener(ResponseListener listener);

    void setItem(Item item);

    void setWidgetPosition(int position);

    /**
     * 查看解析
     */
    void showItemQuestionAnalysis();

}
