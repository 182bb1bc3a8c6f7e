/*
 * Shows a list of cached courses that another screen passes in. toActivity puts the list into the
 * intent under COURSE_LIST. onCreate builds the RecyclerView and its adapter first, then reads the
 * list back, sorts it and gives it to the adapter.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.download.CacheCourseBean;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.MineCourseCacheAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineCourseCacheActivity extends ToolbarBaseActivity {

    public static final String COURSE_LIST        = "COURSE_LIST";
    @BindView(R.id.recyclerView)
    RecyclerView               recyclerView;
    private List<CacheCourseBean>  mCacheCourseBeanList;
    private MineCourseCacheAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_course_cache);
        setToolbarTitle("课程缓存");
        // Must run before setDataList below, because this is where mAdapter is created.
        initRecyclerView();
        // Expects the extra that toActivity sets; if the extra is absent the list is null and the
        // sort below throws.
        mCacheCourseBeanList = (List<CacheCourseBean>) getIntent().getSerializableExtra(COURSE_LIST);
        // Sorts in place by CacheCourseBean's natural ordering, so the adapter receives the
        // already-ordered list.
        Collections.sort(mCacheCourseBeanList);
        mAdapter.setDataList(mCacheCourseBeanList);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new MineCourseCacheAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    public static void toActivity(Context context, List<CacheCourseBean> courseBeanList){
        Intent intent;
        intent = new Intent(context, MineCourseCacheActivity.class);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // a ClassCastException here.
        intent.putExtra(COURSE_LIST, (ArrayList<CacheCourseBean>)courseBeanList);
        context.startActivity(intent);
    }

}
