/*
 * A section header view that shows the section name, a total-score label and a "current/total"
 * question counter. The three-argument constructor, which the other two chain to, inflates the
 * layout into this frame and looks up the three TextViews. setDescription must be called first,
 * because it stores the section bean that both the score visibility and setItemNumber read.
 */
package com.weldemex.assessment.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AssessmentSectionBean;

public class SectionDescriptionComponent extends FrameLayout {
    protected Context mContext;
    protected TextView mSectionDesc;
    protected TextView mItemNumber;
    protected AssessmentSectionBean mSectionBean;
    protected TextView mItemScore;

    public SectionDescriptionComponent(@NonNull Context context) {
        this(context, null);
        mContext = context;
    }

    public SectionDescriptionComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public SectionDescriptionComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attaching to this FrameLayout makes the inflated views its children, which lets
        // findViewById in initView find them.
        LayoutInflater.from(mContext).inflate(R.layout.assessment_component_description_view, this, true);
        initView();
    }

    public void initView() {
        mItemNumber = findViewById(R.id.section_description_number);
        mSectionDesc = findViewById(R.id.section_desc);
        mItemScore = findViewById(R.id.section_item_score_label);

    }

    public void setDescription(AssessmentSectionBean sectionBean) {
        mSectionBean = sectionBean;
        setQuestionTitle(sectionBean.getName(), sectionBean.getTotalScore());
    }

    protected void setQuestionTitle(String type, String num) {
        mSectionDesc.setText(type);
        mItemScore.setText(String.format("共%s分", num));

        // INVISIBLE keeps the label's space so the layout does not shift. Nothing here makes the
        // label visible again.
        if (!mSectionBean.getNeedScore()) {
            mItemScore.setVisibility(INVISIBLE);
        }
    }

    /**
     * position is zero-based. With 12 questions, position 9 shows "10/12", and the first 2
     * characters, "10", are colored and enlarged 1.5 times. Position -1 shows "0/12".
     */
    public void setItemNumber(int position) {
        String findTitle = String.format("%d/%d", position + 1, mSectionBean.getQuestionCount());

        SpannableString spannableString = new SpannableString(findTitle);
        int color = getResources().getColor(R.color.item_card_action_bar_bg);
        float proportion = 1.5f;
        int length = getNumberLength(position + 1);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(proportion);
        spannableString.setSpan(foregroundColorSpan, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(relativeSizeSpan, 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mItemNumber.setText(spannableString);
    }

    /**
     * Counts decimal digits by repeated division: 7 gives 1, 10 gives 2 and 123 gives 3, while
     * zero and negatives give 1.
     */
    private int getNumberLength(int number) {
        int length = 1;
        while (number >= 10) {
            number = number / 10;
            length = length + 1;
        }
        return length;
    }

}
