/*
 * Shows one catalog list for the selected exercise module: assessment categories, chapter
 * categories, or a single empty placeholder row when that list is empty. Callers pass data through
 * addItems along with the module's index in the module list, which sets the current module type
 * and id and records the data state. getItemCount recomputes that state on every call, and
 * getItemViewType returns it for every position, so all rows in one pass use the same layout.
 * onCreateViewHolder picks the layout from that state, and onBindViewHolder fills rows from the
 * list that matches it.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;

public class ItemBankExerciseGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ExerciseModule> mExerciseModules;
    private boolean mJoin;
    private List<ChapterCategory> mChapterCategories = new ArrayList<>();
    private List<AssessmentCategory> mAssessmentCategories = new ArrayList<>();
    /**
     * Selects which of the two category lists is live; any other module type makes getItemCount
     * return 0.
     */
    private ExerciseModule.ItemBankExercisesModule mCurrentModuleType;
    // Ordinal of the current module type when it has data, otherwise EMPTY; used as the view type
    private int mCurrentDataState;
    /**
     * Id of the module last passed to addItems; it stays 0 until then.
     */
    private int mCurrentModuleId;
    /**
     * View type for the placeholder row. It works only while it equals no module type ordinal, so
     * onCreateViewHolder falls through to the empty layout.
     */
    private static final int EMPTY = 4097;

    public ItemBankExerciseGammaAdapter(Context context, List<ExerciseModule> exerciseModules) {
        this.mContext = context;
        this.mExerciseModules = exerciseModules;
        // Reads the first module's type, so an empty module list throws here. The adapter starts
        // in the EMPTY state with one placeholder row.
        this.mCurrentModuleType = mExerciseModules.get(0).getType();
        this.mCurrentDataState = EMPTY;
    }

    public int getCurrentModuleId() {
        return mCurrentModuleId;
    }

    /**
     * Empties only the list of the current module type and resets the state to EMPTY. No change
     * notification is sent from here.
     */
    public void clear() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories.clear();
            this.mCurrentDataState = EMPTY;
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories.clear();
            this.mCurrentDataState = EMPTY;
        }
    }

    /**
     * position indexes mExerciseModules, not list rows. data is cast without a check to the list
     * type of that module and kept by reference. For example, a chapter module with three
     * categories sets the state to chapter's ordinal, and an empty list sets EMPTY.
     */
    public <T> void addItems(List<T> data, int position, boolean join) {
        this.mCurrentModuleId = mExerciseModules.get(position).getId();
        this.mCurrentModuleType = mExerciseModules.get(position).getType();
        this.mJoin = join;
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories = (List<AssessmentCategory>) data;
            if (mAssessmentCategories.size() > 0) {
                this.mCurrentDataState = mCurrentModuleType.ordinal();
            } else {
                this.mCurrentDataState = EMPTY;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories = (List<ChapterCategory>) data;
            if (mChapterCategories.size() > 0) {
                this.mCurrentDataState = mCurrentModuleType.ordinal();
            } else {
                this.mCurrentDataState = EMPTY;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            if (mAssessmentCategories.size() > 0) {
                this.mCurrentDataState = mCurrentModuleType.ordinal();
                return mAssessmentCategories.size();
            } else {
                this.mCurrentDataState = EMPTY;
                return 1;
            }
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            if (mChapterCategories.size() > 0) {
                this.mCurrentDataState = mCurrentModuleType.ordinal();
                return mChapterCategories.size();
            } else {
                this.mCurrentDataState = EMPTY;
                return 1;
            }
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentChapter(int id) {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            return (T) mAssessmentCategories.get(id);
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            return (T) mChapterCategories.get(id);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, which relies on getItemCount having run first to
        // refresh the state.
        return mCurrentDataState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_assessment_gamma, parent, false);
            return new ItemViewHolder(view);
        }
        if (type == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_chapter_gamma, parent, false);
            return new ItemViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, parent, false);
        return new EmptyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows need no binding. For other rows the holder is an ItemViewHolder,
        // because onCreateViewHolder made one for any non-EMPTY type.
        if (EMPTY != getItemViewType(position)) {
            ItemViewHolder layoutHolder = (ItemViewHolder) holder;
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
                setChapterAssessmentItemView(layoutHolder, mAssessmentCategories.get(position));
            }
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
                setChapterExerciseItemView(layoutHolder, mChapterCategories.get(position));
            }
        }
    }

    private void setChapterAssessmentItemView(ItemViewHolder holder, AssessmentCategory data) {
        AssessmentBean assessment = data.getAssessment();
        holder.tvTitle.setText(assessment.getName());
        // Shows question count and total score; 20 and 100 become 20题/100分.
        holder.tvStatus.setText(String.format("%s题/%s分", assessment.getQuestionCount(), assessment.getTotalScore()));
    }

    private void setChapterExerciseItemView(ItemViewHolder holder, ChapterCategory data) {
        holder.tvTitle.setText(data.getName());
        holder.tvStatus.setText(String.format("%s题", data.getQuestionCount()));
        // Indents the title by depth: chapters at 0dp in the darker color, units at 8dp and tasks
        // at 16dp in the lighter color. Other depths keep the padding and color the recycled view
        // already had.
        if (data.getDepth() == listType.CHAPTER.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(0), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_333333));
        }
        if (data.getDepth() == listType.UNIT.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(8), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
        if (data.getDepth() == listType.TASK.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(16), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
    }

    /**
     * Depth levels compared against ChapterCategory.getDepth in setChapterExerciseItemView,
     * numbered from 1.
     */
    public enum listType {
        CHAPTER(1),
        UNIT(2),
        TASK(3);
        public int index;

        listType(int index) {
            this.index = index;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;


        ItemViewHolder(View view) {
            super(view);
            // Fills tvTitle and tvStatus from the row, so both row layouts must contain those ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Wraps the empty-state view, which has nothing to bind.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View view) {
            super(view);
        }
    }
}
