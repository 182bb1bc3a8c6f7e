/*
 * Lists one course's lesson downloads for the logged-in user as text rows. The course id comes
 * from the "courseId" intent extra. loadDownloadLessons reads all of the user's download records
 * from the app database, keeps those belonging to this course and names each by its cached lesson
 * title. The list loads in onCreate and again whenever a MessageEvent reaches the EventBus
 * handler.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.study.download.service.ILessonDownloadService;
import com.weldemex.kuozhi.module.study.download.service.LessonDownloadServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的下载管理（旧版）：列出该课程已下载和下载中的课时
 */
public class DownloadManagerActivity extends ToolbarBaseActivity {

    private int                   mCourseId;
    private ArrayAdapter<String>  mAdapter;
    private ILessonDownloadService mDownloadService = new LessonDownloadServiceImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager);
        setToolbarTitle("下载管理");
        mCourseId = getIntent().getIntExtra("courseId", 0);
        // The adapter starts empty and is refilled in place by each load.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ((ListView) findViewById(R.id.lv_download)).setAdapter(mAdapter);
        loadDownloadLessons();
    }

    private void loadDownloadLessons() {
        // Expects a logged-in user; the user id scopes which download records are read.
        int userId = ApiTokenUtils.getUserInfo().id;
        List<String> items = new ArrayList<>();
        for (DownloadTaskDbModel model : RoomDatabase.getInstance().getLessonDownloadDao().getDownloadTaskModelByLessonDownload(userId)) {
            // Records of other courses are skipped; with no courseId extra, only records with
            // course id 0 match.
            if (model.courseId != mCourseId) {
                continue;
            }
            LessonItemBean lesson = mDownloadService.getLessonCache(model.lessonId);
            // With no cached lesson the row falls back to the lesson label plus the id; for
            // example lesson 42 becomes 课时42.
            String title = lesson != null ? lesson.title : "课时" + model.lessonId;
            // Status 1 is shown as downloaded and any other status as in progress.
            items.add(title + (model.status == 1 ? "  已下载" : "  下载中"));
        }
        // Clearing and then adding replaces all rows, so repeated loads don't duplicate entries.
        mAdapter.clear();
        mAdapter.addAll(items);
    }

    /**
     * Any MessageEvent, whatever its type, reloads the list.
     */
    @Subscribe
    public void getReceiveDeleteVideoCacheMessage(MessageEvent event) {
        loadDownloadLessons();
    }
}
