/*
 * Enumerates the three tabs of the exercise screen. Each tab pairs a fragment's fully qualified
 * class name, held as a string from getName(), with a tab title and a position index. Positions 0,
 * 1 and 2 follow declaration order, so they match ordinal().
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.ItemBankExerciseGammaFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.info.ItemBankExerciseInfoFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.review.ItemBankExerciseReviewFragment;

public enum ItemBankExerciseEnum {

    /**
     * 简介
     */
    INFO(ItemBankExerciseInfoFragment.class.getName(), "简介", 0),
    /**
     * 目录
     */
    TASKS_GAMMA(ItemBankExerciseGammaFragment.class.getName(), "目录", 1),
    /**
     * 评价
     */
    RATE(ItemBankExerciseReviewFragment.class.getName(), "评价", 2);
    private int mPosition;
    /**
     * Holds a class name string, not a title. For INFO it is ItemBankExerciseInfoFragment's fully
     * qualified name.
     */
    private String mModuleName;
    private String mModuleTitle;

    ItemBankExerciseEnum(String moduleName, String moduleTitle, int position) {
        mModuleName = moduleName;
        mModuleTitle = moduleTitle;
        mPosition = position;
    }

        public int getPosition() {
        return mPosition;
    }

        public String getModuleTitle() {
        return mModuleTitle;
    }

        public String getModuleName() {
        return mModuleName;
    }
}
