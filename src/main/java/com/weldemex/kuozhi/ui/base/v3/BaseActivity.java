package com.weldemex.kuozhi.ui.base.v3;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity base of the main screens: receives MessageEvents (plain and sticky) while it is started.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Listed in ESEventBusIndex; subclasses that take sticky messages annotate their own override.
     */
    public void onReceiveStickyMessage(MessageEvent event) {
    }

    /**
     * Listed in ESEventBusIndex; left unannotated so that reflective lookup meets one base subscriber only.
     */
    public void onCredentialExpired(MessageEvent event) {
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent event) {
    }
}
