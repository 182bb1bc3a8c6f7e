/*
 * Exercises TaskFinishHelperV2 against a local SchoolServer with the student logged in. started()
 * builds a helper for a task, records its listener callbacks into mDoing and mFinished, and
 * resumes it. It then waits until the task sign stored in the Room database shows the server has
 * answered the start. After that, finish() is called and the task's status in the server's
 * "taskResults" list is checked. Each helper is kept in mHelpers so tearDown can destroy it before
 * the server stops.
 */
package com.weldemex.kuozhi.ui.study.common.helper.v2;

import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;
import com.weldemex.kuozhi.bean.study.task.ActivityBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskFinishHelperV2Test {

    /**
     * Statuses passed to onShowFinishDialog, in arrival order.
     */
    private final List<String> mFinished = new ArrayList<>();
    /**
     * Statuses passed to onDoing, in arrival order.
     */
    private final List<String> mDoing = new ArrayList<>();
    private final List<TaskFinishHelperV2> mHelpers = new ArrayList<>();

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(UserHelper::isLogin);
    }

    @After
    public void tearDown() {
        for (TaskFinishHelperV2 helper : mHelpers) {
            helper.onDestroy();
        }
        SchoolServer.stop();
    }

    @Test
    public void finishingATaskMarksItFinishedOnTheSchool() {
        // An enableFinish of 1 lets the task be finished with no condition.
        TaskFinishHelperV2 helper = started(task(11, "text", null, null), 1, 0);

        // finish must return true here because finishing is allowed.
        assertTrue(helper.finish());
        await(() -> mFinished.size() == 1);

        assertEquals("finish", mFinished.get(0));
        assertEquals("finish", result(11).get("status").getAsString());
    }

    @Test
    public void aTextTaskWithoutFreeFinishingShowsItsTimeCondition() {
        TaskFinishHelperV2 helper = started(task(11, "text", "time", "5"), 0, 0);

        // Without free finishing, a text task with a time condition of 5 is refused at once, and
        // its status stays start.
        assertFalse(helper.finish());

        await(() -> ShadowToast.getLatestToast() != null);
        // The toast quotes the condition taken from finishDetail, here 5 minutes.
        assertEquals("学习满5分钟即可完成任务",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertEquals("start", result(11).get("status").getAsString());
    }

    @Test
    public void aTestpaperFinishesOnItsPassingScoreOnly() {
        // The passing score is 60, so 59 falls short: the helper reports doing and the status
        // stays start.
        TaskFinishHelperV2 low = started(task(32, "testpaper", "score", "60"), 0, 59);
        low.finish();
        await(() -> mDoing.size() == 1);
        assertEquals("start", result(32).get("status").getAsString());

        // A second helper for the same task with a score of 60 meets the threshold, so the status
        // becomes finish.
        TaskFinishHelperV2 passed = started(task(32, "testpaper", "score", "60"), 0, 60);
        passed.finish();
        await(() -> "finish".equals(result(32).get("status").getAsString()));
    }

    @Test
    public void homeworkFinishesWhateverTheCourseAllows() {
        // Homework finishes even with enableFinish 0 and no finish condition.
        TaskFinishHelperV2 helper = started(task(12, "homework", null, null), 0, 0);

        helper.finish();

        await(() -> "finish".equals(result(12).get("status").getAsString()));
    }

    /** A helper of the task, started: the school has answered its start (the flow sign is saved). */
    private TaskFinishHelperV2 started(CourseTaskBean task, int enableFinish, double score) {
        // Row 1 is reset to an empty sign, so the wait below passes only once this helper's start
        // has written its own sign.
        RoomDatabase.getInstance().getTaskSignDao().save(new TaskSignDB(1, ""));
        TaskFinishHelperV2 helper = new TaskFinishHelperV2.Builder()
                .setCourseId(task.courseId)
                .setCourseTask(task)
                .setEnableFinish(enableFinish)
                .setScore(score)
                .setType(task.type)
                .setActionListener(new TaskFinishActionHelper() {
                    @Override
                    public void onDoing(TaskEvent taskEvent) {
                        mDoing.add(taskEvent.getResult().status);
                    }

                    @Override
                    public void onShowFinishDialog(TaskEvent taskEvent) {
                        mFinished.add(taskEvent.getResult().status);
                    }
                })
                .build();
        mHelpers.add(helper);
        // onResume starts the task on the server, and the server's answer leads to the sign being
        // saved.
        helper.onResume();
        await(() -> {
            TaskSignDB sign = RoomDatabase.getInstance().getTaskSignDao().getById(1);
            // The expected sign is "flow-1-" followed by the task id, for example "flow-1-32" for
            // task 32.
            return sign != null && sign.sign.equals("flow-1-" + task.id);
        });
        return helper;
    }

    private static CourseTaskBean task(int id, String type, String finishType, String finishDetail) {
        CourseTaskBean task = new CourseTaskBean();
        task.id = id;
        // For example, task 32 belongs to course 3 and task 11 to course 1.
        task.courseId = id / 10; // the seed numbers the tasks of course n as n1, n2, ...
        task.type = type;
        task.activity = new ActivityBean();
        task.activity.finishType = finishType;
        task.activity.finishDetail = finishDetail;
        return task;
    }

    private static JsonObject result(int taskId) {
        // Returns null when the store has no taskResults list or has no entry for this task.
        if (!SchoolServer.store().has("taskResults")) return null;
        for (JsonElement e : SchoolServer.list("taskResults")) {
            if (e.getAsJsonObject().get("taskId").getAsInt() == taskId) return e.getAsJsonObject();
        }
        return null;
    }
}
