/*
 * Builds an exam's page titles and page class names, one per question type. Both follow the map's
 * key order, so the two arrays line up with the pager positions in TestpaperBaseActivity.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper.helper;

import com.google.gson.internal.LinkedTreeMap;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.SelectQuestionFragment;

import java.util.List;

/**
 * 试卷按题型分页：每个题型一页的标题与页面
 */
public class TestpaperFragmentHelper {

    public static String[] getTestpaperTypeTitles(LinkedTreeMap<QuestionType, List<QuestionItem>> items) {
        String[] titles = new String[items.size()];
        int i = 0;
        for (QuestionType type : items.keySet()) {
            titles[i++] = type.title();
        }
        return titles;
    }

    public static String[] getTestpaperFragments(LinkedTreeMap<QuestionType, List<QuestionItem>> items) {
        String[] fragments = new String[items.size()];
        for (int i = 0; i < fragments.length; i++) {
            // Every type uses SelectQuestionFragment; each page tells the types apart by its type
            // argument.
            fragments[i] = SelectQuestionFragment.class.getName();
        }
        return fragments;
    }
}
