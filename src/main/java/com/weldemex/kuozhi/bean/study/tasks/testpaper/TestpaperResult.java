/*
 * One exam: the paper, the attempt record, the questions grouped by type, the favourite question
 * ids and the accuracy.
 */
package com.weldemex.kuozhi.bean.study.tasks.testpaper;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.List;

/**
 * 一次考试：试卷、按题型分组的题目、考试记录，以及收藏的题目 id
 */
public class TestpaperResult {

    public Testpaper testpaper;
    public PaperResult testpaperResult;
    /**
     * Gson's LinkedTreeMap keeps insertion order, so the question groups stay in the order they
     * arrive, keyed by QuestionType values.
     */
    public LinkedTreeMap<QuestionType, List<QuestionItem>> items;
    public List<Integer> favorites;
    public double accuracy;

    public static class Testpaper implements Serializable {
        public int id;
        public String name;
        public double score;
    }

    public static class PaperResult implements Serializable {
        public int id;
        public String status;
        public double score;
    }
}
