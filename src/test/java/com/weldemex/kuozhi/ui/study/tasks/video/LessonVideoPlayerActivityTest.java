/*
 * Plays the course's video task under Robolectric with a logged-in user, a connected Wi-Fi network
 * and a CloudPlayerService bound to an instance the test owns. startVideoTask fetches lesson 12,
 * launches LessonVideoPlayerActivity from a bare host as the task helper does, and builds it from
 * the captured intent. One test checks the fragment tagged video, the playlist and where the
 * player view sits. The other feeds progress values to mediaProgressUpdating to reach an in-video
 * question, answers it, and checks what the server stored.
 */
package com.weldemex.kuozhi.ui.study.tasks.video;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.player.service.CloudPlayerService;
import com.weldemex.kuozhi.ui.study.course.question.marker.play.PlayQuestionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import cloudplayer.sdk.internal.core.widget.ExoMediaPlayerView;
import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LessonVideoPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String base;
    private CloudPlayerService service;

    @Before
    public void setUp() {
        base = SchoolServer.start();
        WeldemexApp.app.host = base;
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
        // Reports an active, connected Wi-Fi network to any connectivity check the player screen
        // makes.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Binding CloudPlayerService returns this instance's binder, so service.getPlayer() is the
        // player the screen drives.
        service = Robolectric.buildService(CloudPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CloudPlayerService.class),
                service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        service.onDestroy();
        SchoolServer.stop();
    }

    /** Starts the player screen for the course's video task as the task helper does, with the lesson the server gives. */
    private LessonVideoPlayerActivity startVideoTask() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<LessonItemBean> lesson = new AtomicReference<>();
        new TaskServiceImpl().getTask(12, WeldemexApp.app.token).subscribe(lesson::set);
        // getTask answers asynchronously, so the lesson is read only after await sees it set.
        await(() -> lesson.get() != null);
        CourseTaskBean task = new CourseTaskBean();
        task.id = 12;
        task.courseId = 1;
        task.type = "video";
        task.title = "第二课 循环";
        CourseProject project = new CourseProject();
        project.id = 1;
        project.isAudioOn = "0";
        LessonVideoPlayerActivity.toActivity(host, lesson.get(), task, project, true);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LessonVideoPlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsTheTaskVideoThroughTheCloudPlayer() {
        LessonVideoPlayerActivity activity = startVideoTask();
        // The player view may exist before its playlist is set, so both are awaited.
        await(() -> service.getPlayer().mMediaPlayerView != null
                && ((ExoMediaPlayerView) service.getPlayer().mMediaPlayerView).playlist != null);

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("video");
        assertTrue(fragment instanceof CloudLessonVideoPlayerFragment);
        assertArrayEquals(new String[]{base + "/files/media/v12_sd.m3u8"},
                ((ExoMediaPlayerView) service.getPlayer().mMediaPlayerView).playlist);
        // The shared player view is expected inside the activity's fl_player_container.
        assertTrue(((View) service.getPlayer().getParent()).getId() == R.id.fl_player_container);
    }

    @Test
    public void aMemberAnswersTheInVideoQuestionWhenPlayReachesIt() {
        LessonVideoPlayerActivity activity = startVideoTask();
        // The marker icon turning visible shows the question markers have loaded; progress is fed
        // only after that.
        await(() -> activity.findViewById(R.id.iv_question_marker).getVisibility() == View.VISIBLE);

        // 29000 opens no dialog while 31000 does, so the marker's point lies between those two
        // progress values.
        activity.mediaProgressUpdating(29000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("play_question_dialog"));
        activity.mediaProgressUpdating(31000);
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("play_question_dialog") != null);
        PlayQuestionDialog dialog = (PlayQuestionDialog) activity.getSupportFragmentManager().findFragmentByTag("play_question_dialog");
        // The dialog's view is read by child position: the options group is child 1 and the action
        // button child 3, so a layout change there breaks these casts.
        RadioGroup options = (RadioGroup) ((android.view.ViewGroup) dialog.getView()).getChildAt(1);
        ((RadioButton) options.getChildAt(0)).setChecked(true);
        Button action = (Button) ((android.view.ViewGroup) dialog.getView()).getChildAt(3);
        action.performClick();
        // The tap posts the answer; the test waits for one stored result and for the button to
        // switch to its continue label.
        await(() -> SchoolServer.list("questionMarkerResults").size() == 1);
        await(() -> "继续".contentEquals(action.getText()));

        JsonObject result = SchoolServer.list("questionMarkerResults").get(0).getAsJsonObject();
        // Checking the first option is recorded as a right answer in the report's first entry.
        assertEquals("right", result.getAsJsonArray("question_reports").get(0).getAsJsonObject().get("status").getAsString());
        // A second tap on the same button, now showing continue, closes the dialog.
        action.performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("play_question_dialog") == null);
        // answered: reaching the marker again asks nothing
        activity.mediaProgressUpdating(31000);
        await(() -> true);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("play_question_dialog"));
    }
}
