/*
 * Robolectric tests for the report screen, using a ReportActivity subclass that loads a graded
 * exam from ExamData.report and counts redo and analysis requests instead of navigating. launch
 * takes the record status and do_times, builds a visible activity and flushes the looper. The
 * tests then read the total score, the per-section rows and which redo and analysis buttons are
 * shown. Both test methods call launch more than once, and activities are not destroyed between
 * launches.
 */
package com.weldemex.assessment.ui.assessment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.itemcard.bean.TestType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.weldemex.assessment.ui.assessment.AssessmentActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssessmentReportActivityTest {

    /** 嵌入方：给出报告，接收重做、查看解析 */
    public static class ReportActivity extends AssessmentReportActivity {
        /**
         * Static because Robolectric builds the activity itself; launch sets it before building.
         */
        static AssessmentDataBean data;
        int redos;
        AssessmentDataBean shownResult;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Assigned before super.onCreate so any use of the test type during base creation sees
            // this value.
            mTestType = TestType.ASSESSMENT_EXERCISE;
            super.onCreate(savedInstanceState);
        }

        @Override
        public void initAssessmentData() {
            setStartAnswerData(data);
        }

        /**
         * Counts redo requests so the test can check that one click leads to one call.
         */
        @Override
        public void launchRedoAssessment() {
            redos++;
        }

        @Override
        public void launchShowAssessmentResult(AssessmentDataBean assessmentDataBean) {
            // Keeps the exact object passed in, so the test can check with assertSame that the
            // loaded data itself was handed over.
            shownResult = assessmentDataBean;
        }

        @Override
        public View customReportResultLayout(AnswerRecordStatus status, AnswerReportBean answerReport) {
            return null;
        }

        @Override
        public void redirectExerciseReview() {
        }
    }

    /**
     * status becomes answer_record.status and doTimes becomes answer_scene.do_times in the report
     * JSON.
     */
    private ReportActivity launch(String status, String doTimes) {
        ReportActivity.data = ExamData.report(status, doTimes);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().visible().get();
        // idle(0) only flushes work posted during startup. No delayed timers are advanced here,
        // unlike the answering screen's 600 ms.
        idle(0);
        return activity;
    }

    /**
     * A finished record with do_times "0" shows the total, one row per section, and the bottom
     * corner bar. Each of its buttons reaches the overridden hooks.
     */
    @Test
    public void showsScoresPerSectionAndOffersRedoAndAnalysis() {
        ReportActivity activity = launch("finished", "0");
        // answer_report.score "4" is shown as "4.0分".
        assertEquals("4.0分", ((TextView) activity.findViewById(R.id.assessment_total_score)).getText().toString());
        LinearLayout sections = activity.findViewById(R.id.ll_assessment_question_list);
        assertEquals(2, sections.getChildCount());
        assertEquals("选择题", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_question_type)).getText().toString());
        // The first section report has right_question_num 1 and question_count 2, giving "1/2".
        // Its score "2.0" is shown as "2".
        assertEquals("1/2", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_question_answer)).getText().toString());
        assertEquals("2", ((TextView) sections.getChildAt(0).findViewById(R.id.tv_question_score)).getText().toString());
        assertTrue(activity.findViewById(R.id.ll_bottom_corner).isShown());

        activity.findViewById(R.id.btn_redo_corner).performClick();
        activity.findViewById(R.id.btn_show_assessment_analysis_corner).performClick();
        assertEquals(1, activity.redos);
        assertSame(ReportActivity.data, activity.shownResult);
    }

    @Test
    public void reviewingHidesTheScoreAndSingleAttemptHidesRedo() {
        ReportActivity reviewing = launch("reviewing", "0");
        // With the record still in "reviewing", the total reads "?" and the redo button is hidden.
        assertEquals("?", ((TextView) reviewing.findViewById(R.id.assessment_total_score)).getText().toString());
        assertFalse(reviewing.findViewById(R.id.btn_redo).isShown());

        // do_times "1" hides both the corner bar and the redo button, while the analysis button
        // stays shown.
        ReportActivity once = launch("finished", "1");
        assertFalse(once.findViewById(R.id.ll_bottom_corner).isShown());
        assertFalse(once.findViewById(R.id.btn_redo).isShown());
        assertTrue(once.findViewById(R.id.btn_show_assessment_analysis).isShown());
    }
}
