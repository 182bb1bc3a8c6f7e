/*
 * Robolectric tests that drive the answering screen end to end through a test subclass,
 * ExamActivity, which feeds it an exam from ExamData and records every answer it hands back
 * instead of sending it anywhere. Each test calls launch to build a visible activity, then clicks
 * real views and dialog buttons, advances the paused main looper with idle, and asserts on the
 * captured lists or the views. The helpers idle, find, findAll and clickDialogButton are static
 * and package-visible, so the report and result test classes reuse them. Only one activity is kept
 * alive at a time, and the @After hook destroys it.
 */
package com.weldemex.assessment.ui.assessment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.weldemex.assessment.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.assessment.view.SectionView;
import com.weldemex.itemcard.components.response.widget.ChoiceWidget;
import com.weldemex.itemcard.components.response.widget.RichTextWidget;
import com.weldemex.itemcard.components.response.widget.SingleChoiceWidget;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import java.io.FileOutputStream;
import java.util.Arrays;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.listener.ReportAnswerSuccessListener;
import com.weldemex.assessment.listener.UploadSuccessListener;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AssessmentActivityTest {

    /** 嵌入方：载入试卷、接收作答 */
    public static class ExamActivity extends AssessmentActivity {
        /**
         * Static because Robolectric creates the activity itself and no constructor arguments can
         * be passed; launch writes it before building and initAssessmentData reads it.
         */
        static AssessmentDataBean data;
        /**
         * One list per hand-off kind lets a test check both that a call happened and what answers
         * it carried.
         */
        final List<AssessmentResponseBean> submitted = new ArrayList<>();
        final List<AssessmentResponseBean> saved = new ArrayList<>();
        final List<AssessmentResponseBean> paused = new ArrayList<>();
        final List<File> uploaded = new ArrayList<>();
        /**
         * Keeps the callback from the last upload so a test can finish the upload by hand, as the
         * photo test does with uploadFilesSuccess.
         */
        UploadSuccessListener uploadListener;

        @Override
        public void initAssessmentData() {
            // The exam comes from the static field set by launch rather than from any network
            // source.
            setStartAnswerData(data);
        }

        @Override
        public void redirectAssessmentReportActivity(int answerRecordId) {
        }

        @Override
        public void saveAnswer(AssessmentResponseBean response) {
            saved.add(response);
        }

        @Override
        public void submitAnswer(AssessmentResponseBean response, ReportAnswerSuccessListener listener, boolean isPressSubmit) {
            submitted.add(response);
        }

        @Override
        public void pauseAnswer(AssessmentResponseBean response, ReportAnswerSuccessListener listener) {
            paused.add(response);
            // close() is called after recording so the activity finishes itself on pause.
            close();
        }

        @Override
        public void uploadFiles(File file, UploadSuccessListener listener) {
            uploaded.add(file);
            uploadListener = listener;
        }

        @Override
        public void onQuestionFavorite(boolean isFavorite, ItemQuestion itemQuestion, CallBackListener callBackListener) {
        }
    }

    private ActivityController<ExamActivity> controller;

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * Sets the static exam, then builds the activity through create, start, resume and visible. It
     * advances the looper 600 ms so work posted and delayed during startup has run before the test
     * looks at views. Calling it twice in one test, as pauseAndClose and the clock test do, tears
     * down the first activity.
     */
    private ExamActivity launch(AssessmentDataBean data) {
        if (controller != null) {
            destroy();
        }
        ExamActivity.data = data;
        controller = Robolectric.buildActivity(ExamActivity.class).setup().visible();
        // The free-timer clock test depends on this: 600 ms is less than a second, so its clock
        // still reads the used_time value when the test's own idle begins.
        idle(600);
        return controller.get();
    }

    /**
     * With a paused main looper, idleFor moves the fake clock forward and runs the tasks that come
     * due. The second idle then runs whatever those tasks posted for the current time. idle(0)
     * therefore only flushes pending work.
     */
    static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first pre-order walk from root. A view is collected when it is of the class and
     * isShown() holds, so views in hidden pages or under a gone ancestor are skipped. The same
     * list is filled and returned, so order follows the view tree.
     */
    @SuppressWarnings("unchecked")
    static <T extends View> List<T> findAll(View root, Class<T> type, List<T> found) {
        if (type.isInstance(root) && root.isShown()) {
            found.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                findAll(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /**
     * Returns the first shown match under the window's decor view. With no match, get(0) throws
     * IndexOutOfBoundsException, which fails the test.
     */
    static <T extends View> T find(Activity activity, Class<T> type) {
        return findAll(activity.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    /**
     * Looks up the dialog fragment by its tag, clicks the button inside its view, then flushes the
     * looper so the click's effects have run. A tag with no fragment gives null and a
     * NullPointerException on getView.
     */
    static void clickDialogButton(AppCompatActivity activity, String tag, int buttonId) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(buttonId).performClick();
        idle(0);
    }

    /**
     * Reads the response list stored for one question id in a captured response.
     */
    private static List<String> answerOf(AssessmentResponseBean response, String questionId) {
        return response.getItemQuestionResponse().get(questionId).getResponse();
    }

    /**
     * Answers the first two questions with Next, checks the pagers moved, then submits through the
     * confirm dialog and checks exactly what was handed over.
     */
    @Test
    public void answersPagesAcrossItemsAndSectionsAndSubmitsAfterConfirm() {
        // Uses no time limit and 10 seconds already used; record id 55 comes from ExamData.
        ExamActivity activity = launch(ExamData.start("0", "10"));
        assertEquals("期中测验", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        SingleChoiceWidget single = find(activity, SingleChoiceWidget.class);
        // Choice index 1 is option "B" of question 1001, the value later asserted for that
        // question.
        single.responsePointsGroup.getChoiceAt(1).getContentWidget().performClick();
        single.findViewById(R.id.tv_next_question).performClick();
        idle(100);
        // The inner ViewPager of the shown section steps through items. Index 1 here is item 102,
        // the multiple-choice question.
        ViewPager itemPager = findAll(find(activity, SectionView.class), ViewPager.class, new ArrayList<>()).get(0);
        assertEquals(1, itemPager.getCurrentItem());
        ChoiceWidget choice = find(activity, ChoiceWidget.class);
        choice.responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        choice.responsePointsGroup.getChoiceAt(2).getContentWidget().performClick();
        choice.findViewById(R.id.tv_next_question).performClick();
        idle(100);
        // Next on the last item of the first section moves the outer section pager to section
        // index 1.
        assertEquals(1, activity.mAssessmentItemCardPager.getCurrentItem());

        activity.findViewById(R.id.rl_post_assessment).performClick();
        idle(0);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("submit_dialog");
        // Five questions with two answered leaves three unanswered, so the count in the message is
        // 3.
        assertEquals("还有3道题未作答，确定要交卷吗？", ((TextView) dialog.getView().findViewById(R.id.tv_message)).getText().toString());
        clickDialogButton(activity, "submit_dialog", R.id.btn_confirm);
        assertEquals(1, activity.submitted.size());
        // Choices 0 and 2 of question 1002 map to "A" and "C".
        assertEquals(Arrays.asList("B"), answerOf(activity.submitted.get(0), "1001"));
        assertEquals(Arrays.asList("A", "C"), answerOf(activity.submitted.get(0), "1002"));
        assertEquals("55", activity.submitted.get(0).getAnswerRecordId());
    }

    /**
     * The answer card holds one GridView per section, and question numbers run on across sections.
     */
    @Test
    public void answerCardShowsAnsweredAndJumpsToATappedQuestion() {
        // Passes "0" for used_time so the clock plays no part.
        ExamActivity activity = launch(ExamData.start("0", "0"));
        find(activity, SingleChoiceWidget.class).responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        activity.findViewById(R.id.tv_assessment_answer_card).performClick();
        idle(0);
        AssessmentAnswerCardFragment card = (AssessmentAnswerCardFragment) activity.getSupportFragmentManager().findFragmentByTag("card_dialog");
        List<GridView> grids = findAll(card.getView(), GridView.class, new ArrayList<>());
        assertEquals(2, grids.size());
        // Question 1001 was just answered, and its cell is expected to report disabled. The
        // unanswered 1002 cell is expected enabled.
        assertFalse(grids.get(0).getAdapter().getView(0, null, grids.get(0)).isEnabled());
        assertTrue(grids.get(0).getAdapter().getView(1, null, grids.get(0)).isEnabled());
        // The first cell of the second section reads "3" because numbering continues after the
        // first section's two questions.
        assertEquals("3", ((TextView) grids.get(1).getAdapter().getView(0, null, grids.get(1))).getText().toString());

        // Tapping question 3 has to move the section pager to section 1 and close the card. The
        // final check accepts a fragment being removed, no dialog, or a hidden dialog.
        grids.get(1).performItemClick(null, 0, 0);
        idle(100);
        assertEquals(1, activity.mAssessmentItemCardPager.getCurrentItem());
        assertTrue(card.isRemoving() || card.getDialog() == null || !card.getDialog().isShowing());
    }

    /**
     * Cancel in the submit dialog must not hand anything over, and must bring the item pager to
     * the first unanswered question. That is 1002 at item index 1, because 1001 was answered.
     */
    @Test
    public void submitWithUnansweredQuestionsCanGoBackToTheFirstOne() {
        ExamActivity activity = launch(ExamData.start("0", "0"));
        find(activity, SingleChoiceWidget.class).responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        activity.findViewById(R.id.rl_post_assessment).performClick();
        idle(0);
        clickDialogButton(activity, "submit_dialog", R.id.btn_cancel);
        idle(100);
        assertEquals(0, activity.submitted.size());
        ViewPager itemPager = findAll(find(activity, SectionView.class), ViewPager.class, new ArrayList<>()).get(0);
        assertEquals(1, itemPager.getCurrentItem());
    }

    /**
     * Covers pause, then close in a second activity. Cancel must keep the activity open, and
     * confirm must save and finish.
     */
    @Test
    public void pauseAndCloseHandTheAnswersOverAfterConfirm() {
        ExamActivity activity = launch(ExamData.start("0", "0"));
        activity.findViewById(R.id.rl_pause_assessment).performClick();
        idle(0);
        // Confirm on pause_dialog goes to pauseAnswer, which records the response and calls
        // close().
        clickDialogButton(activity, "pause_dialog", R.id.btn_confirm);
        assertEquals(1, activity.paused.size());

        // launch tears down the paused activity first, so this is a fresh run on the same data.
        ExamActivity other = launch(ExamData.start("0", "0"));
        other.onBackPressed();
        idle(0);
        clickDialogButton(other, "close_dialog", R.id.btn_cancel);
        assertFalse(other.isFinishing());
        // The close icon opens the same close_dialog that the back press opened.
        other.findViewById(R.id.iv_close).performClick();
        idle(0);
        clickDialogButton(other, "close_dialog", R.id.btn_confirm);
        assertEquals(1, other.saved.size());
        assertTrue(other.isFinishing());
    }

    /**
     * Checks that the clock counts up from used_time with no limit, and counts down to zero with a
     * limit. It also checks that it stops while the activity is paused, and that it submits once
     * with a toast when time runs out.
     */
    @Test
    public void clockCountsUpOrDownStopsWhilePausedAndSubmitsWhenTimeIsUp() {
        ExamActivity free = launch(ExamData.start("0", "10"));
        idle(2000);
        // 10 used seconds plus the 2 idled seconds gives 00:00:12. The 600 ms from launch does not
        // make a full second.
        assertEquals("00:00:12", ((TextView) free.findViewById(R.id.tv_clock_Time)).getText().toString());

        // limited_time "1" with used_time "58" shows 00:00:02, which fits a one-minute limit: 60 -
        // 58 = 2 seconds left.
        ExamActivity limited = launch(ExamData.start("1", "58"));
        TextView clock = limited.findViewById(R.id.tv_clock_Time);
        assertEquals("00:00:02", clock.getText().toString());
        // While paused, 5 seconds pass on the looper, yet the clock keeps 00:00:02 and nothing is
        // submitted.
        controller.pause();
        idle(5000);
        assertEquals("00:00:02", clock.getText().toString());
        assertEquals(0, limited.submitted.size());
        controller.resume();
        // After resume, 2 seconds use up the remaining 2, so the clock reaches 00:00:00 and
        // exactly one automatic submit is recorded.
        idle(2000);
        assertEquals("00:00:00", clock.getText().toString());
        assertEquals(1, limited.submitted.size());
        assertEquals("答题时间已到，系统自动交卷", ShadowToast.getTextOfLatestToast());
    }

    /**
     * ExamData sets doing_look_analysis to "1", so the show-analysis checkbox is offered while the
     * exam is still being answered.
     */
    @Test
    public void showsAnalysisDuringTheExam() {
        ExamActivity activity = launch(ExamData.start("0", "0"));
        CheckBox showAnalysis = activity.findViewById(R.id.cb_show_analysis);
        assertTrue(showAnalysis.isShown());
        showAnalysis.performClick();
        idle(0);
        SingleChoiceWidget single = find(activity, SingleChoiceWidget.class);
        assertTrue(single.findViewById(R.id.rl_item_question_choice_analysis).isShown());
        assertEquals("B", ((TextView) single.findViewById(R.id.question_right_answer)).getText().toString());
        assertEquals("加法", ((TextView) single.findViewById(R.id.question_analysis)).getText().toString());
        // After one click, the checkbox is expected disabled, so analysis cannot be hidden again.
        assertFalse(showAnalysis.isEnabled());
    }

    /**
     * Walks the photo path of the rich-text answer: pick an image, write a real PNG for the
     * result, complete the upload through the captured listener, then submit and check the stored
     * answer.
     */
    @Test
    public void attachesAnUploadedPhotoToAnEssayAnswer() throws Exception {
        ExamActivity activity = launch(ExamData.start("0", "0"));
        // The assertions tie these indices to the rich-text question 1005. It sits in the second
        // section, the second item (the material item) and is that item's second question,
        // counting from zero.
        activity.redirectToQuestionPage(1, 1, 1);
        idle(100);
        activity.redirectToQuestionPage(1, 1, 1);
        idle(100);
        RichTextWidget essay = find(activity, RichTextWidget.class);
        // The read permission is granted before the click, so the click leads to a started
        // ACTION_GET_CONTENT activity that the next lines can read.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        essay.findViewById(R.id.essay_photo).performClick();
        idle(0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 20x20 PNG is written to the cache dir so the file Uri returned to the activity
        // points at decodable image data.
        File photo = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the picked file back as if the picker returned RESULT_OK, which leads to
        // exactly one uploadFiles call.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(0);
        assertEquals(1, activity.uploaded.size());
        JsonObject result = new JsonObject();
        result.addProperty("uri", "http://127.0.0.1/files/photo.jpg");
        // Finishing the upload with a JSON object carrying "uri" is expected to close the loading
        // dialog and insert that uri as an img tag in the answer.
        activity.uploadListener.uploadFilesSuccess(result);
        idle(0);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("loading_dialog"));
        activity.findViewById(R.id.rl_post_assessment).performClick();
        idle(0);
        clickDialogButton(activity, "submit_dialog", R.id.btn_confirm);
        // The answer for 1005 holds only the img tag built from the uploaded uri.
        assertEquals(Arrays.asList("<img src=\"http://127.0.0.1/files/photo.jpg\"/>"), answerOf(activity.submitted.get(0), "1005"));
    }
}
