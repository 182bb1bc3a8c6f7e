/*
 * Callback contract for a resource download: start, end, progress with the current offset and a
 * speed string, the total length once known, and errors. Every method is an empty default, so a
 * listener overrides only the events it needs.
 */
package com.weldemex.cloud.manager.core.listener;

import com.weldemex.cloud.manager.ResourceTask;
import com.weldemex.cloud.manager.core.DownloadError;

public interface ResourceListener {

    default void taskStart(ResourceTask task) {

    }

    default void taskEnd(ResourceTask task) {

    }

    default void onError(DownloadError downloadError) {

    }

    default void progress(ResourceTask task, long currentOffset, String topSpeed) {

    }

    default void infoReady(ResourceTask task, long totalLength) {

    }

}
