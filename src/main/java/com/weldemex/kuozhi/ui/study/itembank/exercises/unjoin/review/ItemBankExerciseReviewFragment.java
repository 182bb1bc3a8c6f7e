package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.review;

import com.weldemex.kuozhi.ui.study.itembank.exercises.study.review.ItemBankExerciseStudyReviewFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseFragmentListener;

/**
 * 未加入题库练习 评价
 */
public class ItemBankExerciseReviewFragment extends ItemBankExerciseStudyReviewFragment implements ItemBankExerciseFragmentListener {
}
