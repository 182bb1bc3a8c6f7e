/*
 * Reuses ThreadListAdapter unchanged for the similar-questions list, only handing the shared
 * ThreadAudioPlayer and the context to its constructor.
 */
package com.weldemex.kuozhi.ui.study.thread.post;

import android.content.Context;

import com.weldemex.kuozhi.ui.study.thread.list.ThreadListAdapter;
import com.weldemex.kuozhi.util.audio.ThreadAudioPlayer;

/**
 * 提问页下方“相似问题”列表，列表头是提问框
 */
public class ThreadPostWantAdapter extends ThreadListAdapter {

    public ThreadPostWantAdapter(ThreadAudioPlayer threadAudioPlayer, Context context) {
        super(threadAudioPlayer, context);
    }
}
