/*
 * Shows an answer sheet in a bottom, full-size dialog: one labeled grid per section, one numbered
 * cell per question, numbered on across sections. The AssessmentBean arrives through the arguments
 * bundle from newInstance and is read in onCreate. setType and setAnswerCardListener must be
 * called before the view is built, because initView reads the mode and the click handlers call the
 * listener. Tapping a cell reports its section, section item and actual question index through
 * redirect. The submit button calls post. In result mode, the status legend is shown and the
 * submit button is hidden.
 */
package com.weldemex.assessment.ui.assessment.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.ui.assessment.adapter.AssessmentCardCardAdapter;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionResponse;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AssessmentAnswerCardFragment extends DialogFragment {

    private static final String ARG_ASSESSMENT = "arg_assessment";

    private AnswerCardListener mAnswerCardListener;

    private boolean isShowResultMode;
    private AssessmentBean mAssessment;

    private Button mSubmitBtn;
    private LinearLayout mCardLayout;
    private LinearLayout mLlQuestionStatus;
    private TextView tvBack;

    public static AssessmentAnswerCardFragment newInstance(AssessmentBean assessmentBean) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_ASSESSMENT, assessmentBean);
        AssessmentAnswerCardFragment fragment = new AssessmentAnswerCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style here, before the dialog is created, is what lets it take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PopDialogTheme);
        if (getArguments() != null) {
            mAssessment = (AssessmentBean) getArguments().getSerializable(ARG_ASSESSMENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.assessment_card_fragment, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    private void initView(View root) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        mSubmitBtn = root.findViewById(R.id.assessment_card_submit);
        tvBack = root.findViewById(R.id.iv_back);
        mCardLayout = root.findViewById(R.id.assessment_card_layout);
        mLlQuestionStatus = root.findViewById(R.id.ll_question_status);
        // isShowResultMode is read only here, so setType must be called before the view is
        // created.
        if(isShowResultMode) {
            mLlQuestionStatus.setVisibility(View.VISIBLE);
            mSubmitBtn.setVisibility(View.GONE);
        }
        List<AssessmentSectionBean> sectionBeans;
        // With isOnlyShowAll set, the grids list the wrong-question sections; otherwise they list
        // all sections.
        if (!mAssessment.isOnlyShowAll()) {
            sectionBeans = mAssessment.getSections();
        } else {
            sectionBeans = mAssessment.getWrongAssessmentQuestions();
        }
        // Running count of questions in earlier sections; with sections of 5 and 3 questions, the
        // second grid starts at cell 6.
        int positionPrefix = 0;
        int sectionIndex = 0;
        LinkedTreeMap<String, QuestionResponse> itemQuestionResponse = mAssessment.getAssessmentResponseBean().getItemQuestionResponse();
        for (AssessmentSectionBean section : sectionBeans) {
            View gridLayout = layoutInflater.inflate(R.layout.assessment_card_layout, mCardLayout, false);
            TextView textView = gridLayout.findViewById(R.id.assessment_card_label);
            GridView gridView = gridLayout.findViewById(R.id.assessment_card_gridview);
            List<List<String>> answers = new ArrayList<>();
            List<ItemQuestion> questionList = section.getItemQuestions();
            for (ItemQuestion question : questionList) {
                // A question with no stored response, or one marked deleted, gets an empty list,
                // which keeps answers aligned by index with questionList and shows the cell as
                // unanswered.
                if (itemQuestionResponse.get(question.getId()) == null || question.isItemDelete()) {
                    answers.add(new ArrayList<>());
                    continue;
                }
                answers.add(itemQuestionResponse.get(question.getId()).getResponse());
            }
            AssessmentCardCardAdapter assessmentCardCardAdapter = new AssessmentCardCardAdapter(getContext(), questionList, answers, positionPrefix, isShowResultMode, R.layout.assessment_card_gridview_item);
            // The prefix is advanced only after the adapter has taken the current value.
            positionPrefix += sectionBeans.get(sectionIndex).getItemQuestions().size();
            gridView.setAdapter(assessmentCardCardAdapter);
            // Each grid gets its own click handler that knows its section index and question list.
            gridView.setOnItemClickListener(new AssessmentCardItemClick(sectionIndex, questionList));
            textView.setText(section.getName());
            mCardLayout.addView(gridLayout);
            sectionIndex++;
        }
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnswerCardListener.post(AssessmentAnswerCardFragment.this);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // -1 is MATCH_PARENT, so the bottom-anchored dialog fills the screen.
        params.width = -1;
        params.height = -1;
        window.setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public AssessmentAnswerCardFragment setType(boolean isShowResultMode) {
        this.isShowResultMode = isShowResultMode;
        return this;
    }

    public AssessmentAnswerCardFragment setAnswerCardListener(AnswerCardListener assessmentAnswerCardListener) {
        this.mAnswerCardListener = assessmentAnswerCardListener;
        return this;
    }

    private class AssessmentCardItemClick implements AdapterView.OnItemClickListener {
        private List<ItemQuestion> mQuestionList;
        private int mSectionIndex;

        public AssessmentCardItemClick(int sectionIndex, List<ItemQuestion> questionList) {
            mQuestionList = questionList;
            mSectionIndex = sectionIndex;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ItemQuestion questionBean = mQuestionList.get(position);
            // The section item index is passed as the questionIndex argument and the actual
            // question index as questionActualIndex.
            mAnswerCardListener.redirect(AssessmentAnswerCardFragment.this, mSectionIndex, questionBean.getSectionItemIndex(), questionBean.getItemQuestionActualIndex());
        }
    }

    /**
     * post is called when the submit button is tapped, and redirect is called when a question cell
     * is tapped; each call passes the fragment, so the receiver can dismiss it.
     */
    public interface AnswerCardListener {
        void post(AssessmentAnswerCardFragment fragment);

        void redirect(AssessmentAnswerCardFragment fragment, int sectionIndex, int questionIndex, int questionActualIndex);
    }

}
