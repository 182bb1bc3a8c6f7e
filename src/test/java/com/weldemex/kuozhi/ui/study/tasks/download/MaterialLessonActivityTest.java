/*
 * Runs the material lesson screen against the local school server. setUp logs in, mounts external
 * storage, registers free space for the root path and calls grantStorageOnWifi. The test opens the
 * screen for download task 16, waits for its two rows and checks their titles and the link label.
 * It taps the first row to download it and checks the bytes written to a workspace path built from
 * domain, user id, task and material ids. A second tap is then expected to send a view intent
 * through the app's file provider.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.study.download.v1.DownloadSelectActivityTest.grantStorageOnWifi;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MaterialLessonActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is cleared first so the wait below ends only once this login has saved a new
        // one, not on a token left from another test.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the root path so any free-space check made before downloading
        // finds room.
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        grantStorageOnWifi();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    /**
     * Reads a text view in a row by position; the caller must wait until that row exists.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void materialsAreListedAndADownloadedOneOpensInAViewer() throws Exception {
        CourseTaskBean task = new CourseTaskBean();
        task.id = 16;
        task.courseId = 1;
        task.title = "第六课 资料";
        task.type = "download";
        CourseProject project = new CourseProject();
        project.id = 1;
        Intent intent = new Intent(WeldemexApp.app, MaterialLessonActivity.class)
                .putExtra("courseId", 1).putExtra("course_task", task).putExtra("course_project", project);
        MaterialLessonActivity activity = Robolectric.buildActivity(MaterialLessonActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        await(() -> list.getChildCount() == 2);

        assertEquals("课程讲义", text(list, 0, R.id.tv_title));
        assertEquals("Java 官方文档", text(list, 1, R.id.tv_title));
        assertEquals("外链", text(list, 1, R.id.tv_subtitle));

        list.getChildAt(0).findViewById(R.id.cl_item).performClick();
        // The expected file sits under the workspace at material/domain/user id/16/101/name, 16
        // being the task id set above.
        File file = new File(AppUtil.getWorkSpace(), "material/" + WeldemexApp.app.domain + "/"
                + WeldemexApp.app.loginUser.id + "/16/101/讲义.txt");
        // The subtitle switching to the downloaded label marks the end of the download, so the
        // file is read only after it.
        await(() -> "已下载".equals(text(list, 0, R.id.tv_subtitle)));

        assertEquals("第一课 变量：变量是有名字的存储位置。", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        // Runs the main-looper work still queued from the download before the second tap.
        shadowOf(getMainLooper()).idle();
        list.getChildAt(0).findViewById(R.id.cl_item).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // Uri.decode turns percent escapes back into characters, so the non-ASCII file name
        // compares as plain text.
        assertEquals("content://com.weldemex.kuozhi.fileprovider/workspace/material/" + WeldemexApp.app.domain + "/"
                + WeldemexApp.app.loginUser.id + "/16/101/讲义.txt", Uri.decode(viewer.getData().toString()));
    }
}
