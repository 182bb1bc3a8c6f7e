/*
 * Goods-detail teachers section that lists each teacher with name and title. Tapping a row opens
 * that teacher's profile through FlutterRouterHelper, keyed by the teacher's id.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.util.FlutterRouterHelper;

/**
 * 商品详情：教师风采
 */
public class TeachersView extends LinearLayout {

    private TextView mTvLabel;
    private LinearLayout mLlTeachers;

    public TeachersView(Context context) {
        this(context, null);
    }

    public TeachersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTvLabel = findViewById(R.id.tv_label);
        mLlTeachers = findViewById(R.id.ll_teachers);
    }

    public void setLabel(String label) {
        mTvLabel.setText(label);
    }

    public void showTeacher(Teacher[] teachers) {
        // The list is cleared before the null check, so passing null empties it instead of keeping
        // stale teachers.
        mLlTeachers.removeAllViews();
        if (teachers == null) {
            return;
        }
        for (Teacher teacher : teachers) {
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_teacher, mLlTeachers, false);
            ((TextView) item.findViewById(R.id.tv_teacher_name)).setText(teacher.nickname);
            ((TextView) item.findViewById(R.id.tv_teacher_title)).setText(teacher.title);
            // The lambda captures the loop's teacher, so each row opens the profile of its own
            // teacher.
            item.setOnClickListener(v -> FlutterRouterHelper.openStudentProfile(teacher.id));
            mLlTeachers.addView(item);
        }
    }
}
