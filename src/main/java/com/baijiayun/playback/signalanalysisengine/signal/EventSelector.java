/*
 * Selects the quiz, answer and question signal types; all storing, sorting and slicing comes from
 * SignalSelector.
 */
package com.baijiayun.playback.signalanalysisengine.signal;

/**
 * 测验、答题器与问答信令
 */
public class EventSelector extends SignalSelector {

    public EventSelector() {
        super("quiz_start", "quiz_end", "answer_start", "answer_end",
                "question_pull_res", "question_pub", "question_send_res");
    }
}
