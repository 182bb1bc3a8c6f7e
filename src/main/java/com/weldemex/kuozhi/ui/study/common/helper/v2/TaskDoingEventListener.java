/*
 * Callback that TaskDoingTimer fires at reporting boundaries and on pause.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

public interface TaskDoingEventListener {
    void onTaskDoingEvent();
}
