/*
 * Covers the thread screens against the local school server with a logged-in user. The first test
 * goes from ThreadListActivity to ThreadDetailActivity in user mode and sends a text reply. The
 * others build the detail screen through launch() in guest or user mode, hold the press-to-speak
 * button for voice replies, or open a thread tied to a video moment and check the player intent it
 * starts. Results are read from the screen through texts(), which lays a RecyclerView out before
 * collecting its visible texts, and from the server's stored threads and files through
 * SchoolServer.find and list.
 */
package com.weldemex.kuozhi.ui.study.thread.detail;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.study.thread.service.ThreadServiceImpl;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.thread.list.ThreadListActivity;
import com.weldemex.kuozhi.ui.video.player.SimplePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadDetailActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // Cleared so the wait ends only once this login's token is saved.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void threadListOpensOwnQuestionWithItsRepliesAndAReplyReachesTheServer() {
        ThreadListActivity list = Robolectric.buildActivity(ThreadListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreadListActivity.class).putExtra("course_id", 1))
                .setup().get();
        RecyclerView threads = list.findViewById(R.id.rv_thread_list);
        await(() -> texts(threads, R.id.tv_thread_content).size() == 2);
        // Tapping the first row starts the detail screen; the mode extra in that intent must be
        // USER.
        threads.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ThreadDetailActivity.USER, next.getStringExtra(ThreadDetailActivity.MODE));

        ThreadDetailActivity detail = Robolectric.buildActivity(ThreadDetailActivity.class, next).setup().get();
        RecyclerView posts = detail.findViewById(R.id.rv_thread_post_list);
        // In user mode replies are read from tv_text; the guest test reads tv_thread_post_content
        // instead.
        await(() -> texts(posts, R.id.tv_text).equals(list("用字母开头，驼峰命名，见名知意")));
        assertEquals("请问变量命名规则", ((TextView) detail.findViewById(R.id.tv_thread_content)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.message_input_view).getVisibility());

        ((TextView) detail.findViewById(R.id.et_send_content)).setText("谢谢老师");
        detail.findViewById(R.id.btn_send).performClick();
        await(() -> texts(posts, R.id.tv_text).size() == 2);
        assertEquals("谢谢老师", texts(posts, R.id.tv_text).get(1));
        // After a send the input is emptied and the reply is stored as the second post of thread 1
        // on the server.
        assertEquals("", ((TextView) detail.findViewById(R.id.et_send_content)).getText().toString());
        JsonArray stored = SchoolServer.find("threads", "id", "1").getAsJsonArray("posts");
        assertEquals("谢谢老师", stored.get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void guestSeesRepliesWithoutInput() {
        ThreadDetailActivity detail = launch(ThreadDetailActivity.GUEST);
        RecyclerView posts = detail.findViewById(R.id.rv_thread_post_list);
        await(() -> texts(posts, R.id.tv_thread_post_content).equals(list("用字母开头，驼峰命名，见名知意")));
        assertEquals(View.GONE, detail.findViewById(R.id.message_input_view).getVisibility());
    }

    @Test
    public void heldVoiceIsUploadedAndSentAsReplyWhileATooShortOneIsDroppedAndALaterTextCarriesNoFile() {
        ThreadDetailActivity detail = launch(ThreadDetailActivity.USER);
        RecyclerView posts = detail.findViewById(R.id.rv_thread_post_list);
        await(() -> texts(posts, R.id.tv_text).size() == 1);
        View speak = detail.findViewById(R.id.rl_btn_press_to_speak);

        // A hold of 300 ms of looper time is rejected with the too-short hint, and the single
        // stored file checked below shows nothing was uploaded for it.
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        shadowOf(getMainLooper()).idle();
        assertEquals(detail.getString(R.string.audio_length_too_short),
                ((TextView) detail.findViewById(R.id.tv_audio_hint)).getText().toString());

        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // A 3 second hold is kept: the upload records a duration of 3, the reply's first file id
        // matches the stored file, and the list labels it 3".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        speak.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        JsonArray stored = SchoolServer.find("threads", "id", "1").getAsJsonArray("posts");
        await(() -> stored.size() == 2);
        JsonObject file = SchoolServer.list("threadFiles").get(0).getAsJsonObject();
        assertEquals("回复音频.mp3", file.get("title").getAsString());
        assertEquals("ok", file.get("status").getAsString());
        assertEquals(3, file.get("duration").getAsInt());
        assertEquals(file.get("id"), stored.get(1).getAsJsonObject().getAsJsonArray("fileIds").get(0));
        await(() -> texts(posts, R.id.tv_audio_length).equals(list("3\"")));
        // Exactly one file is stored, so the too-short attempt left none.
        assertEquals(1, SchoolServer.list("threadFiles").size());

        // a text reply after the voice one carries no file
        ((TextView) detail.findViewById(R.id.et_send_content)).setText("好的");
        detail.findViewById(R.id.btn_send).performClick();
        await(() -> stored.size() == 3);
        // The later text reply has an empty fileIds array, so the voice file's id is not reused.
        assertEquals(0, stored.get(2).getAsJsonObject().getAsJsonArray("fileIds").size());
    }

    @Test
    public void aQuestionAskedAtAVideoMomentPlaysItsTaskVideoFromFiveSecondsBefore() {
        // Posts a question tied to task 12 at 95; errors are ignored, and the wait below checks
        // that thread 3 exists instead.
        new ThreadServiceImpl().postQuestionThread(1, "这里为什么是死循环", new ArrayList<>(), 12, 95, WeldemexApp.app.token)
                .subscribe(body -> { }, e -> { });
        await(() -> SchoolServer.find("threads", "id", "3") != null);
        ThreadDetailActivity detail = launch(ThreadDetailActivity.GUEST, 3);
        await(() -> "第二课 循环".equals(((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_task_video).getVisibility());

        detail.findViewById(R.id.iv_task_video_cover).performClick();
        Intent player = shadowOf(detail).getNextStartedActivity();
        assertEquals(SimplePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(SchoolServer.baseUrl() + "/files/media/v12_hd.m3u8", player.getStringExtra(SimplePlayerActivity.PLAY_URL));
        // The seek is 90000: the question's 95 less five seconds, in milliseconds, as the test
        // name states.
        assertEquals(90000L, player.getLongExtra(SimplePlayerActivity.SEEK, 0));
        assertEquals(SchoolServer.baseUrl() + "/files/media/v12.jpg", player.getStringExtra(SimplePlayerActivity.COVER));
    }

    /**
     * Opens thread 1, the thread the other tests reply to.
     */
    private static ThreadDetailActivity launch(String mode) {
        return launch(mode, 1);
    }

    private static ThreadDetailActivity launch(String mode, int threadId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadDetailActivity.class)
                .putExtra(ThreadDetailActivity.COURSE_ID, 1)
                .putExtra(ThreadDetailActivity.THREAD_ID, threadId)
                .putExtra(ThreadDetailActivity.MODE, mode);
        return Robolectric.buildActivity(ThreadDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds a touch at (10, 10) whose down time and event time are both now, with no meta state;
     * the caller passes DOWN or UP.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /**
     * Measures and lays the list out at exactly 1080 by 1920 so it has created child views to
     * read. Rows without a visible TextView under the id are skipped, so the result can be shorter
     * than the child count.
     */
    public static List<String> texts(RecyclerView rv, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View view = rv.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                result.add(((TextView) view).getText().toString());
            }
        }
        return result;
    }

    /**
     * Builds an ArrayList so equals can compare it element by element, in order, with the result
     * of texts().
     */
    public static List<String> list(String... items) {
        List<String> result = new ArrayList<>();
        for (String item : items) result.add(item);
        return result;
    }
}
