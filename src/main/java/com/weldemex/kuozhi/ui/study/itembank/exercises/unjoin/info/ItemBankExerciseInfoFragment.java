package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.info;

import com.weldemex.kuozhi.ui.study.itembank.exercises.study.info.ItemBankExerciseStudyInfoFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseFragmentListener;

/**
 * 未加入题库练习 简介
 */
public class ItemBankExerciseInfoFragment extends ItemBankExerciseStudyInfoFragment implements ItemBankExerciseFragmentListener {
}
