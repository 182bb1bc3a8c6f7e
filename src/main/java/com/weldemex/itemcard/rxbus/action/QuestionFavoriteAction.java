/*
 * Action for "question_favorite" that posts the caller's listener and Bundle together as one
 * HandleResult. On delivery it hands the whole result to the receiver's onFavoriteQuestion so both
 * can be read.
 */
package com.weldemex.itemcard.rxbus.action;

import android.content.Context;
import android.os.Bundle;

import com.weldemex.itemcard.rxbus.Action;
import com.weldemex.itemcard.rxbus.HandleResult;
import com.weldemex.itemcard.rxbus.RxBus;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

public class QuestionFavoriteAction implements Action {
    public static final String ACTION = "question_favorite";
    /**
     * Bundle keys for the question and its favourite flag, shared by the dispatching side and the
     * receiver; this class reads neither.
     */
    public static final String EXTRA_QUESTION = "item_question";
    public static final String EXTRA_IS_FAVORITE = "is_favorite";

    @Override
    public void handleAction(Context context, Bundle arguments, CallBackListener callBackListener) {
        HandleResult result = new HandleResult();
        result.setCallBackListener(callBackListener);
        // The same Bundle reference is stored, so later changes to it by the caller are seen by
        // the receiver.
        result.setArguments(arguments);
        RxBus.getInstance().post(result);
    }

    @Override
    public void callback(Context context, HandleResult result, ReceiverEventListener receiverEventListener) {
        receiverEventListener.onFavoriteQuestion(result);
    }
}
