/*
 * Wraps the list of pulled questions.
 */
package com.baijiayun.playback.bean.models;

import java.util.List;

public class LPQuestionPullResModel {
    public List<LPQuestionPullResItem> list;
}
