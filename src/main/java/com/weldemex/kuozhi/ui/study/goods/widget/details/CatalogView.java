/*
 * Goods-detail section that shows either a single course's catalogue or a classroom's list of
 * courses. Child views are looked up in onFinishInflate, so the view must be inflated from a
 * layout holding those ids before any setter is called. Each data setter hides the other child;
 * neither makes its own child visible, so the layout decides that.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.classroom.ClassroomCatalogView;
import com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.course.CourseCatalogView;

import java.util.List;

/**
 * 商品详情：课程目录或班级课程
 */
public class CatalogView extends LinearLayout {

    private TextView mTvLabel;
    private CourseCatalogView mCourseCatalogView;
    private ClassroomCatalogView mClassroomCatalogView;

    public CatalogView(Context context) {
        this(context, null);
    }

    public CatalogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvLabel = findViewById(R.id.tv_label);
        mCourseCatalogView = findViewById(R.id.course_catalog_view);
        mClassroomCatalogView = findViewById(R.id.classroom_catalog_view);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void setCourseCatalogData(CourseProject project, List<CourseItemBean> items) {
        // The classroom list is hidden even when project is null; in that case the course
        // catalogue keeps whatever it showed before.
        mClassroomCatalogView.setVisibility(GONE);
        if (project != null) {
            mCourseCatalogView.setData(project, items);
        }
    }

    public void setClassroomCatalog(Goods goods, List<CourseProject> courses) {
        // Unlike the course setter, this passes goods and courses on without a null check.
        mCourseCatalogView.setVisibility(GONE);
        mClassroomCatalogView.setData(goods, courses);
    }
}
