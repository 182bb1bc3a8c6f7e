/*
 * Binds open-course lesson items into cards through BaseQuickAdapter, which calls convert for each
 * item with a recycled holder. Each card gets a cover, title and hit count, and then a live-status
 * label and icon. These come from comparing the lesson's start and end times with the current
 * clock.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.Constants;

import utils.TimeUtils;

public class DiscoverOpenCourseItemAdapter extends BaseQuickAdapter<DiscoverItemRes.CourseClassRoom.ItemsBean, BaseViewHolder> {

    /**
     * One Glide request manager tied to the given context, reused for every cover load.
     */
    private RequestManager requestManager;

    public DiscoverOpenCourseItemAdapter(Context context) {
        super(R.layout.item_discover_open_course_item);
        requestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        requestManager.load(item.largePicture).
                apply(Constants.IMAGE_COURSE_OPTION).
                into((ImageView) helper.getView(R.id.card_cover));
        helper.setText(R.id.card_title, item.getLessonTitle());
        helper.setText(R.id.card_num, item.hitNum);

        CourseTaskBean lesson = item.lesson;
        // Lesson times are in seconds; the long literal 1000l keeps the millisecond product in
        // long arithmetic.
        long startTime = lesson.startTime * 1000l;
        long endTime = lesson.endTime * 1000l;

        String formartTime = TimeUtils.getLiveTime(startTime);
        helper.setText(R.id.tvLiveTime, formartTime);

        // Three states: before start means upcoming, from start until end means live with the icon
        // shown, and later means finished; e.g. start 100 s and end 200 s with now at 150000 ms
        // reads as live.
        long now = System.currentTimeMillis();
        TextView tvLiveStatus = helper.getView(R.id.tvLiveStatus);
        if (now < startTime) {
            tvLiveStatus.setText("即将开始");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.main_color));
            helper.setGone(R.id.icLiveStatus, true);
        } else if (now < endTime) {
            tvLiveStatus.setText("正在直播");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.status_warning));
            helper.setGone(R.id.icLiveStatus, false);
        } else {
            String replayStatus = lesson.getReplayStatus();
            // ungenerated：未生成
            tvLiveStatus.setText("ungenerated".equals(replayStatus) ? "暂无回放" : "观看回放");
            tvLiveStatus.setTextColor(ColorUtils.getColor(R.color.font_999999));
            helper.setGone(R.id.icLiveStatus, true);
        }
    }
}
