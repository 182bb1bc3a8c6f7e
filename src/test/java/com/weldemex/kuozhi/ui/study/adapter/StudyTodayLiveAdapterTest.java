/*
 * Binds StudyTodayLiveAdapter into a RecyclerView inside a bare activity. It checks each row's
 * status text, action text, whether the action is enabled, the live icon's visibility and the
 * classroom block. live() sets each start and end time as a whole-hour offset from the current
 * clock, so the status under test depends on where now falls between them.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTodayLiveAdapterTest {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3 600 000.
     */
    private static final long HOUR = 3600_000L;

    @Test
    public void statusFollowsNowAgainstStartAndEndAndShowsAtMostTwo() {
        // Three lives: one starting in an hour, one running since an hour ago, and one that ended
        // two hours ago. Only the first two are expected as rows.
        RecyclerView list = show(live(1, 2, null, null), live(-1, 1, null, null), live(-3, -2, "generated", null));

        assertEquals(2, list.getChildCount());
        assertRow(list.getChildAt(0), "即将开始", "即将开始", true, View.GONE);
        // A running live offers entry to the classroom and shows the live icon.
        assertRow(list.getChildAt(1), "正在直播", "进入教室", true, View.VISIBLE);
    }

    @Test
    public void endedLiveOffersReplayUnlessUngenerated() {
        // Both lives have ended: one has a generated replay and a classroom title, the other an
        // ungenerated replay and no classroom.
        RecyclerView list = show(live(-3, -2, "generated", "编程班"), live(-3, -2, "ungenerated", null));

        assertRow(list.getChildAt(0), "已结束", "观看回放", true, View.GONE);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rlClassroomInfo).getVisibility());
        assertEquals("编程班", text(list.getChildAt(0), R.id.tvClassroomName));
        // An ungenerated replay leaves the action disabled.
        assertRow(list.getChildAt(1), "已结束", "暂无回放", false, View.GONE);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rlClassroomInfo).getVisibility());
    }

    private static RecyclerView show(MyLive... lives) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StudyTodayLiveAdapter adapter = new StudyTodayLiveAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Arrays.asList returns a fixed-size list; copying it into an ArrayList gives the adapter
        // a list it can grow or shrink.
        adapter.setNewData(new ArrayList<>(Arrays.asList(lives)));
        // Idling runs the adapter's update notifications before the layout pass.
        shadowOf(getMainLooper()).idle();
        // An exact 1080×1920 measure and layout make the RecyclerView create and bind its rows,
        // which getChildCount and getChildAt then read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static MyLive live(int startHours, int endHours, String replayStatus, String classroom) {
        // The XXX pattern writes the zone offset in the form +08:00.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA);
        long now = System.currentTimeMillis();
        MyLive live = new MyLive();
        live.title = "第一次直播";
        // The multiplication by HOUR widens startHours to long. For example, -3 places the start
        // 10 800 000 ms before now.
        live.startTime = iso.format(new Date(now + startHours * HOUR));
        live.endTime = iso.format(new Date(now + endHours * HOUR));
        live.course = new MyLive.CourseBean();
        live.course.displayedTitle = "直播公开课";
        // With a null replayStatus, activity stays unset, so the live carries no replay status at
        // all.
        if (replayStatus != null) {
            live.activity = new MyLive.ActivityBean();
            live.activity.replayStatus = replayStatus;
        }
        // Without a classroom title, no classroom is attached and the classroom block should stay
        // hidden.
        if (classroom != null) {
            live.classroom = new MyLive.ClassroomBean();
            live.classroom.title = classroom;
        }
        return live;
    }

    private static void assertRow(View row, String status, String action, boolean actionEnabled, int liveIcon) {
        assertEquals(status, text(row, R.id.tvLiveStatus));
        assertEquals(action, text(row, R.id.tvAction));
        assertEquals(actionEnabled, row.findViewById(R.id.tvAction).isEnabled());
        assertEquals(liveIcon, row.findViewById(R.id.icLiveStatus).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
