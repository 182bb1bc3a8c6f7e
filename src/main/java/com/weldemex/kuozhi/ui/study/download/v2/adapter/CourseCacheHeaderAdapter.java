/*
 * Binds course sections (chapters and units) to horizontally sized header rows and tracks which
 * row is selected. Each row shows a header line built from the section type, number, title and the
 * chapter or unit names read from the "course_setting" preferences. Below it, a coloured summary
 * comes from the section's cached and cacheable counts. Clicks on any row go through the adapter's
 * single click handler. That handler passes the bound position to an optional listener, and
 * callers then pick a row with setSelectItem so that the highlight follows.
 */
package com.weldemex.kuozhi.ui.study.download.v2.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;

import java.util.ArrayList;
import java.util.List;

import utils.SharedPreferencesUtils;

/**
 * The adapter itself is the click listener for every row it creates, so a single onClick handles
 * all rows and tells them apart by the view tag.
 */
public class CourseCacheHeaderAdapter extends RecyclerView.Adapter<CourseCacheHeaderAdapter.mViewHolder> implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private List<CourseItemBean> mCourseItems;
    private Context mContext;
    private String mUnitCustomName;
    private String mChapterCustomName;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made; it is compared
     * against adapter positions in both onBindViewHolder and getContent.
     */
    private int selectPosition = 0;

    public CourseCacheHeaderAdapter(Context mContext) {
        this.mCourseItems = new ArrayList<>();
        this.mContext = mContext;
        // Both custom names are read once here, so a change to these preferences is only seen by
        // adapters created afterwards.
        this.mUnitCustomName = SharedPreferencesUtils.getInstance(mContext).open("course_setting").getString("part_name_key");
        this.mChapterCustomName = SharedPreferencesUtils.getInstance(mContext).open("course_setting").getString("chapter_name_key");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void clearAllItem() {
        mCourseItems.clear();
    }

    /**
     * Each add calls notifyDataSetChanged, which rebinds every row, not only the new one.
     */
    public void addItem(CourseItemBean itemBean) {
        mCourseItems.add(itemBean);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up here on the next rebind.
     */
    public void setData(List<CourseItemBean> courseItemBeans) {
        mCourseItems = courseItemBeans;
        notifyDataSetChanged();
    }

    public List<CourseItemBean> getData() {
        return mCourseItems;
    }

    /**
     * Linear scan that returns the first row whose number matches, or -1 when no row has it.
     */
    public int getPositionByNumber(int number) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).number == number) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebinds all rows so that the old selected row loses its highlight and the new one gains it.
     */
    public void setSelectItem(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public mViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_cache_header, parent, false);
        view.setOnClickListener(this);
        return new mViewHolder(view);
    }

    @Override
    public void onBindViewHolder(mViewHolder holder, int position) {
        setItemViewParams(holder);
        // Stores the bind-time position so onClick can report it without a lookup.
        holder.itemView.setTag(position);
        CourseItemBean courseItemBean = mCourseItems.get(position);
        // A chapter or unit with isExist == 0 shows the no-chapter view and a fixed label. Any
        // other item uses the chapter format if its type is CHAPTER and the unit format otherwise,
        // so an unrecognised type is shown as a unit.
        if (((CourseItemType.CHAPTER.toString().equals(courseItemBean.type) || CourseItemType.UNIT.toString().equals(courseItemBean.type)) && courseItemBean.isExist == 0)) {
            holder.esivNoChapter.setVisibility(View.VISIBLE);
            holder.tvHeader.setText("\u65E0\u7AE0\u8282");
        } else {
            holder.esivNoChapter.setVisibility(View.GONE);
            if (CourseItemType.CHAPTER.toString().equals(courseItemBean.type)) {
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_chapter), courseItemBean.number, mChapterCustomName, courseItemBean.title));
            } else {
                holder.tvHeader.setText(String.format(mContext.getString(R.string.course_project_unit), courseItemBean.number, mUnitCustomName, courseItemBean.title));
            }
        }

        holder.tvContent.setText(getContent(courseItemBean, position));

        // In the selected branch, tvContent keeps the colours set by the spans in getContent; the
        // unselected branch sets tvContent's base colour as well.
        if (position == selectPosition) {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title_selected));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content_selected));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg_selected);
        } else {
            holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.course_task_header_title));
            holder.tvContent.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.esivNoChapter.setTextColor(mContext.getResources().getColor(R.color.course_task_header_content));
            holder.llHeader.setBackgroundResource(R.color.course_task_list_header_bg);
        }
    }

    private void setItemViewParams(mViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer division runs before the multiply, so a 1080 px screen gives 1080 / 5 * 4 = 864,
        // and a 1081 px screen also gives 864.
        layoutParams.width = ScreenUtils.getScreenWidth() / 5 * 4;
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // Reports zero rows when the list is null.
        return mCourseItems == null ? 0 : mCourseItems.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is always an Integer because onBindViewHolder sets it before the row can be
            // clicked.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public SpannableStringBuilder getContent(CourseItemBean courseItemBean, int position) {
        SpannableStringBuilder builder = null;
        int colorCommon = mContext.getResources().getColor(R.color.course_task_header_content);

        // Example: cacheNum 5 and cachedNum 2 give a not-cached part with 3, a space, then a
        // cached part with 2. If cachedNum equals or exceeds cacheNum, notCacheCount is zero or
        // negative, so only the cached part appears.
        if (courseItemBean.cacheNum > 0) {
            int notCacheCount = courseItemBean.cacheNum - courseItemBean.cachedNum;
            int cachedCount = courseItemBean.cachedNum;
            String notCacheString = "";
            StringBuilder preBuilder = new StringBuilder();
            if (notCacheCount > 0) {
                notCacheString = String.format("\u672A\u7F13\u5B58(%d)", notCacheCount);
                preBuilder.append(notCacheString);
            }
            if (notCacheCount > 0 && cachedCount > 0) {
                preBuilder.append(" ");
            }
            if (cachedCount > 0) {
                preBuilder.append(String.format("\u5DF2\u7F13\u5B58(%d)", cachedCount));
            }
            String fullStr = preBuilder.toString();
            builder = new SpannableStringBuilder(fullStr);

            int colorCommonSelect = mContext.getResources().getColor(R.color.course_task_header_content_selected);
            int colorSelected = mContext.getResources().getColor(R.color.course_task_header_title_selected2);

            if (notCacheCount > 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(position != selectPosition ? colorCommon : colorSelected);
                // The first span covers just the not-cached text; on the selected row it uses the
                // stronger selected colour.
                builder.setSpan(span, 0, notCacheString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (cachedCount > 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(position != selectPosition ? colorCommon : colorCommonSelect);
                // Starts at the end of the not-cached text, so it also covers the separating
                // space. When there is no not-cached part, notCacheString is empty and the span
                // starts at 0.
                builder.setSpan(span, notCacheString.length(), fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            String noCacheString = "\u65E0\u53EF\u7F13\u5B58\u8BFE\u65F6";
            builder = new SpannableStringBuilder(noCacheString);
            ForegroundColorSpan span = new ForegroundColorSpan(colorCommon);
            // The end index 6 equals the length of the six-character literal above, so the span
            // covers the whole label.
            builder.setSpan(span, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Holds the four row views found once at creation, so rebinding does not repeat the
     * findViewById lookups.
     */
    class mViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llHeader;
        TextView tvHeader;
        TextView tvContent;
        TextView esivNoChapter;

        mViewHolder(View view) {
            super(view);
            llHeader = (LinearLayout) view.findViewById(R.id.ll_course_task_header);
            tvHeader = (TextView) view.findViewById(R.id.tv_header);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            esivNoChapter = view.findViewById(R.id.esiv_no_chapter);
        }
    }
}
