/*
 * Shows a list of CourseProject items in a RecyclerView, one row per course with its course-set
 * title and, when present, its middle-size cover loaded through Glide. The list and a join flag
 * are fixed at construction. Clicks go to an optional listener as the row's current adapter
 * position, so the caller looks up the course in its own list.
 */
package com.weldemex.kuozhi.ui.study.classroom.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.module.Constants;

import java.util.List;

import utils.GlideApp;

/**
 * 班级的课程列表
 */
public class ClassCatalogueAdapter extends RecyclerView.Adapter<ClassCatalogueAdapter.CourseViewHolder> {

    /**
     * Held by reference, not copied; a null list is treated as empty by getItemCount.
     */
    private List<CourseProject> mCourses;
    private boolean mIsJoin;
    private OnItemClickListener mOnItemClickListener;

    public ClassCatalogueAdapter(List<CourseProject> courses, boolean isJoin) {
        mCourses = courses;
        mIsJoin = isJoin;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_catalog, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        // Precondition: each course must carry a courseSet, since its title is read without a null
        // check; only the cover is optional.
        CourseProject course = mCourses.get(position);
        holder.tvTitle.setText(course.courseSet.title);
        if (course.courseSet.cover != null) {
            GlideApp.with(holder.itemView).load(course.courseSet.cover.middle).apply(Constants.IMAGE_COURSE_OPTION).into(holder.ivCover);
        }
        // The listener is checked on every click rather than at bind time, so it may be set or
        // replaced after rows are bound.
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // getAdapterPosition is read when the click happens instead of capturing position,
                // so the index stays correct after items move; it is RecyclerView.NO_POSITION (-1)
                // while the row is being removed.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses == null ? 0 : mCourses.size();
    }

    /**
     * Looks up the cover and title views once per inflated row, so binding does not search the
     * layout again.
     */
    static class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        CourseViewHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_course_cover);
            tvTitle = view.findViewById(R.id.tv_course_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
