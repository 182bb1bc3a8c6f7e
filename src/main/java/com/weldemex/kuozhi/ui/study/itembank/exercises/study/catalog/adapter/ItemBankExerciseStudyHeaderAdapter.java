/*
 * Shows exercise modules as header tabs, drawing exactly one position (the first by default) with
 * the selected background, white text and a visible triangle marker. Each bound row stores its
 * adapter position as a tag on both the row and its header text. The shared click handler reads
 * that tag back and passes the position to the registered listener, dropping clicks that come too
 * fast. Clicks do not change the selection here, so the caller must call setSelectItem, which
 * redraws every row.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

import utils.EventUtilsEx;

public class ItemBankExerciseStudyHeaderAdapter extends RecyclerView.Adapter<ItemBankExerciseStudyHeaderAdapter.mViewHolder> implements View.OnClickListener {
    private List<ExerciseModule> mExerciseModules = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    /**
     * Position drawn as selected; it is not checked against the list size, so a value outside it
     * leaves no row highlighted.
     */
    private int selectPosition = 0;

    public ItemBankExerciseStudyHeaderAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(ItemBankExerciseStudyHeaderAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<ExerciseModule> list) {
        // Appends rather than replaces, so two calls with two modules each give four rows.
        mExerciseModules.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public mViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_item_bank_exercises_study_task_header, parent, false);
        inflate.setOnClickListener(this);
        return new mViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull mViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports its current position.
        holder.itemView.setTag(position);
        ExerciseModule exerciseModule = mExerciseModules.get(position);
        holder.tvHeader.setText(exerciseModule.getTitle());
        holder.tvHeader.setOnClickListener(this);
        holder.tvHeader.setTag(position);
        if (position == selectPosition) {
            holder.ivTriangle.setVisibility(View.VISIBLE);
            //按钮选中背景
            holder.tvHeader.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_bank_exercises_module_selected));
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.ivTriangle.setVisibility(View.GONE);
            //按钮未选中背景
            holder.tvHeader.setBackground(mContext.getResources().getDrawable(R.drawable.bg_item_bank_exercises_module_unselected));
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.grey_666666));
        }

    }

    @Override
    public int getItemCount() {
        return mExerciseModules == null ? 0 : mExerciseModules.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // When the helper reports a fast click within its 800 ms window, the click is dropped
            // before the listener sees it.
            if (EventUtilsEx.isFastClick(v, 800)) {
                return;
            }
            // The position comes from the Integer tag set in onBindViewHolder on both the row and
            // the header text.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    class mViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        ImageView ivTriangle;

        mViewHolder(View view) {
            super(view);
            tvHeader = (TextView) view.findViewById(R.id.tv_header);
            ivTriangle = (ImageView) view.findViewById(R.id.iv_triangle);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
