/*
 * Dialog fragment that stays registered with the default EventBus from its first onStart until
 * onDestroy.
 */
package com.weldemex.kuozhi.ui.base.clean;

import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.bean.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Plain dialog fragment that receives MessageEvents while it is started.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        // onStart repeats each time the dialog is shown again, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onReceiveMessage(MessageEvent event) {
    }
}
