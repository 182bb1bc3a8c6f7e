/*
 * Shows a question's response points in a ChoiceRadioGroup and passes the chosen options on as the
 * response. initView must run before initData, because initData uses the group that initView looks
 * up. initData builds the options, reselects saved responses in continue-answer mode and, in
 * analysis mode, shows the favorite view and the analysis panel. In analysis the options are
 * locked, and only the correct ones are marked.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.components.response.view.ChoiceRadioGroup;

import java.util.List;

public class SingleChoiceWidget extends BaseWidget {

    public ChoiceRadioGroup responsePointsGroup;

    public SingleChoiceWidget(Context context, ItemQuestion itemQuestion) {
        super(context);
        this.mItemQuestion = itemQuestion;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_single_choice;
    }

    @Override
    public void initView() {
        responsePointsGroup = (ChoiceRadioGroup) findViewById(R.id.response_points_group);
    }

    @Override
    public void initData() {
        initResponsePointsGroupView();
        // The restore runs before the analysis check, so if both modes apply, initQuestionResult
        // clears the restored selection again.
        if (isContinueAnswerMode()) {
            restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
        }
        if (isAnalysis()) {
            showFavoriteView(true);
            setAnalysisView();
        }
    }

    private void initResponsePointsGroupView() {
        List responsePoints = mItemQuestion.getResponsePoints();
        // The callback rereads every option rather than only the tapped one, so mAnswers also
        // reflects options that were deselected.
        responsePointsGroup.setResponsePoints(responsePoints, isMultipleChoice, view -> {
            getSelectedAnswers();
            setQuestionResponse(mAnswers);
        });
    }

    private void getSelectedAnswers() {
        int childCount = responsePointsGroup.getChildCount();
        // Clearing first drops options deselected since the last tap; tags of selected options are
        // then added in child order.
        mAnswers.clear();
        ChoiceRadioGroup.ChoiceOption choiceOption;
        for (int i = 0; i < childCount; i++) {
            choiceOption = responsePointsGroup.getChoiceAt(i);
            if (choiceOption.isSelected()) {
                mAnswers.add((String) choiceOption.getTag());
            }
        }
    }

    @Override
    protected void setAnalysisView() {
        mAnalysisVS = (RelativeLayout) findViewById(R.id.rl_item_question_choice_analysis);
        mAnalysisVS.setVisibility(VISIBLE);
        initQuestionResultView(this);
        initQuestionResult();
    }

    @Override
    protected void restoreResult(List<String> responses) {
        int childCount = responsePointsGroup.getChildCount();
        ChoiceRadioGroup.ChoiceOption choiceOption;
        for (int i = 0; i < childCount; i++) {
            choiceOption = responsePointsGroup.getChoiceAt(i);
            // Each option becomes selectable and is selected if its tag equals any saved response.
            // For example, responses [B] select only the option tagged B, and the other options
            // keep their current state.
            choiceOption.setSelectable(true);
            for (Object answer : responses) {
                if (answer.equals((String) choiceOption.getTag())) {
                    choiceOption.select(true);
                    break;
                }
            }
        }
    }

    private void initQuestionResult() {
        int childCount = responsePointsGroup.getChildCount();
        ChoiceRadioGroup.ChoiceOption choiceOption;
        for (int i = 0; i < childCount; i++) {
            choiceOption = responsePointsGroup.getChoiceAt(i);
            // Each option is locked and deselected, then marked if its tag is in the question's
            // answer list, so the analysis shows the correct answers instead of the user's
            // choices.
            choiceOption.setSelectable(false);
            choiceOption.select(false);
            for (String rightAnswer : mItemQuestion.getAnswer()) {
                if (rightAnswer.equals((String) choiceOption.getTag())) {
                    choiceOption.signRightAnswer();
                    break;
                }
            }
        }
    }
}
