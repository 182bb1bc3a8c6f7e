/*
 * Lays out a question's choices as custom option rows, each with a letter label and HTML content,
 * inside a RadioGroup. setResponsePoints makes one ChoiceOption per response point, tags it with
 * the point's value, renders its content through HtmlHelper, and adds it both to the layout and to
 * the list that getChoiceAt reads. Each option keeps an integer state that sets its colours: 0
 * unselected, 1 selected, 2 marked right, 3 marked wrong. A click changes state only while the
 * option is selectable; in single mode it first clears every option in the group. Option letters
 * come from a string-array resource loaded by the two-argument constructor.
 */
package com.weldemex.itemcard.components.response.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.QuestionResponsePoint;
import com.weldemex.itemcard.utils.html.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题、单选题选择题
 */
public class ChoiceRadioGroup extends RadioGroup {

    private Context mContext;

    // 题目选项
    private List<ChoiceOption> mChoices;

    // 选择题模式：单选和多选
    private boolean isMultipleChoice;

    /**
     * Letter labels read from item_card_question_options, used by position; filled only by the
     * constructor that takes an AttributeSet.
     */
    private String[] mOptions;

    public ChoiceRadioGroup(Context context) {
        super(context);
        init(context);
    }

    public ChoiceRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mOptions = context.getResources().getStringArray(R.array.item_card_question_options);
    }

    private void init(Context context) {
        mChoices = new ArrayList<>();
        mContext = context;
    }

    /**
     * Null choices add nothing; each call appends new options after any already present rather
     * than replacing them, and the letter array needs at least as many entries as there are
     * choices.
     */
    public void setResponsePoints(List<QuestionResponsePoint> choices, boolean isMultipleOption, View.OnClickListener onClickListener) {
        if (choices != null) {
            int initInt = 0;
            for (QuestionResponsePoint responsePoint : choices) {
                // initInt pairs each point with a letter by position, e.g. the third point gets
                // mOptions[2].
                ChoiceOption radioButton = new ChoiceOption(mContext, isMultipleOption, mOptions[initInt], onClickListener);
                // The tag carries the point's value for the chosen mode, so click handlers can
                // read it back from the view.
                radioButton.setTag(responsePoint.getChoiceRadioValue(isMultipleOption));
                TextView contentWidget = radioButton.getContentWidget();
                SpannableStringBuilder text = HtmlHelper.getHtmlTextSpan(mContext, responsePoint.getChoiceRadioText(isMultipleOption), contentWidget);
                // Image click handling is attached to the span before it is set on the TextView.
                HtmlHelper.addImageClickListener(text, contentWidget, mContext);
                contentWidget.setText(text);
                mChoices.add(radioButton);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                addView(radioButton, layoutParams);
                initInt++;
            }
        }
    }

    public ChoiceOption getChoiceAt(int index) {
        return mChoices.get(index);
    }

    /**
     * Declared as an inner class so a click can reset every sibling in the enclosing group's
     * mChoices.
     */
    public class ChoiceOption extends LinearLayout {
        private View viewOptionItem;
        private TextView tvLetter;
        private TextView tvContent;

        // 是否多选选项
        private boolean isMultipleOption;

        private View.OnClickListener mOptionClickCallback;
        private String mOptionLetter;

        /**
         * 0 unselected, 1 selected, 2 marked right, 3 marked wrong; set only through
         * setOptionState.
         */
        private int mOptionState;
        /**
         * 0 lets clicks change the state, 1 ignores them; toggled by setSelectable.
         */
        private int mAssessmentState;

        private Context mContext;

        private View.OnClickListener mOptionClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAssessmentState == 0) {
                    if (!isMultipleOption) {
                        // Single mode resets all options, this one included, then selects this
                        // one, so clicks leave at most one option in state 1.
                        for (ChoiceOption option : mChoices) {
                            option.setOptionState(0);
                        }
                        setOptionState(1);
                    } else {
                        // Multi mode toggles: state 1 goes to 0, while 0, 2 or 3 all go to 1.
                        setOptionState(mOptionState == 1 ? 0 : 1);
                    }
                    // The caller's callback runs after the new state is stored, so it sees the
                    // updated selection.
                    if (mOptionClickCallback != null) {
                        mOptionClickCallback.onClick(view);
                    }
                }
            }
        };

        private ChoiceOption(@NonNull Context context, boolean isMultipleOption, String letter, View.OnClickListener optionClickCallback) {
            super(context);
            mContext = context;
            this.isMultipleOption = isMultipleOption;
            this.mAssessmentState = 0;
            this.mOptionClickCallback = optionClickCallback;
            this.mOptionLetter = letter;
            init();
        }

        private void init() {
            // Inflated without attaching, then added at the end of init once the letter, listeners
            // and initial state are set.
            viewOptionItem = LayoutInflater.from(mContext).inflate(R.layout.item_card_question_option_item, this, false);
            tvLetter = viewOptionItem.findViewById(R.id.iv_option_logo);
            tvContent = viewOptionItem.findViewById(R.id.tv_option_content);

            tvLetter.setText(mOptionLetter);
            // The same listener sits on the row, letter and content, so a tap on any part gives
            // the same result.
            viewOptionItem.setOnClickListener(mOptionClickListener);
            tvLetter.setOnClickListener(mOptionClickListener);
            tvContent.setOnClickListener(mOptionClickListener);

            setOptionState(0);
            addView(viewOptionItem);
        }

        public TextView getContentWidget() {
            return tvContent;
        }

        private void setOptionState(int optionState) {
            mOptionState = optionState;
            // States 1 and 2 share one look; any value outside 0 to 3 is stored but leaves the
            // styling unchanged.
            switch (mOptionState) {
                case 0:
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_font_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, isMultipleOption ? R.drawable.item_card_multi_option_logo_unselected_option_bg : R.drawable.item_card_single_option_logo_unselected_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_font_color));
                    break;

                case 1:
                case 2:
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_disabled2_hint_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, isMultipleOption ? R.drawable.item_card_multi_option_logo_selected_option_bg : R.drawable.item_card_single_option_logo_selected_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.primary_color));
                    break;

                case 3:
                    tvLetter.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
                    tvLetter.setBackground(ContextCompat.getDrawable(mContext, isMultipleOption ? R.drawable.item_card_multi_option_logo_right_option_bg : R.drawable.item_card_single_option_logo_right_option_bg));
                    tvContent.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
                    break;
            }
        }

        public void select(boolean status) {
            setOptionState(status ? 1 : 0);
        }

        public void signRightAnswer() {
            // Gives the selected look, yet isSelected reports false for state 2.
            setOptionState(2);
        }

        public void signWrongAnswer() {
            setOptionState(3);
        }

        /**
         * True only for state 1; options marked right or wrong count as unselected.
         */
        @Override
        public boolean isSelected() {
            return mOptionState == 1;
        }

        public void setSelectable(boolean selectable) {
            // Only blocks or allows clicks; the current display state is left as it is.
            this.mAssessmentState = selectable ? 0 : 1;
        }
    }

}
