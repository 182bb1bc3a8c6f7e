/*
 * Maps action codes to Action classes and runs each action in two halves. HandleAction creates a
 * new instance for a matching code and calls its handleAction, which posts a HandleResult on the
 * RxBus. The subscription made in the constructor receives each HandleResult on the main thread
 * and passes it to callback on the most recently created action. mJsAction is the state the two
 * halves share.
 */
package com.weldemex.itemcard.rxbus;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageQueue {
    private Context mContext;
    private Action mJsAction;
    private Map<String, Class<? extends Action>> mActionMap = new HashMap<>();
    private Subscription mJsSubscription;

    public MessageQueue() {

    }

    public MessageQueue(Context context, ReceiverEventListener eventListener) {
        this();
        mContext = context;
        // Listens for every HandleResult on the bus, not only ones from this queue, and moves
        // delivery to the main thread.
        mJsSubscription = RxBus.getInstance().toObservable(HandleResult.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // If no action exists yet, this result is not delivered. Instead a fallback
                    // action that shows a retry toast is stored to handle the next result.
                    if (mJsAction != null) {
                        mJsAction.callback(context, result, eventListener);
                    } else {
                        mJsAction = (context2, arguments, callBackListener) -> {
                            Toast.makeText(context2, "请重试！", Toast.LENGTH_SHORT).show();
                        };
                    }
                });
    }

    public Map<String, Class<? extends Action>> getActionMap() {
        return mActionMap;
    }

    /**
     * Unsubscribing stops callbacks, but the action map is kept.
     */
    public void destroy() {
        if (mJsSubscription != null) {
            mJsSubscription.unsubscribe();
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * A linear scan that stops at the first equal key, and an unknown code does nothing. Action
     * classes need an accessible no-argument constructor, otherwise the exception is only printed.
     */
    public void HandleAction(String actionCode, Bundle arguments, CallBackListener callBackListener) {
        for (String key : mActionMap.keySet()) {
            if (key.equals(actionCode)) {
                try {
                    mJsAction = mActionMap.get(key).newInstance();
                    mJsAction.handleAction(mContext, arguments, callBackListener);
                } catch (InstantiationException | IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
