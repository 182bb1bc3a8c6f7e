/*
 * Defines the three tabs of the joined-exercise screen, each pairing a fragment class name with
 * its tab title. The activity passes values() to its pager adapter, so declaration order is the
 * tab order.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study;

import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.ItemBankExerciseStudyGammaFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.info.ItemBankExerciseStudyInfoFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.review.ItemBankExerciseStudyReviewFragment;

public enum ItemBankExerciseStudyEnum {
    /**
     * 简介
     */
    INFO(ItemBankExerciseStudyInfoFragment.class.getName(), "简介"),
    /**
     * 目录
     */
    TASKS_GAMMA(ItemBankExerciseStudyGammaFragment.class.getName(), "目录"),
    /**
     * 评价
     */
    RATE(ItemBankExerciseStudyReviewFragment.class.getName(), "评价");

    /**
     * Fully qualified class name of the tab's fragment, taken from Class.getName().
     */
    private String mModuleName;
    private String mModuleTitle;

    ItemBankExerciseStudyEnum(String moduleName, String moduleTitle) {
        mModuleName = moduleName;
        mModuleTitle = moduleTitle;
    }

    public String getModuleTitle() {
        return mModuleTitle;
    }

    public String getModuleName() {
        return mModuleName;
    }
}
