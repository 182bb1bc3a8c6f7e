/*
 * Robolectric tests for the result-review screen, using a ResultActivity subclass that loads the
 * graded exam from ExamData.report with showResult forced on. Self-review can be switched on per
 * test. The subclass captures favourite requests and answers them at once, and it turns a review
 * submit into a counter plus buildSelfReviewReport. Tests read analysis views on the question
 * widgets, the report-coloured answer card, the wrong-only filter and the self-score flow. The
 * live activity is destroyed after each test.
 */
package com.weldemex.assessment.ui.assessment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionReportStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.itemcard.components.response.widget.RichTextWidget;
import com.weldemex.itemcard.components.response.widget.SingleChoiceWidget;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.weldemex.assessment.ui.assessment.AssessmentActivityTest.find;
import static com.weldemex.assessment.ui.assessment.AssessmentActivityTest.findAll;
import static com.weldemex.assessment.ui.assessment.AssessmentActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssessmentResultActivityTest {

    /** 嵌入方：给出带报告的试卷，接收自评和收藏 */
    public static class ResultActivity extends AssessmentResultActivity {
        /**
         * Static because Robolectric builds the activity itself; launch writes it before building.
         */
        static AssessmentDataBean data;
        int reviewSubmits;
        ItemQuestion favorited;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            mTestType = TestType.ASSESSMENT_EXERCISE;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initAssessmentData() {
            setStartAnswerData(data);
        }

        /**
         * Skips any real upload of the review: it counts the call and builds the self-review
         * report in place, which the self-review test then reads.
         */
        @Override
        protected void submitAnswerReview() {
            reviewSubmits++;
            buildSelfReviewReport();
        }

        @Override
        public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
            favorited = itemQuestion;
            // Completes the favourite at once with the requested state, so the widget sees success
            // without waiting on anything.
            callBackListener.success(isFavorite);
        }
    }

    private ActivityController<ResultActivity> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * ExamData.report returns a newly parsed object on each call, so setting these flags does not
     * affect other tests.
     */
    private ResultActivity launch(boolean selfReview) {
        AssessmentDataBean data = ExamData.report("finished", "0");
        // showResult true makes the widgets show analysis. selfReview decides whether the
        // self-score controls and the submit-review bar appear.
        data.getAssessment().setShowResult(true);
        data.getAssessment().setSelfReviewResult(selfReview);
        ResultActivity.data = data;
        controller = Robolectric.buildActivity(ResultActivity.class).setup().visible();
        ResultActivity activity = controller.get();
        // 600 ms of looper time lets startup work and delayed layout run before the test inspects
        // widgets.
        idle(600);
        return activity;
    }

    @Test
    public void showsAnalysisWithReportAndFavoritesAQuestion() {
        ResultActivity activity = launch(false);
        SingleChoiceWidget single = find(activity, SingleChoiceWidget.class);
        assertTrue(single.findViewById(R.id.rl_item_question_choice_analysis).isShown());
        // The shown answer "A" comes from the report's response for 1001, and "B" from the
        // question's answer. The report's score "0" is shown as "0分".
        assertEquals("A", ((TextView) single.findViewById(R.id.question_my_answer)).getText().toString());
        assertEquals("B", ((TextView) single.findViewById(R.id.question_right_answer)).getText().toString());
        assertEquals("0分", ((TextView) single.findViewById(R.id.question_score)).getText().toString());
        // The reported answer is only shown as text. The choice is not marked as selected.
        assertFalse(single.responsePointsGroup.getChoiceAt(0).isSelected());
        // The submit-review bar stays hidden because self-review is off in this launch.
        assertFalse(activity.findViewById(R.id.ll_submit_answer_review).isShown());

        single.findViewById(R.id.iv_question_favorite).performClick();
        idle(0);
        assertEquals("1001", activity.favorited.getId());
    }

    /**
     * With a report, the answer card shows the status legend and hides its submit button, and cell
     * state follows each question's report. The test then switches to wrong-only and checks the
     * filtered sections and the pager size.
     */
    @Test
    public void answerCardColoursByReportAndOnlyWrongKeepsWrongQuestions() {
        ResultActivity activity = launch(false);
        activity.findViewById(R.id.tv_assessment_answer_card).performClick();
        idle(0);
        AssessmentAnswerCardFragment card = (AssessmentAnswerCardFragment) activity.getSupportFragmentManager().findFragmentByTag("card_dialog");
        assertTrue(card.getView().findViewById(R.id.ll_question_status).isShown());
        assertFalse(card.getView().findViewById(R.id.assessment_card_submit).isShown());
        List<GridView> grids = findAll(card.getView(), GridView.class, new ArrayList<>());
        // Cell 0 of the first section is 1001, reported wrong, and is expected disabled. Cell 1 of
        // the second section is 1004, reported no_answer, and is expected enabled.
        assertTrue(grids.get(0).getAdapter().getView(0, null, grids.get(0)).isEnabled() == false);
        assertTrue(grids.get(1).getAdapter().getView(1, null, grids.get(1)).isEnabled());
        card.dismiss();
        idle(0);

        // 1100 ms of looper time is advanced so the delayed work started by the switch has run
        // before the label and pagers are checked.
        activity.findViewById(R.id.tv_switch_show_result).performClick();
        idle(1100);
        assertEquals("查看全部", ((TextView) activity.findViewById(R.id.tv_switch_show_result)).getText().toString());
        assertTrue(activity.mAssessment.isOnlyShowAll());
        // Both sections keep at least one question after filtering, so two filtered sections
        // remain.
        assertEquals(2, activity.mAssessment.getWrongAssessmentQuestions().size());
        // Of 1003 (right), 1004 (no_answer) and 1005 (reviewing) in the second section, the filter
        // keeps exactly one.
        assertEquals(1, activity.mAssessment.getWrongAssessmentQuestions().get(1).getItemQuestions().size());
        assertEquals(2, activity.mAssessmentItemCardPager.getAdapter().getCount());
    }

    /**
     * With self-review on, the essay's self-score field accepts 1.5. Submitting has to mark that
     * question reviewed with that score and put its report into the self-review report.
     */
    @Test
    public void selfReviewScoresAnEssayAndSubmitsTheReview() {
        ResultActivity activity = launch(true);
        assertTrue(activity.findViewById(R.id.ll_submit_answer_review).isShown());
        // The assertions tie these indices to the rich-text question 1005 in the material item of
        // the second section.
        activity.redirectToQuestionPage(1, 1, 1);
        idle(100);
        activity.redirectToQuestionPage(1, 1, 1);
        idle(100);
        RichTextWidget essay = find(activity, RichTextWidget.class);
        View selfScore = essay.findViewById(R.id.ll_self_review_with_assessment);
        assertTrue(selfScore.isShown());
        ((EditText) selfScore.findViewById(R.id.et_self_score)).setText("1.5");
        activity.findViewById(R.id.tv_submit_answer_review).performClick();
        assertEquals(1, activity.reviewSubmits);
        // The report id "9" is answer_report.id from ExamData.
        assertEquals("9", activity.mSelfReviewReport.getReportId());
        // Index 2 of the second section's question list is 1005, after 1003 and 1004, which fits
        // questions being listed across the section's items in order.
        ItemQuestion essayQuestion = activity.mAssessmentSections.get(1).getItemQuestions().get(2);
        assertEquals(QuestionReportStatus.reviewed, essayQuestion.getItemQuestionReport().getStatus());
        assertEquals(1.5, essayQuestion.getItemQuestionReport().getScore(), 0.001);
        // The question's own report object, not a copy with the same values, has to be inside the
        // self-review report.
        assertTrue(activity.mSelfReviewReport.getQuestionReports().contains(essayQuestion.getItemQuestionReport()));
    }
}
