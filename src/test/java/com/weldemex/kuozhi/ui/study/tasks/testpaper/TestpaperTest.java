/*
 * Works through a test paper under Robolectric after logging in to the local server. The paper
 * screen is started with a task title and media id and answered by clicking radio buttons on pages
 * found by page(). It is handed in through the answer card, whose submit button starts the parse
 * screen built from the intent nextActivity returns. That screen's results are read per question
 * type, and its wrong-question button starts one more parse screen holding only the wrong page.
 * page() returns null until a page's view exists, which the awaits rely on, while options() and
 * result() build on it.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course test paper against the school stand-in: answered, handed in through the answer card, then its analysis
 * and its wrong questions.
 */
@RunWith(RobolectricTestRunner.class)
public class TestpaperTest {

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
    public void aTestPaperIsHandedInThroughTheCardAndItsAnalysisShowsTheMarks() {
        CourseTaskBean task = new CourseTaskBean();
        task.title = "期中考试";
        Intent start = new Intent(WeldemexApp.app, TestpaperActivity.class).putExtra("course_task", task).putExtra("mediaId", 1);
        // visible() attaches the activity's views to a window, so they are laid out before they
        // are clicked.
        TestpaperActivity paper = Robolectric.buildActivity(TestpaperActivity.class, start).setup().visible().get();
        // The true/false page having a view is taken as the sign that the questions have loaded.
        await(() -> page(paper, QuestionType.determine) != null);

        // single choice: A (right); true/false: 错误 (wrong); the multiple choice is left unanswered
        ((RadioGroup) options(paper, QuestionType.single_choice).getChildAt(0)).getChildAt(0).performClick();
        ((RadioGroup) options(paper, QuestionType.determine).getChildAt(0)).getChildAt(1).performClick();
        // The post panel opens the answer card rather than handing in directly; the card is a
        // dialog fragment tagged testpaper_card.
        paper.findViewById(R.id.ll_testpaper_post_panel).performClick();
        await(() -> paper.getSupportFragmentManager().findFragmentByTag("testpaper_card") != null);
        View card = ((DialogFragment) paper.getSupportFragmentManager().findFragmentByTag("testpaper_card")).getDialog()
                .findViewById(R.id.testpaper_card_layout);
        // The card layout holds one group per question type, and the first group is expected to be
        // single choice.
        ViewGroup firstType = ((ViewGroup) ((ViewGroup) card).getChildAt(0));
        assertEquals("单选题", ((TextView) firstType.findViewById(R.id.testpaper_card_label)).getText().toString());
        // The submit button lies outside testpaper_card_layout, so it is looked up from the
        // dialog's root view.
        card.getRootView().findViewById(R.id.testpaper_card_submit).performClick();

        Intent next = nextActivity(paper);
        assertEquals(TestpaperParseActivity.class.getName(), next.getComponent().getClassName());
        TestpaperParseActivity parse = Robolectric.buildActivity(TestpaperParseActivity.class, next).setup().visible().get();
        await(() -> page(parse, QuestionType.single_choice) != null);
        assertEquals("Java 期中考试", ((TextView) parse.findViewById(R.id.tv_title)).getText().toString());
        // All three questions, the unanswered one included, get a page in the analysis.
        assertEquals(3, ((ViewPager) parse.findViewById(R.id.vp_testpaper)).getAdapter().getCount());
        // The single choice answered A earns 2.0. The true/false question answered with its second
        // option earns 0.0 against the right answer, which puts it in the wrong set below.
        assertTrue(result(parse, QuestionType.single_choice).startsWith("你的答案：A\n正确答案：A\n得分：2.0"));
        assertTrue(result(parse, QuestionType.determine).startsWith("你的答案：错误\n正确答案：正确\n得分：0.0"));

        parse.findViewById(R.id.tv_check_wrong_question).performClick();
        Intent wrong = shadowOf(parse).getNextStartedActivity();
        TestpaperParseActivity wrongOnly = Robolectric.buildActivity(TestpaperParseActivity.class, wrong).setup().visible().get();
        await(() -> page(wrongOnly, QuestionType.determine) != null);
        assertEquals("错题部分", ((TextView) wrongOnly.findViewById(R.id.tv_title)).getText().toString());
        // Only one page is expected here, and it is the true/false page awaited above.
        assertEquals(1, ((ViewPager) wrongOnly.findViewById(R.id.vp_testpaper)).getAdapter().getCount());
        // The wrong-question screen hides the button that opened it.
        assertEquals(View.GONE, wrongOnly.findViewById(R.id.tv_check_wrong_question).getVisibility());
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so the wait can poll without consuming it;
     * getNextStartedActivity then takes it.
     */
    private static Intent nextActivity(TestpaperActivity paper) {
        await(() -> shadowOf(paper).peekNextStartedActivity() != null);
        return shadowOf(paper).getNextStartedActivity();
    }

    /**
     * Matches on the QUESTION_TYPE argument, which holds the enum's name, and skips pages whose
     * view is not created yet; null means no matching page is ready.
     */
    private static SelectQuestionFragment page(TestpaperBaseActivity activity, QuestionType type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectQuestionFragment && fragment.getView() != null
                    && type.name().equals(fragment.getArguments().getString(TestpaperBaseActivity.QUESTION_TYPE))) {
                return (SelectQuestionFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Calls page() and reads its view, so it must only be used after a wait has seen that page.
     */
    private static LinearLayout options(TestpaperBaseActivity activity, QuestionType type) {
        return page(activity, type).getView().findViewById(R.id.ll_question_options);
    }

    private static String result(TestpaperBaseActivity activity, QuestionType type) {
        return ((TextView) page(activity, type).getView().findViewById(R.id.tv_question_result)).getText().toString();
    }
}
