/*
 * Carries one delivered message: the matched MessageType and the sender's Bundle body.
 */
package com.weldemex.kuozhi.util.core;

import android.os.Bundle;

public class WidgetMessage {

    public MessageType type;
    public Bundle data;

    public WidgetMessage(MessageType type, Bundle data) {
        this.type = type;
        this.data = data;
    }
}
