/*
 * Drives a RecyclerView of a course's cached content. Unit rows (view type 1) act as sticky
 * headers through StickyHeaderDecoration, and lesson rows (type 2) show cache state. In edit mode,
 * rows that canSelect allows show a select toggle. Selection lives on each CourseItemBean and is
 * cleared when edit mode ends. Download updates arrive by lesson id and redraw only the affected
 * row.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.ui.widget.StickyHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程缓存的课时列表：单元（类型 1，吸顶）和课时（类型 2）；编辑模式下可选择已缓存的课时
 */
public class CourseCacheManagerAdapter extends RecyclerView.Adapter<CourseCacheManagerAdapter.ViewHolder>
        implements StickyHeaderDecoration.StickyHeaderInterface {

    private Context              mContext;
    /**
     * getData returns this list itself, so callers see selection changes directly.
     */
    private List<CourseItemBean> mData = new ArrayList<>();
    private boolean              mEditMode;

    public CourseCacheManagerAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<CourseItemBean> data, int cachedNum) {
        // Copies the input, so later changes to the caller's list do not affect the rows.
        mData = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<CourseItemBean> getData() {
        return mData;
    }

    public CourseItemBean getItem(int position) {
        // Positions outside the list, including -1, return null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public boolean toggleEditMode() {
        mEditMode = !mEditMode;
        // Leaving edit mode clears every selection; entering it keeps the current selections. The
        // method returns the new mode.
        if (!mEditMode) {
            for (CourseItemBean item : mData) {
                item.isSelected = false;
            }
        }
        notifyDataSetChanged();
        return mEditMode;
    }

    public void selectItem(int position) {
        CourseItemBean item = mData.get(position);
        // Taps on rows that canSelect rejects are ignored, and only the tapped row is redrawn.
        if (item.canSelect()) {
            item.isSelected = !item.isSelected;
            notifyItemChanged(position);
        }
    }

    /**
     * 全选可选的课时；已全选时取消全选
     */
    public void selectAllItem() {
        Point point = getSelectNum();
        for (CourseItemBean item : mData) {
            if (item.canSelect()) {
                // Selects every selectable row unless all are already selected, in which case it
                // clears them. With 4 selectable and 1 selected, x is 4 and y is 1, so all become
                // selected; with 4 and 4, all are cleared. With no selectable rows nothing
                // changes.
                item.isSelected = point.x != point.y;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * x 可选的课时数，y 已选的课时数
     */
    public Point getSelectNum() {
        Point point = new Point();
        for (CourseItemBean item : mData) {
            if (item.canSelect()) {
                // Counts only rows that canSelect allows, so a selected row that cannot be
                // selected is not counted in y.
                point.x++;
                if (item.isSelected) {
                    point.y++;
                }
            }
        }
        return point;
    }

    public void updateDownloadStatus(int lessonId, DownloadTaskDbModel model) {
        for (int i = 0; i < mData.size(); i++) {
            CourseItemBean item = mData.get(i);
            // Matches the lesson id against the row's task id. Only the first match is updated and
            // redrawn, and the search then stops.
            if (item.task != null && item.task.id == lessonId) {
                item.task.m3u8Model = model;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than the lesson type string, including null, counts as a unit header.
        return CourseItemType.LESSON.toString().equals(mData.get(position).type) ? 2 : 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 2 ? R.layout.item_course_cache_lesson : R.layout.item_course_cache_unit;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseItemBean item = mData.get(position);
        holder.tvTitle.setText(item.title);
        // A layout without tv_status leaves tvStatus null, and such rows get only their title.
        if (holder.tvStatus == null) {
            return;
        }
        DownloadTaskDbModel model = item.task != null ? item.task.m3u8Model : null;
        // The checks run in this order: unsupported first, then no record (blank), then finished
        // when status is 1, otherwise progress such as "缓存中 3/10" from downNum and totalNum.
        if (!item.supportCache) {
            holder.tvStatus.setText("不支持缓存");
        } else if (model == null) {
            holder.tvStatus.setText("");
        } else if (model.status == 1) {
            holder.tvStatus.setText("已缓存");
        } else {
            holder.tvStatus.setText(String.format("缓存中 %d/%d", model.downNum, model.totalNum));
        }
        // The toggle shows only in edit mode on selectable rows, and its selected state and text
        // follow isSelected.
        holder.tvSelect.setVisibility(mEditMode && item.canSelect() ? View.VISIBLE : View.GONE);
        holder.tvSelect.setSelected(item.isSelected);
        holder.tvSelect.setText(item.isSelected ? "已选" : "选择");
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item to the nearest unit row. With no unit at or above it, position
        // 0 is returned even if that row is a lesson.
        for (int i = itemPosition; i >= 0; i--) {
            if (isHeader(i)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.item_course_cache_unit;
    }

    /**
     * A non-header position gets a blank title, which covers the fallback 0 returned above when
     * the list starts with a lesson.
     */
    @Override
    public void bindHeaderData(View header, int headerPosition) {
        ((TextView) header.findViewById(R.id.tv_title)).setText(isHeader(headerPosition) ? mData.get(headerPosition).title : "");
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // The size check keeps getItemViewType from reading past the end of the list.
        return itemPosition < mData.size() && getItemViewType(itemPosition) == 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvStatus;
        TextView tvSelect;

        ViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            tvStatus = view.findViewById(R.id.tv_status);
            tvSelect = view.findViewById(R.id.tv_select);
        }
    }
}
