/*
 * Binds each classroom entry into the shared study-list row, showing its cover, title, course
 * count and, when the school service allows it, a student count. The constructor creates one Glide
 * request manager from the context, and convert reuses it for every row. convert first fixes which
 * sections of the shared layout are visible, then fills the image and text, and finally hands the
 * student count to a helper that checks the classroom-level setting.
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
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.school.service.ISchoolService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;

public class StudyClassroomListAdapter extends BaseQuickAdapter<ClassroomBean, BaseViewHolder> implements LoadMoreModule {

    private RequestManager mRequestManager;

    private ISchoolService        mSchoolService = new SchoolServiceImpl();

    public StudyClassroomListAdapter(Context context) {
        super(R.layout.item_study_type_list);
        mRequestManager = Glide.with(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassroomBean item) {
        // Of the three sections, only the course-count text stays visible for classrooms; the
        // course and live sections are hidden.
        helper.setGone(R.id.llCourse, true);
        helper.setGone(R.id.tvCourseNum, false);
        helper.setGone(R.id.llLive, true);

        mRequestManager.load(item.cover.large)
                .apply(Constants.IMAGE_CLASSROOM_OPTION)
                .into((ImageView) helper.getView(R.id.ivCover));
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCourseNum, String.format("共%d门课程", item.courseNum));

        // The count becomes text by string concatenation, so 12 shows as "12".
        setStudentNumView(helper, item.studentNum + "");
    }

    private void setStudentNumView(BaseViewHolder helper, String title) {
        // The badge is set both ways on every bind, so a reused row never keeps a count from an
        // earlier item when the setting is off.
        if(mSchoolService.isShowClassroomStudentNum()) {
            helper.setGone(R.id.card_num, false);
            helper.setText(R.id.card_num, title);
        } else {
            helper.setGone(R.id.card_num, true);
        }
    }
}
