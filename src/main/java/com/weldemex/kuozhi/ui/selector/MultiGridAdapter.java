/*
 * Adapter for a media picker grid. When showCamera is set, position 0 is a camera cell and every
 * later position maps to mItems at position minus one. Selection lives in a separate list: setData
 * replaces the items and clears it, while setDefaultSelected and select add to it or toggle it,
 * and each of these calls refreshes the grid. Each media cell shows a square thumbnail sized from
 * the parent width, a duration label for videos, and a selection indicator whose clicks go to the
 * listener rather than changing the selection directly.
 */
package com.weldemex.kuozhi.ui.selector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.selector.MultiSelectorItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.TimeUtils;

/**
 * 媒体选择网格：第一格可以是拍照，其余为图片或视频，多选时右上角是选择标记
 */
public class MultiGridAdapter extends BaseAdapter {

    /**
     * View types returned by getItemViewType, so camera and media cells are recycled separately;
     * getViewTypeCount must stay at 2 to match.
     */
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_NORMAL = 1;

    private Context                 mContext;
    private boolean                 showCamera;
    private boolean                 showSelectIndicator = true;
    private int                     mColumns;
    private List<MultiSelectorItem> mItems    = new ArrayList<>();
    /**
     * Selected items in the order they were picked, matched with contains, so any item equal to a
     * selected one counts as selected.
     */
    private List<MultiSelectorItem> mSelected = new ArrayList<>();
    private IndicatorClickListener  mIndicatorClickListener;

    public MultiGridAdapter(Context context, boolean showCamera, int columns) {
        mContext = context;
        this.showCamera = showCamera;
        mColumns = columns;
    }

    public void showSelectIndicator(boolean show) {
        showSelectIndicator = show;
    }

    public void setIndicatorClickListener(IndicatorClickListener listener) {
        mIndicatorClickListener = listener;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * The selection is cleared because old picks may not exist in the new list; the given list is
     * held as is, not copied.
     */
    public void setData(List<MultiSelectorItem> items) {
        mSelected.clear();
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Only items already in mItems are added, and none twice, so this must follow setData; with an
     * empty mItems nothing is selected.
     */
    public void setDefaultSelected(List<MultiSelectorItem> selected) {
        for (MultiSelectorItem item : selected) {
            if (mItems.contains(item) && !mSelected.contains(item)) {
                mSelected.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Toggles the item: a selected item is removed, and any other is appended at the end.
     */
    public void select(MultiSelectorItem item) {
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else {
            mSelected.add(item);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
    }

    @Override
    public int getCount() {
        // The camera cell adds one slot: 5 items give 6 cells with the camera and 5 without it.
        return showCamera ? mItems.size() + 1 : mItems.size();
    }

    @Override
    public MultiSelectorItem getItem(int position) {
        if (showCamera) {
            // Position 0 is the camera cell and has no item; with the camera, position 3 returns
            // mItems.get(2).
            return position == 0 ? null : mItems.get(position - 1);
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are square, with a side equal to the parent width divided by the column count,
        // e.g. 1080 / 4 = 270 pixels; before layout the width is 0, and then no image is loaded.
        int size = parent.getWidth() / mColumns;
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_selector_camera, parent, false);
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_multi_selector, parent, false);
        }
        MultiSelectorItem item = getItem(position);
        ImageView image = convertView.findViewById(R.id.iv_selector_image);
        ImageView indicator = convertView.findViewById(R.id.iv_selector_indicator);
        TextView duration = convertView.findViewById(R.id.tv_selector_duration);

        // Indicator state is set on every bind because convertView may be a recycled cell that
        // showed another item.
        indicator.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
        indicator.setSelected(mSelected.contains(item));
        // The click only reports the item and position; the owner decides whether to call select.
        indicator.setOnClickListener(v -> {
            if (mIndicatorClickListener != null) {
                mIndicatorClickListener.onIndicatorClick(item, position);
            }
        });
        if (item.getType() == MultiSelectorItem.VIDEO) {
            duration.setVisibility(View.VISIBLE);
            duration.setText(TimeUtils.convertSec2Min(TimeUtils.ceilSecond(item.getDuration())));
        } else {
            duration.setVisibility(View.GONE);
        }
        // Videos use their thumbnail file, and images use their own path.
        String cover = item.getType() == MultiSelectorItem.VIDEO ? item.getThumbnail() : item.getPath();
        if (size > 0 && cover != null && !cover.isEmpty()) {
            Picasso.with(mContext)
                    .load(new File(cover))
                    .resize(size, size)
                    .centerCrop()
                    .tag(MultiSelectorFragment.TAG)
                    .into(image);
        }
        return convertView;
    }

    /**
     * Receives clicks on a cell's selection indicator.
     */
    public interface IndicatorClickListener {
        void onIndicatorClick(MultiSelectorItem data, int position);
    }
}
