/*
 * Shows one item-bank exercise project as a horizontal header of exercise modules above a vertical
 * list of chapter or assessment categories for the selected module. The project and module list
 * come from the fragment arguments and are handed to the presenter. A header tap, pull-to-refresh
 * or load-more asks the presenter for a module position and offset. The presenter answers through
 * the two show callbacks, which fill the adapter. The shared isPull flag decides whether a result
 * replaces or extends the list, and which refresh indicator is closed. Tapping a category opens an
 * exercise or report screen and marks the fragment to reload on return.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseModule;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.base.standard.BaseFragment;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyFragmentListener;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyGammaAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.catalog.adapter.ItemBankExerciseStudyHeaderAdapter;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.ExercisesReportActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.weldemex.kuozhi.util.FixedForAppBarLayoutManager;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

import com.blankj.utilcode.util.ToastUtils;

public class ItemBankExerciseStudyGammaFragment
        extends BaseFragment<ItemBankExerciseStudyGammaContract.Presenter>
        implements ItemBankExerciseStudyGammaContract.View, ItemBankExerciseStudyFragmentListener {

    /**
     * Project read from the arguments in onCreate; it is passed to the presenter and to every
     * launched activity.
     */
    private ItemBankExercisesProject mExercisesProject;
    private ItemBankExerciseStudyHeaderAdapter mHeaderItemAdapter;
    private ItemBankExerciseStudyGammaAdapter mItemBankExercisesGammaAdapter;
    private FixedForAppBarLayoutManager mTaskLayoutManager;
    private SkeletonScreen mHeaderSkeletonScreen;
    private SkeletonScreen mTaskSkeletonScreen;

    @BindView(R.id.rv_tasks)
    RecyclerView rvTasks;
    @BindView(R.id.rv_header)
    RecyclerView rvHeader;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Set just before an exercise or report screen is launched so that onResume reloads the list
     * once on return.
     */
    private boolean isJumpToExerciseActivity;
    /**
     * Module list from the arguments, shared by the header adapter, the task adapter and the
     * presenter.
     */
    private List<ExerciseModule> mExerciseModules;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This key is the same string that getBundleKey returns.
            mExercisesProject = (ItemBankExercisesProject) bundle.getSerializable("item_bank_exercises_project");
            mExerciseModules = (List<ExerciseModule>) bundle.getSerializable("modules");
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_item_bank_exercises_study_gamma;
    }

    @Override
    protected ItemBankExerciseStudyGammaContract.Presenter createPresenter() {
        // Uses the fields filled in onCreate, so the arguments must be read before this is called.
        return new ItemBankExerciseStudyGammaPresenter(this, mExercisesProject, mExerciseModules);
    }


    @Override
    public void initView() {
        mHeaderItemAdapter = new ItemBankExerciseStudyHeaderAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeader.setLayoutManager(layoutManager);

        // The task adapter gets the same module list as the header, so both views index modules by
        // the same position.
        mItemBankExercisesGammaAdapter = new ItemBankExerciseStudyGammaAdapter(getActivity(), mExerciseModules);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(getActivity());
        rvTasks.setLayoutManager(mTaskLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        Drawable divider = getResources().getDrawable(R.drawable.bg_item_bank_exercises_item_divider);
        dividerItemDecoration.setDrawable(divider);
        rvTasks.addItemDecoration(dividerItemDecoration);


        // Shows five placeholder header cells until real modules are set.
        mHeaderSkeletonScreen = Skeleton.bind(rvHeader)
                .adapter(mHeaderItemAdapter)
                .count(5)
                .load(R.layout.item_skeleton_task_header)
                .show();

        // The task skeleton stays visible until one of the show callbacks hides it.
        mTaskSkeletonScreen = Skeleton.bind(rvTasks)
                .adapter(mItemBankExercisesGammaAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();

        // With an empty module list the header keeps its placeholders and no item is selected.
        if (mExerciseModules.size() != 0) {
            mHeaderItemAdapter.setData(mExerciseModules);
            mHeaderSkeletonScreen.hide();
        }

        // The refresh layout is set up before autoRefresh, which starts the first load.
        initSmartRefreshLayout();
        autoRefresh();
        initEvent();
    }

    private void initEvent() {
        // A header tap shows the task placeholders again and reloads the list from offset 0 for
        // the tapped module.
        mHeaderItemAdapter.setOnItemClickListener((itemView, position) -> {
            if (mTaskSkeletonScreen != null) {
                mTaskSkeletonScreen.show();
            }
            // Marks the coming result as a fresh load, so the callback clears the old items first.
            isPull = true;
            mPresenter.getItemBankExercisesByModulePosition(position, 0);
            rvHeader.smoothScrollToPosition(position);
            // The show callbacks highlight the header from this field, so it must hold the tapped
            // position before results are shown.
            mCurrentHeaderPosition = position;
        });

        // This listener only writes a log line while the list is visible.
        rvTasks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.isShown()) {
                    Log.i("tag", "addOnScrollListener：" + recyclerView.isShown());
                }
            }
        });

        ItemClickSupport.addTo(rvTasks)
                .setOnItemClickListener((recyclerView, position, view) -> {
                    // Negative positions are ignored before they are used as adapter indexes.
                    if (position < 0) {
                        return;
                    }
                    // Taps do nothing unless the presenter reports that the user has joined.
                    if (!mPresenter.isJoinStatus()) {
                        return;
                    }

                    // The row's view type is compared with the module enum's ordinal values to
                    // pick the assessment or chapter handler.
                    int type = mItemBankExercisesGammaAdapter.getItemViewType(position);
                    if (type == ExerciseModule.ItemBankExercisesModule.assessment.ordinal()) {
                        clickAssessmentExerciseItem(position);
                    }
                    if (type == ExerciseModule.ItemBankExercisesModule.chapter.ordinal()) {
                        clickChapterExerciseItem(position);
                    }
                });
    }

    private boolean isJoin() {
        // Reads membership straight from the project passed in the arguments.
        return mExercisesProject.isMember();
    }

    @Override
    public void showToast(int resId, String msg) {
        // The message is formatted into the string resource as its argument.
        ToastUtils.showShort(getString(resId, msg));
    }

    //确定Header的选中状态
    int mCurrentHeaderPosition;

    /**
     * Header selection changes only when there are modules to select from.
     */
    private void selectChapterHeader(int position) {
        if (mExerciseModules.size() > 0) {
            mHeaderItemAdapter.setSelectItem(position);
        }
    }

    @Override
    public void showChapterCategoryExercises(List<ChapterCategory> chapterCategories, int position) {
        selectChapterHeader(mCurrentHeaderPosition);
        mTaskSkeletonScreen.hide();
        // Chapter results carry no paging, so offset and total are both set to 0; load-more then
        // sees 0 >= 0 and stops at once.
        mOffset = 0;
        mTotal = 0;
        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(chapterCategories, position);
    }

    int mOffset;
    int mTotal;

    /**
     * Pages through assessments; for example a page at offset 0 with total 25 sets mOffset to 10,
     * the next page sets it to 20, and after the page at offset 20 mOffset is 30, which is at
     * least 25, so load-more stops.
     */
    @Override
    public void showAssessmentCategoryExercises(DataPageResult<AssessmentCategory> assessmentCategories, int position) {
        selectChapterHeader(mCurrentHeaderPosition);
        mTaskSkeletonScreen.hide();
        mOffset = assessmentCategories.paging.getOffset() + 10;
        mTotal = assessmentCategories.paging.getTotal();
        // A refresh or header tap replaces the list; a load-more result is appended after the
        // existing items.
        if (isPull) {
            mItemBankExercisesGammaAdapter.clear();
        }
        mItemBankExercisesGammaAdapter.addItems(assessmentCategories.data, position);
    }

    @Override
    public void onResume() {
        super.onResume();
        //数据变化刷新界面
        if (isJumpToExerciseActivity && mPresenter != null) {
            autoRefresh();
            isJumpToExerciseActivity = false;
        }
    }

    boolean isPull;

    /**
     * Pull-to-refresh reloads the currently selected module from offset 0.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isPull = true;
        mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, 0);
    }

    /**
     * Load-more requests the next page of the selected module at the offset kept from the last
     * assessment page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isPull = false;
        // When the kept offset has reached the total there is nothing left, so the footer is
        // closed without a request.
        boolean isLast = mOffset >= mTotal;
        if (isLast) {
            ToastUtils.showShort("没有更多了");
            finishLoadMore();
        } else
            mPresenter.getItemBankExercisesByModulePosition(mCurrentHeaderPosition, mOffset);
    }

    /**
     * Besides the loading dialog, closes whichever indicator matches the last request: the refresh
     * header when isPull is true, otherwise the load-more footer.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        if (isPull) {
            finishRefresh();
        } else {
            finishLoadMore();
        }

    }

    /**
     * Opens the tapped chapter: an empty chapter is ignored, a paused or in-progress record
     * resumes the exercise, a reviewing or finished record opens its report, and no record starts
     * a new exercise.
     */
    private void clickChapterExerciseItem(int position) {
        ChapterCategory chapterCategory = (ChapterCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);
        if (chapterCategory.getQuestionCount() == 0) {
            return;
        }
        isJumpToExerciseActivity = true;
        if (chapterCategory.getLatestAnswerRecord() != null) {
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing)
                ChapterExercisesActivity.launch(mContext, mExercisesProject, mItemBankExercisesGammaAdapter.getCurrentModuleId(), chapterCategory);
            if (chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || chapterCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                exerciseCategories.setTestType(TestType.CHAPTER_EXERCISE);
                exerciseCategories.setCategory(TestType.CHAPTER_EXERCISE, chapterCategory);
                // The answer record id is a string parsed to int here, and a non-numeric id throws
                // NumberFormatException.
                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.CHAPTER_EXERCISE, exerciseCategories, mItemBankExercisesGammaAdapter.getCurrentModuleId(), Integer.parseInt(chapterCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            ChapterExercisesActivity.launch(mContext, mExercisesProject, mItemBankExercisesGammaAdapter.getCurrentModuleId(), chapterCategory);
        }
    }

    /**
     * Same flow as the chapter handler, but the assessment must have an id and a question count,
     * given as a string, that parses to a non-zero value.
     */
    private void clickAssessmentExerciseItem(int position) {
        AssessmentCategory assessmentCategory = (AssessmentCategory) mItemBankExercisesGammaAdapter.getCurrentChapter(position);
        if (assessmentCategory.getAssessment().getId() == null) {
            return;
        }
        // A question count string that is not a number throws NumberFormatException here.
        if (Integer.parseInt(assessmentCategory.getAssessment().getQuestionCount()) == 0) {
            return;
        }
        isJumpToExerciseActivity = true;
        if (assessmentCategory.getLatestAnswerRecord() != null) {
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.paused || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.doing)
                AssessmentExercisesActivity.launch(mContext, mExercisesProject, assessmentCategory);
            if (assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.reviewing || assessmentCategory.getLatestAnswerRecord().getStatus() == AnswerRecordStatus.finished) {
                ExerciseCategories exerciseCategories = new ExerciseCategories();
                exerciseCategories.setTestType(TestType.ASSESSMENT_EXERCISE);
                exerciseCategories.setCategory(TestType.ASSESSMENT_EXERCISE, assessmentCategory);
                ExercisesReportActivity.launch(mContext, mExercisesProject, TestType.ASSESSMENT_EXERCISE, exerciseCategories, mItemBankExercisesGammaAdapter.getCurrentModuleId(), Integer.parseInt(assessmentCategory.getLatestAnswerRecord().getAnswerRecordId()));
            }
        } else {
            AssessmentExercisesActivity.launch(mContext, mExercisesProject, assessmentCategory);
        }
    }

    /**
     * Key under which the project is stored in the fragment arguments, matching the lookup in
     * onCreate.
     */
    @Override
    public String getBundleKey() {
        return "item_bank_exercises_project";
    }
}
