/*
 * Opens a course task from an Android activity and sends it to the right screen for its type.
 * toLearnTask first loads the course and the task, by one of two request paths chosen by
 * CourseMode, and stores them in mCourseProject and mCourseTaskBean. learnTask then runs a server
 * check that can block learning, and handleTaskType dispatches on the task's type string to video,
 * audio, PPT, document, exam, live or replay screens. Every later step reads those two stored
 * fields, so they must be loaded first. Live tasks in normal mode also start finish tracking, and
 * the host activity's ON_RESUME and ON_DESTROY events finish that tracking and cancel the pending
 * requests.
 */
package com.weldemex.kuozhi.ui.study.common.helper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.blankj.utilcode.util.ToastUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.common.TaskEvent;
import com.weldemex.kuozhi.bean.study.common.TaskLearnControl;
import com.weldemex.kuozhi.bean.study.common.db.TaskSignDB;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CloudSDK;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.study.common.service.IStudyCommonService;
import com.weldemex.kuozhi.module.study.common.service.StudyCommonServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.study.tasks.live.service.ILiveService;
import com.weldemex.kuozhi.module.study.tasks.live.service.LiveServiceImpl;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.FragmentPageActivity;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHelperV2;
import com.weldemex.kuozhi.ui.study.common.helper.v2.TaskFinishHolder;
import com.weldemex.kuozhi.ui.study.common.widget.dialog.TaskFinishDialog;
import com.weldemex.kuozhi.ui.study.tasks.audio.document.AudioDocumentActivity2;
import com.weldemex.kuozhi.ui.study.tasks.common.webview.WebVideoLessonFragment;
import com.weldemex.kuozhi.ui.study.tasks.download.MaterialLessonActivity;
import com.weldemex.kuozhi.ui.study.tasks.exercise.ExerciseSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.homework.HomeworkSummaryActivity;
import com.weldemex.kuozhi.ui.study.tasks.live.LiveReplayListFragment;
import com.weldemex.kuozhi.ui.study.tasks.live.helper.LiveTaskLauncher;
import com.weldemex.kuozhi.ui.study.tasks.live.helper.LiveTaskTimeOnPageHelper;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.TestpaperIntroActivity;
import com.weldemex.kuozhi.ui.study.tasks.video.LessonVideoPlayerActivity;
import com.weldemex.kuozhi.ui.study.thread.course.TaskCourseQAActivity;
import com.weldemex.kuozhi.ui.widget.LoadingDialog;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.util.CompatibleUtils;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.CollectionUtils;
import utils.GsonUtils;

/**
 * Holds one course/task pair at a time. It is built only through Builder, and the constructor
 * registers it as a lifecycle observer of the given activity, so resume and destroy run with that
 * activity's lifecycle without being called by hand.
 */
public class LessonLearnTaskHelper implements LifecycleObserver {

    /**
     * 课程模式(特殊情况处理)
     */
    public enum CourseMode {
        /**
         * In normal mode requests carry the login token, course membership is looked up, and live
         * tasks get finish tracking. In open mode the public endpoints are used and the viewer is
         * always passed on as a non-member.
         */
        normal, open
    }

    public static final String TAG = "LessonLearnTaskHelper";
    private final FragmentActivity mActivity;
    private CourseProject mCourseProject;
    private CourseTaskBean mCourseTaskBean;
    /**
     * Code in this class only tests for normal and treats every other value as open. A Builder
     * that never calls setCourseMode leaves this null, and that takes the open path.
     */
    private CourseMode mCourseMode;
    /**
     * Stays 0 when no user info is stored. It is only used as the key for the stored task sign
     * read in learnTask.
     */
    private int mUserId;
    /**
     * Passed unchanged to the audio screen and not read anywhere else here.
     */
    private int mPreview;
    private LoadingDialog mLoadingDialog;

    private ITaskService mTaskService;
    private ICourseService mCourseService;
    private ILiveService mLiveService;
    private IStudyCommonService mStudyCommonService;
    private IUserService mUserService;

    /**
     * Handed to each request's subscriber. unSubscription walks this list to cancel the requests
     * when a new task starts or the activity is destroyed.
     */
    protected List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Set when a live or replay task is launched in normal mode. The next ON_RESUME clears it, and
     * while it is set that resume keeps the task's finish helper instead of clearing all of them.
     */
    private boolean isLiveTaskNeedFinish;

    private LessonLearnTaskHelper(Builder builder) {
        mTaskService = new TaskServiceImpl();
        mCourseService = new CourseServiceImpl();
        mLiveService = new LiveServiceImpl();
        mStudyCommonService = new StudyCommonServiceImpl();
        mUserService = new UserServiceImpl();

        mActivity = builder.mActivity;
        mCourseMode = builder.mCourseMode;

        // The user is read once here, so a login change after construction does not change
        // mUserId.
        User user = mUserService.getUserInfo();
        mUserId = null == user ? 0 : user.id;
        mPreview = builder.mPreview;

        // Must run after mActivity is assigned, because the observer is attached to that
        // activity's lifecycle.
        addLifecycleObserver();
    }

    //添加生命周期
    private void addLifecycleObserver() {
        mActivity.getLifecycle().addObserver(this);
    }

    /**
     * 学习任务
     */
    public void toLearnTask(int courseId, int taskId) {
        Log.d(TAG, "courseId: " + courseId + ",taskId: " + taskId);
        // Cancels requests from an earlier task so that their results cannot overwrite
        // mCourseProject or mCourseTaskBean for the task being opened now.
        unSubscription();
        // 不同课程模式请求数据不一致
        if (mCourseMode == CourseMode.normal) {
            getNormalCourseProjectAndCourseTaskData(courseId, taskId);
        } else {
            getOpenCourseProjectAndCourseTaskData(courseId, taskId);
        }

    }

    // 获取公开课程模式 课程、任务数据
    private void getOpenCourseProjectAndCourseTaskData(int courseId, int taskId) {
        // Open mode gets the course and its task in one response, from the lesson field of the
        // returned project. The taskId argument is not sent in this request.
        mTaskService.getOpenCourseTask(courseId)
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {

                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog();
                    }

                    @Override
                    public void onNext(CourseProject courseProject) {
                        // Both fields are stored before the null check, so a failed load leaves
                        // them null and learnTask is not called.
                        mCourseProject = courseProject;
                        mCourseTaskBean = courseProject.lesson;
                        if (mCourseProject == null || mCourseTaskBean == null) {
                            ToastUtils.showShort("数据请求失败，请重试～");
                        } else {
                            learnTask();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    // 获取普通课程模式 课程、任务数据
    private void getNormalCourseProjectAndCourseTaskData(int courseId, int taskId) {
        // Shown before the zip is built, because this chain has no onStart override of its own.
        showLoadingDialog();
        // Fetches the course and the task at the same time on io threads. zip waits for both
        // responses and pairs them. The combining function stores both results and gives true only
        // when neither is null. If either request fails, no pair is made and learnTask is never
        // reached.
        Observable.zip(
                mCourseService.getCourse(courseId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                mTaskService.getCourseTask(courseId, taskId, WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                new Func2<CourseProject, CourseTaskBean, Boolean>() {
                    @Override
                    public Boolean call(CourseProject courseProject, CourseTaskBean courseTaskBean) {
                        mCourseProject = courseProject;
                        mCourseTaskBean = courseTaskBean;
                        return mCourseProject != null && mCourseTaskBean != null;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(//返回主线程进行任务开启
                new BaseSubscriber<Boolean>(mSubscriptions, true) {

                    @Override
                    public void onNext(Boolean isAllowLearn) {
                        if (isAllowLearn) {
                            learnTask();
                        } else {
                            ToastUtils.showShort("数据请求失败，请重试～");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * 学习对应任务
     */
    public void learnTask() {
        // On API 18 and above, the server first decides whether this user may learn the task. On
        // older versions dispatch happens at once with no check.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            // Looks up the sign stored for the current user id. If none is stored, an empty string
            // is sent as the sign.
            TaskSignDB taskSignDB = RoomDatabase.getInstance().getTaskSignDao().getById(mUserId);
            mStudyCommonService.checkLearn(
                    WeldemexApp.app.token
                    , mCourseProject.id
                    , mCourseTaskBean.id
                    , (null == taskSignDB ? "" : taskSignDB.sign))
                    .subscribe(new SimpleSubscriber<TaskLearnControl>(mSubscriptions, true) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(TaskLearnControl learnControl) {
                            // Only an explicit refusal stops the task: a null control object also
                            // falls through to handleTaskType. A refusal posts a sticky
                            // MessageEvent carrying the control object, so a subscriber registered
                            // later still receives it.
                            if (learnControl != null && !learnControl.isAllowLearn()) {
                                EventBus.getDefault().postSticky(new MessageEvent<>(learnControl, 52));
                            } else {
                                handleTaskType();
                            }
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
        } else {
            handleTaskType();
        }
    }

    /**
     * Needs both mCourseTaskBean and mCourseProject to be loaded. Live types branch again on
     * replay status. Document and text tasks always open with member state true. flash and any
     * unknown type fall to the not-supported notice.
     */
    private void handleTaskType() {
        switch (mCourseTaskBean.type) {
            case "live":
            case "liveOpen":
                handleLiveAction();
                break;
            case "video":
                playCloudVideo();
                break;
            case "doc":
            case "text":
                toLessonActivity(true);
                break;
            case "audio":
                playAudio();
                break;
            case "ppt":
                toPPTLessonActivity();
                break;
            case "testpaper":
                TestpaperIntroActivity.launch(mActivity, mCourseTaskBean, mCourseProject);
                break;
            case "homework":
                toHomeworkSummaryActivity();
                break;
            case "exercise":
                toExerciseSummaryActivity();
                break;
            case "discuss":
                TaskCourseQAActivity.launch(mActivity, mCourseTaskBean.id, mCourseProject.id, mCourseTaskBean, mCourseProject);
                break;
            case "download":
                toDownloadMaterial();
                break;
            case "flash":
                showNoSupportNotice();
                break;
            default:
                showNoSupportNotice();
                break;
        }
    }

    /**
     * Picks between live, replay and cloud video by the replay status string. A status other than
     * the three tested here does nothing and shows no message.
     */
    private void handleLiveAction() {
        String replayStatus = mCourseTaskBean.getReplayStatus();
        if ("ungenerated".equals(replayStatus)) {
            // endTime is compared in seconds, so the current time in milliseconds is divided by
            // 1000. For example, at 1,700,000,000,500 ms the current time becomes 1,700,000,000.
            // An endTime of 1,699,999,999 then counts as ended and shows a toast. An endTime of 0
            // also counts as ended.
            long currentTime = System.currentTimeMillis() / 1000L;
            long endTime = mCourseTaskBean.endTime;
            if (endTime == 0 || endTime <= currentTime) {
                ToastUtils.showShort("直播已结束");
                return;
            }
            playLive();
            return;
        }

        if ("generated".equals(replayStatus)) {
            playLiveReplay();
            return;
        }

        if ("videoGenerated".equals(replayStatus)) {
            playCloudVideo();
        }
    }

    /**
     * Chains three steps. It requests a ticket, takes its no field, and then polls the ticket info
     * until it is complete. Only the complete info reaches onNext. The loading dialog stays up for
     * the whole poll and is dismissed in onFinish.
     */
    private void playLive() {
        showLoadingDialog();
        getLiveTicketObservable()
                .flatMap(new Func1<JsonObject, Observable<String>>() {
                    @Override
                    public Observable<String> call(JsonObject object) {
                        // Reading no assumes the ticket response contains that field. If it is
                        // missing, get returns null and getAsString fails inside the chain.
                        return Observable.just(object.get("no").getAsString());
                    }
                }).flatMap(new Func1<String, Observable<JsonObject>>() {
            @Override
            public Observable<JsonObject> call(String ticketNo) {
                return getLiveTicketInfoObservable(ticketNo)
                        .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                            @Override
                            public Observable<?> call(Observable<? extends Void> observable) {
                                return observable.delay(500L, TimeUnit.MILLISECONDS);
                            }
                        })
                        .takeUntil(new Func1<JsonObject, Boolean>() {
                            @Override
                            public Boolean call(JsonObject object) {
                                return object != null && object.get("extra") != null && object.get("user") != null;
                            }
                        })
                        .filter(new Func1<JsonObject, Boolean>() {
                            @Override
                            public Boolean call(JsonObject object) {
                                return object != null && object.get("extra") != null && object.get("user") != null;
                            }
                        });
            }
        }).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
            @Override
            public void onNext(JsonObject object) {
                if (object.get("nonsupport") != null && object.get("nonsupport").getAsBoolean()) {
                    ToastUtils.showShort(R.string.live_task_unsupport);
                    return;
                }
                // Marks the ticket as live rather than a replay before it goes to the shared
                // launcher. The replay paths set this property to true.
                object.addProperty("replayState", false);
                launchLiveOrReplayTask(object);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Public so other code can use the same ticket request. Normal mode uses the token-bearing
     * endpoint, and any other mode uses the open endpoint keyed only by task id.
     */
    public Observable<JsonObject> getLiveTicketObservable() {
        if (mCourseMode == CourseMode.normal) {
            return mLiveService.getLiveTicket(mCourseTaskBean.id, WeldemexApp.app.token);
        }
        return mLiveService.getOpenLiveTicket(mCourseTaskBean.id);
    }

    /**
     * The same endpoint is used in both modes, and the login token is sent even in open mode.
     */
    public Observable<JsonObject> getLiveTicketInfoObservable(String ticketNo) {
        return mLiveService.getLiveTicketInfo(mCourseTaskBean.id, ticketNo, WeldemexApp.app.token);
    }

    /**
     * Open mode needs the course id as well as the task id. Normal mode sends the task id and the
     * token.
     */
    public Observable<JsonObject> getLiveReplayObservable() {
        if (mCourseMode == CourseMode.normal) {
            return mLiveService.getLiveReplay(mCourseTaskBean.id, WeldemexApp.app.token);
        }
        return mLiveService.getOpenLiveReplay(mCourseProject.id, mCourseTaskBean.id);
    }

    /**
     * Handles four response shapes in order: unsupported, error message, cloud SDK replay, and
     * list of replays. Any other response is treated as a single replay ticket and launched
     * directly.
     */
    private void playLiveReplay() {
        showLoadingDialog();
        getLiveReplayObservable().subscribe(new BaseSubscriber<JsonObject>(mSubscriptions, true) {
            @Override
            public void onNext(JsonObject replayTicket) {
                if (replayTicket.get("nonsupport") != null && replayTicket.get("nonsupport").getAsBoolean()) {
                    ToastUtils.showShort(R.string.replay_task_unsupport);
                    return;
                }
                if (replayTicket.get("error") != null) {
                    ToastUtils.showShort(replayTicket.get("error").getAsString());
                    return;
                }

                // A cloud_sdk block is converted into a playable lesson through a second request
                // and then played like a normal video. Errors from that second request are dropped
                // by the empty onError, so no message is shown.
                if (replayTicket.has("cloud_sdk")) {
                    CloudSDK cloudSDK = GsonUtils.parseJson(replayTicket.get("cloud_sdk").toString(), CloudSDK.class);
                    mTaskService.getLiveReplay(mCourseTaskBean.id, cloudSDK, WeldemexApp.app.token)
                            .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {

                                @Override
                                public void onNext(LessonItemBean lessonItemBean) {
                                    playVideo(lessonItemBean);
                                }

                                @Override
                                public void onError(ErrorResult.Error error) {
                                }
                            });
                } else if (replayTicket.has("replays")) {
                    toReplayListActivity(replayTicket);
                } else {
                    replayTicket.addProperty("replayState", true);
                    launchLiveOrReplayTask(replayTicket);
                }
            }

            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialog();
            }
        });
    }

    private void toReplayListActivity(JsonObject ticket) {
        // Parses the replays array into separate ticket objects, so that each one can be launched
        // on its own.
        final List<JsonObject> liveTickets = GsonUtils.parseJson(ticket.get("replays").toString(), new TypeToken<List<JsonObject>>() {
        });
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < liveTickets.size(); i++) {
            JsonObject liveTicket = liveTickets.get(i);
            if (liveTicket.has("title")) {
                titles.add(liveTicket.get("title").getAsString());
            } else {
                // A replay with no title gets a 1-based numbered label. For example, the third
                // untitled entry (i = 2) shows as 回放录像3.
                titles.add(String.format("回放录像%d", i + 1));
            }
            // Set on every ticket before any is chosen, so the launcher treats whichever one is
            // picked as a replay.
            liveTicket.addProperty("replayState", true);
        }
        if (CollectionUtils.isEmpty(titles)) {
            return;
        }

        // With exactly one replay the picker is skipped and that replay starts at once.
        if (titles.size() == 1) {
            launchLiveOrReplayTask(liveTickets.get(0));
            return;
        }

        LiveReplayListFragment
                .newInstance(titles, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position matches the index in liveTickets, because titles was filled in
                        // the same order with one entry for each ticket.
                        launchLiveOrReplayTask(liveTickets.get(position));
                    }
                })
                .show(mActivity.getSupportFragmentManager());
    }

    /**
     * Public entry point for starting a prepared live or replay ticket. The ticket's replayState
     * property tells the launcher which kind it is. In open mode nothing is tracked and no
     * completion prompt is shown.
     */
    public void launchLiveOrReplayTask(JsonObject replayTicket) {
        LiveTaskLauncher.build()
                .init(mActivity)
                .setCourseTask(mCourseTaskBean)
                .setLiveTick(replayTicket)
                .build()
                .launch();

        if (mCourseMode == CourseMode.normal) {
            // Set before the activity is paused by the launched screen, so the next ON_RESUME
            // treats that return as coming back from the live task.
            isLiveTaskNeedFinish = true;
            // Tracking must be registered before the confirm dialog can call finishLiveTask,
            // because on API 18+ that method looks the helper up in TaskFinishHolder.
            startTaskFinish(mCourseTaskBean);
            showSureFinishLiveTaskDig(mCourseProject, mCourseTaskBean);
        }
    }

    /**
     * On API 18+ a TaskFinishHelperV2 is built, stored in TaskFinishHolder under the task id, and
     * started with onResume. Its listener only posts a MessageEvent for the task. Older versions
     * hand the task to LiveTaskTimeOnPageHelper instead.
     */
    private void startTaskFinish(CourseTaskBean courseTask) {
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            TaskFinishHelperV2 helper = new TaskFinishHelperV2.Builder()
                    .setCourseId(mCourseProject.id)
                    .setCourseTask(courseTask)
                    .setEnableFinish(mCourseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper() {
                        @Override
                        public void onShowFinishDialog(TaskEvent task) {
                            EventBus.getDefault().post(new MessageEvent<>(courseTask, 4));
                        }
                    })
                    .build();
            // Storing the helper under the task id lets finishLiveTask and resume find this same
            // instance later. A second launch of the same task stores a new helper under that id.
            TaskFinishHolder.add(courseTask.id, helper);
            helper.onResume();
        } else {
            LiveTaskTimeOnPageHelper.create(mCourseProject, courseTask);
        }
    }

    /**
     * 询问是否已学完直播任务
     */
    private void showSureFinishLiveTaskDig(final CourseProject courseProject, final CourseTaskBean courseTaskBean) {
        ESAlertDialog.newInstance(null, "是否已学完该任务？", "是", "否")
                .setCancelListener(DialogFragment::dismiss)
                .setConfirmListener(fragment -> {
                    fragment.dismiss();
                    finishLiveTask(courseProject, courseTaskBean);
                }).show(mActivity.getSupportFragmentManager(), "replayFinishDialog");
    }

    /**
     * 完成任务
     */
    private void finishLiveTask(final CourseProject courseProject, final CourseTaskBean courseTask) {
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.JELLY_BEAN_MR2)) {
            TaskFinishHelperV2 helper = TaskFinishHolder.get(courseTask.id);
            if (helper != null) {
                helper.stickyFinish();
            }
        } else {
            TaskFinishHelper taskFinishHelper = new TaskFinishHelper.Builder()
                    .setCourseId(courseProject.id)
                    .setCourseTask(courseTask)
                    .setEnableFinish(courseProject.enableFinish)
                    .setActionListener(new TaskFinishActionHelper() {
                        @Override
                        public void onShowFinishDialog(TaskEvent task) {
                            EventBus.getDefault().post(new MessageEvent<>(courseTask, 4));
                            //不开启解锁时自动弹出完成对话框
                            if (mCourseProject.enableFinish == 0) {
                                TaskFinishDialog.newInstance(task, courseTask, mCourseProject)
                                        .show(mActivity.getSupportFragmentManager(), "TaskFinishDialog");
                            }
                        }
                    })
                    .build(mActivity);
            taskFinishHelper.stickyFinish();
        }
    }

    /**
     * Normal mode fetches full lesson details from the server. Open mode copies the needed fields
     * from the task already loaded, because that path has no authenticated task request.
     */
    private void playCloudVideo() {
        if (mCourseMode == CourseMode.normal) {
            mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token)
                    .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions, true) {
                        @Override
                        public void onStart() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onNext(LessonItemBean lessonItemBean) {
                            // A lesson carrying an error field goes through onError with its
                            // message, so it is reported like a failed request instead of being
                            // played.
                            if (lessonItemBean.error != null) {
                                onError(new ErrorResult.Error(lessonItemBean.error.message));
                                return;
                            }
                            playVideo(lessonItemBean);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // Copies media and progress fields one by one. A field not copied here is missing when
            // the video screen receives this lesson in open mode.
            LessonItemBean lessonItemBean = new LessonItemBean();
            lessonItemBean.courseId = mCourseProject.id;
            lessonItemBean.id = mCourseTaskBean.id;
            lessonItemBean.title = mCourseTaskBean.title;
            lessonItemBean.mediaSource = mCourseTaskBean.mediaSource;
            lessonItemBean.mediaId = mCourseTaskBean.getMediaId();
            lessonItemBean.replayStatus = mCourseTaskBean.getReplayStatus();
            lessonItemBean.setHeadLength(mCourseTaskBean.getHeadLength());
            lessonItemBean.mediaUri = mCourseTaskBean.mediaUri;
            lessonItemBean.mediaStorage = mCourseTaskBean.getMediaStorage();
            lessonItemBean.mediaConvertStatus = mCourseTaskBean.mediaConvertStatus;
            lessonItemBean.audioUri = mCourseTaskBean.audioUri;
            lessonItemBean.headUrl = mCourseTaskBean.headUrl;
            lessonItemBean.remainTime = mCourseTaskBean.remainTime;
            playVideo(lessonItemBean);
        }
    }

    /**
     * Public so other code can play a prepared lesson. self media opens the native player with the
     * whole lesson. youku media, or any media with a URI, opens the web player with just the URI.
     * Anything else gets the not-supported notice.
     */
    public void playVideo(LessonItemBean lessonItemBean) {
        if ("self".equals(lessonItemBean.mediaSource)) {
            loadVideoFragment(lessonItemBean);
            return;
        }

        // A youku source is sent to the web player even when mediaUri is empty, because the two
        // conditions are joined by or.
        if ("youku".equals(lessonItemBean.mediaSource) || !TextUtils.isEmpty(lessonItemBean.mediaUri)) {
            loadVideoFragment(lessonItemBean.mediaUri);
        } else {
            showNoSupportNotice();
        }
    }

    //加载webVideoFragment
    private void loadVideoFragment(String mediaUri) {
        if (mCourseMode == CourseMode.normal) {
            // onErrorReturn replaces a failed membership request with a new Member, so the video
            // still opens. isJoin then decides membership only from that object's user field.
            mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token).onErrorReturn(new Func1<Throwable, Member>() {//防止通知播放 课程会员API异常
                @Override
                public Member call(Throwable throwable) {
                    return new Member();
                }
            }).subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onNext(Member member) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mediaUri);
                    bundle.putBoolean("is_member", isJoin(member));
                    bundle.putSerializable("course_task", mCourseTaskBean);
                    bundle.putSerializable("course_project", mCourseProject);
                    FragmentPageActivity.launch(mActivity, WebVideoLessonFragment.class.getName(), bundle);
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", mediaUri);
            bundle.putBoolean("is_member", false);
            bundle.putSerializable("course_task", mCourseTaskBean);
            bundle.putSerializable("course_project", mCourseProject);
            FragmentPageActivity.launch(mActivity, WebVideoLessonFragment.class.getName(), bundle);
        }
    }

    // loadNativeVideoFragment
    private void loadVideoFragment(LessonItemBean lessonItemBean) {
        if (mCourseMode == CourseMode.normal) {
            mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token).onErrorReturn(new Func1<Throwable, Member>() {
                @Override
                public Member call(Throwable throwable) {
                    return new Member();
                }
            }).subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                @Override
                public void onStart() {
                    showLoadingDialog();
                }

                @Override
                public void onNext(Member member) {
                    LessonVideoPlayerActivity.toActivity(mActivity, lessonItemBean, mCourseTaskBean, mCourseProject, isJoin(member));
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        } else {
            LessonVideoPlayerActivity.toActivity(mActivity, lessonItemBean, mCourseTaskBean, mCourseProject, false);
        }
    }

    /**
     * 音频播放
     */
    public void playAudio() {
        // Fetches the task details before opening the audio screen, because the remaining time
        // comes from those details and not from mCourseTaskBean.
        showLoadingDialog();
        mTaskService.getTask(mCourseTaskBean.id, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<LessonItemBean>(mSubscriptions) {

                    @Override
                    public void onNext(LessonItemBean lessonItemBean) {
                        loadPlayAudioFragment(lessonItemBean);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    private void loadPlayAudioFragment(LessonItemBean lessonItemBean) {
        // remainTime must be a decimal integer string for Integer.parseInt. When it is null, the
        // overload without a time is used.
        if (lessonItemBean != null && lessonItemBean.remainTime != null) {
            AudioDocumentActivity2.launch(mActivity, lessonItemBean, mCourseTaskBean, mCourseProject, Integer.parseInt(lessonItemBean.remainTime), mPreview);
        } else {
            AudioDocumentActivity2.launch(mActivity, lessonItemBean, mCourseTaskBean, mCourseProject, mPreview);
        }
    }

    /**
     * Opens the lesson through the plugin engine with a result request code. Its caller in this
     * class always passes true for member_state.
     */
    public void toLessonActivity(boolean isJoin) {
        Bundle bundle = new Bundle();
        bundle.putInt("lessonId", mCourseTaskBean.id);
        bundle.putInt("courseId", mCourseProject.id);
        bundle.putSerializable("course_task", mCourseTaskBean);
        bundle.putSerializable("course", mCourseProject);
        bundle.putBoolean("member_state", isJoin);
        // Starts the screen for a result, so the result is delivered to mActivity's
        // onActivityResult, not to this helper.
        CoreEngine.create(mActivity).runNormalPluginWithBundleForResult("LessonActivity", mActivity, bundle, 9);
    }

    public void toPPTLessonActivity() {
        // Uses the same membership rule as the video paths, but runs in both course modes, and
        // mCourseProject must already be loaded.
        mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token).onErrorReturn(new Func1<Throwable, Member>() {
            @Override
            public Member call(Throwable throwable) {
                return new Member();
            }
        }).subscribe(new BaseSubscriber<Member>(mSubscriptions) {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onNext(Member member) {
                Bundle bundle = new Bundle();
                // Reads PPT URLs stored by the download support for this task. The title and URL
                // list are added only when at least one URL is stored; otherwise the PPT screen
                // gets just the task, course and membership.
                ArrayList<String> pptUrls = LessonDownloadSupport.getPPTUrls(mCourseTaskBean.id);
                if (pptUrls != null && pptUrls.size() > 0) {
                    bundle.putSerializable("task_title", mCourseTaskBean.title);
                    bundle.putStringArrayList("ppt_urls", pptUrls);
                }
                bundle.putBoolean("is_member", isJoin(member));
                bundle.putSerializable("course_task", mCourseTaskBean);
                bundle.putSerializable("course_project", mCourseProject);
                Intent intent = new Intent(mActivity, PPTLessonActivity.class);
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Passes the task's media id, which the summary screen uses, together with the course and task
     * objects.
     */
    public void toHomeworkSummaryActivity() {
        mActivity.startActivity(new Intent(mActivity, HomeworkSummaryActivity.class)
                .putExtra("mediaId", mCourseTaskBean.getMediaId())
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTaskBean));
    }

    public void toExerciseSummaryActivity() {
        mActivity.startActivity(new Intent(mActivity, ExerciseSummaryActivity.class)
                .putExtra("mediaId", mCourseTaskBean.getMediaId())
                .putExtra("course_project", mCourseProject)
                .putExtra("course_task", mCourseTaskBean));
    }

    /**
     * 课程材料
     */
    public void toDownloadMaterial() {
        // Compares against API level 4 (DONUT), so the material screen opens on any device running
        // API 4 or higher.
        if (CompatibleUtils.isSupportVersion(Build.VERSION_CODES.DONUT)) {
            MaterialLessonActivity.launch(mActivity, mCourseProject.id, mCourseTaskBean, mCourseProject);
        } else {
            showNoSupportNotice();
        }
    }


    /**
     * When the task has a courseUrl, the user is offered a dialog to copy that link. Otherwise
     * only a short toast is shown.
     */
    private void showNoSupportNotice() {
        if (!TextUtils.isEmpty(mCourseTaskBean.courseUrl)) {
            showNotSupportTaskToPcDialog();
        } else {
            ToastUtils.showShort(mActivity.getString(R.string.task_not_support));
        }
    }

    public void showNotSupportTaskToPcDialog() {
        // The string resource must contain one format placeholder, which is filled with the course
        // URL.
        String content = String.format(mActivity.getString(R.string.task_not_support_to_pc), mCourseTaskBean.courseUrl);
        ESAlertDialog.newInstance("暂不支持", content, "复制链接", "")
                .setConfirmListener(alertDialogFragment -> {
                    ClipboardUtils.copyText(mCourseTaskBean.courseUrl);
                    ToastUtils.showShort("复制成功");
                    alertDialogFragment.dismiss();
                })
                .setCancelListener(DialogFragment::dismiss)
                .show(mActivity.getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * Dismisses any dialog still shown before showing a new one, so at most one loading dialog is
     * referenced at a time. Nested requests, such as learnTask starting while the course load is
     * still running, replace the dialog instead of stacking a second one.
     */
    public void showLoadingDialog() {
        dismissLoadingDialog();
        mLoadingDialog = LoadingDialog.newInstance();
        mLoadingDialog.show(mActivity.getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
    }

    /**
     * Clears the reference after dismissing, so repeated calls from several onFinish callbacks do
     * nothing after the first.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * A member counts as joined only when it is not null and has a user. This covers the empty
     * Member that replaces a failed membership request.
     */
    public boolean isJoin(Member member) {
        return member != null && member.user != null;
    }

    /**
     * Cancels every subscription stored in the list.
     */
    public void unSubscription() {
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    /**
     * Only the activity is required. Mode and preview are optional, and without setters they
     * default to null, which takes the open path, and 0.
     */
    public static final class Builder {
        private FragmentActivity mActivity;
        private CourseMode mCourseMode;
        private int mPreview;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setCourseMode(CourseMode courseMode) {
            mCourseMode = courseMode;
            return this;
        }

        public Builder setPreview(int preview) {
            mPreview = preview;
            return this;
        }

        public LessonLearnTaskHelper build() {
            return new LessonLearnTaskHelper(this);
        }
    }

    /**
     * Runs on each ON_RESUME of the host activity. The first resume after a live launch keeps the
     * helper and calls pause(false) on it, so finishing can still be confirmed. Every other resume
     * empties TaskFinishHolder.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // 如果是直播任务 恢复处理
        if (isLiveTaskNeedFinish) {
            isLiveTaskNeedFinish = false;
            // Looks up the helper stored under the current task id. If no helper is stored under
            // that id, this step is skipped.
            TaskFinishHelperV2 helper = TaskFinishHolder.get(mCourseTaskBean.id);
            if (helper != null) {
                helper.pause(false);
            }
        } else {
            // 清空状态
            TaskFinishHolder.clear();
        }
    }

    /**
     * Cancels the requests still running when the activity is destroyed, so their callbacks do not
     * touch dialogs or start screens for a dead activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        unSubscription();
    }

}
