/*
 * Holds the settings of an answer scene as raw strings and converts them only when read. Numeric
 * getters parse the string and give 0 when it is null, and flag getters are true only for the
 * exact string "1". A string that does not parse makes the numeric getters throw
 * NumberFormatException. The paper's own type is kept as a TestType value with no conversion.
 */
package com.weldemex.itemcard.bean;

import java.io.Serializable;

public class AnswerSceneBean implements Serializable {

    private String id;
    private String name;
    private String limited_time;
    private String do_times;
    private String redo_interval;
    private String need_score;
    private String manual_marking;
    private String start_time;
    private String pass_score;

    private String doing_look_analysis; //答题过程中是否可以看解析

    private TestType testType; // 试卷本身的类型

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Example: "90" gives 90 and null gives 0, but "1.5" throws because Long.parseLong accepts
     * only whole numbers; getDoTimes and getRedoInterval follow the same rule.
     */
    public long getLimitedTime() {
        return limited_time != null ? Long.parseLong(limited_time) : 0;
    }

    public void setLimitedTime(String limited_time) {
        this.limited_time = limited_time;
    }

    public int getDoTimes() {
        return do_times != null ? Integer.parseInt(do_times) : 0;
    }

    public void setDoTimes(String do_times) {
        this.do_times = do_times;
    }

    public long getRedoInterval() {
        return redo_interval != null ? Long.parseLong(redo_interval) : 0;
    }

    public void setRedoInterval(String redo_interval) {
        this.redo_interval = redo_interval;
    }

    /**
     * "1" gives true, while "0", "true" or null give false; getManualMarking and
     * getDoingLookAnalysis use the same test.
     */
    public boolean getNeedScore() {
        return need_score != null && need_score.equals("1");
    }

    public void setNeedScore(String need_score) {
        this.need_score = need_score;
    }

    public boolean getManualMarking() {
        return manual_marking != null && manual_marking.equals("1");
    }

    public void setManualMarking(String manual_marking) {
        this.manual_marking = manual_marking;
    }

    /**
     * The int 0 in the null branch is widened to long and boxed, so a missing start time yields a
     * Long of 0, never null.
     */
    public Long getStartTime() {
        return start_time != null ? Long.valueOf(start_time) : 0;
    }

    public void setStartTime(String start_time) {
        this.start_time = start_time;
    }

    /**
     * Parsed as a float, so "60.5" gives 60.5 and null gives 0.0.
     */
    public float getPassScore() {
        return pass_score != null ? Float.parseFloat(pass_score) : 0;
    }

    public void setPassScore(String pass_score) {
        this.pass_score = pass_score;
    }

    public boolean getDoingLookAnalysis() {
        return doing_look_analysis != null && "1".equals(doing_look_analysis);
    }

    public void setDoingLookAnalysis(String doing_look_analysis) {
        this.doing_look_analysis = doing_look_analysis;
    }

    public TestType getTestType() {
        return testType;
    }

    public void setTestType(TestType testType) {
        this.testType = testType;
    }
}
