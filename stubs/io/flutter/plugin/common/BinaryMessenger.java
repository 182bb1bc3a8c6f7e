// Stand-in for Flutter's BinaryMessenger: keeps each channel's handler and delivers a call that comes from the Dart side to it.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> mHandlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        mHandlers.put(channel, handler);
    }

    /**
     * 把 Dart 端发来的调用交给该通道的处理者；没有处理者时回复 notImplemented
     */
    public void handleMessageFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = mHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
