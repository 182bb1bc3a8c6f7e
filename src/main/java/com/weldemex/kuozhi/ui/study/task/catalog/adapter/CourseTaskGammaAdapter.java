/*
 * Feeds a RecyclerView with a course catalog made of unit rows, lesson and task rows, or a single
 * empty placeholder row. setData stores the list together with the project's learn mode and the
 * member flag, and every bind reads these shared fields to choose the row's background, status
 * icon, duration text, live or test paper timing label and free or trial badge. The same unit
 * title formatting also drives the sticky header decoration through isHeader,
 * getHeaderPositionForItem and bindHeaderData. setCurrentClickItem records the chosen task id,
 * which later binds use to highlight that row. setData is expected to run before the header
 * callbacks or setCurrentClickItem, because those read mTaskItems without a null check.
 */
package com.weldemex.kuozhi.ui.study.task.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.TaskResult;
import com.weldemex.kuozhi.ui.study.task.catalog.CourseTaskAllocation;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.StickyHeaderDecoration;
import com.weldemex.kuozhi.util.CompatibleUtils;

import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;
import utils.SharedPreferencesUtils;
import utils.TimeUtils;

public class CourseTaskGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CourseTaskAllocation, StickyHeaderDecoration.StickyHeaderInterface {
    /**
     * Integer view types returned by getItemViewType and switched on in onCreateViewHolder. EMPTY
     * also equals the 0 that super.getItemViewType returns when mTaskItems is null.
     */
    public static class AdapterItemType {
        public static final int EMPTY = 0;
        public static final int UNIT = 1;
        public static final int LESSON = 2;
    }

    /**
     * Holder for the placeholder row that appears when setData receives an empty list. Its text
     * view is bound but never written here, so it keeps the layout's own text.
     */
    static class CourseTaskEmptyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_empty)
        TextView tvEmpty;

        CourseTaskEmptyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for unit rows. bindHeaderData also wraps the sticky header view in one, so the header
     * layout must contain both bound ids, because ButterKnife fails on missing required bindings.
     */
    static class CourseTaskUnitViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_unit_title)
        TextView unitTitle;
        @BindView(R.id.ll_unit_root)
        View rootView;

        CourseTaskUnitViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for lesson and task rows. Lessons use the header background, and the tasks under them
     * use the centre background, with the footer background on the row that closes a group.
     */
    static class CourseTaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_course_item_root)
        View llCourseItemRoot;

        @BindView(R.id.ev_task_type)
        ESNewIconView taskType;

        @BindView(R.id.tv_task_name)
        TextView taskName;

        @BindView(R.id.tv_task_duration)
        TextView taskDuration;

        /**
         * Shows either the trial-viewing badge or the free badge, never both, and is hidden
         * otherwise.
         */
        @BindView(R.id.tv_task_is_free)
        TextView taskIsFreeOrTryLookable;
        @BindView(R.id.tvOptional)
        TextView tvOptional;

        /**
         * Second line under lesson rows that holds taskLiveStatus. It becomes visible only for
         * live lessons or for real-time test papers that have not started yet.
         */
        @BindView(R.id.ll_live_status)
        View llSecondInfo;

        @BindView(R.id.tv_live_status)
        TextView taskLiveStatus;

        @BindView(R.id.ev_task_status)
        ImageView taskStatus;

        CourseTaskViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The task.mode value that marks a row as a lesson heading rather than a task inside a lesson.
     */
    private static final String LESSON = "lesson";

    private Context mContext;

    /**
     * Shared with the caller: setData keeps the given list as is and may append the placeholder to
     * it. setCurrentClickItem writes results into its tasks.
     */
    private List<CourseItemBean> mTaskItems;
    private String mLearnMode;
    private boolean isCourseMember;
    private CourseProject mCourseProject;
    /**
     * -1 means no task has been chosen yet. Binds compare task ids against this value to apply the
     * highlight colours and the learning icon.
     */
    private int mCurrentClickTaskId = -1;
    /**
     * Read once, at construction, from the course_setting preferences. It is the middle argument
     * of the unit title format, so a later change to that setting does not reach an adapter that
     * already exists.
     */
    private String mUnitPartname;
    public CourseTaskGammaAdapter(Context context) {
        mContext = context;
        mUnitPartname = SharedPreferencesUtils
                .getInstance(mContext)
                .open("course_setting")
                .getString("part_name_key");

    }

    /**
     * A non-null empty list gets one item with a null type appended, so getItemViewType reports
     * EMPTY and the placeholder is shown. A null list gives zero rows. project must be non-null
     * because its learnMode is read at once, and notifyDataSetChanged then rebinds every row.
     */
    public void setData(List<CourseItemBean> items, CourseProject project, boolean isCourseMember) {
        mTaskItems = items;
        if (mTaskItems != null && mTaskItems.size() == 0) {
            CourseItemBean emptyItem = new CourseItemBean();
            emptyItem.type = null;
            mTaskItems.add(emptyItem);
        }
        mLearnMode = project.learnMode;
        this.isCourseMember = isCourseMember;
        mCourseProject = project;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list only reaches here if it was never passed through setData, since setData
        // fills empty lists with the placeholder.
        if (mTaskItems == null || mTaskItems.size() == 0) {
            return 0;
        }
        return mTaskItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mTaskItems == null) {
            return super.getItemViewType(position);
        }
        // EMPTY needs both a single row and a null type. A null-type item in a longer list falls
        // through and is drawn as a task row.
        if (getItemCount() == 1 && mTaskItems.get(position).type == null) {
            return AdapterItemType.EMPTY;
        }
        // Any type other than the UNIT constant's string maps to LESSON, and that covers lesson
        // headings and plain tasks alike.
        if (!CourseItemType.UNIT.toString().equals(mTaskItems.get(position).type)) {
            return AdapterItemType.LESSON;
        }
        return AdapterItemType.UNIT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Any view type other than EMPTY or UNIT builds a task row.
        RecyclerView.ViewHolder holder = null;
        if (i == AdapterItemType.EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_block_empty, viewGroup, false);
            holder = new CourseTaskEmptyHolder(view);
        } else if (i == AdapterItemType.UNIT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_unit_gamma, viewGroup, false);
            holder = new CourseTaskUnitViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_task_gamma, viewGroup, false);
            holder = new CourseTaskViewHolder(view);
        }
        return holder;
    }

    /**
     * Walks back from the given row, the row itself included, to the nearest unit row. If none is
     * found the loop ends at -1, and the result is clamped to 0. For example, with items [lesson,
     * task, unit, task], row 1 checks rows 1 and 0, finds no unit and returns 0, while row 3 stops
     * at row 2.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = itemPosition;
        do {
            if (this.isHeader(headerPosition)) {
                break;
            }
            headerPosition--;
        } while (headerPosition >= 0);
        if (headerPosition < 0) {
            headerPosition = 0;
        }
        return headerPosition;

    }

    /**
     * Every sticky header uses the same layout, whatever its position.
     */
    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_course_task_sticky_header;
    }

    /**
     * Builds a new unit holder over the decoration's header view on each call and fills it the way
     * onBindViewHolder fills a unit row. When getHeaderPositionForItem has clamped to row 0 and
     * that row is not a unit, the header shows that item's number and title.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        CourseItemBean taskEvent = mTaskItems.get(headerPosition);
        CourseTaskUnitViewHolder unitViewHolder = new CourseTaskUnitViewHolder(header);
        unitViewHolder.unitTitle.setText(String.format(mContext.getString(R.string.course_project_unit),
                taskEvent.number,
                mUnitPartname,
                taskEvent.title
        ));
        unitViewHolder.unitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
    }

    /**
     * Unit rows are the only sticky headers.
     */
    @Override
    public boolean isHeader(int itemPosition) {
        return getItemViewType(itemPosition) == AdapterItemType.UNIT;
    }

    /**
     * A task row closes its group when it is the last row, when the next row is a unit, or when
     * the next row is a non-unit row whose task has a different categoryId. With categories 5, 5,
     * 7 in a row, the second one is a footer because its successor has category 7.
     */
    private boolean isFooterTask(CourseTaskBean taskEvent, int position) {
        if (position == mTaskItems.size() - 1) {
            return true;
        }
        CourseItemBean nextTask = mTaskItems.get(position + 1);
        if (getItemViewType(position + 1) == AdapterItemType.UNIT) {
            return true;
        } else if (getItemViewType(position) == getItemViewType(position + 1) && nextTask.task.categoryId != taskEvent.categoryId) {
            return true;
        }
        return false;
    }

    /**
     * True for a non-lesson task that directly follows a lesson row. Row 0 is never counted as
     * first.
     */
    private boolean isFirstTask(CourseTaskBean taskEvent, int position) {
        if (position == 0) {
            return false;
        }
        CourseItemBean preItem = mTaskItems.get(position - 1);
        if (!LESSON.equals(taskEvent.mode)
                && LESSON.equals(preItem.task.mode)) {
            return true;
        }
        return false;
    }

    /**
     * Unit rows get only their title. Task rows are bound step by step: background and margin,
     * status icon, title, duration, second line, badge, icon and colours. Each step sets
     * visibility in every branch, because holders are recycled between rows.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CourseItemBean taskItem = mTaskItems.get(i);
        CourseTaskUnitViewHolder unitViewHolder = null;
        CourseTaskViewHolder holder = null;
        if (viewHolder instanceof CourseTaskUnitViewHolder) {
            unitViewHolder = (CourseTaskUnitViewHolder) viewHolder;
            unitViewHolder.unitTitle.setText(String.format(mContext.getString(R.string.course_project_unit),
                    taskItem.number,
                    mUnitPartname,
                    taskItem.title
            ));
            unitViewHolder.unitTitle.setTextColor(mContext.getResources().getColor(R.color.primary_font_color));
        } else if (viewHolder instanceof CourseTaskViewHolder) {
            holder = (CourseTaskViewHolder) viewHolder;
            // The params object is edited in place, so every branch sets all four margins,
            // clearing whatever a previous row left in the recycled holder.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.llCourseItemRoot.getLayoutParams();
            // Lesson rows get a 12dp gap above and the header background. Other tasks get no
            // margin and either the footer or the centre background, as isFooterTask decides.
            if (LESSON.equals(taskItem.task.mode)) {
                layoutParams.setMargins(0, ConvertUtils.dp2px(12.0F), 0, 0);
                holder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_header_bg);
            } else if (isFooterTask(taskItem.task, i)) {
                layoutParams.setMargins(0, 0, 0, 0);
                holder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_footer_bg);
            } else {
                layoutParams.setMargins(0, 0, 0, 0);
                holder.llCourseItemRoot.setBackgroundResource(R.drawable.item_course_task_center_bg);
            }
            // Non-members see no progress: the plain icon in freeMode, and the lock icon for every
            // task in any other mode.
            if (isCourseMember) {
                setTaskStatusIcon(holder, mLearnMode, taskItem);
            } else {
                holder.taskStatus.setImageResource(mLearnMode.equals("freeMode") ? R.drawable.lesson_status : R.drawable.lesson_status_lock);
            }
            // Lessons show getLessonTitle and the optional tag, while tasks inside a lesson show
            // the item's own title with the tag hidden.
            if (LESSON.equals(taskItem.task.mode)) {
                holder.taskName.setText(taskItem.getLessonTitle());
                holder.tvOptional.setVisibility(taskItem.isOptional() ? View.VISIBLE : View.GONE);
            } else {
                holder.taskName.setText(taskItem.title);
                holder.tvOptional.setVisibility(View.GONE);
            }

            String taskType = taskItem.task.type;
            // taskType must be non-null, since a switch on a null String throws
            // NullPointerException. Video and audio show their length in seconds converted by
            // TimeUtils.convertSec2Min. Flash always shows the fixed notice, and download shows it
            // only when CompatibleUtils.isSupportVersion(4) is false.
            switch (taskType) {
                case "video":
                case "audio":
                    holder.taskDuration.setVisibility(View.VISIBLE);
                    holder.taskDuration.setText(TimeUtils.convertSec2Min(taskItem.task.length));
                    break;
                case "flash":
                    holder.taskDuration.setVisibility(View.VISIBLE);
                    holder.taskDuration.setText("暂不支持");
                    break;
                case "download":
                    if (!CompatibleUtils.isSupportVersion(4)) {
                        holder.taskDuration.setVisibility(View.VISIBLE);
                        holder.taskDuration.setText("暂不支持");
                    } else {
                        holder.taskDuration.setVisibility(View.GONE);
                    }
                    break;
                default:
                    holder.taskDuration.setVisibility(View.GONE);
                    break;
            }
            // Lesson rows put live or test paper timing on the separate second line. Tasks inside
            // a lesson reuse the duration view for it, and setLiveStatus makes that view visible
            // again even though the default case hid it.
            if (LESSON.equals(taskItem.task.mode)) {
                if (taskType.equals("live")) {
                    holder.llSecondInfo.setVisibility(View.VISIBLE);
                    setLiveStatus(holder.taskLiveStatus, taskItem);
                } else if (taskType.equals("testpaper")) {
                    // The second line is shown only when setTestPaperCountDown reports an upcoming
                    // real-time paper. Otherwise the line is hidden, and with it any text the call
                    // did not write.
                    boolean isRealTimeMode = setTestPaperCountDown(holder.taskLiveStatus, taskItem);
                    holder.llSecondInfo.setVisibility(isRealTimeMode ? View.VISIBLE : View.GONE);
                } else {
                    holder.llSecondInfo.setVisibility(View.GONE);
                }
            } else {
                holder.llSecondInfo.setVisibility(View.GONE);
                if (taskType.equals("live")) {
                    setLiveStatus(holder.taskDuration, taskItem);
                } else if (taskType.equals("testpaper")) {
                    setTestPaperCountDown(holder.taskDuration, taskItem);
                }
            }
            // The trial badge takes precedence over the free badge. Both are limited to
            // non-members, because isShowTryLookable checks membership too.
            if (isShowTryLookable(taskItem.task)) {
                holder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                holder.taskIsFreeOrTryLookable.setText(R.string.task_try_loock);
                holder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
                holder.taskIsFreeOrTryLookable.setBackground(mContext.getResources().getDrawable(R.drawable.round_orange_bg));
            } else if (taskItem.task.isFree == 1 && !isCourseMember) {
                holder.taskIsFreeOrTryLookable.setVisibility(View.VISIBLE);
                holder.taskIsFreeOrTryLookable.setText(R.string.task_free);
                holder.taskIsFreeOrTryLookable.setTextColor(mContext.getResources().getColor(R.color.disabled2_hint_color));
                holder.taskIsFreeOrTryLookable.setBackground(mContext.getResources().getDrawable(R.drawable.round_green_bg));
            } else {
                holder.taskIsFreeOrTryLookable.setVisibility(View.GONE);
            }
            // The icon view receives a string resource as its text. Unknown types get the download
            // icon.
            int taskIconResId = getTaskIconResId(taskItem.task.type);
            holder.taskType.setText(taskIconResId);
            // The task chosen through setCurrentClickItem is drawn in the primary colour, and
            // every other task is reset to the secondary colours.
            if (mTaskItems.get(i).task.id == mCurrentClickTaskId) {
                holder.taskType.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                holder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            } else {
                holder.taskType.setTextColor(mContext.getResources().getColor(R.color.secondary2_font_color));
                holder.taskName.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
                holder.taskDuration.setTextColor(mContext.getResources().getColor(R.color.secondary_font_color));
            }
        }

        // The first row, whatever its type, loses all margins, which overrides the 12dp top gap a
        // lesson at row 0 would otherwise get. For the empty placeholder neither holder is set, so
        // the margins go to a new params object that no view uses.
        if (i==0) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-2,-2);
            if (unitViewHolder != null) {
                layoutParams = (RecyclerView.LayoutParams) unitViewHolder.rootView.getLayoutParams();
            } else if (holder != null) {
                layoutParams = (RecyclerView.LayoutParams) holder.llCourseItemRoot.getLayoutParams();
            }
            layoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Task times are in seconds and are multiplied by 1000 to compare with currentTimeMillis. Up
     * to the start it shows the start time with no background, up to the end the live label, and
     * after that the finished or replay label depending on activity.replayStatus. With start 100
     * and end 200 seconds, a current time of 150000 ms gives the live label.
     */
    private void setLiveStatus(TextView liveStatusView, CourseItemBean taskItem) {
        final long now = System.currentTimeMillis();
        final long startTime = taskItem.task.startTime * 1000L;
        final long endTime = taskItem.task.endTime * 1000L;

        liveStatusView.setVisibility(View.VISIBLE);

        if (now <= startTime) {
            liveStatusView.setBackground(null);
            liveStatusView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            liveStatusView.setText(TimeUtils.getTime(startTime));
        } else if (now <= endTime) {
            liveStatusView.setText(R.string.live_state_ing);
            liveStatusView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
            liveStatusView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_ing));
        } else {
            //当直播结束时,视频回放如果未进行转码,则不可观看回放,需显示已结束,待回放视频转码后,显示视频回放
            if("ungenerated".equals(taskItem.task.activity.replayStatus)){
                liveStatusView.setText(R.string.live_state_finish);
                liveStatusView.setTextColor(ContextCompat.getColor(mContext, R.color.secondary2_font_color));
                liveStatusView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_finish));
            }else {
                liveStatusView.setText(R.string.live_state_replay);
                liveStatusView.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                liveStatusView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.live_state_replay));
            }

        }
    }

    /**
     * Returns true only when it has written the countdown, that is, when the paper qualifies and
     * its start time, in seconds, is still in the future. Once the start has passed it returns
     * false and leaves the view untouched, so the caller decides visibility.
     */
    private boolean setTestPaperCountDown(TextView liveStatsView, CourseItemBean courseTaskBean) {
        //最大尝试作答次数为1且testmode为realTime才展示倒计时
        boolean isRealTimeMode = courseTaskBean.task.activity.testpaperInfo != null
                && courseTaskBean.task.activity.testpaperInfo.getDoTimes() == 1
                && "realTime".equals(courseTaskBean.task.activity.testpaperInfo.getTestMode())
                && courseTaskBean.task.activity.testpaperInfo.getStartTime() != null;
        if (isRealTimeMode) {
            final long now = System.currentTimeMillis();
            final long startTime = courseTaskBean.task.activity.testpaperInfo.getStartTime() * 1000L;
            if (now < startTime) {
                liveStatsView.setVisibility(View.VISIBLE);
                liveStatsView.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                liveStatsView.setText(TimeUtils.getTime(startTime));
                liveStatsView.setBackground(null);
            } else {
                // A paper that has already started shows no countdown, so the lesson row hides its
                // second line.
                isRealTimeMode = false;
            }
        }
        return isRealTimeMode;
    }

    /**
     * In freeMode the lock flag is ignored. In other modes a locked task shows the lock icon and
     * an unlocked one shows its result.
     */
    private void setTaskStatusIcon(CourseTaskViewHolder holder, String learnMode, CourseItemBean item) {
        if (learnMode.equals("freeMode")) {
            setTaskResult(holder, item.task);
        } else {
            if (item.task.lock) {
                holder.taskStatus.setImageResource(R.drawable.lesson_status_lock);
            } else {
                setTaskResult(holder, item.task);
            }
        }
    }

    /**
     * No result gives the plain icon, "finish" the finished icon and "start" the learning icon,
     * while any other status sets no icon here. Afterwards the currently chosen task, if it is
     * unfinished, is forced to the learning icon.
     */
    private void setTaskResult(CourseTaskViewHolder holder, CourseTaskBean taskItem) {
        if (taskItem.result == null) {
            holder.taskStatus.setImageResource(R.drawable.lesson_status);
        } else {
            if ("finish".equals(taskItem.result.status)) {
                holder.taskStatus.setImageResource(R.drawable.lesson_status_finish);
            } else if ("start".equals(taskItem.result.status)) {
                holder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
            }
        }

        if (mCurrentClickTaskId != -1 && !taskItem.isFinished() && mCurrentClickTaskId == taskItem.id) {
            holder.taskStatus.setImageResource(R.drawable.lesson_status_learning);
        }
    }

    /**
     * An id of 0 selects the first row's task, if it has one, and returns 0. Otherwise a linear
     * search by id records the match, gives members a "start" result in the shared list so the row
     * shows the learning icon, and returns its index. With no match the chosen id stays unchanged
     * and 0 is returned, the same value as for row 0.
     */
    @Override
    public int setCurrentClickItem(CourseTaskBean task) {
        if(task.id == 0 && mTaskItems.size()>0){
            if (mTaskItems.get(0).task != null) {
                mCurrentClickTaskId = mTaskItems.get(0).task.id;
            }
        }else {
            for (int i = 0; i < mTaskItems.size(); i++) {
                if (mTaskItems.get(i).task == null) {
                    continue;
                }
                if (mTaskItems.get(i).task.id == task.id) {
                    mCurrentClickTaskId = mTaskItems.get(i).task.id;
                    if (isCourseMember && mTaskItems.get(i).task.result == null) {
                        mTaskItems.get(i).task.result = new TaskResult();
                        mTaskItems.get(i).task.result.status = "start";
                    }
                    notifyDataSetChanged();
                    return i;
                }
            }
        }
        notifyDataSetChanged();
        return 0;
    }

    /**
     * All conditions must hold: not a member, a video task, not free, trial viewing enabled on the
     * project, and cloud media storage. task.type must be non-null for the equals call.
     */
    private boolean isShowTryLookable(CourseTaskBean task) {
        return !isCourseMember
                && task.type.equals("video")
                && task.isFree == 0
                && mCourseProject.tryLookable == 1
                && task.activity != null
                && "cloud".equals(task.activity.mediaStorage);
    }

    /**
     * Maps a task type string, passed in as mode, to its icon string resource. "download" and
     * every unlisted type share the download icon.
     */
    private int getTaskIconResId(String mode) {
        switch (mode) {
            case "text":
                return R.string.task_text;
            case "video":
                return R.string.task_video;
            case "audio":
                return R.string.task_audio;
            case "live":
                return R.string.task_live;
            case "discuss":
                return R.string.task_discuss;
            case "flash":
                return R.string.task_flash;
            case "doc":
                return R.string.task_doc;
            case "ppt":
                return R.string.task_ppt;
            case "testpaper":
                return R.string.task_testpaper;
            case "homework":
                return R.string.task_homework;
            case "exercise":
                return R.string.task_exercise;
            case "download":
                return R.string.task_download;
            default:
                return R.string.task_download;
        }
    }

    /**
     * Returns the stored item directly, which may be the placeholder added by setData, with its
     * null type.
     */
    public CourseItemBean getItem(int position) {
        return mTaskItems.get(position);
    }
}
