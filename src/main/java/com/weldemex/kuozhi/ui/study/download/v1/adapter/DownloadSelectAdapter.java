/*
 * Feeds an expandable list in which each group row shows a chapter title with an expand indicator,
 * and each child row shows a lesson's title, checkbox and download state. The group and child
 * lists are parallel: mChildItems.get(i) holds the lessons of mGroupItems.get(i). Both are held by
 * reference, so changes made by their owner show after a refresh. Row views are reused through
 * panels kept in the view tag. Download progress comes in through updateDownloadStatus, which
 * stores a record on matching lessons and redraws the list.
 */
package com.weldemex.kuozhi.ui.study.download.v1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;

import java.util.List;

/**
 * 选择下载：章为组，课时为子项；子项显示选中状态与下载状态
 */
public class DownloadSelectAdapter extends BaseExpandableListAdapter {

    private Context                    mContext;
    private List<LessonItemBean>       mGroupItems;
    /**
     * Must hold one inner list per group, in the same order, because getChildrenCount indexes it
     * by group position.
     */
    private List<List<LessonItemBean>> mChildItems;

    public DownloadSelectAdapter(Context context, List<LessonItemBean> groupItems, List<List<LessonItemBean>> childItems) {
        mContext = context;
        mGroupItems = groupItems;
        mChildItems = childItems;
    }

    @Override
    public int getGroupCount() {
        return mGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mChildItems.get(groupPosition).size();
    }

    @Override
    public LessonItemBean getGroup(int groupPosition) {
        return mGroupItems.get(groupPosition);
    }

    @Override
    public LessonItemBean getChild(int groupPosition, int childPosition) {
        return mChildItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupPanel groupPanel;
        // A new row view gets its panel stored in its tag, and a recycled view reuses that panel,
        // so the findViewById lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_select_group, parent, false);
            groupPanel = new GroupPanel(convertView);
            convertView.setTag(groupPanel);
        } else {
            groupPanel = (GroupPanel) convertView.getTag();
        }
        groupPanel.tvTitle.setText(getGroup(groupPosition).title);
        // The indicator glyph is chosen from the expanded state on every bind, because a recycled
        // view may come from a group in the other state.
        groupPanel.ivIndicator.setText(isExpanded ? R.string.font_more : R.string.font_less);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildPanel childPanel;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_download_select_child, parent, false);
            childPanel = new ChildPanel(convertView);
            convertView.setTag(childPanel);
        } else {
            childPanel = (ChildPanel) convertView.getTag();
        }
        LessonItemBean lessonItem = getChild(groupPosition, childPosition);
        childPanel.tvTitle.setText(lessonItem.title);
        // The checkbox is set on every bind because recycled views keep the previous lesson's
        // check state. The selection itself lives in LessonItemBean.isSelected.
        childPanel.cbSelect.setChecked(lessonItem.isSelected);
        childPanel.tvStatus.setText(getStatusText(lessonItem));
        return convertView;
    }

    /**
     * The legacy record m3u8ModelOld takes precedence over m3u8Model. A lesson counts as finished
     * when finish is 1 on the old record or status is 1 on the new one. With neither record the
     * status text is empty; otherwise it is the downloaded or downloading string.
     */
    private String getStatusText(LessonItemBean lessonItem) {
        boolean finished;
        if (lessonItem.m3u8ModelOld != null) {
            finished = lessonItem.m3u8ModelOld.finish == 1;
        } else if (lessonItem.m3u8Model != null) {
            finished = lessonItem.m3u8Model.status == 1;
        } else {
            return "";
        }
        return mContext.getString(finished ? R.string.downloaded : R.string.download_select_downloading);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on lesson rows.
        return true;
    }

    /**
     * Scans every group, so every lesson with this id gets the record, then redraws the whole
     * list. Because getStatusText prefers m3u8ModelOld, a record stored here decides the status
     * even when m3u8Model is also set.
     */
    public void updateDownloadStatus(int lessonId, M3U8DbModel m3U8DbModel) {
        for (List<LessonItemBean> childItems : mChildItems) {
            for (LessonItemBean lessonItem : childItems) {
                if (lessonItem.id == lessonId) {
                    lessonItem.m3u8ModelOld = m3U8DbModel;
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class GroupPanel {
        public TextView tvTitle;
        public TextView ivIndicator;

        GroupPanel(View view) {
            tvTitle = view.findViewById(R.id.tv_group_title);
            ivIndicator = view.findViewById(R.id.iv_indicator);
        }
    }

    static class ChildPanel {
        CheckBox cbSelect;
        TextView tvTitle;
        TextView tvStatus;

        ChildPanel(View view) {
            cbSelect = view.findViewById(R.id.cb_select);
            tvTitle = view.findViewById(R.id.tv_child_title);
            tvStatus = view.findViewById(R.id.tv_download_status);
        }
    }
}
