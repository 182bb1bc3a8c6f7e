/*
 * Binds each StudyItemBankExercise into a list row layout that is shared with other study lists,
 * hiding the parts of that row which this list does not use. For each row it loads the exercise
 * cover through Glide and shows the title plus completion and mastery percentages. Implementing
 * LoadMoreModule lets the adapter library attach its paged load-more footer.
 */
package com.weldemex.kuozhi.ui.study.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.module.Constants;

public class StudyItemBankExercisesListAdapter extends BaseQuickAdapter<StudyItemBankExercise, BaseViewHolder> implements LoadMoreModule {

    /**
     * Created once from the constructor's context and reused for every row's cover load.
     */
    private RequestManager mRequestManager;

    public StudyItemBankExercisesListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    /**
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, StudyItemBankExercise item) {
        // The shared layout carries course-count, live, menu and card-number views, which are
        // hidden on every bind.
        helper.setGone(R.id.tvCourseNum, true);
        helper.setGone(R.id.llLive, true);
        helper.setGone(R.id.ivMenu, true);
        helper.setGone(R.id.card_num, true);

        if(item.getItemBankExercise() != null) {
            if (item.getItemBankExercise().getCover() != null) {
                mRequestManager.load(item.getItemBankExercise().getCover().large)
                        .apply(Constants.IMAGE_COURSE_OPTION)
                        .into((ImageView) helper.getView(R.id.ivCover));
            }
        }
        // An empty string replaces the title when the exercise is null.
        helper.setText(R.id.tvTitle, item.getItemBankExercise() != null ? item.getItemBankExercise().getTitle() : "");

        // The doubled percent sign prints a literal percent, so a completion rate of 80 shows as
        // the label followed by "80%".
        helper.setText(R.id.tvStudyProgress, String.format("答题率%s%%", item.getCompletionRate()));
        helper.setText(R.id.tvPlaneName, String.format("掌握率%s%%", item.getMasteryRate()));
        // The mastery text is recoloured with primary_color on every bind.
        helper.setTextColor(R.id.tvPlaneName, getContext().getResources().getColor(R.color.primary_color));
    }
}
