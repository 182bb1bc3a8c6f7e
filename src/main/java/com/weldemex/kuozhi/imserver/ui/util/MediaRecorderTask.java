/*
 * Container for the listener interface that reports each recording stage: before recording, stop
 * with the file, reset and cancel.
 */
package com.weldemex.kuozhi.imserver.ui.util;

import java.io.File;

/**
 * 录音过程的回调
 */
public class MediaRecorderTask {

    public interface MediaRecorderTackListener {

        void onPreRecord();

        void onStopRecord(File file);

        void onReset();

        void onCancel();
    }
}
