/*
 * Shows the user's certificates grouped in a grouped RecyclerView. Each MyCertificate is a group
 * with an issue-year header and no footer, and each of its CertificateRecords is a child row.
 * setData replaces the list, and the count methods read the same list that the bind methods index
 * into. Binding a child fills in the texts and picks the tag and expiry colors from the record's
 * status. It also sets padding and the divider by position, plays a scale-in animation, and makes
 * the show button open that record's detail screen.
 */
package com.weldemex.kuozhi.ui.certificate.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.certificate.Certificate;
import com.weldemex.kuozhi.bean.certificate.CertificateRecord;
import com.weldemex.kuozhi.bean.certificate.MyCertificate;
import com.weldemex.kuozhi.ui.certificate.MyCertificateDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCertificateAdapter extends GroupedRecyclerViewAdapter {

    /**
     * The adapter's own list; setData copies elements into it rather than keeping the caller's
     * list.
     */
    private List<MyCertificate> mDataList = new ArrayList<>();

    /**
     * 16dp converted to pixels once, for example 48px on a screen with density 3.
     */
    private int itemPadding = SizeUtils.dp2px(16F);

    public MyCertificateAdapter(Context context) {
        super(context);
    }

    /**
     * Clears before adding, so calling this twice with the same data does not duplicate groups.
     */
    public void setData(List<MyCertificate> myCertificates) {
        mDataList.clear();
        mDataList.addAll(myCertificates);
        notifyDataChanged();
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CertificateRecord> certificateRecords = mDataList.get(groupPosition).getCertificateRecords();
        // A group whose records are null counts as having no children, so only its header is
        // shown.
        return certificateRecords == null ? 0 : certificateRecords.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_header_my_certificate;
    }

    @Override
    public int getFooterLayout(int viewType) {
        // Returns 0 because hasFooter is false for every group, so no footer layout is needed.
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_my_certificate;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tvDate, mDataList.get(groupPosition).getIssueYear());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        List<CertificateRecord> certificateRecords = mDataList.get(groupPosition).getCertificateRecords();
        // Indexing without a null check relies on getChildrenCount returning 0 for a null list, so
        // no child of such a group is ever bound.
        CertificateRecord item = certificateRecords.get(childPosition);
        Certificate certificate = item.getCertificate();
        // The animation restarts on every bind, including when a row is recycled during scrolling.
        setItemViewAnimator(holder.itemView);
        setContentViewPadding(holder, childPosition);
        setGroupDividerView(holder, groupPosition, childPosition);
        holder.setText(R.id.tvName, certificate.getName());
        holder.setText(R.id.tvReceiveTime, String.format("获取时间：%s", item.formatIssueTime()));
        setStatusView(holder, item);
        setExpireTimeView(holder, item);
        TextView tvShow = (TextView) holder.get(R.id.tvShow);
        // A new listener replaces the old one on each bind, so a recycled row opens the record it
        // currently shows.
        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCertificateDetailActivity.toActivity(mContext, item.getId());
            }
        });
    }

    private void setExpireTimeView(BaseViewHolder holder, CertificateRecord item) {
        holder.setText(R.id.tvExpireTime, item.formatExpiryTime());
        // Valid and expired records each get their own color; any other status falls back to
        // font_666666.
        if (item.getStatus() == CertificateRecord.Status.valid) {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_43C794));
        } else if (item.getStatus() == CertificateRecord.Status.expired) {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_FF2B2B));
        } else {
            holder.setTextColor(R.id.tvExpireTime, ColorUtils.getColor(R.color.font_666666));
        }
    }

    private void setStatusView(BaseViewHolder holder, CertificateRecord item) {
        // 有剩余有效期
        if (item.getStatus() == CertificateRecord.Status.valid) {
            // 永久有效不显示tag
            if ("0".equals(item.getExpiryTime())) {
                holder.setVisible(R.id.tvStatus, false);
            } else {
                holder.setVisible(R.id.tvStatus, true);
                holder.setText(R.id.tvStatus,"有效中");
                holder.setBackgroundColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_CCFFDC));
                holder.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.status_success_dart));
            }
        } else if (item.getStatus() == CertificateRecord.Status.expired) {
            // 过期了
            holder.setVisible(R.id.tvStatus, true);
            holder.setBackgroundColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_FFD6CC));
            holder.setTextColor(R.id.tvStatus, ColorUtils.getColor(R.color.font_FF2B2B));
            holder.setText(R.id.tvStatus,"已过期");
        } else {
            // Any status other than valid or expired hides the tag, so a recycled row does not
            // keep an old tag.
            holder.setVisible(R.id.tvStatus, false);
        }
    }

    private void setItemViewAnimator(View itemView) {
        // 展示动画
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(itemView, "scaleX", 0.5F, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new DecelerateInterpolator());
        alphaAnimation.start();
        ObjectAnimator alphaAnimation2 = ObjectAnimator.ofFloat(itemView, "scaleY", 0.5F, 1);
        alphaAnimation2.setDuration(300);
        alphaAnimation2.setInterpolator(new DecelerateInterpolator());
        alphaAnimation2.start();
    }

    private void setContentViewPadding(BaseViewHolder holder, int childPosition) {
        View view = holder.get(R.id.clContent);
        // The first child gets no top padding so it sits right under the group header; later
        // children get itemPadding on all four sides.
        if (childPosition == 0) {
            view.setPadding(itemPadding, 0, itemPadding, itemPadding);
        } else {
            view.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        }
    }

    private void setGroupDividerView(BaseViewHolder holder, int groupPosition, int childPosition) {
        // Only the last child of a group shows the divider; for example, with three children only
        // childPosition 2 shows it.
        if (getChildrenCount(groupPosition) == 0 || childPosition == getChildrenCount(groupPosition) - 1) {
            holder.setVisible(R.id.groupDivider, true);
        } else {
            holder.setVisible(R.id.groupDivider, false);
        }
    }
}
