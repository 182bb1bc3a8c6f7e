/*
 * Declares the chat view model: a message pool size, index access to messages, a stream of the
 * message list on each change, expression setup and teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import io.reactivex.Observable;

import java.util.List;

public interface ChatVM {
    void setMessagePoolSize(int messagePoolSize);

    int getMessageCount();

    IMessageModel getMessage(int index);

    Observable<List<IMessageModel>> getObservableOfNotifyDataChange();

    void setExpressions(List<LPExpressionModel> list);

    void destroy();
}
