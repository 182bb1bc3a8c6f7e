/*
 * Shows a discovery card for item bank exercises: a title, a "more" link to the exercise list page
 * and a list of exercise items. The view must be inflated from XML, so that onFinishInflate can
 * find its children and add 12 dp spacing before setDiscoveryCardEntity binds an ItemBankExercise.
 * Unlike the course and classroom card, the more link always opens the same list page, and only
 * one adapter type is used.
 */
package com.weldemex.kuozhi.ui.app.find.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.weldemex.kuozhi.ui.app.find.adapter.DiscoverItemBankExerciseItemAdapter;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.SpaceDecoration;
import com.weldemex.kuozhi.util.RouterHelper;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ConvertUtils;

//题库练习
public class DiscoverItemBankExerciseView extends LinearLayout {
    private TextView mTitleView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private View mMore;
    private int position;
    private DiscoverItemRes.ItemBankExercise mData;
    private Context mContext;

    public DiscoverItemBankExerciseView(@NonNull Context context) {
        this(context, null);
    }

    public DiscoverItemBankExerciseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverItemBankExerciseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the children are inflated; before this the child fields are null, and binding
        // would fail.
        initView();
    }

    protected void initView() {
        mTitleView = findViewById(R.id.card_title);
        mMore = findViewById(R.id.llayout_more);
        mRecyclerView = findViewById(R.id.recyclerView);
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setFocusable(false);
        SpaceDecoration spaceDecoration = new SpaceDecoration((int) ConvertUtils.dp2px(12));
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(false);
        spaceDecoration.setPaddingHeaderFooter(false);
        mRecyclerView.addItemDecoration(spaceDecoration);
    }

    public void setDiscoveryCardEntity(DiscoverItemRes.ItemBankExercise data, int position) {
        // A null card is hidden with GONE, and the previously bound mData stays in place.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        mData = data;
        this.position = position;
        mTitleView.setText(mData.title);
        // Sort and category are captured into the click handler at bind time, so each rebind
        // replaces the listener with the new values.
        setMoreClickListener(mData.getSort(), mData.getCategoryId());
        // With a null or empty items list, the recycler keeps whatever layout manager and adapter
        // it already had.
        if (!CollectionUtils.isEmpty(data.items)) {
            setListData(data);
        }
    }

    public void setMoreClickListener(String sort, int categoryId) {
        mMore.setOnClickListener(v -> {
            RouterHelper.getInstance().toItemBankExerciseListPage(getContext(), sort, categoryId);
        });
    }

    public void setListData(DiscoverItemRes.ItemBankExercise data) {
        // Only an exact "row" selects a vertical list; anything else, null included, gives a
        // two-column grid.
        if ("row".equals(data.displayStyle)) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        // A new adapter is created on every call, replacing the previous one both in mAdapter and
        // on the recycler.
        mRecyclerView.setAdapter(mAdapter = new DiscoverItemBankExerciseItemAdapter(mContext));
        ((DiscoverItemBankExerciseItemAdapter) mAdapter).setData(data);
    }
}
