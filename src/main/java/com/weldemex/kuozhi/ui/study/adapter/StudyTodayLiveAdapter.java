/*
 * Shows today's live lessons, at most two of them, each with its course and lesson names, start
 * time, a status label and an action button. The button's text, background and enabled state
 * follow the current time. getDefItemCount caps the reported count, so extra entries stay in the
 * data list but are not displayed. convert compares the device clock with the lesson's converted
 * start and end times to choose among upcoming, live and ended. Last, it shows the classroom line
 * only when the lesson belongs to a classroom.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.MyLive;

import utils.TimeUtils;

public class StudyTodayLiveAdapter extends BaseQuickAdapter<MyLive, BaseViewHolder> implements LoadMoreModule {

    public StudyTodayLiveAdapter() {
        super(R.layout.item_study_today_live);
    }

    @Override
    protected int getDefItemCount() {
        // Returns the smaller of the list size and 2: three entries report 2, one entry reports 1,
        // and an empty list reports 0.
        if(getData().size() <= 2) {
            return getData().size();
        } else {
            return 2;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLive item) {
        MyLive.CourseBean course = item.course;
        helper.setText(R.id.tvCourseName, course.displayedTitle);
        helper.setText(R.id.tvLessonName, item.title);

        String timeStr = TimeUtils.getStringTime(item.startTime, "HH:mm");
        helper.setText(R.id.tvLiveTime, timeStr);

        // Start and end are converted with TimeUtils.convertMilliSec so that they can be compared
        // against the device clock, which is read in milliseconds.
        long start = TimeUtils.convertMilliSec(item.startTime);
        long end = TimeUtils.convertMilliSec(item.endTime);
        long now = System.currentTimeMillis();

        TextView tvLiveStatus = helper.getView(R.id.tvLiveStatus);
        TextView tvAction = helper.getView(R.id.tvAction);

        // There are three windows: before the start, from the start up to the end, and from the
        // end onward. Both tests are strict, so a lesson is live at exactly its start time and
        // ended at exactly its end time.
        if (now < start) { // 未开始
            tvLiveStatus.setText("即将开始");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.main_color));
            // The live icon is shown only in the in-progress branch, and every branch sets it, so
            // a reused row never keeps it.
            helper.setGone(R.id.icLiveStatus, true);

            tvAction.setText("即将开始");
            tvAction.setBackgroundResource(R.drawable.bg_study_live_action_no_start);
            tvAction.setTextColor(ColorUtils.getColor(R.color.main_color));
            tvAction.setEnabled(true);
        } else if (now < end) { // 进行中
            tvLiveStatus.setText("正在直播");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.status_warning));
            helper.setGone(R.id.icLiveStatus, false);

            tvAction.setText("进入教室");
            tvAction.setBackgroundResource(R.drawable.bg_study_live_action_join);
            tvAction.setTextColor(ColorUtils.getColor(R.color.white));
            tvAction.setEnabled(true);
        } else { // 已结束
            tvLiveStatus.setText("已结束");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.font_999999));
            helper.setGone(R.id.icLiveStatus, true);

            // A replay is offered when an activity exists and its replay status is anything other
            // than "ungenerated", which includes a null status because the literal is on the left
            // of equals. Otherwise the button is disabled.
            if(item.activity != null && !"ungenerated".equals(item.activity.replayStatus)) {
                // 可回放
                tvAction.setText("观看回放");
                tvAction.setBackgroundResource(R.drawable.bg_study_live_action_no_start);
                tvAction.setTextColor(ColorUtils.getColor(R.color.main_color));
                tvAction.setEnabled(true);
            } else {
                // 不可回放
                tvAction.setText("暂无回放");
                tvAction.setBackgroundResource(R.drawable.bg_study_live_action_end);
                tvAction.setTextColor(ColorUtils.getColor(R.color.font_999999));
                tvAction.setEnabled(false);
            }
        }


        // The classroom row is shown or hidden on each bind, according to whether the lesson
        // carries a classroom.
        MyLive.ClassroomBean classroom = item.classroom;
        if (classroom != null) {
            helper.setGone(R.id.rlClassroomInfo, false);
            helper.setText(R.id.tvClassroomName, classroom.title);
        } else {
            helper.setGone(R.id.rlClassroomInfo, true);
        }

    }
}
