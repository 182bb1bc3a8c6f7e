/*
 * Requires an implementer to supply a bundle key string through getBundleKey().
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin;

public interface ItemBankExerciseFragmentListener {
    String getBundleKey();
}
