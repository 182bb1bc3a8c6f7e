/*
 * Hosts a detail RecyclerView whose sections are tied to a TabLayout through an anchor helper. The
 * layout must finish inflating so that onFinishInflate can bind the list. setTabView then builds
 * the helper and adapter once, after which setData and setCourseCatalogData feed the adapter and
 * smoothScrollToPosition moves the list.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Extensions;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.ui.study.goods.adapter.DetailViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailView extends FrameLayout {

    private Context mContext;
    private AnchorTabRecyclerView mAnchorTabRecyclerView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private DetailViewPagerAdapter mAdapter;

    public DetailView(@NonNull Context context) {
        this(context, null);
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here rather than in the constructor because the child views exist only
        // after inflation finishes.
        ButterKnife.bind(this);
    }

    /**
     * Runs only on its first call; later calls are ignored, so a changed extensions map has no
     * effect after setup.
     */
    public void setTabView(TabLayout tabLayout, HashMap<Extensions, String> extensions){
        if(mAnchorTabRecyclerView != null){
            return;
        }

        mAnchorTabRecyclerView = new AnchorTabRecyclerView(mContext);
        mAdapter = new DetailViewPagerAdapter(mContext, extensions, mAnchorTabRecyclerView.getLastHeight());

        mAnchorTabRecyclerView.buildConfigure(getTabTiles(extensions), tabLayout, mRecyclerView, mAdapter);
    }

    /**
     * Data sent before setTabView is dropped, because the adapter does not exist yet.
     */
    public void setData(Goods good){
       if(mAdapter!=null){
           mAdapter.setData(good);
       }
    }

    /**
     * Titles follow the HashMap's iteration order, not the order entries were added. If the
     * recommended key is present, one title equal to its name is removed.
     */
    private List<String> getTabTiles(HashMap<Extensions, String> extensions){
        List<String> extensionTitle = new ArrayList<>(extensions.values());
        if(extensions.containsKey(Extensions.RECOMMENDED)){
            extensionTitle.remove(Extensions.RECOMMENDED.name);
        }
        return extensionTitle;
    }

    /**
     * Unlike setData, this needs setTabView to have run, because it uses the adapter without a
     * null check.
     */
    public void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> courseItemBeans) {
        mAdapter.setCourseCatalogData(courseProject, courseItemBeans);
    }

    public void smoothScrollToPosition(int group){
        mRecyclerView.smoothScrollToPosition(group);
    }
}
