/*
 * Registers the fragment with the application as a message source on create and removes that
 * registration on destroy; subclasses supply the message types, mode, handler and title, whose
 * defaults here are an empty array, zero, a no-op handler and an empty string.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.os.Bundle;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseVPFragment;
import com.weldemex.kuozhi.util.core.MessageEngine;
import com.weldemex.kuozhi.util.core.MessageType;
import com.weldemex.kuozhi.util.core.WidgetMessage;

public abstract class TestpaperBaseFragment extends BaseVPFragment implements MessageEngine.MessageCallback{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeldemexApp.app.registMsgSource(this);
    }

    @Override
    public void onDestroy() {
        WeldemexApp.app.unRegistMsgSource(this);
        super.onDestroy();
        MessageType[] msgTypes = getMsgTypes();
        // A subclass returning null skips the per-type cleanup, while the default empty array
        // passes through the loop without doing anything.
        if (msgTypes == null) {
            return;
        }

        for (MessageType msgType : msgTypes) {
            if(msgType.code == MessageType.NONE){
                WeldemexApp.app.unRegistPubMsg(msgType,this);
            }
        }
    }

    public int getMode() {
        return 0;
    }

    public MessageType[] getMsgTypes() { return new MessageType[]{};}

    public void invoke(WidgetMessage message) {

    }

    public String getTitle() {
        return "";
    }
}
