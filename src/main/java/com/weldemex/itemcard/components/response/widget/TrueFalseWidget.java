/*
 * Renders a true/false question as a two-button radio group whose buttons carry the response
 * values as tags. Checking a button sends that tag as the only answer through setQuestionResponse.
 * Continue-answer mode re-checks the saved answer. Analysis mode hides the group, shows the result
 * panel and checks the correct answer with the listener removed.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionResponsePoint;

import java.util.List;

public class TrueFalseWidget extends BaseWidget {

    private RadioGroup radioGroup;
    private RadioButton trueRadio;
    private RadioButton falseRadio;

    public TrueFalseWidget(Context context, ItemQuestion item) {
        super(context);
        this.mItemQuestion = item;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_true_false;
    }

    @Override
    public void initView() {
        radioGroup = findViewById(R.id.question_result_radio);
        trueRadio = findViewById(R.id.true_radio);
        falseRadio = findViewById(R.id.false_radio);
    }

    @Override
    public void initData() {
        List<QuestionResponsePoint> responsePoints = mItemQuestion.getResponsePoints();
        for (QuestionResponsePoint responsePoint : responsePoints) {
            // Only the value "T" goes to the true button, and any other value is tagged onto the
            // false button. If no point has "T", the true button's tag stays null.
            if (responsePoint.getRadio().getVal().equals("T")) {
                trueRadio.setTag(responsePoint.getRadio().getVal());
            } else {
                falseRadio.setTag(responsePoint.getRadio().getVal());
            }
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mAnswers.clear();
                // A RadioGroup has at most one checked button, so the list holds zero or one
                // value.
                if (trueRadio.isChecked()) mAnswers.add((String) trueRadio.getTag());
                if (falseRadio.isChecked()) mAnswers.add((String) falseRadio.getTag());
                setQuestionResponse(mAnswers);
            }
        });

        if (isContinueAnswerMode()) {
            restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
        }
        if (isAnalysis()) {
            setAnalysisView();
        }
    }

    @Override
    protected void setAnalysisView() {
        showFavoriteView(true);
        enable(radioGroup, false);
        // The listener is detached before initQuestionResult checks the correct answer, so that
        // check is not sent as the user's response.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.setVisibility(GONE);
        mAnalysisVS = findViewById(R.id.rl_item_question_choice_analysis);
        mAnalysisVS.setVisibility(VISIBLE);
        initQuestionResultView(this);
        initQuestionResult();
    }

    @Override
    protected void restoreResult(List<String> response) {
        for (String config : response) {
            // Any value other than "T" checks the false button.
            if (config.equals("T")) {
                trueRadio.setChecked(true);
            } else {
                falseRadio.setChecked(true);
            }
        }
    }

    private void initQuestionResult() {
        List<String> result = mItemQuestion.getAnswer();
        // Applies the same "T" rule as restoreResult, but to the correct answer.
        for (String r : result) {
            if (r.equals("T")) {
                trueRadio.setChecked(true);
            } else {
                falseRadio.setChecked(true);
            }
        }
    }
}
