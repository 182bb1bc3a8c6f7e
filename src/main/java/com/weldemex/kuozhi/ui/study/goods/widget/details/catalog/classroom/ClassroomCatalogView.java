/*
 * Shows a goods item's list of course projects in a vertical RecyclerView and opens the course
 * project screen for whichever row is tapped. ButterKnife binds the RecyclerView in
 * onFinishInflate, so setData must only be called after inflation. Each setData call stores the
 * goods and the list and builds a fresh adapter.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.classroom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.ui.study.classroom.catalog.ClassCatalogueAdapter;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

import java.util.List;

public class ClassroomCatalogView extends RelativeLayout {
    @BindView(R.id.lv_catalog)
    RecyclerView mRvClass;
    private List<CourseProject> mCourseList;

    private Goods mGoods;

    //是否已经加入班级
    private boolean isJoin = false;
    private Context mContext;

    private ClassCatalogueAdapter mClassAdapter;

    private int mClassRoomId = 0;

    public ClassroomCatalogView(Context context) {
        this(context, null);
    }

    public ClassroomCatalogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassroomCatalogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }


    public void setData(Goods mGoods, List<CourseProject> courseProjectList) {
        this.mGoods = mGoods;
        // Requires the goods to have selected specs. The spec's target id is kept as the classroom
        // id and passed on each tap.
        this.mClassRoomId = mGoods.getSelectedSpecs().getTargetId();
        this.mCourseList = courseProjectList;
        initAdapter();
    }

    /**
     * 初始化  班级课程数据
     */
    private void initAdapter() {
        // isJoin is only set by its initializer here, so the adapter always receives false.
        mClassAdapter = new ClassCatalogueAdapter(mCourseList, isJoin);
        mRvClass.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvClass.setAdapter(mClassAdapter);

        // The position indexes mCourseList, the same list handed to the adapter, and the goods
        // fields are read when the row is tapped.
        mClassAdapter.setOnItemClickListener(position ->
                CourseProjectActivity.launch(getContext(), mCourseList.get(position).id,
                mClassRoomId, mGoods.getId(), mGoods.getSelectedSpecs().getId())
        );
    }
}
