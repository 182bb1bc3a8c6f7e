/*
 * Lists the outcomes a scoring rule can apply to, each with a display label found by declaration
 * position.
 */
package com.weldemex.itemcard.bean;

public enum ScoreRule {
    all_right("全部正确"),
    part_right("部分正确"),
    no_answer("未答"),
    reviewing("无法自动批阅"),
    wrong("错误");

    public String scoreRule;

    ScoreRule(String scoreRule) {
        this.scoreRule = scoreRule;
    }

    /**
     * Returns the label whose ordinal matches, for example 3 for reviewing; an unknown ordinal
     * returns null.
     */
    public static String getScoreRule(int ordinal) {
        for (ScoreRule scoreRule : ScoreRule.values()) {
            if (scoreRule.ordinal() == ordinal) {
                return scoreRule.scoreRule;
            }
        }
        return null;
    }
}
