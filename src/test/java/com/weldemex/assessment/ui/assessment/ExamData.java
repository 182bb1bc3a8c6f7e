/*
 * Builds exam test data by joining fixed JSON fragments and parsing them with Gson into
 * AssessmentDataBean. The exam has two sections and five questions, one for each answer mode:
 * single choice, multiple choice, true/false, and a material item holding a fill-in text and a
 * rich-text question. start appends an in-progress record with a time limit and used time. report
 * also appends a graded answer_report. Each call parses anew, so tests get separate objects they
 * can change.
 */
package com.weldemex.assessment.ui.assessment;

import com.google.gson.Gson;
import com.weldemex.assessment.bean.AssessmentDataBean;

/**
 * 测试用的试卷数据：两个模块，五道题，覆盖各作答方式
 */
final class ExamData {
    /**
     * A JSON property without its surrounding braces, so start and report can splice it into a
     * larger object. Question ids 1001 to 1005 and the values A, B, C, T and F are the ones the
     * tests click and assert.
     */
    private static final String ASSESSMENT = "\"assessment\":{\"id\":\"1\",\"name\":\"期中测验\",\"question_count\":\"5\",\"sections\":["
            + "{\"id\":\"11\",\"name\":\"选择题\",\"total_score\":\"4\",\"items\":["
            + "{\"id\":\"101\",\"type\":\"single_choice\",\"questions\":[{\"id\":\"1001\",\"stem\":\"1+1=?\",\"score\":\"2\",\"answer_mode\":\"single_choice\",\"answer\":[\"B\"],\"analysis\":\"加法\","
            + "\"response_points\":[{\"radio\":{\"val\":\"A\",\"text\":\"1\"}},{\"radio\":{\"val\":\"B\",\"text\":\"2\"}}]}]},"
            + "{\"id\":\"102\",\"type\":\"choice\",\"questions\":[{\"id\":\"1002\",\"stem\":\"选出偶数\",\"score\":\"2\",\"answer_mode\":\"choice\",\"answer\":[\"A\",\"C\"],"
            + "\"response_points\":[{\"checkbox\":{\"val\":\"A\",\"text\":\"2\"}},{\"checkbox\":{\"val\":\"B\",\"text\":\"3\"}},{\"checkbox\":{\"val\":\"C\",\"text\":\"4\"}}]}]}]},"
            + "{\"id\":\"12\",\"name\":\"综合题\",\"total_score\":\"6\",\"items\":["
            + "{\"id\":\"103\",\"type\":\"determine\",\"questions\":[{\"id\":\"1003\",\"stem\":\"地球是圆的\",\"score\":\"2\",\"answer_mode\":\"true_false\",\"answer\":[\"T\"],"
            + "\"response_points\":[{\"radio\":{\"val\":\"T\",\"text\":\"对\"}},{\"radio\":{\"val\":\"F\",\"text\":\"错\"}}]}]},"
            + "{\"id\":\"104\",\"type\":\"material\",\"material\":\"<p>阅读材料</p>\",\"questions\":["
            + "{\"id\":\"1004\",\"stem\":\"中国的首都是[[]]\",\"score\":\"2\",\"answer_mode\":\"text\",\"answer\":[\"北京\"],\"response_points\":[{\"text\":{}}]},"
            + "{\"id\":\"1005\",\"stem\":\"谈谈感想\",\"score\":\"2\",\"answer_mode\":\"rich_text\",\"answer\":[\"略\"],\"response_points\":[{\"rich_text\":{}}]}]}]}]}";

    /**
     * Starts with a comma because it is placed directly after ASSESSMENT. Scores, statuses and
     * responses per question line up with the report and result tests: 1001 is wrong with "A",
     * 1002 and 1003 are right, 1004 is no_answer, and 1005 is reviewing.
     */
    private static final String REPORT = ",\"answer_report\":{\"id\":\"9\",\"score\":\"4\",\"right_question_count\":\"2\",\"review_time\":\"0\",\"section_reports\":["
            + "{\"section_id\":\"11\",\"section_name\":\"选择题\",\"score\":\"2.0\",\"question_count\":\"2\",\"right_question_num\":\"1\",\"item_reports\":["
            + "{\"item_id\":\"101\",\"question_reports\":[{\"question_id\":\"1001\",\"score\":\"0\",\"response\":[\"A\"],\"status\":\"wrong\"}]},"
            + "{\"item_id\":\"102\",\"question_reports\":[{\"question_id\":\"1002\",\"score\":\"2\",\"response\":[\"A\",\"C\"],\"status\":\"right\"}]}]},"
            + "{\"section_id\":\"12\",\"section_name\":\"综合题\",\"score\":\"2\",\"question_count\":\"3\",\"right_question_num\":\"1\",\"item_reports\":["
            + "{\"item_id\":\"103\",\"question_reports\":[{\"question_id\":\"1003\",\"score\":\"2\",\"response\":[\"T\"],\"status\":\"right\"}]},"
            + "{\"item_id\":\"104\",\"question_reports\":[{\"question_id\":\"1004\",\"score\":\"0\",\"response\":[\"\"],\"status\":\"no_answer\"},"
            + "{\"question_id\":\"1005\",\"score\":\"0\",\"response\":[\"我的感想\"],\"status\":\"reviewing\"}]}]}]}";

    /**
     * The two arguments go into answer_scene.limited_time and answer_record.used_time. For
     * example, ("1", "58") gives the 00:00:02 countdown the clock test expects. Record id 55 and
     * doing_look_analysis "1" are fixed.
     */
    static AssessmentDataBean start(String limitedMinutes, String usedSeconds) {
        return parse("{" + ASSESSMENT + ",\"answer_scene\":{\"id\":\"7\",\"limited_time\":\"" + limitedMinutes
                + "\",\"need_score\":\"1\",\"do_times\":\"0\",\"redo_interval\":\"0\",\"doing_look_analysis\":\"1\"},"
                + "\"answer_record\":{\"id\":\"55\",\"used_time\":\"" + usedSeconds + "\",\"status\":\"doing\"}}");
    }

    /**
     * The arguments fill answer_record.status and answer_scene.do_times. manual_marking is fixed
     * at "1", and no limited_time or used_time is given.
     */
    static AssessmentDataBean report(String recordStatus, String doTimes) {
        return parse("{" + ASSESSMENT + REPORT + ",\"answer_scene\":{\"id\":\"7\",\"need_score\":\"1\",\"do_times\":\"" + doTimes
                + "\",\"redo_interval\":\"0\",\"manual_marking\":\"1\"},\"answer_record\":{\"id\":\"55\",\"status\":\"" + recordStatus + "\"}}");
    }

    /**
     * Gson maps the snake_case keys onto the bean through that class's own field mapping.
     */
    private static AssessmentDataBean parse(String json) {
        return new Gson().fromJson(json, AssessmentDataBean.class);
    }
}
