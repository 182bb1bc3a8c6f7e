// Stand-in for Flutter's DartExecutor: gives the engine's BinaryMessenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {

    private final BinaryMessenger mBinaryMessenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return mBinaryMessenger;
    }
}
