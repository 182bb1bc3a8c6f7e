/*
 * Binds classroom cards for the shared course/classroom base adapter: cover, title, course count,
 * student count and price. Taps go to either a goods page or the classroom page. This runs as the
 * base's last bind step, so it can also hide the discount label and live tag, which this card
 * never uses.
 */
package com.weldemex.kuozhi.ui.app.find.adapter;

import android.content.Context;
import android.view.View;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;

public class DiscoverClassRoomItemAdapter extends
        BaseDiscoverCourseClassRoomItemAdapter {
    public DiscoverClassRoomItemAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindView(ViewHolder holder, int position, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        glideRequests.load(item.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION).into(holder.coverView);
        holder.tvName.setText(item.title);
        // The second line shows how many courses the classroom holds, where course cards show a
        // plan title.
        holder.tvPlaneName.setText(String.format("共%s门课程", item.courseNum));
        holder.itemView.setOnClickListener((v) -> {
            // Going to the goods page needs both the version check and a positive goods id;
            // otherwise the classroom opens by its own id.
            if (CompatibleUtils.isSupportVersion(17) && item.getGoodsId() > 0) {
                GoodsActivity.launch(mContext, item.getGoodsId(), item.getSpecsId());
            } else {
                ClassroomActivity.launch(mContext, item.id);
            }
        });

        setStudentNumView(holder, "" + item.studentNum);
        setPriceView(holder, item);

        // GONE removes the discount label from layout, while INVISIBLE keeps the live tag's space.
        holder.discount.setVisibility(View.GONE);
        holder.tvLive.setVisibility(View.INVISIBLE);
    }

    private void setPriceView(ViewHolder holder, DiscoverItemRes.CourseClassRoom.ItemsBean item) {
        // A price of zero or below shows the free label with an empty unit; only the price colour
        // is switched in that branch.
        if (item.price > 0) {
            holder.priceView.setText(item.price2.getPrice4());
            holder.unitView.setText(item.price2.getUnit2());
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
    }

    private void setStudentNumView(ViewHolder holder, String num) {
        // A school-level setting, the same for every row, decides whether the student count is
        // shown.
        if (mSchoolService.isShowClassroomStudentNum()) {
            holder.studentNumView.setVisibility(View.VISIBLE);
            holder.studentNumView.setText(num);
        } else {
            holder.studentNumView.setVisibility(View.GONE);
        }
    }
}
