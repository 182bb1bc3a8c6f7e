/*
 * Shows a course's task catalog as a flat list of unit headers and task rows, and starts learning
 * a task when its row is tapped. newInstance stores the course project and an optional task id,
 * onCreate reads them back, and onViewCreated builds the list and then calls loadTasks. loadTasks
 * combines the tree catalog with the user's course membership, flattens the tree with
 * toAdapterItems, hands both to the adapter and then re-highlights the starting task. An event of
 * type 4 triggers a reload on the main thread, and onDestroy cancels every subscription gathered
 * in mSubscriptions.
 */
package com.weldemex.kuozhi.ui.study.task.catalog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.BaseFragment;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.kuozhi.ui.widget.StickyHeaderDecoration;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * 课程任务目录：单元与任务列表，点击任务开始学习
 */
public class CourseTasksGammaFragment extends BaseFragment {

    private static final String COURSE_PROJECT = "course_project";
    private static final String TASK_ID = "task_id";

    private final ITaskService mTaskService = new TaskServiceImpl();
    private final ICourseService mCourseService = new CourseServiceImpl();
    /**
     * Collects the subscriptions handed to each BaseSubscriber so that onDestroy can cancel them.
     */
    private final List<Subscription> mSubscriptions = new ArrayList<>();

    private CourseProject mCourseProject;
    private CourseTaskGammaAdapter mAdapter;
    private LessonLearnTaskHelper mLessonLearnTaskHelper;
    /**
     * Id of the task to highlight after each load; 0 means none.
     */
    private int mTaskId;

    public static CourseTasksGammaFragment newInstance(CourseProject courseProject, int taskId) {
        Bundle args = new Bundle();
        args.putSerializable(COURSE_PROJECT, courseProject);
        args.putInt(TASK_ID, taskId);
        CourseTasksGammaFragment fragment = new CourseTasksGammaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_course_tasks_gamma);
        mCourseProject = (CourseProject) getArguments().getSerializable(COURSE_PROJECT);
        mTaskId = getArguments().getInt(TASK_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvTasks = view.findViewById(R.id.rv_course_tasks);
        mAdapter = new CourseTaskGammaAdapter(mContext);
        rvTasks.setLayoutManager(new LinearLayoutManager(mContext));
        rvTasks.addItemDecoration(new StickyHeaderDecoration(mAdapter));
        rvTasks.setAdapter(mAdapter);
        mLessonLearnTaskHelper = new LessonLearnTaskHelper.Builder(getActivity())
                .setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .build();
        ItemClickSupport.addTo(rvTasks).setOnItemClickListener((recyclerView, position, v) -> {
            // Only rows of type LESSON start learning; toAdapterItems uses that type for every
            // task row, so unit header rows are ignored.
            if (mAdapter.getItemViewType(position) == CourseTaskGammaAdapter.AdapterItemType.LESSON) {
                learnTask(mAdapter.getItem(position).task);
            }
        });
        loadTasks();
    }

    private void learnTask(CourseTaskBean task) {
        // Marks the tapped task in the adapter, then hands the course and task ids to the helper,
        // which was built in normal course mode.
        mAdapter.setCurrentClickItem(task);
        mLessonLearnTaskHelper.toLearnTask(mCourseProject.id, task.id);
    }

    private void loadTasks() {
        Observable.zip(
                mTaskService.getCourseItemWithLessons(mCourseProject.id, "tree", WeldemexApp.app.token),
                mCourseService.getMyCourseMember(mCourseProject.id, WeldemexApp.app.token).onErrorReturn(throwable -> new Member()),
                (items, member) -> {
                    // The third argument is membership, taken as true when the returned Member has
                    // a non-null user.
                    mAdapter.setData(toAdapterItems(items), mCourseProject, member.user != null);
                    return true;
                })
                .subscribe(new BaseSubscriber<Boolean>(mSubscriptions, true) {
                    @Override
                    public void onNext(Boolean loaded) {
                        // Runs after every load, including reloads from event type 4, so the
                        // highlight returns to the task id passed to newInstance.
                        if (mTaskId != 0) {
                            CourseTaskBean task = new CourseTaskBean();
                            task.id = mTaskId;
                            mAdapter.setCurrentClickItem(task);
                        }
                    }
                });
    }

    /**
     * 章 > 单元 > 课时 > 任务 的目录树转为单元与任务的列表（真实存在的单元显示为单元项）
     */
    private List<CourseItemBean> toAdapterItems(List<CourseItemBean> chapters) {
        // Chapters never become rows; only existing units and the tasks beneath them do. Example:
        // one chapter holding one unit whose isExist is 1, with one lesson of two tasks, yields
        // three rows: the unit, then both tasks, each tagged with the lesson's number.
        List<CourseItemBean> items = new ArrayList<>();
        for (CourseItemBean chapter : chapters) {
            for (CourseItemBean unit : chapter.children) {
                // A unit whose isExist is not 1 gets no header row, but its lessons' tasks are
                // still listed.
                if (unit.isExist == 1) {
                    unit.type = CourseItemType.UNIT.toString();
                    items.add(unit);
                }
                for (CourseItemBean lesson : unit.children) {
                    for (int i = 0; i < lesson.tasks.size(); i++) {
                        CourseTaskBean task = (CourseTaskBean) lesson.tasks.get(i);
                        // Only the first task of each lesson is given LESSON as its mode, and only
                        // when its mode is null.
                        if (i == 0 && task.mode == null) {
                            task.mode = CourseItemType.LESSON.toString();
                        }
                        // Each element of lesson.tasks is cast to CourseTaskBean and becomes a
                        // LESSON-type row carrying the lesson number.
                        items.add(CourseItemBean.convert(task, lesson.number, CourseItemType.LESSON.toString()));
                    }
                }
            }
        }
        return items;
    }

    @Override
    @Subscribe(sticky = true)
    public void onReceiveMessage(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishTask(MessageEvent event) {
        // Event type 4 reloads the catalog; other types are ignored here.
        if (event.getType() == 4) {
            loadTasks();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackStudy(MessageEvent event) {
    }

    @Override
    public void onDestroy() {
        // Cancels every subscription collected during loads, so results that arrive later are not
        // delivered to the adapter.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
