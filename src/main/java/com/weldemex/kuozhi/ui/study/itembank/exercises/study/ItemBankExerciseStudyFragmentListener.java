/*
 * Interface for exercise-study fragments that supply a bundle key string.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study;

public interface ItemBankExerciseStudyFragmentListener {
    String getBundleKey();
}
