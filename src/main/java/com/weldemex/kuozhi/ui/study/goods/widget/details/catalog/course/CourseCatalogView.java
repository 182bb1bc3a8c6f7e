/*
 * A RelativeLayout that shows a course catalog as a horizontal strip of unit or chapter headers
 * above a vertical list of the rows under the selected header. setData flattens the nested
 * CourseItemBean tree into an ordered map from header to rows through convert, and showCourseTasks
 * then fills the header adapter, hides the loading skeletons and selects a header. When the header
 * strip snaps, after a click or a swipe, selectHeaderAndShowTaskData swaps the rows shown below.
 * Tapping a task row checks login and the free or trial rules, then opens a player or lesson
 * screen chosen by task type. initView runs from onFinishInflate and builds the adapters and the
 * snap helper, so it must run before setData.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.study.common.helper.LessonLearnTaskHelper;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.kuozhi.ui.study.task.catalog.adapter.CourseTaskHeaderAdapter;
import com.weldemex.kuozhi.ui.study.tasks.ppt.PPTLessonActivity;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.widget.StickyHeaderDecoration;
import com.weldemex.kuozhi.util.FixedForAppBarLayoutManager;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.core.CoreEngine;
import com.weldemex.kuozhi.util.core.lisenter.PluginRunCallback;
import com.weldemex.kuozhi.util.gravitysnaphelper.GravitySnapHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CourseCatalogView  extends RelativeLayout {
    /**
     * Ordered map from each header item to its flattened rows; insertion order makes a header's
     * index here match its index in mCourseItemKeys and in the header adapter. showCourseTasks
     * replaces this map with the one it is given.
     */
    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems = new LinkedHashMap<>();
    /**
     * Keys of mCourseItems in the same order, so a header position can be turned back into a map
     * key by index.
     */
    private List<CourseItemBean> mCourseItemKeys = new ArrayList<>();
    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;
    @BindView(R.id.rv_header)
    RecyclerView rvHeader;
    private Context mContext;

    private CourseTaskHeaderAdapter mHeaderItemAdapter;
    private CourseTaskGammaAdapter mCourseTaskAdapter;
    private FixedForAppBarLayoutManager mTaskLayoutManager;
    private GravitySnapHelper mGravitySnapHelper;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;

    /**
     * Index of the header the strip last snapped to, kept up to date by the snap callback.
     */
    private int mCurrentHeaderPosition;
    private CourseProject mCourseProject;
    private List<CourseItemBean> mTaskItems;
    /**
     * Header position captured when a task is opened; showCourseTasks reselects it after new data
     * arrives, so a reload returns to that header. It starts at 0.
     */
    private int mLearnHeaderPosition;

    public CourseCatalogView(Context context) {
        this(context, null);
    }

    public CourseCatalogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before initView, which reads rvHeader and rvTasks.
        ButterKnife.bind(this);
        initView();
    }

    public void setData(CourseProject courseProject, List<CourseItemBean> courseItemBeans) {
        mCourseProject = courseProject;
        mTaskItems = courseItemBeans;

        // convert turns the nested list into the header-to-rows map before anything is displayed.
        showCourseTasks(convert(courseItemBeans));
    }

    public void initView() {
        mHeaderItemAdapter = new CourseTaskHeaderAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeader.setLayoutManager(linearLayoutManager);

        mCourseTaskAdapter = new CourseTaskGammaAdapter(mContext);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(mContext);
        rvTasks.setLayoutManager(mTaskLayoutManager);
        rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));

        // Both skeletons show placeholder rows (five in the header strip) until showCourseTasks
        // hides them.
        mHeaderSkeletonScreen = Skeleton.bind(rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();

        mTaskSkeletonScreen = Skeleton.bind(rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();

        // Only inside CourseSetActivity does the task list get an extra 50dp bottom margin; other
        // hosts keep the inflated layout margins.
        if (mContext instanceof CourseSetActivity) {
            RelativeLayout.LayoutParams layoutParams = (LayoutParams)rvTasks.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(50));
            rvTasks.setLayoutParams(layoutParams);
        }
        initEvent();
    }

    private void initEvent() {
        // The callback receives the header position snapped to the START edge; the size check
        // keeps mCourseItemKeys.get from going out of range.
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, true, untiOrChapterPosition -> {
            if (mCourseItems.size() > untiOrChapterPosition) {
                selectHeaderAndShowTaskData(untiOrChapterPosition, false);
                mCurrentHeaderPosition = untiOrChapterPosition;
            }
        });
        mGravitySnapHelper.attachToRecyclerView(rvHeader);

        // A header click only scrolls the strip; the selection itself happens in the snap
        // callback, so clicks and swipes share one path.
        mHeaderItemAdapter.setOnItemClickListener((view, position) -> mGravitySnapHelper.smoothScrollToPosition(position));

        ItemClickSupport.addTo(rvTasks).setOnItemClickListener((recyclerView, position, v) -> {
            // Login is checked before anything else, and the login screen is started with mContext
            // cast to Activity, so the view needs an Activity context.
            if (!UserHelper.isLogin()) {
                LoginActivity.startLogin((Activity) mContext);
                return;
            }

            if (position < 0) {
                return;
            }
            // view type 2 is a task item
            if (mCourseTaskAdapter.getItemViewType(position) == 2) {
                CourseItemBean item = mCourseTaskAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Remembered so a later showCourseTasks returns to this header.
                mLearnHeaderPosition = mCurrentHeaderPosition;

                // Free tasks (isFree 1) always open; other tasks open only when isShowTryLookable
                // allows a trial, and otherwise the tap does nothing.
                if (item.task.isFree == 1) {
                    learnTrialTask(item.task, mCourseProject);
                } else if (isShowTryLookable(item.task)) {
                    learnTrialTask(item.task, mCourseProject);
                }
            }
        });
    }

    /**
     * Routes by task type: video and audio go to the media helper, text and doc to LessonActivity
     * without member state, ppt to PPTLessonActivity, flash shows a toast, and any other type is
     * ignored.
     */
    private void learnTrialTask(CourseTaskBean task, CourseProject courseProject) {
        switch (task.type) {
            case "video":
            case "audio":
                toPlayMedia(courseProject, task);
                break;
            case "text":
                toLessonActivity(task, courseProject, false);
                break;
            case "ppt":
                toPPTLessonActivity(task, courseProject);
                break;
            case "flash":
                ToastUtils.showLong(R.string.task_not_support);
                break;
            case "doc":
                toLessonActivity(task, courseProject, false);
                break;
            default:
                break;
        }
    }

    private void toPlayMedia(CourseProject courseProject, CourseTaskBean task) {
        // The builder takes mContext as a FragmentActivity, and setPreview(1) starts the media
        // task in preview mode.
        LessonLearnTaskHelper.Builder builder = new LessonLearnTaskHelper.Builder((FragmentActivity) mContext);
        LessonLearnTaskHelper helper = builder.setCourseMode(LessonLearnTaskHelper.CourseMode.normal)
                .setPreview(1)
                .build();
        helper.toLearnTask(courseProject.id, task.id);
    }

    /**
     * LessonActivity is started by plugin name through CoreEngine; the bundle reaches the intent
     * only inside the setIntentDate callback. courseId is read from mCourseProject rather than the
     * parameter.
     */
    private void toLessonActivity(CourseTaskBean task, CourseProject courseProject, boolean isMember) {
        Bundle bundle = new Bundle();
        bundle.putInt("lessonId", task.id);
        bundle.putInt("courseId", mCourseProject.id);
        bundle.putSerializable("course_task", task);
        bundle.putSerializable("course", courseProject);
        bundle.putBoolean("member_state", isMember);
        CoreEngine.create(mContext.getApplicationContext())
                .runNormalPlugin("LessonActivity", mContext, new PluginRunCallback() {
                    @Override
                    public void setIntentDate(Intent startIntent) {
                        startIntent.putExtras(bundle);
                    }
                });
    }

    private void toPPTLessonActivity(CourseTaskBean task, CourseProject courseProject) {
        Bundle bundle = new Bundle();
        // The title and image URL list are added only when LessonDownloadSupport returns a
        // non-empty list; otherwise the PPT screen gets just the task, the course and the member
        // flag.
        ArrayList<String> imageUrlList = LessonDownloadSupport.getPPTUrls(task.id);
        if (imageUrlList != null && imageUrlList.size() > 0) {
            bundle.putSerializable("task_title", task.title);
            bundle.putStringArrayList("ppt_urls", imageUrlList);
        }
        bundle.putBoolean("is_member", isJoin());
        bundle.putSerializable("course_task", task);
        bundle.putSerializable("course_project", courseProject);
        Intent intent = new Intent(mContext, PPTLessonActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * A paid task is trial-viewable only when the user has not joined, the task is a video with
     * isFree 0, the course has tryLookable 1, and the task's activity stores media on "cloud".
     * isJoin returns false, so the first condition always holds.
     */
    private boolean isShowTryLookable(CourseTaskBean task) {
        return !isJoin() && StringUtils.equals("video", task.type) && task.isFree == 0
                && mCourseProject.tryLookable == 1 && task.activity != null && StringUtils.equals("cloud", task.activity.mediaStorage);
    }

    /**
     * 显示所有任务
     */
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> items) {
        // The previous map object is cleared before the reference moves to the new one.
        mCourseItemKeys.clear();
        mCourseItems.clear();
        mCourseItems = items;
        mHeaderItemAdapter.clearAllItem();
        int courseTaskSize = 0;
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : items.entrySet()) {
            mCourseItemKeys.add(entry.getKey());
            mHeaderItemAdapter.addItem(entry.getKey());
            // Counting stops after the first group that has any non-UNIT row, because only whether
            // courseTaskSize is above zero matters. Keys are still collected for every group. For
            // example, with groups A (two lessons) and B, A gives 2 and B is only added as a
            // header.
            if (courseTaskSize > 0) {
                continue;
            }
            for (CourseItemBean itemBean : entry.getValue()) {
                if (!StringUtils.equals(CourseItemType.UNIT.toString(), itemBean.type)) {
                    courseTaskSize++;
                }
            }
        }

        // With no task rows at all, both lists are hidden.
        if (courseTaskSize == 0) {
            rvHeader.setVisibility(GONE);
            rvTasks.setVisibility(GONE);
        } else {
            // The header strip is shown only when some header key has isExist 1.
            rvHeader.setVisibility(courseTaskSize > 0 && isExistUnitOrChapter(items) ? VISIBLE : GONE);
            rvTasks.setVisibility(VISIBLE);
        }

        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();
        // Passing true also scrolls the strip to the reselected header.
        selectHeaderAndShowTaskData(mLearnHeaderPosition, true);

    }

    /**
     * 是否有单元或者章
     */
    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> items) {
        if (items.size() > 0){
            for(Map.Entry<CourseItemBean, List<CourseItemBean>> item : items.entrySet()){
                if(item.getKey().isExist == 1){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 切换到对应Header，并选中
     */
    private void selectHeaderAndShowTaskData(int position, boolean isSmoothToTop) {
        // With an empty map nothing changes, and the task adapter keeps whatever it last showed.
        if (mCourseItems.size() > 0) {
            mCourseTaskAdapter.setData(mCourseItems.get(mCourseItemKeys.get(position)), mCourseProject, isJoin());
            mHeaderItemAdapter.setSelectItem(position);
            if (isSmoothToTop) {
                mGravitySnapHelper.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * A single root with isExist 0 is treated as a container: its children become headers, and
     * their children hold the lessons, with no unit rows. Otherwise each source item is a header
     * whose rows come from sortAdapterItemsWithUnit.
     */
    private Map<CourseItemBean, List<CourseItemBean>> convert(List<CourseItemBean> source) {
        Map<CourseItemBean, List<CourseItemBean>> newData = new LinkedHashMap<>();
        if (source == null || source.size() == 0) {
            return newData;
        }

        if (source.size() == 1 && source.get(0).isExist == 0) {
            for (CourseItemBean itemBean : source.get(0).children) {
                newData.put(itemBean, sortAdapterItems(itemBean.children));
            }
        } else {
            for (CourseItemBean itemBean : source) {
                newData.put(itemBean, sortAdapterItemsWithUnit(itemBean.children));
            }
        }
        return newData;
    }

    /**
     * For each child, the child itself becomes a row when isExist is 1, followed by the tasks of
     * each grandchild, numbered with that grandchild's number.
     */
    private  List<CourseItemBean> sortAdapterItemsWithUnit(List<CourseItemBean> itemBeans) {
        List<CourseItemBean> courseItems = new ArrayList<>();

        for (CourseItemBean item : itemBeans) {
            if (item.isExist == 1) {
                courseItems.add(item);
            }
            for (CourseItemBean childCourseItem : item.children) {
                List<CourseItemBean> tempItems = getSortedTasks(childCourseItem.tasks, childCourseItem.number);
                courseItems.addAll(tempItems);
            }
        }

        return courseItems;
    }

    private List<CourseItemBean> getSortedTasks(List<CourseTaskBean> tasks, int lessonNum) {
        int i = 0;
        List<CourseItemBean> temp = new ArrayList<>();
        // When the first task has mode "preparation" and at least one task follows, the first two
        // are swapped. For example, [preparation, lesson, exercise] becomes [lesson, preparation,
        // exercise], and the loop resumes at index 2.
        if (tasks.size() > 1 && StringUtils.equals("preparation", tasks.get(0).mode)) {
            temp.add(CourseItemBean.convert(tasks.get(1), lessonNum, CourseItemType.LESSON.toString()));
            temp.add(CourseItemBean.convert(tasks.get(0), lessonNum, CourseItemType.LESSON.toString()));
            i = 2;
        }

        for (; i < tasks.size(); i++) {
            // Only when no swap happened, a first task with a null mode has its mode set to LESSON
            // on the source bean itself, not on a copy.
            if (i == 0 && tasks.get(i).mode == null) {
                tasks.get(i).mode = CourseItemType.LESSON.toString();
            }
            temp.add(CourseItemBean.convert(tasks.get(i), lessonNum, CourseItemType.LESSON.toString()));
        }

        return temp;
    }

    /**
     * Same flattening without unit rows: each item's tasks are sorted and appended using the
     * item's number.
     */
    private List<CourseItemBean> sortAdapterItems(List<CourseItemBean> tasks) {
        List<CourseItemBean> items = new ArrayList<>();
        for (CourseItemBean task : tasks) {
            items.addAll(getSortedTasks(task.tasks, task.number));
        }
        return items;
    }

    /**
     * Always returns false, so member flags passed to adapters and screens are false.
     */
    private boolean isJoin() {
        return false;
    }
}
