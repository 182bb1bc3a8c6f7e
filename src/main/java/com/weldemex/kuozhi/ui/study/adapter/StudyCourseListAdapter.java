/*
 * Binds each enrolled course into the shared study-list row: the cover and title come from the
 * course's course set, the plan name from the course itself, plus a progress line and an optional
 * student count. convert sets which sections of the layout are visible, loads the cover through
 * the context-scoped Glide manager, then delegates the progress text and the count badge to two
 * helpers. A nested delegate picks between an empty placeholder layout and the normal row layout
 * based on whether the list is empty.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;

public class StudyCourseListAdapter extends BaseQuickAdapter<StudyCourse, BaseViewHolder> implements LoadMoreModule {

    private RequestManager mRequestManager;
    /**
     * The placeholder type is -1 and the normal type is defined as one above it, which keeps the
     * two values distinct.
     */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_NORMAL = VIEW_TYPE_EMPTY + 1; // 0

    private ISchoolService        mSchoolService = new SchoolServiceImpl();

    public StudyCourseListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyCourse item) {
        // The course section is shown while the course count and live sections are hidden, which
        // is the reverse of the classroom rows that use the same layout.
        helper.setGone(R.id.llCourse, false);
        helper.setGone(R.id.tvCourseNum, true);
        helper.setGone(R.id.llLive, true);

        mRequestManager.load(item.courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.courseSet.title);


        // Learned and published task counts drive the progress label; see setProgressStr for the
        // three cases.
        setProgressStr(item.learnedNum, item.publishedTaskNum, (TextView) helper.getView(R.id.tvStudyProgress));
        helper.setText(R.id.tvPlaneName, item.title);

        setStudentNumView(helper, item.studentNum + "");
    }

    private void setStudentNumView(BaseViewHolder helper, String title) {
        // The badge follows the course-level setting, which is separate from the flag the
        // classroom list checks.
        if(mSchoolService.isShowCourseStudentNum()) {
            helper.setGone(R.id.card_num, false);
            helper.setText(R.id.card_num, title);
        } else {
            helper.setGone(R.id.card_num, true);
        }
    }

    /**
     * Picks one of three labels. Zero finished gives "not started" in the secondary color.
     * Finished equal to total gives "finished". Any other pair, for example 3 of 10, gives
     * "已学到3/10课时". Because zero is tested first, a course with 0 of 0 tasks reads as not started
     * rather than finished.
     */
    private void setProgressStr(int finishedTaskCount, int taskCount, TextView tvStudyProgress) {
        String progressStr = null;
        if (finishedTaskCount == 0) {
            progressStr = "未开始学习";
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.secondary_font_color));
        } else if (finishedTaskCount == taskCount) {
            progressStr = "已学完";
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.primary_color));
        } else {
            progressStr = String.format("已学到%s/%s课时", finishedTaskCount, taskCount);
            tvStudyProgress.setTextColor(ColorUtils.getColor(R.color.primary_color));
        }
        tvStudyProgress.setText(progressStr);
    }


    /**
     * Chooses a layout for each position. An empty list maps to the placeholder layout, and a
     * non-empty list maps every position to the normal row, since the position itself is never
     * consulted.
     */
    static final class MyMultiTypeDelegate extends BaseMultiTypeDelegate<StudyCourse> {
        public MyMultiTypeDelegate() {
            addItemType(VIEW_TYPE_EMPTY, R.layout.view_empty_gone);
            addItemType(VIEW_TYPE_NORMAL, R.layout.item_study_type_list);
        }

        @Override
        public int getItemType(List<? extends StudyCourse> list, int position) {
            if (CollectionUtils.isEmpty(list)) {
                return VIEW_TYPE_EMPTY;
            }
            return VIEW_TYPE_NORMAL;
        }
    }
}
