/*
 * Drives the audio lesson screen under Robolectric. setUp starts the school server, points the app
 * at it, logs in and waits for the login. It then binds CloudPlayerService so the screen and the
 * test share one player. startAudioTask fetches lesson 13 from the server, launches the screen
 * from a bare host activity the way the task helper does, and builds the started activity from the
 * captured intent. The tests then read the document text, the title and the player's playlist, or
 * advance the main looper to see when the remaining-time notice appears.
 */
package com.weldemex.kuozhi.ui.study.tasks.audio.document;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.DialogFragment;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import cloudplayer.sdk.internal.core.widget.ExoMediaPlayerView;
import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioDocumentActivity2Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private String base;
    private CloudPlayerService service;

    @Before
    public void setUp() {
        base = SchoolServer.start();
        // The host is switched to the local server before login, so the login and every later
        // request in the test go there.
        WeldemexApp.app.host = base;
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
        // The service is created by hand and its binder is registered for its component name. Any
        // bindService for CloudPlayerService then gets this instance, so service.getPlayer() shows
        // what the screen played.
        service = Robolectric.buildService(CloudPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPlayerService.class),
                service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // Each test starts its own server and service, so both are torn down here.
        service.onDestroy();
        SchoolServer.stop();
    }

    /** Starts the audio screen as the task helper does: the lesson from the server, with or without a remaining time. */
    private AudioDocumentActivity2 startAudioTask(Integer remainTime) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<LessonItemBean> lesson = new AtomicReference<>();
        new TaskServiceImpl().getTask(13, WeldemexApp.app.token).subscribe(lesson::set);
        // getTask answers asynchronously, so the lesson is read only after await sees it set.
        await(() -> lesson.get() != null);
        CourseTaskBean task = new CourseTaskBean();
        task.id = 13;
        task.courseId = 1;
        task.type = "audio";
        task.title = "第三课 音频讲解";
        CourseProject project = new CourseProject();
        project.id = 1;
        // A null remainTime picks the launch overload without a remaining time, as the first test
        // does; the second test passes 3.
        if (remainTime != null) {
            AudioDocumentActivity2.launch(host, lesson.get(), task, project, remainTime, 0);
        } else {
            AudioDocumentActivity2.launch(host, lesson.get(), task, project, 0);
        }
        // launch only asks the host to start the screen. The shadow hands back that intent so the
        // real activity can be built from it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(AudioDocumentActivity2.class, intent).setup().get();
    }

    @Test
    public void playsTheTaskAudioAndShowsItsDocument() {
        AudioDocumentActivity2 activity = startAudioTask(null);
        TextView document = activity.findViewById(R.id.tv_audio_document);
        // The document text and the player's view load separately, so both must be ready before
        // asserting.
        await(() -> document.getText().toString().contains("音频文稿")
                && service.getPlayer().mMediaPlayerView != null);

        assertEquals("音频文稿：循环的写法", document.getText().toString().trim());
        assertEquals("第三课 音频讲解", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertArrayEquals(new String[]{base + "/files/media/a13.mp3"},
                ((ExoMediaPlayerView) service.getPlayer().mMediaPlayerView).playlist);
    }

    @Test
    public void whenTheRemainingTimeRunsOutPlayStopsWithANotice() {
        AudioDocumentActivity2 activity = startAudioTask(3);
        await(() -> service.getPlayer().mMediaPlayerView != null);

        // With a remaining time of 3, the notice must be absent after 2 seconds of main-looper
        // time and present after 4, so it fires between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        DialogFragment notice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ESAlertDialog");
        assertEquals(activity.getString(R.string.lesson_had_reached_hint),
                ((TextView) notice.getDialog().findViewById(R.id.tv_alert_message)).getText().toString());
    }
}
