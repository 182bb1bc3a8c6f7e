/*
 * Binds course cards from a plan item and its nested course set. The cover and main title come
 * from the course set, and the second line shows the plan's own title. Taps open the goods page
 * when allowed, otherwise the course set page for this plan. Price, discount and live tag are all
 * decided from course set fields, after the base adapter has set the VIP-free and certificate
 * tags.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;

/**
 * 课程
 */
public class DiscoverCourseItemAdapter extends
        BaseDiscoverCourseClassRoomItemAdapter {

    public DiscoverCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(ViewHolder holder, int position, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        // courseSet is used without a null check, so every item bound here must carry one.
        DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean courseSet = item.courseSet;

        glideRequests.load(courseSet.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION).into(holder.coverView);
        holder.tvName.setText(courseSet.title);
        holder.tvPlaneName.setText(item.title);
        holder.itemView.setOnClickListener((v) -> {
            // Going to the goods page needs both the version check and a positive goods id;
            // otherwise the course set opens with both its id and this plan's id.
            if (CompatibleUtils.isSupportVersion(17) && item.getGoodsId() > 0) {
                GoodsActivity.launch(mContext, item.getGoodsId(), item.getSpecsId());
            } else {
                CourseSetActivity.launch(mContext, courseSet.id, item.id, "learn");
            }
        });


        setStudentNumView(holder, "" + item.studentNum);
        setPriceView(holder, courseSet);
        setDiscountView(holder, courseSet);
        setLiveView(holder, courseSet);
    }

    private void setLiveView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean courseSet) {
        // Only a course set of type "normal" hides the live tag, keeping its space; any other
        // type, null included, shows it.
        holder.tvLive.setVisibility("normal"
                .equals(courseSet.type) ?
                View.INVISIBLE :
                View.VISIBLE);
    }

    private void setDiscountView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean courseSet) {
        // Only a discount strictly between 0 and 10 is shown: "8.5" shows "8.5 折", while "10" or
        // "0" hides the label. A non-numeric string makes parseFloat throw NumberFormatException.
        if (courseSet.discount != null && Float.parseFloat(courseSet.discount) > 0 && Float.parseFloat(
                courseSet.discount) < 10) {
            holder.discount.setVisibility(View.VISIBLE);
            holder.discount.setText(courseSet.discount + " 折");
        } else {
            holder.discount.setVisibility(View.GONE);
        }
    }

    /**
     * The course-specific school setting decides whether the count shows.
     */
    private void setStudentNumView(ViewHolder holder, String num) {
        if (mSchoolService.isShowCourseStudentNum()) {
            holder.studentNumView.setVisibility(View.VISIBLE);
            holder.studentNumView.setText(num);
        } else {
            holder.studentNumView.setVisibility(View.GONE);
        }
    }

    private void setPriceView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean.CourseSetBean courseSet) {
        // Equal min and max prices mean a single price: a positive one is shown with its unit, and
        // zero or below shows the free label. Different values mean a range; for example, min 0
        // and max 99 takes the range branch and shows getPriceWithUnit2 of the min price in the
        // secondary colour.
        if (courseSet.minCoursePrice == courseSet.maxCoursePrice) {
            if (courseSet.minCoursePrice > 0) {
                holder.priceView.setText(courseSet.minCoursePrice2
                        .getPriceWithUnit1());
                holder.unitView.setText("");
                holder.priceView.setTextColor(mContext.getResources()
                        .getColor(R.color.secondary_color));
                holder.unitView.setTextColor(mContext.getResources()
                        .getColor(R.color.secondary_color));
            } else {
                holder.priceView.setText("免费");
                holder.unitView.setText("");
                holder.priceView.setTextColor(mContext.getResources()
                        .getColor(R.color.primary_color));
            }
        } else {
            holder.priceView.setText(courseSet.minCoursePrice2
                    .getPriceWithUnit2());
            holder.unitView.setText("");
            holder.priceView.setTextColor(mContext.getResources()
                    .getColor(R.color.secondary_color));
            holder.unitView.setTextColor(mContext.getResources()
                    .getColor(R.color.secondary_color));

        }
    }

}
