/*
 * Drives item-bank exercises end to end on SchoolServer after logging in as student.
 * startFromCatalog opens the study screen, picks a module and a task, and returns whichever screen
 * that starts; next builds each following screen from the intent the previous one started, and
 * answerAndSubmit and submit chain the answer, confirm and report steps. Server-side records are
 * read back through SchoolServer.list. waitFor and next move the main looper's clock forward
 * because the question pager is built after a delay, and tick moves the paper clock one second at
 * a time.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.itemcard.components.response.widget.ChoiceWidget;
import com.weldemex.itemcard.components.response.widget.RichTextWidget;
import com.weldemex.itemcard.components.response.widget.SingleChoiceWidget;
import com.weldemex.itemcard.components.response.widget.TextWidget;
import com.weldemex.itemcard.components.response.widget.TrueFalseWidget;
import com.weldemex.itemcard.components.response.widget.UncertainChoiceWidget;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.ItemBankExerciseStudyGammaFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyGammaAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyHeaderAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.ExercisesResultActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Exercises of a joined item bank against the school stand-in: a chapter and an assessment exercise started
 * from the study screen's catalog, answered and submitted, their report and analysis, and the report of a
 * finished answer record; a paper of every question type and its self review, an essay's photo, and a
 * limited-time paper handed in when its time is up.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRunTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void aChapterExerciseIsAnsweredSubmittedAndMarked() {
        // Module 0, position 0 is a chapter exercise with one single-choice question.
        Activity exercise = startFromCatalog(0, 0);
        assertEquals(ChapterExercisesActivity.class, exercise.getClass());
        // Option 1 is wrong, so the score is 0.0 and 0/1 is correct; the result shows B against
        // the right answer A.
        Activity report = answerAndSubmit(exercise, 1);
        assertEquals("0.0分", text(report, R.id.assessment_total_score));
        assertEquals("0/1", text(report, R.id.tv_question_answer));

        // answerAndSubmit already tapped the analysis button, so the report has started the result
        // screen.
        Activity result = next(report);
        assertEquals(ExercisesResultActivity.class, result.getClass());
        SingleChoiceWidget widget = find(result, SingleChoiceWidget.class);
        assertEquals("B", text(widget, R.id.question_my_answer));
        assertEquals("A", text(widget, R.id.question_right_answer));
    }

    @Test
    public void anAssessmentExerciseStartsItsOwnRecordAndIsMarked() {
        Activity exercise = startFromCatalog(1, 0);
        assertEquals(AssessmentExercisesActivity.class, exercise.getClass());
        // Option 0 is right, giving a score of 2.0 and 1/1 correct.
        Activity report = answerAndSubmit(exercise, 0);
        assertEquals("2.0分", text(report, R.id.assessment_total_score));
        assertEquals("1/1", text(report, R.id.tv_question_answer));
        // The assessment starts its own answer record, which stores assessment 1 and module 2.
        JsonObject record = SchoolServer.list("answerRecords").get(0).getAsJsonObject();
        assertEquals("1", record.get("assessmentId").getAsString());
        assertEquals("2", record.get("moduleId").getAsString());
    }

    @Test
    public void aFinishedRecordOpensItsReportFromTheCatalog() {
        answerAndSubmit(startFromCatalog(0, 0), 0);
        // Once the record is finished, the same catalog entry opens the report instead of the
        // exercise.
        Activity report = startFromCatalog(0, 0);
        assertEquals(ExercisesReportActivity.class, report.getClass());
        idle();
        // The report loads its score asynchronously, so the test waits for the score text to end
        // with the score suffix.
        await(() -> text(report, R.id.assessment_total_score).endsWith("分"));
        assertEquals("1/1", text(report, R.id.tv_question_answer));
        assertEquals("第一章", text(report, R.id.tv_title));
    }

    @Test
    public void aMixedPaperSendsEachTypesAnswerAndItsSelfReviewIsMarked() {
        // Module 1, position 1 is the paper with every question type; waiting for the essay widget
        // means the pager has been built.
        Activity exercise = startFromCatalog(1, 1);
        waitFor(exercise, RichTextWidget.class);
        // exactly is needed because the choice widgets extend one another, and a plain find could
        // return a subclass.
        exactly(exercise, SingleChoiceWidget.class).responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        ChoiceWidget choice = exactly(exercise, ChoiceWidget.class);
        choice.responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        // Choices 0 and 2 become the answer ["A","C"] for question 2.
        choice.responsePointsGroup.getChoiceAt(2).getContentWidget().performClick();
        UncertainChoiceWidget uncertain = exactly(exercise, UncertainChoiceWidget.class);
        uncertain.responsePointsGroup.getChoiceAt(0).getContentWidget().performClick();
        uncertain.responsePointsGroup.getChoiceAt(1).getContentWidget().performClick();
        exactly(exercise, TrueFalseWidget.class).findViewById(R.id.true_radio).performClick();
        ((EditText) ((ViewGroup) exactly(exercise, TextWidget.class).findViewById(R.id.question_fill_layout)).getChildAt(0)).setText("main");
        ((EditText) exactly(exercise, RichTextWidget.class).findViewById(R.id.essay_content)).setText("运行字节码");
        Activity report = submit(exercise);
        // The record's responses are flattened to question id and answer, so each type's stored
        // form can be compared in one string.
        assertEquals("{\"1\":[\"A\"],\"2\":[\"A\",\"C\"],\"3\":[\"A\",\"B\"],\"4\":[\"T\"],\"5\":[\"main\"],\"6\":[\"运行字节码\"]}",
                responses(SchoolServer.list("answerRecords").get(0).getAsJsonObject()).toString());
        // the essay waits for its review
        assertEquals("?", text(report, R.id.assessment_total_score));

        report.findViewById(R.id.btn_exercises_review).performClick();
        idle();
        Activity review = next(report);
        assertEquals(ExercisesResultActivity.class, review.getClass());
        RichTextWidget essay = waitFor(review, RichTextWidget.class);
        ((EditText) essay.findViewById(R.id.et_self_score)).setText("8");
        review.findViewById(R.id.tv_submit_answer_review).performClick();
        idle();
        Activity marked = next(review);
        await(() -> text(marked, R.id.assessment_total_score).endsWith("分"));
        assertEquals("18.0分", text(marked, R.id.assessment_total_score));
        assertEquals("finished", SchoolServer.list("answerRecords").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void anEssaysAnalysisOpensWhileAnswering() {
        Activity exercise = startFromCatalog(1, 1);
        ((EditText) waitFor(exercise, RichTextWidget.class).findViewById(R.id.essay_content)).setText("运行字节码");
        // The answer card opens as the card_dialog fragment; its sixth GridView (index 5) lists
        // the essay, and tapping item 0 moves the pager to it.
        exercise.findViewById(R.id.tv_assessment_answer_card).performClick();
        idle();
        Fragment card = ((AppCompatActivity) exercise).getSupportFragmentManager().findFragmentByTag("card_dialog");
        GridView essays = findAll(card.getView(), GridView.class, new ArrayList<>()).get(5);
        essays.performItemClick(null, 0, 0);
        idle();
        // Turning on the analysis shows the analysis block under the essay together with its text.
        exercise.findViewById(R.id.cb_show_analysis).performClick();
        idle();
        RichTextWidget essay = exactly(exercise, RichTextWidget.class);
        assertEquals(View.VISIBLE, essay.findViewById(R.id.rl_item_question_choice_analysis).getVisibility());
        assertEquals("JVM 加载 class 文件，把字节码解释或编译成本机指令执行。", text(essay, R.id.question_analysis));
    }

    @Test
    public void anEssayPhotoIsUploadedAndShownInTheAnswer() throws IOException {
        Activity exercise = startFromCatalog(1, 1);
        RichTextWidget essay = waitFor(exercise, RichTextWidget.class);
        // The permission is granted before the tap, so the tap goes to the picker activity.
        shadowOf(WeldemexApp.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        essay.findViewById(R.id.essay_photo).performClick();
        idle();
        Intent pick = shadowOf(exercise).getNextStartedActivityForResult().intent;
        File photo = new File(exercise.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result carries the file URI of a 20×20 PNG written to the cache folder.
        shadowOf(exercise).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        EditText content = essay.findViewById(R.id.essay_content);
        // The upload finishes when exactly one image span appears in the essay text; its source
        // must equal the uri stored in the server's uploadFiles.
        await(() -> content.getText().getSpans(0, content.length(), ImageSpan.class).length == 1);
        String uri = SchoolServer.list("uploadFiles").get(0).getAsJsonObject().get("uri").getAsString();
        assertEquals(uri, content.getText().getSpans(0, content.length(), ImageSpan.class)[0].getSource());
        idle();
        // After the upload, the loading dialog must be gone.
        assertNull(((AppCompatActivity) exercise).getSupportFragmentManager().findFragmentByTag("loading_dialog"));
    }

    @Test
    public void aLimitedTimePaperCountsDownAndIsHandedInWhenTimeIsUp() {
        // Module 1, position 2 is a paper with a time limit.
        Activity exercise = startFromCatalog(1, 2);
        waitFor(exercise, TrueFalseWidget.class);
        // The clock reads hh:mm:ss; after ten one-second ticks it must show ten seconds less.
        int left = seconds(text(exercise, R.id.tv_clock_Time));
        tick(10);
        assertEquals(left - 10, seconds(text(exercise, R.id.tv_clock_Time)));
        // Running out the remaining time hands the paper in on its own and opens the report.
        tick(left - 10);
        Activity report = next(exercise);
        assertEquals(ExercisesReportActivity.class, report.getClass());
        await(() -> text(report, R.id.assessment_total_score).endsWith("分"));
        assertEquals("finished", SchoolServer.list("answerRecords").get(0).getAsJsonObject().get("status").getAsString());
        // one attempt only: no redo
        assertEquals(View.GONE, report.findViewById(R.id.ll_bottom_corner).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.btn_redo).getVisibility());
    }

    /** Opens the study screen's catalog, picks a module by its header and taps an exercise. */
    private Activity startFromCatalog(int module, int position) {
        // Opens exercise project 1; visible() attaches the views, so isShown in findAll can be
        // true.
        Intent intent = new Intent(WeldemexApp.app, ItemBankExerciseStudyActivity.class).putExtra("exercisesProjectId", 1);
        ItemBankExerciseStudyActivity activity = Robolectric.buildActivity(ItemBankExerciseStudyActivity.class, intent).setup().visible().get();
        ViewPager pager = activity.findViewById(R.id.vp_content);
        await(() -> pager.getAdapter() != null);
        // Page 1 of the pager holds the catalog fragment, and switching to it creates the
        // fragment's views.
        pager.setCurrentItem(1);
        idle();
        ItemBankExerciseStudyGammaFragment catalog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ItemBankExerciseStudyGammaFragment) catalog = (ItemBankExerciseStudyGammaFragment) f;
        }
        View root = catalog.getView();
        RecyclerView header = root.findViewById(R.id.rv_header);
        RecyclerView tasks = root.findViewById(R.id.rv_tasks);
        // The header must have a child at the module index before that child can be tapped.
        await(() -> header.getAdapter() instanceof ItemBankExerciseStudyHeaderAdapter && header.getChildCount() > module);
        // the first module's catalog comes first; a later one would otherwise be covered by it
        await(() -> tasks.getAdapter() instanceof ItemBankExerciseStudyGammaAdapter && tasks.getAdapter().getItemCount() > 0);
        if (module > 0) {
            // The header is laid out so the child being tapped exists and has bounds.
            layout(header);
            header.getChildAt(module).performClick();
        }
        // A row's view type equals its module index, so for module 1 the wait lasts until the row
        // at the position has type 1.
        await(() -> tasks.getAdapter() instanceof ItemBankExerciseStudyGammaAdapter && tasks.getAdapter().getItemCount() > position
                && tasks.getAdapter().getItemViewType(position) == module);
        // The full 1080×1920 layout lets getChildAt(position) reach the row, since the list is
        // unscrolled and its children start at position 0.
        layout(tasks);
        idle();
        tasks.getChildAt(position).performClick();
        idle();
        return next(activity);
    }

    /** Picks an option of the single question, submits after confirming and returns the report screen. */
    private Activity answerAndSubmit(Activity exercise, int option) {
        waitFor(exercise, SingleChoiceWidget.class).responsePointsGroup.getChoiceAt(option).getContentWidget().performClick();
        Activity report = submit(exercise);
        // The analysis button is tapped so that the report starts the result screen, which callers
        // then build with next.
        View analysis = report.findViewById(R.id.btn_show_assessment_analysis_corner);
        analysis.performClick();
        idle();
        return report;
    }

    /** The first widget of this type, once the question pager is built (half a second after the answer arrives). */
    private static <T extends View> T waitFor(Activity exercise, Class<T> type) {
        // Each poll moves the clock 100 ms, so the pager built half a second after the answer
        // arrives gets its turn; only shown views count.
        await(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return !findAll(exercise.getWindow().getDecorView(), type, new ArrayList<>()).isEmpty();
        });
        return find(exercise, type);
    }

    /** Submits after confirming and returns the report screen once it shows its score. */
    private static Activity submit(Activity exercise) {
        // The submit button opens the submit_dialog fragment, and its confirm button hands the
        // paper in.
        exercise.findViewById(R.id.rl_post_assessment).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) ((AppCompatActivity) exercise).getSupportFragmentManager().findFragmentByTag("submit_dialog");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        idle();
        Activity report = next(exercise);
        assertEquals(ExercisesReportActivity.class, report.getClass());
        // A "?" score is accepted too, because a paper with an essay has no final score until the
        // essay is reviewed.
        await(() -> text(report, R.id.assessment_total_score).endsWith("分") || "?".equals(text(report, R.id.assessment_total_score)));
        return report;
    }

    /** question id → response of the answers stored on an answer record. */
    private static JsonObject responses(JsonObject record) {
        JsonObject result = new JsonObject();
        // Walks sections, then items, then question responses; if a question id appears twice, the
        // later answer replaces the earlier one.
        for (JsonElement s : record.getAsJsonObject("response").getAsJsonArray("section_responses")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("item_responses")) {
                for (JsonElement q : i.getAsJsonObject().getAsJsonArray("question_responses")) {
                    result.add(q.getAsJsonObject().get("question_id").getAsString(), q.getAsJsonObject().get("response"));
                }
            }
        }
        return result;
    }

    /** Lets the clock run a second at a time, as the paper's clock ticks. */
    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Each step moves the clock one second, so a clock that reschedules itself every
            // second fires once per step; tick(10) gives ten ticks.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static int seconds(String clock) {
        String[] parts = clock.split(":");
        // Expects exactly three fields; "01:30:05" gives 3600 + 1800 + 5 = 5405.
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /** Builds the activity the given one started last. */
    private static Activity next(Activity from) {
        // peek waits without removing the intent; getNextStartedActivity then removes it, so a
        // later next call finds the intent started after it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity;
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // 600 ms covers the half-second delay before the question pager is built on the new
        // screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        idle();
        return activity;
    }

    private static void layout(View view) {
        // Fixed exact 1080×1920 bounds, unlike the 720 px helper used by the goods tests.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> findAll(View root, Class<T> type, List<T> found) {
        // Collects matches depth-first in tree order, skipping views that are not shown, such as
        // those on pages out of view; find takes the first match.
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

    private static <T extends View> T find(Activity activity, Class<T> type) {
        return findAll(activity.getWindow().getDecorView(), type, new ArrayList<>()).get(0);
    }

    /** The widget of exactly this class (the choice widgets extend one another). */
    private static <T extends View> T exactly(Activity activity, Class<T> type) {
        // Compares the exact class, so subclass instances are skipped; an AssertionError is thrown
        // when no view matches.
        for (T view : findAll(activity.getWindow().getDecorView(), type, new ArrayList<>())) {
            if (view.getClass() == type) return view;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
