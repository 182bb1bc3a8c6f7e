/*
 * Shows DragFloatDialogFragment for a task built by task and checks what a tap on its status area
 * does. For a task whose result status is not finish, the tap calls the listener. When the
 * listener returns true, the sheet is still present right after the tap and gone after 700 ms of
 * idling; when it returns false, it stays. For status finish, a toast is shown and the listener is
 * not called. A second test checks that the delayed close still works after the host saved its
 * state, and that idling raises nothing once the host is destroyed.
 */
package com.weldemex.kuozhi.ui.study.tasks.common.dragfloat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.ActivityBean;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DragFloatDialogFragmentTest {

    /**
     * Builds a task with id 12, a title, HTML content, finish condition text and the given result
     * status; only the status varies between tests.
     */
    private static CourseTaskBean task(String status) {
        CourseTaskBean task = new CourseTaskBean();
        task.id = 12;
        task.activity = new ActivityBean();
        task.activity.title = "第二课 循环";
        task.activity.content = "<p>讲解 for 循环</p>";
        task.activity.finishCondition = new ActivityBean.FinishCondition();
        task.activity.finishCondition.text = "观看满 1 分钟";
        task.result = new TaskResult();
        task.result.status = status;
        return task;
    }

    private static FragmentActivity host() {
        // A bare FragmentActivity that is created, started and resumed, to host the sheet.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void showsTheTaskAndClosesAfterTheFinishTapIsAccepted() {
        FragmentActivity activity = host();
        // An array so the lambda can set it; the lambda returns the assigned value true, so the
        // listener accepts the finish.
        boolean[] asked = {false};
        DragFloatDialogFragment dialog = DragFloatDialogFragment.newInstance(task("start"))
                .setOnDragFloatListener(() -> asked[0] = true);
        dialog.show(activity.getSupportFragmentManager(), true);
        shadowOf(getMainLooper()).idle();

        View view = dialog.getView();
        assertEquals("第二课 循环", ((TextView) view.findViewById(R.id.tvTaskName)).getText().toString());
        // The content is HTML; the view shows it as text without tags, trimmed before comparing.
        assertEquals("讲解 for 循环", ((TextView) view.findViewById(R.id.tvTaskDes)).getText().toString().trim());
        assertEquals("观看满 1 分钟", ((TextView) view.findViewById(R.id.tvFinishCondition)).getText().toString());
        view.findViewById(R.id.flStatus).performClick();
        assertTrue(asked[0]);
        // Still present right after the tap, because the close is delayed.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"));
        // 700 ms of virtual time passes the delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"));
    }

    @Test
    public void leavingTheScreenRightAfterTheFinishTapStillClosesTheSheet() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        DragFloatDialogFragment dialog = DragFloatDialogFragment.newInstance(task("start")).setOnDragFloatListener(() -> true);
        dialog.show(controller.get().getSupportFragmentManager(), true);
        shadowOf(getMainLooper()).idle();
        dialog.getView().findViewById(R.id.flStatus).performClick();
        // State is saved before the delay ends, and the sheet must still be gone afterwards.
        controller.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"));

        // closed before the delay ends: nothing is left to dismiss
        dialog = DragFloatDialogFragment.newInstance(task("start")).setOnDragFloatListener(() -> true);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        dialog.show(controller.get().getSupportFragmentManager(), true);
        shadowOf(getMainLooper()).idle();
        dialog.getView().findViewById(R.id.flStatus).performClick();
        // Destroyed before the delay ends: the test passes if idling afterwards raises nothing.
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void aFinishedTaskOrARefusedFinishKeepsTheSheetOpen() {
        FragmentActivity activity = host();
        boolean[] asked = {false};
        DragFloatDialogFragment done = DragFloatDialogFragment.newInstance(task("finish"))
                .setOnDragFloatListener(() -> asked[0] = true);
        done.show(activity.getSupportFragmentManager(), false);
        shadowOf(getMainLooper()).idle();
        done.getView().findViewById(R.id.flStatus).performClick();
        shadowOf(getMainLooper()).idle();
        // The toast's text is read from its view's standard message field.
        assertEquals("任务已完成", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(android.R.id.message)).getText().toString());
        // A finished task never consults the listener.
        assertFalse(asked[0]);
        // Dismissed so the next sheet is the only one found under the tag.
        done.dismiss();

        DragFloatDialogFragment refused = DragFloatDialogFragment.newInstance(task("start")).setOnDragFloatListener(() -> false);
        refused.show(activity.getSupportFragmentManager(), false);
        shadowOf(getMainLooper()).idle();
        refused.getView().findViewById(R.id.flStatus).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        // The listener refused, so the sheet is still present after the delay.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DragFloatDialogFragment"));
    }
}
