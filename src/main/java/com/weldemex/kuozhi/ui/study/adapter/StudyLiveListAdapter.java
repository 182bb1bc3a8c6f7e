/*
 * Binds each live course set into the shared study-list row with its cover, title and student
 * count. convert hides the course section, the course count, the live section and the menu icon,
 * then loads the cover through the context-scoped Glide manager. It writes the student count on
 * every bind, without the school-service visibility check that the course and classroom adapters
 * apply.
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
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.module.Constants;

public class StudyLiveListAdapter extends BaseQuickAdapter<Study, BaseViewHolder> implements LoadMoreModule {

    private RequestManager mRequestManager;

    public StudyLiveListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Study item) {
        helper.setGone(R.id.llCourse, true);

        helper.setGone(R.id.tvCourseNum, true);
        helper.setGone(R.id.llLive, true);
        helper.setGone(R.id.ivMenu, true);


        mRequestManager.load(item.cover.large)
                .apply(Constants.IMAGE_COURSE_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.title);

        // The count becomes text by concatenation, so 25 shows as "25".
        helper.setText(R.id.card_num, item.studentNum + "");
    }
}
