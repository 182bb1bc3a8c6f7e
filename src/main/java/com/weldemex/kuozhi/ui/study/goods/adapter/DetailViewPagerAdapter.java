/*
 * A RecyclerView adapter that shows one page for each key of the given Extensions map and picks
 * each page's layout from that key's enum ordinal. getItemViewType turns a position into a key,
 * onCreateViewHolder inflates the matching detail widget, and onBindViewHolder fills it from the
 * Goods passed to setData and the catalog passed to setCourseCatalogData. No page appears until
 * setData supplies a Goods, because the count stays zero until then. Only the map's keys and size
 * are read here; its values are not.
 */
package com.weldemex.kuozhi.ui.study.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Extensions;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsType;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.study.goods.widget.details.CatalogView;
import com.weldemex.kuozhi.ui.study.goods.widget.details.RecommendView;
import com.weldemex.kuozhi.ui.study.goods.widget.details.ReviewView;
import com.weldemex.kuozhi.ui.study.goods.widget.details.SummaryView;
import com.weldemex.kuozhi.ui.study.goods.widget.details.TeachersView;

import java.util.HashMap;
import java.util.List;

public class DetailViewPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private int lastH;
    private HashMap<Extensions, String> mDetailExtensions;
    private Goods mGoods;
    private CourseProject mCourseProject;
    private List<CourseItemBean> mTaskItems;

    public DetailViewPagerAdapter(Context context, HashMap<Extensions, String> detailExtensions, int lastH) {
        this.context = context;
        this.mDetailExtensions = detailExtensions;
        this.lastH = lastH;
    }

    @Override
    public int getItemViewType(int position) {
        // The position indexes the key set's iteration order, which for a HashMap follows hashing
        // rather than insertion, so with keys {SUMMARY, REVIEW} position 1 is whichever key the
        // set yields second. The map must not change between calls, or a position would point at a
        // different page. The keys are copied into a new array on every call.
        return mDetailExtensions.keySet().toArray(new Extensions[0])[position].ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is the ordinal returned by getItemViewType, so every branch compares
        // against an ordinal.
        if (Extensions.SUMMARY.ordinal() == viewType) {
            View node = LayoutInflater.from(context).inflate(R.layout.view_goods_summary, parent, false);
            return new DetailViewHolder<SummaryView>(node);
        } else if (Extensions.TEACHER.ordinal() == viewType) {
            View node = LayoutInflater.from(context).inflate(R.layout.view_goods_teachers, parent, false);
            return new DetailViewHolder<TeachersView>(node);
        } else if (Extensions.CATALOG.ordinal() == viewType) {
            View node = LayoutInflater.from(context).inflate(R.layout.view_goods_catalog, parent, false);
            return new DetailViewHolder<CatalogView>(node);
        } else if (Extensions.REVIEW.ordinal() == viewType) {
            View node = LayoutInflater.from(context).inflate(R.layout.view_goods_review, parent, false);
            return new DetailViewHolder<ReviewView>(node);
        } else if (Extensions.RECOMMENDED.ordinal() == viewType) {
            View node = LayoutInflater.from(context).inflate(R.layout.view_goods_recommend, parent, false);
            return new DetailViewHolder<RecommendView>(node);
        } else {
            // Any Extensions constant without a branch above gets the empty layout;
            // onBindViewHolder matches no branch for it, so the holder is never bound.
            View node = LayoutInflater.from(context) .inflate(R.layout.empty_list, parent, false);
            return new EmptyViewHolder(node);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (Extensions.SUMMARY.ordinal() == getItemViewType(position)) {
            // This cast holds only because onCreateViewHolder built a DetailViewHolder for this
            // view type. The generic parameter is unchecked, so a widget of the wrong class would
            // fail only when mItemView is used.
            DetailViewHolder<SummaryView> vh = ((DetailViewHolder<SummaryView>)holder);
            vh.mItemView.setLabel("简介");
            vh.mItemView.setSummary(mGoods.getSummary());
        }
        if (Extensions.TEACHER.ordinal() == getItemViewType(position)) {
            DetailViewHolder<TeachersView> vh = ((DetailViewHolder<TeachersView>)holder);
            vh.mItemView.setLabel("教师风采");
            vh.mItemView.showTeacher(mGoods.getTeachers());
        }
        if (Extensions.CATALOG.ordinal() == getItemViewType(position)) {
            DetailViewHolder<CatalogView> vh = ((DetailViewHolder<CatalogView>)holder);
            // A goods type other than COURSE or CLASSROOM leaves the catalog view as it was
            // inflated or recycled.
            if (GoodsType.COURSE == mGoods.getType()) {
                vh.mItemView.setLabel("学习目录");
                // The course project and task items are passed as stored, so they are still null
                // if setCourseCatalogData has not been called yet.
                vh.mItemView.setCourseCatalogData(mCourseProject, mTaskItems);
            }
            if (GoodsType.CLASSROOM == mGoods.getType()) {
                vh.mItemView.setLabel("学习课程");
                if (mGoods.getComponents() != null) {
                    vh.mItemView.setClassroomCatalog(mGoods, mGoods.getComponents().getClassroomCourses());
                }
            }
        }
        if (Extensions.REVIEW.ordinal() == getItemViewType(position)) {
            DetailViewHolder<ReviewView> vh = ((DetailViewHolder<ReviewView>)holder);
            vh.mItemView.setLabel("课程评价");
            // For classroom goods this replaces the default label set just above.
            if (GoodsType.CLASSROOM == mGoods.getType()) {
                vh.mItemView.setLabel("班级评价");
            }
            vh.mItemView.setReviewData(mGoods);
        }
        if (Extensions.RECOMMENDED.ordinal() == getItemViewType(position)) {
            DetailViewHolder<RecommendView> vh = ((DetailViewHolder<RecommendView>)holder);
            vh.mItemView.setLabel("猜你想学");
            vh.mItemView.setData(mGoods);
        }
    }

    @Override
    public int getItemCount() {
        // Returning zero until setData stores a Goods keeps onBindViewHolder from reading a null
        // mGoods.
        if (mGoods == null) return 0;
        return mDetailExtensions.size();
    }

    public void setData(Goods data) {
        mGoods = data;
        // Rebinds every page, because each page reads from the same Goods.
        notifyDataSetChanged();
    }

    public void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> taskItems) {
        mCourseProject = courseProject;
        mTaskItems = taskItems;
        // Also rebinds every page, though only the catalog page uses these values.
        notifyDataSetChanged();
    }

    public static class DetailViewHolder<T> extends RecyclerView.ViewHolder {
        private T mItemView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated root view itself is cast to T, so each layout's root element must be
            // the widget class named in onCreateViewHolder.
            mItemView = (T)itemView;
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
