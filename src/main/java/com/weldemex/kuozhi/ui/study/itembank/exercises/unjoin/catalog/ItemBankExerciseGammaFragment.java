/*
 * Shows a horizontal strip of exercise modules as headers above a vertical list of exercises for
 * the selected module, with pull-to-refresh and paged loading. The project and module list come
 * from the fragment arguments in onCreate and are shared by the presenter and both adapters.
 * Snapping to or tapping a header asks the presenter for that module's first page, and the
 * presenter answers through showChapterCategoryExercises or showAssessmentCategoryExercises. The
 * shared isPull flag decides whether results replace or extend the list, and which indicator
 * dismissLoadingDialog finishes; mCurrentHeaderPosition sets which module refresh and load-more
 * request.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.ItemBankExerciseFragmentListener;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.adapter.ItemBankExerciseGammaAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.unjoin.catalog.adapter.ItemBankExerciseHeaderAdapter;
import com.weldemex.kuozhi.util.FixedForAppBarLayoutManager;
import com.weldemex.kuozhi.util.gravitysnaphelper.GravitySnapHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import com.blankj.utilcode.util.ToastUtils;

public class ItemBankExerciseGammaFragment extends BaseFragment<ItemBankExerciseGammaContract.Presenter>
        implements ItemBankExerciseGammaContract.View, ItemBankExerciseFragmentListener {

    private ItemBankExercisesProject mExercisesProject;
    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;
    @BindView(R.id.rv_header)
    RecyclerView rvHeader;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private List<ExerciseModule> mExerciseModules;
    /**
     * True after a pull-to-refresh and false after a load-more; header taps and snaps leave it
     * unchanged, so their results follow the last gesture's mode.
     */
    boolean isPull;
    private GravitySnapHelper mGravitySnapHelper;
    private ItemBankExerciseHeaderAdapter mHeaderItemAdapter;
    private ItemBankExerciseGammaAdapter mItemBankExercisesGammaAdapter;
    private FixedForAppBarLayoutManager mTaskLayoutManager;
    /**
     * When true, onResume calls autoRefresh once and clears the flag, provided the presenter
     * exists.
     */
    private boolean isJumpToExerciseActivity;

    /**
     * Index of the module whose exercises are listed; refresh and load-more both request this
     * module.
     */
    private int mCurrentHeaderPosition;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;
    /**
     * Next offset for load-more; once it reaches mTotal, load-more stops asking the presenter.
     */
    int mOffset;
    int mTotal;

    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_bank_exercises_gamma;
    }

    @Override
    protected ItemBankExerciseGammaContract.Presenter createPresenter() {
        // The presenter gets the same module list instance that the adapters use.
        return new ItemBankExerciseGammaPresenter(this, mExercisesProject, mExerciseModules);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mExercisesProject = (ItemBankExercisesProject) getArguments()
                    .getSerializable("item_bank_exercises_project");
            // The arguments must carry a modules list, because initView and the header callbacks
            // call size() on it.
            mExerciseModules = (List<ExerciseModule>) bundle.getSerializable("modules");
        }
    }

    @Override
    public void initView() {
        mHeaderItemAdapter = new ItemBankExerciseHeaderAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeader.setLayoutManager(linearLayoutManager);

        mItemBankExercisesGammaAdapter = new ItemBankExerciseGammaAdapter(getActivity(), mExerciseModules);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(getActivity());
        rvTasks.setLayoutManager(mTaskLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.bg_item_bank_exercises_item_divider));
        rvTasks.addItemDecoration(dividerItemDecoration);

        // The skeletons draw placeholder rows, five for the header strip, over the real adapters
        // until hide() is called.
        mHeaderSkeletonScreen = Skeleton.bind(rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();
        mTaskSkeletonScreen = Skeleton.bind(rvTasks)
                .adapter(mItemBankExercisesGammaAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();

        // Headers come from the arguments, so they show at once; the task skeleton stays until the
        // presenter delivers data.
        if (mExerciseModules.size() != 0) {
            mHeaderItemAdapter.setData(mExerciseModules);
            mHeaderSkeletonScreen.hide();
        }

        initSmartRefreshLayout();
        autoRefresh();
        initEvent();
    }

    private void initEvent() {
        // Fires with the snapped header index; the bounds check ignores positions beyond the
        // module list before showing the skeleton and requesting offset 0.
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, true, currentPosition -> {
            if (mExerciseModules.size() > currentPosition) {
                if (mTaskSkeletonScreen != null) {
                    mTaskSkeletonScreen.show();
                }
                mPresenter.getItemBankExercisesByModulePosition(currentPosition, 0);
                mCurrentHeaderPosition = currentPosition;
            }
        });
        mGravitySnapHelper.attachToRecyclerView(rvHeader);

        // A tap makes the same first-page request, then scrolls the strip so the tapped header
        // snaps to the start.
        mHeaderItemAdapter.setOnItemClickListener((view, position) -> {
            if (mTaskSkeletonScreen != null) {
                mTaskSkeletonScreen.show();
            }
            mPresenter.getItemBankExercisesByModulePosition(position, 0);
            mGravitySnapHelper.smoothScrollToPosition(position);
            mCurrentHeaderPosition = position;
        });

        rvTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only logs; it does not trigger paging.
                if (recyclerView.isShown()) {
                    Log.i("tag","addOnScrollListener：" + recyclerView.isShown());
                }
            }
        });
    }

    private void selectChapterHeader(int position) {
        // With no modules there is nothing to highlight, so the selection is skipped.
        if (mExerciseModules.size() > 0) {
            mHeaderItemAdapter.setSelectItem(position);
        }
    }

    @Override
    public void showChapterCategoryExercises(List<ChapterCategory> data, int modulePosition) {
        selectChapterHeader(modulePosition);
        mTaskSkeletonScreen.hide();
        // Chapter results are unpaged, so offset and total are both the count. For example, 7
        // chapters give mOffset 7 and mTotal 7, and onLoadMore sees 7 >= 7 and reports no more.
        mOffset = data.size();
        mTotal = data.size();
        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(data, modulePosition, isJoin());
    }

    @Override
    public void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> result, int modulePosition) {
        selectChapterHeader(modulePosition);
        mTaskSkeletonScreen.hide();
        // The next offset is the returned offset plus a fixed page of 10. For example, offset 20
        // with total 35 gives 30 < 35, so another page loads; the next page gives 40 >= 35, which
        // stops paging.
        mOffset = result.paging.getOffset() + 10;
        mTotal = result.paging.getTotal();
        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(result.data, modulePosition, isJoin());
    }

    /**
     * Constant false, so the adapter always builds items in the not-joined state.
     */
    private boolean isJoin() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter check avoids refreshing before it exists.
        if (isJumpToExerciseActivity) {
            if (mPresenter != null) {
                autoRefresh();
                isJumpToExerciseActivity = false;
            }
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // Restarts the current module at offset 0; isPull true makes the result clear the adapter
        // first.
        isPull = true;
        mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, 0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        isPull = false;
        // When paging is exhausted, a toast saying there is no more data is shown and the
        // load-more indicator is closed without a request.
        if (mOffset >= mTotal) {
            ToastUtils.showShort("没有更多了");
            finishLoadMore();
        } else {
            mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, mOffset);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }
    }
}
