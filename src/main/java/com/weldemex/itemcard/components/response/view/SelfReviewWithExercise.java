/*
 * Shows a right/wrong radio group for self-judging an exercise question and stores the choice as
 * the status of the question's report. setItemQuestion must supply the question before any
 * selection, because the listener writes straight into its report. When a question is set, a
 * status of right or wrong checks the matching button.
 */
package com.weldemex.itemcard.components.response.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionReportStatus;

public class SelfReviewWithExercise extends LinearLayout {
    private Context mContext;
    private ItemQuestion mItemQuestion;
    private LinearLayout mLlSelfJudge;
    private RadioGroup mRgSelfJudge;

    public SelfReviewWithExercise(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_card_self_judge_view, this, true);
        initView();
        initEvent();
    }

    private void initView() {
        mLlSelfJudge = findViewById(R.id.layout_item_self_judge);
        mRgSelfJudge = findViewById(R.id.rg_self_judge);
    }

    private void initEvent() {
        // Right and wrong map to their own statuses. Any other checked id, including -1 when the
        // group is cleared, maps to reviewed. The report is used directly, so it must be present.
        mRgSelfJudge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_is_right) {
                    mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.right);
                }
                else if (checkedId == R.id.rb_is_wrong) {
                    mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.wrong);
                }
                else {
                    mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.reviewed);
                }
            }
        });
    }

    /**
     * Stores the question and restores an earlier judgement; the radio group needs this before it
     * is used.
     */
    public void setItemQuestion(ItemQuestion itemQuestion) {
        this.mItemQuestion = itemQuestion;
        restoreReviews();
    }

    /**
     * Only right and wrong have buttons to restore, so other statuses leave the group as it is.
     * check() fires the listener, which writes the same status back to the report.
     */
    private void restoreReviews() {
        if (mItemQuestion.getItemQuestionReport() == null) {
            return;
        }

        if (mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.right) {
            mRgSelfJudge.check(R.id.rb_is_right);
        }

        if (mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.wrong) {
            mRgSelfJudge.check(R.id.rb_is_wrong);
        }
    }
}
