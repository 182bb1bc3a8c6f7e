/*
 * Displays the categories of one exercise module at a time in a RecyclerView: either assessment
 * categories or chapter categories, with a single placeholder row when the active list is empty.
 * addItems switches the active module by its position in the module list, records its id, appends
 * the items to the matching list and redraws. clear empties only the list of the currently active
 * type. Every row shares one view type held in mCurrentDataState: the module type's ordinal when
 * its list has items, EMPTY otherwise. Each data row shows a title, a status text and an action
 * button whose label and selected or hovered state follow the latest answer record.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.ConvertUtils;

public class ItemBankExerciseStudyGammaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the placeholder row. It must not equal any ItemBankExercisesModule ordinal,
     * because data rows use those ordinals as their view type.
     */
    private static final int EMPTY = 0x1001;
    private Context mContext;
    private List<ExerciseModule> mExerciseModules;
    private List<ChapterCategory> mChapterCategories = new ArrayList<>();
    private List<AssessmentCategory> mAssessmentCategories = new ArrayList<>();
    /**
     * Decides which of the two lists is shown and counted. It starts as the first module's type.
     */
    private ExerciseModule.ItemBankExercisesModule mCurrentModuleType;
    /**
     * Id of the module last passed to addItems. It stays 0 until addItems runs.
     */
    private int mCurrentModuleId;
    /**
     * One view type for all rows, because getItemViewType ignores the position.
     */
    private int mCurrentDataState;

    public ItemBankExerciseStudyGammaAdapter(Context context, List<ExerciseModule> exerciseModules) {
        mContext = context;
        mExerciseModules = exerciseModules;
        // The module list must not be empty, or this get(0) throws IndexOutOfBoundsException.
        mCurrentModuleType = mExerciseModules.get(0).getType();
        mCurrentDataState = EMPTY;
    }

    public int getCurrentModuleId() {
        return mCurrentModuleId;
    }

    /**
     * Only the list of the type active at this moment is emptied, and no redraw is requested. The
     * caller must still call addItems or a notify method.
     */
    public void clear() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories.clear();
            mCurrentDataState = EMPTY;
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories.clear();
            mCurrentDataState = EMPTY;
        }
    }

    /**
     * The items are appended, not swapped in, so call clear first to replace them. The cast is
     * unchecked: items must match the type of the module at currentPosition, or a
     * ClassCastException surfaces only later, when an element is read.
     */
    public <T> void addItems(List<T> listItems, int currentPosition) {
        mCurrentModuleId = mExerciseModules.get(currentPosition).getId();
        mCurrentModuleType = mExerciseModules.get(currentPosition).getType();
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            mAssessmentCategories.addAll((List<AssessmentCategory>) listItems);
            if (mAssessmentCategories.size() > 0) {
                // For example, a non-empty assessment list makes every row use the assessment
                // ordinal as its view type.
                mCurrentDataState = mCurrentModuleType.ordinal();
            } else
                mCurrentDataState = EMPTY;
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            mChapterCategories.addAll((List<ChapterCategory>) listItems);
            if (mChapterCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
            } else
                mCurrentDataState = EMPTY;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            if (mAssessmentCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
                return mAssessmentCategories.size();
            } else {
                mCurrentDataState = EMPTY;
                return 1;
            }

        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            if (mChapterCategories.size() > 0) {
                mCurrentDataState = mCurrentModuleType.ordinal();
                return mChapterCategories.size();
            } else {
                mCurrentDataState = EMPTY;
                return 1;
            }
        }
        return 0;
    }

    /**
     * Returns an element of the active list, cast to whatever T the caller expects. For any other
     * module type it returns null. In the empty state, position 0 of the placeholder still indexes
     * the empty list and throws.
     */
    public <T> T getCurrentChapter(int position) {
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.assessment) {
            return (T) mAssessmentCategories.get(position);
        }
        if (mCurrentModuleType == ExerciseModule.ItemBankExercisesModule.chapter) {
            return (T) mChapterCategories.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return mCurrentDataState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type chooses the layout. EMPTY, or any value that is not one of these two
        // ordinals, falls through to the empty-view layout.
        if (viewType == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_assessment_study_gamma, parent, false);
            return new ItemViewHolder(inflate);
        }
        if (viewType == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_bank_exercises_chapter_study_gamma, parent, false);
            return new ItemViewHolder(inflate);
        }
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, parent, false);
        return new EmptyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder row has nothing to bind.
        if (EMPTY != getItemViewType(position)) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
                setChapterAssessmentItemView(itemViewHolder, mAssessmentCategories.get(position));
            }
            if (getItemViewType(position) == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
                setChapterExerciseItemView(itemViewHolder, mChapterCategories.get(position));
            }
        }
    }

    /**
     * The status reads as question count and total score. For example, 20 questions worth 100
     * points gives "20题/100分". An assessment with a null id gets no action button.
     */
    private void setChapterAssessmentItemView(ItemViewHolder holder, AssessmentCategory assessmentCategory) {
        AssessmentBean assessment = assessmentCategory.getAssessment();
        holder.tvTitle.setText(assessment.getName());
        holder.tvStatus.setText(String.format("%s题/%s分", assessment.getQuestionCount(), assessment.getTotalScore()));
        if (assessment.getId() == null) {
            holder.tvToExercisesBtn.setVisibility(View.GONE);
        } else {
            holder.tvToExercisesBtn.setVisibility(View.VISIBLE);
        }
        // Holders are recycled, so the button's state and label are reset first. Without this, a
        // row with no record would keep the previous row's "continue" or "report" look.
        holder.tvToExercisesBtn.setSelected(false);
        holder.tvToExercisesBtn.setHovered(false);
        holder.tvToExercisesBtn.setText(holder.defaultBtnText);
        if (assessmentCategory.getLatestAnswerRecord() != null) {
            // A paused or doing record marks the button selected with the continue label. A
            // reviewing or finished record marks it hovered with the report label. Any other
            // status keeps the default.
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                holder.tvToExercisesBtn.setSelected(true);
                holder.tvToExercisesBtn.setText(R.string.item_bank_exercise_continue_answer);
            }
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                holder.tvToExercisesBtn.setHovered(true);
                holder.tvToExercisesBtn.setText(R.string.item_bank_exercise_show_report);
            }
        }
    }

    /**
     * The status shows done over total questions from the latest record. For example, 3 done of 10
     * gives "3/10题". Without a record it shows 0 done out of the chapter's question count.
     */
    private void setChapterExerciseItemView(ItemViewHolder holder, ChapterCategory chapterCategory) {
        holder.tvTitle.setText(chapterCategory.getName());
        holder.tvToExercisesBtn.setSelected(false);
        holder.tvToExercisesBtn.setHovered(false);
        holder.tvToExercisesBtn.setText(holder.defaultBtnText);
        if (chapterCategory.getLatestAnswerRecord() != null) {
            holder.tvStatus.setText(String.format("%s/%s题", chapterCategory.getLatestAnswerRecordDoneQuestionNum(), chapterCategory.getLatestAnswerRecordQuestionNum()));
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing) {
                holder.tvToExercisesBtn.setSelected(true);
                holder.tvToExercisesBtn.setText(R.string.item_bank_exercise_continue_answer);
            }
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                holder.tvToExercisesBtn.setHovered(true);
                holder.tvToExercisesBtn.setText(R.string.item_bank_exercise_show_report);
            }
        } else {
            holder.tvStatus.setText(String.format("%s/%s题", 0, chapterCategory.getQuestionCount()));
        }
        // A chapter with zero questions hides both the status and the button, even when it has an
        // answer record.
        if (chapterCategory.getQuestionCount() == 0) {
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvToExercisesBtn.setVisibility(View.GONE);
        } else {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvToExercisesBtn.setVisibility(View.VISIBLE);
        }
        // Depth sets the indentation and colour: depth 1 gets 0dp, depth 2 gets 8dp and depth 3
        // gets 16dp. A depth outside 1–3 keeps the padding and colour left by the holder's
        // previous bind.
        if (chapterCategory.getDepth() == listType.CHAPTER.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(0f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_333333));
        }
        if (chapterCategory.getDepth() == listType.UNIT.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(8f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
        if (chapterCategory.getDepth() == listType.TASK.index) {
            holder.tvTitle.setPadding(ConvertUtils.dp2px(16f), 0, 0, 0);
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.font_666666));
        }
    }

    /**
     * Maps the chapter depth values 1, 2 and 3 to the indentation levels used when binding chapter
     * rows.
     */
    public enum listType {
        CHAPTER(1), UNIT(2), TASK(3);
        public int index;

        listType(int index) {
            this.index = index;
        }
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_to_exercises_btn)
        TextView tvToExercisesBtn;
        /**
         * The button label as inflated from the layout, captured once per holder so each bind can
         * restore it.
         */
        CharSequence defaultBtnText;

        ItemViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the next line, since tvToExercisesBtn is null until
            // ButterKnife injects it.
            ButterKnife.bind(this, itemView);
            defaultBtnText = tvToExercisesBtn.getText();
        }
    }
}
