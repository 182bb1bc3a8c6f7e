/*
 * Covers the lesson screen for two kinds of task. The first test opens course 1 through
 * CourseProjectActivity.launch from a bare host activity, taps the first of its two tasks, and
 * builds LessonActivity from the recorded intent to check the text fragment, the toolbar title and
 * the HTML sent to its WebView. The second test builds the lesson intent by hand for a cloud
 * document task and checks that the document player, not in preview, loads a page from the school
 * server's address. Under Robolectric a started activity is only recorded, so each one is built
 * from the intent taken from its shadow.
 */
package com.weldemex.kuozhi.ui.study.tasks;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.cloud.core.http.HttpUtils;
import com.weldemex.cloud.player.view.ResourcePlayer;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.ActivityBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.tasks.doc.CloudDocumentLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.text.TextLessonFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        // Waits on UserHelper.isLogin rather than on the token string, since the lesson screens
        // are opened only once a login is in place.
        await(UserHelper::isLogin);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void tappingATextTaskShowsItsContentInTheLessonScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // launch only records an intent on the host; the next statement builds the course activity
        // from that intent.
        CourseProjectActivity.launch(host, 1, 0);
        CourseProjectActivity course = Robolectric.buildActivity(CourseProjectActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The task list view is looked up only after it exists, because the screen fills in its
        // content asynchronously.
        await(() -> course.findViewById(R.id.rv_course_tasks) != null);
        RecyclerView tasks = course.findViewById(R.id.rv_course_tasks);
        // Course 1 has two tasks on the server, and waiting for both rows ensures the list is
        // bound before the first one is tapped.
        await(() -> tasks.getChildCount() == 2);

        tasks.getChildAt(0).performClick();
        await(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), started.getComponent().getClassName());

        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, started).setup().get();
        // The lesson fragment is added only after the task is loaded, so the test waits for it
        // before checking its class.
        await(() -> lesson.getSupportFragmentManager().findFragmentById(R.id.fl_lesson_content) != null);
        Fragment fragment = lesson.getSupportFragmentManager().findFragmentById(R.id.fl_lesson_content);
        assertEquals(TextLessonFragment.class, fragment.getClass());
        assertEquals("第一课 变量", ((TextView) lesson.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The WebView sits somewhere inside the fragment's view tree and is found by the search
        // helper below.
        WebView page = webView(fragment.getView());
        // The shadow returns the data last passed to loadDataWithBaseURL, so this compares the
        // task's HTML exactly.
        assertEquals("<p>变量是有名字的存储位置。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void aCloudDocumentTaskShowsTheDocumentPlayer() {
        // the cloud player's service is reached at the school's address
        HttpUtils.newInstance().setHost(SchoolServer.baseUrl());
        // The task is built by hand with type "doc" and cloud media storage, and the fragment cast
        // below expects a CloudDocumentLessonFragment for it.
        CourseTaskBean task = new CourseTaskBean();
        task.id = 14;
        task.title = "第四课 讲义";
        task.type = "doc";
        task.activity = new ActivityBean();
        task.activity.mediaStorage = "cloud";
        CourseProject project = new CourseProject();
        project.id = 1;
        // The extras carry the lesson and course ids, the task, the project and member_state true,
        // and the test then expects is_preview to be 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonActivity.class)
                .putExtra("lessonId", 14).putExtra("courseId", 1).putExtra("course_task", task)
                .putExtra("course", project).putExtra("member_state", true);

        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        CloudDocumentLessonFragment fragment = (CloudDocumentLessonFragment) lesson.getSupportFragmentManager()
                .findFragmentById(R.id.fl_lesson_content);
        ResourcePlayer player = lesson.findViewById(R.id.resource_player);
        // The player's page view is created asynchronously, so the test waits for it before
        // reading its loaded URL.
        await(() -> player.mPagePlayerView != null);

        assertEquals(0, fragment.getArguments().getInt("is_preview"));
        // The expected URL is the server's base address followed by the pages path ending in d14,
        // where 14 is the task id set above.
        assertEquals(SchoolServer.baseUrl() + "/sdk_api/pages/d14",
                shadowOf((WebView) player.mPagePlayerView).getLastLoadedUrl());
    }

    /**
     * Depth-first search that returns the view itself when it is a WebView, else the first WebView
     * among its descendants. It returns null when none is found, including for a null view.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
