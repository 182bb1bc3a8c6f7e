/*
 * Shows the exercise module headers and highlights the selected one. setSelectItem stores the
 * selected index and redraws every row. The selected row shows a triangle marker, the selected
 * background and white text. Each header carries its position as a tag, and onClick passes that
 * tag to the registered listener.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

public class ItemBankExerciseHeaderAdapter extends RecyclerView.Adapter<ItemBankExerciseHeaderAdapter.mViewHolder> implements View.OnClickListener {

    private Context mContext;

    private List<ExerciseModule> mExerciseModules = new ArrayList<>();
    /**
     * Starts at 0, so the first module is highlighted before any setSelectItem call.
     */
    private int selectPosition = 0;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public ItemBankExerciseHeaderAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends to the existing modules instead of replacing them, so passing the same list twice
     * shows each module twice.
     */
    public void setData(List<ExerciseModule> data) {
        mExerciseModules.addAll(data);
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_item_bank_exercises_task_header, parent, false);
        // Clicks on the row view and on tvHeader both reach onClick. Each of them gets the
        // position tag in onBindViewHolder.
        view.setOnClickListener(this);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder viewHolder, int position) {
        viewHolder.itemView.setTag(position);
        ExerciseModule module = mExerciseModules.get(position);
        viewHolder.tvHeader.setText(module.getTitle());
        viewHolder.tvHeader.setOnClickListener(this);
        viewHolder.tvHeader.setTag(position);
        if (position == selectPosition) {
            viewHolder.ivTriangle.setVisibility(View.VISIBLE);
            viewHolder.tvHeader.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_bank_exercises_module_selected));
            viewHolder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.ivTriangle.setVisibility(View.GONE);
            viewHolder.tvHeader.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_bank_exercises_module_unselected));
            viewHolder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.grey_666666));
        }
    }

    @Override
    public int getItemCount() {
        return mExerciseModules == null ? 0 : mExerciseModules.size();
    }

    class mViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        ImageView ivTriangle;

        mViewHolder(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tv_header);
            ivTriangle = view.findViewById(R.id.iv_triangle);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while no listener is set. The tag holds the position from the last
        // bind, so the listener gets that module's index.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
