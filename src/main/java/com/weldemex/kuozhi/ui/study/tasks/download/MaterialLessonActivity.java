/*
 * Lists a course task's downloadable materials and links, downloads files into per-user folders,
 * opens finished files and marks the task done. onCreate reads the course id, task and project
 * from the intent, then builds the list, float view, download listener and a task-finish helper.
 * It then asks the presenter for the list, which returns through setMaterialList. A tap opens a
 * link, cancels a running download, opens a finished file or starts a download through permission
 * and network checks. Progress reaches rows through an updater matched by fileId tags.
 */
package com.weldemex.kuozhi.ui.study.tasks.download;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.download.MaterialLessonBean;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishActionHelper;
import com.weldemex.kuozhi.ui.study.common.helper.TaskFinishHelper;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHelperV2;
import com.weldemex.kuozhi.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.ui.study.tasks.common.dragfloat.helper.FloatViewManager;
import com.weldemex.kuozhi.ui.study.tasks.download.helper.MaterialDownloadManager;
import com.weldemex.kuozhi.ui.widget.LinearSpacingDivider;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.ActivityUIUtils;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.FileUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.blankj.utilcode.util.ConvertUtils;
import utils.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * Row state lives in each MaterialLessonBean's status, as set here: 0 when idle or reset, 1 while
 * a download reports start or progress, 2 when it completed or the local file matches fileSize, 3
 * when a new task is still pending, 4 after a download error.
 */
public class MaterialLessonActivity extends ToolbarBaseActivity<MaterialLessonContract.Presenter> implements MaterialLessonContract.View {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;

    private LoadDialog mLoadDialog;
    private int mCourseId;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTask;
    /**
     * setMaterialList replaces this list wholesale; until then it is empty, so download callbacks
     * that arrive earlier match no row.
     */
    private List<MaterialLessonBean> mList = new ArrayList<>();
    private MaterialLessonAdapter mAdapter;
    private RxPermissions mRxPermission;
    private Disposable mDisposable;
    /**
     * The item a download is being started for. It is set before checkPermission, and
     * startDownload and setMaterialUrl read it later, asynchronously, so the URL reply is applied
     * to whatever item is current when it arrives.
     */
    private MaterialLessonBean currentFile;
    private MaterialDownloadManager.DownloadStatusUpdater mDownloadUpdater;
    private FloatViewManager mFloatViewManager;
    /**
     * onCreate builds at most one of the two finish helpers, chosen by
     * CompatibleUtils.isSupportVersion(18). Both stay null when the task or the project is missing
     * from the intent.
     */
    private TaskFinishHelper mTaskFinishHelper;
    private TaskFinishHelperV2 mTaskFinishHelperV2;

    /**
     * The extra keys must match the ones onCreate reads; the task and project travel as
     * Serializable extras.
     */
    public static void launch(Context context, int courseId, CourseTaskBean taskBean, CourseProject project) {
        Intent intent = new Intent();
        intent.putExtra("courseId", courseId);
        intent.putExtra("course_task", taskBean);
        intent.putExtra("course_project", project);
        intent.setClass(context, MaterialLessonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_lesson);

        mPresenter = new MaterialLessonPresenter(this);

        mRxPermission = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // A missing courseId reads as 0; this id is used for the material requests and for the
        // float view.
        mCourseId = getIntent().getIntExtra("courseId", 0);
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra("course_task");
        mCourseProject = (CourseProject) getIntent().getSerializableExtra("course_project");

        initView();
        initEvent();
        initFloatView();
        initDownloadManager();
        // The finish helper is set up only when both the task and the project arrived in the
        // intent.
        if (mCourseTask != null && mCourseProject != null) {
            if (CompatibleUtils.isSupportVersion(18)) {
                mTaskFinishHelperV2 = new TaskFinishHelperV2.Builder()
                        .setCourseId(mCourseProject.id)
                        .setCourseTask(mCourseTask)
                        .setType("download")
                        .setEnableFinish(mCourseProject.enableFinish)
                        .setActionListener(new TaskFinishActionHelper() {
                            @Override
                            public void onShowFinishDialog(TaskEvent event) {
                                // Posts a sticky event of type 4 carrying the task, and copies the
                                // event's result onto the task before the finish dialog is created
                                // with it.
                                EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                                mCourseTask.result = event.getResult();
                                TaskFinishDialog newInstance = TaskFinishDialog.newInstance(event, mCourseTask, mCourseProject);
                                newInstance.show(getSupportFragmentManager(), "TaskFinishDialog");
                            }

                            @Override
                            public void onFinish(TaskEvent event) {
                                // Without a dialog, only the task's result is updated from the
                                // event.
                                mCourseTask.result = event.getResult();
                            }
                        }).build();
                // The V2 helper is built without the activity and is resumed right away.
                mTaskFinishHelperV2.onResume();
            } else {
                mTaskFinishHelper = new TaskFinishHelper.Builder()
                        .setCourseId(mCourseProject.id)
                        .setCourseTask(mCourseTask)
                        .setType("download")
                        .setEnableFinish(mCourseProject.enableFinish)
                        .setActionListener(new TaskFinishActionHelper() {
                            @Override
                            public void onShowFinishDialog(TaskEvent event) {
                                EventBus.getDefault().postSticky(new MessageEvent<>(mCourseTask, 4));
                                mCourseTask.result = event.getResult();
                                TaskFinishDialog newInstance = TaskFinishDialog.newInstance(event, mCourseTask, mCourseProject);
                                newInstance.show(getSupportFragmentManager(), "TaskFinishDialog");
                            }

                            @Override
                            public void onFinish(TaskEvent event) {
                                mCourseTask.result = event.getResult();
                            }
                        }).build(this);
                // The older helper is built with this activity and is then invoked on it.
                mTaskFinishHelper.onInvoke(this);
            }
        }
        // The list answer arrives later in setMaterialList; the task is also recorded in the
        // user's study history.
        mPresenter.getMaterialList(mCourseId, mCourseTask.id);
        UserHelper.upStudyHistory(mCourseTask.id);
    }

    /**
     * Returns what the active helper reports, checking V2 first; with no helper it returns false.
     */
    private boolean finishTask() {
        if (mTaskFinishHelperV2 != null) {
            return mTaskFinishHelperV2.finish();
        }
        if (mTaskFinishHelper != null) {
            return mTaskFinishHelper.finish();
        }
        return false;
    }

    private void initView() {
        // The dialog shown here stays up until setMaterialList dismisses it.
        mLoadDialog = LoadDialog.create(mContext);
        mLoadDialog.show();
        setToolbarTitle(mCourseTask.title);
        // A zero change duration keeps the frequent notifyItemChanged calls from progress updates
        // from cross-fading each row.
        rvContent.getItemAnimator().setChangeDuration(0);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.addItemDecoration(new LinearSpacingDivider(mContext, 1,
                ConvertUtils.dp2px(1), getResources().getColor(R.color.base_list_line_color)));
        mAdapter = new MaterialLessonAdapter(this);
        rvContent.setAdapter(mAdapter);
    }

    private void initEvent() {
        mAdapter.setOnItemClickListener((view, position, material) -> {
            // Links bypass download state: opening one counts toward finishing the task, and the
            // system is then asked to view the URL.
            if ("link".equals(material.type)) {
                setTaskFinish();
                Uri uri = Uri.parse(material.url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return;
            }
            // Status 1 or 3 means a download is running or queued, so a tap cancels it and sets
            // the row to 0. Progress and the kept downloadTask are left as they are.
            switch (material.status) {
                case 1:
                case 3:
                    if (material.downloadTask != null) {
                        material.downloadTask.cancel();
                    }
                    material.status = 0;
                    mAdapter.notifyItemChanged(position);
                    break;
                case 2:
                    // A finished file is looked up in the same folder that getFilePath built for
                    // its download.
                    File file = new File(getFilePath(material.fileId), material.fileName);
                    if (FileUtils.isFileExists(file)) {
                        try {
                            Uri data;
                            // Images get their URI from getImageContentUri; other files get one
                            // from getUriFromFile.
                            if ("image".equals(material.fileType)) {
                                data = FileUtils.getImageContentUri(getContext(), file);
                            } else {
                                data = FileUtils.getUriFromFile(file);
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // From API 24, FileUtils grants URI permission on the intent before
                            // the data and MIME type are set.
                            if (Build.VERSION.SDK_INT >= 24) {
                                FileUtils.grantUriPermission(this, intent, data);
                            }
                            intent.setDataAndType(data, FileUtils.getMIMEType(material.fileName));
                            startActivity(intent);
                        } catch (Exception e) {
                            ToastUtils.showShort("无应用可打开该格式文件!");
                        }
                    } else {
                        // If the file is gone, the user is offered a redownload. Confirming resets
                        // progress to 0 and then follows the same storage and permission path as a
                        // fresh download.
                        ESAlertDialog.newInstance(null, getString(R.string.file_is_invalid_redownload), getString(R.string.download_now), getString(R.string.cancel)).
                                setConfirmListener(fragment -> {
                                    fragment.dismiss();
                                    if (!DeviceUtils.isExitsSdcard()) {
                                        ToastUtils.showShort(getString(R.string.please_check_sd));
                                        return;
                                    }
                                    material.progress = 0;
                                    currentFile = material;
                                    checkPermission();
                                }).
                                setCancelListener(fragment -> {
                                    fragment.dismiss();
                                }).show(getSupportFragmentManager(), "ESAlertDialog");
                    }
                    break;
                // Every other status, including 0 and 4, starts a download once external storage
                // is present.
                default:
                    if (!DeviceUtils.isExitsSdcard()) {
                        ToastUtils.showShort(getString(R.string.please_check_sd));
                        return;
                    }
                    currentFile = material;
                    checkPermission();
            }
        });
    }

    private void initFloatView() {
        // The float view's callback finishes the task on demand, updates its own status display
        // with the result, and returns that same result.
        mFloatViewManager = FloatViewManager.newInstance(this, mCourseId, mCourseTask.id).attach(() -> {
            boolean finish = finishTask();
            mFloatViewManager.changeTaskStatus(finish);
            return finish;
        });
    }

    private void initDownloadManager() {
        mDownloadUpdater = new MaterialDownloadManager.DownloadStatusUpdater() {
            @Override
            public void downloadStart(DownloadTask task) {
                // Rows are matched by fileId against the task tag, which setMaterialUrl sets to
                // the fileId, so the tag must be an Integer. Only the first matching row is
                // updated.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) task.getTag()) {
                        mList.get(i).status = 1;
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void downloadProgress(DownloadTask downloadTask, long progress) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) downloadTask.getTag()) {
                        mList.get(i).status = 1;
                        mList.get(i).progress = progress;
                        // A task first seen through progress is stored on its row, so a later tap
                        // can cancel it or startDownload can resume it.
                        if (mList.get(i).downloadTask == null) {
                            mList.get(i).downloadTask = downloadTask;
                        }
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }

            @Override
            public void downloadEnd(DownloadTask task, EndCause cause) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).fileId == (int) task.getTag()) {
                        // COMPLETED marks the row 2, drops its task and counts toward finishing
                        // the lesson. ERROR resets progress, sets 4 and drops the task. Any other
                        // cause resets the row to 0 but keeps downloadTask, so the next download
                        // restarts that same task.
                        if (cause == EndCause.COMPLETED) {
                            mList.get(i).status = 2;
                            mList.get(i).downloadTask = null;
                            setTaskFinish();
                        } else if (cause == EndCause.ERROR) {
                            mList.get(i).progress = 0;
                            mList.get(i).status = 4;
                            mList.get(i).downloadTask = null;
                        } else {
                            mList.get(i).progress = 0;
                            mList.get(i).status = 0;
                        }
                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        };
        // The updater stays registered until onDestroy removes it.
        MaterialDownloadManager.getImpl().addUpdater(mDownloadUpdater);
    }

    private void checkPermission() {
        // Both storage permissions must be granted before the network check runs. The subscription
        // is kept in mDisposable so onDestroy can dispose it.
        mDisposable = mRxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).
                subscribe(granted -> {
                    if (granted) {
                        checkNetwork();
                    } else {
                        // On refusal, a dialog offers to open the permission settings, and nothing
                        // is downloaded.
                        ESAlertDialog.newInstance(null, getString(R.string.permission_write_external_storage), getString(R.string.go_set), getString(R.string.cancel)).
                                setMessageGravity(Gravity.LEFT).
                                setCancelListener(fragment -> {
                                    fragment.dismiss();
                                }).
                                setConfirmListener(fragment -> {
                                    fragment.dismiss();
                                    ActivityUIUtils.launchPermissionSetting();
                                }).show(getSupportFragmentManager(), "dialog");
                    }
                });
    }

    private void checkNetwork() {
        // On Wi-Fi the download starts at once; on another working network the user is asked
        // first; with no network only a toast is shown.
        if (AppUtil.isWiFiConnect(this)) {
            startDownload();
        } else if (AppUtil.isNetAvailable(this)) {
            ESAlertDialog.newInstance(null, getString(R.string.play_with_4g_info), getString(R.string.goon), getString(R.string.cancel)).
                    setConfirmListener(fragment -> {
                        fragment.dismiss();
                        startDownload();
                    }).
                    setCancelListener(fragment -> {
                        fragment.dismiss();
                    }).show(getSupportFragmentManager(), "ESAlertDialog");
        } else {
            ToastUtils.showShort("当前无网络连接!");
        }
    }

    private void startDownload() {
        // A task kept from an earlier cancel or progress callback is restarted directly. Otherwise
        // the presenter fetches the URL, and the download begins in setMaterialUrl.
        if (currentFile.downloadTask != null) {
            MaterialDownloadManager.getImpl().startDownload(currentFile.downloadTask);
        } else {
            mPresenter.getMaterialUrl(mCourseId, mCourseTask.id, currentFile.materialId);
        }
    }

    private void stickyFinish() {
        if (mTaskFinishHelperV2 != null) mTaskFinishHelperV2.stickyFinish();
        if (mTaskFinishHelper != null) mTaskFinishHelper.stickyFinish();
    }

    /**
     * Does nothing when the task is missing or already finished. For tasks whose type is download,
     * it triggers the sticky finish of whichever helper exists and marks the float view as
     * finished.
     */
    private void setTaskFinish() {
        if (mCourseTask == null || mCourseTask.isFinished()) {
            return;
        }
        if ("download".equals(mCourseTask.type)) {
            stickyFinish();
            mFloatViewManager.changeTaskStatus(true);
        }
    }

    @Override
    public void setMaterialList(List<MaterialLessonBean> list) {
        mLoadDialog.dismiss();
        // The presenter's list replaces mList, and statuses are set from disk before the adapter
        // receives it.
        mList = list;
        initDownloadStatus();
        mAdapter.setData(mList);
    }

    @Override
    public void setMaterialUrl(String url) {
        // Any old file at the target path is deleted first, so the new download starts from an
        // empty file.
        FileUtils.deleteFile(getFilePath(currentFile.fileId) + "/" + currentFile.fileName);
        DownloadTask task = MaterialDownloadManager.getImpl().
                startDownload(url, getFilePath(currentFile.fileId), currentFile.fileName);
        // The fileId tag is what the updater callbacks use to find this row again.
        task.setTag(currentFile.fileId);
        currentFile.downloadTask = task;
        // A task that is still queued shows as status 3, and the whole list is refreshed.
        checkPendingStatus(currentFile);
    }

    private void initDownloadStatus() {
        for (MaterialLessonBean materialLessonBean : mList) {
            if ("link".equals(materialLessonBean.type)) {
                continue;
            }
            // A file counts as downloaded only when its length equals fileSize exactly. For
            // example, a 1024-byte file listed as 1024 becomes 2, while a partial 512-byte one
            // becomes 0. Any complete file found here also marks the task finished.
            if (FileUtils.getFileLength(new File(getFilePath(materialLessonBean.fileId), materialLessonBean.fileName)) == materialLessonBean.fileSize) {
                materialLessonBean.status = 2;
                setTaskFinish();
            } else {
                materialLessonBean.status = 0;
            }
        }
    }

    private void checkPendingStatus(MaterialLessonBean bean) {
        if (StatusUtil.getStatus(bean.downloadTask) == StatusUtil.Status.PENDING) {
            bean.status = 3;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds workspace/material/<domain>/<user id>/<task id>/<fileId>, so each user, task and file
     * gets its own folder; with no workspace it returns an empty string.
     */
    private String getFilePath(int fileId) {
        File workSpace = AppUtil.getWorkSpace();
        if (workSpace == null) {
            return "";
        }
        return workSpace.getAbsolutePath() + "/material/" + WeldemexApp.app.domain + "/" + ApiTokenUtils.getUserInfo().id + "/" + mCourseTask.id + "/" + fileId;
    }

    @Override
    public void onDestroy() {
        // The V2 helper is torn down before super.onDestroy runs.
        if (mTaskFinishHelperV2 != null) {
            mTaskFinishHelperV2.onDestroy();
        }
        super.onDestroy();

        // Disposing the permission request and removing the updater stop their callbacks from
        // reaching this activity after it is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mDownloadUpdater != null) {
            MaterialDownloadManager.getImpl().removeUpdater(mDownloadUpdater);
        }
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        // Type 52 carries a TaskLearnControl, and a kick_previous deny reason closes this screen;
        // other reasons and other types are ignored.
        switch (event.getType()) {
            case 52:
                TaskLearnControl taskLearnControl = (TaskLearnControl) event.getMessageBody();
                if (taskLearnControl.getDenyReason() == TaskLearnControl.DenyReason.kick_previous) {
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
