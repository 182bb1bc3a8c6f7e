/*
 * Shows one paged list on the user's study screen (courses, live course sets, classrooms or
 * item-bank exercises) and lets the user leave or share an entry. A subclass supplies the adapter
 * and decides in getListData which presenter fetch to call. Each fetch passes mCourseOffset, and
 * the presenter's show callbacks feed setAdapterData, which advances that offset and flips the
 * load-more state. lazyLoadData resets the paging fields and starts the first page. Load-more and
 * message events re-enter the same path. The leave actions call the course or classroom service
 * directly, then remove the entry and its local cache.
 */
package com.weldemex.kuozhi.ui.study;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.classroom.ClassroomBean;
import com.weldemex.kuozhi.bean.study.course.StudyCourse;
import com.weldemex.kuozhi.bean.study.courseset.Study;
import com.weldemex.kuozhi.bean.study.itembank.exercises.StudyItemBankExercise;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.standard.BaseVPFragment;
import com.weldemex.kuozhi.ui.base.v3.BaseActivity;
import com.weldemex.kuozhi.ui.study.adapter.StudyCourseListAdapter;
import com.weldemex.kuozhi.ui.study.adapter.StudyLiveListAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.ui.widget.StatusView;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.MoreDialog;
import com.weldemex.kuozhi.ui.widget.recycler.easyrecycler.decoration.SpaceDecoration;
import com.weldemex.kuozhi.util.ShareHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;

import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * AP is the concrete adapter type returned by createAdapter; the menu dispatch below checks it
 * with instanceof to pick the course or classroom dialog.
 */
public abstract class BaseStudyTypeListFragment<AP extends BaseQuickAdapter> extends BaseVPFragment<MyStudyPresenter> implements MyStudyContract.View, OnItemClickListener, OnItemChildClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView    recyclerView;
    @BindView(R.id.statusView)
    StatusView      statusView;

    public static final String ARG_INDEX        = "index";

    /**
     * Start offset for the next fetch, equal to the number of items loaded so far; reset to 0 by
     * lazyLoadData.
     */
    protected int mCourseOffset;
    /**
     * Tab position read from the arguments, left at -1 when none is given; an index-carrying
     * message reloads this list only when its body equals this value.
     */
    protected int mIndex  = -1;
    /**
     * Total reported with the last page; unpaged lists report 0, so it stays 0 for them.
     */
    protected int mCourseTotal;

    protected AP mAdapter;

    /**
     * Placeholder rows shown over the recycler view while the first page loads; hidden in
     * dismissLoadingDialog.
     */
    protected RecyclerViewSkeletonScreen mSkeletonScreen;

    @Override
    protected MyStudyPresenter createPresenter() {
        return new MyStudyPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_study_type_list;
    }

    @Override
    protected void initView() {
        // Arguments are read after the base setup, and the recycler view is built last, so mIndex
        // is set before any list work starts.
        super.initView();
        if (getArguments() != null) {
            mIndex = getArguments().getInt(ARG_INDEX, -1);
        }
        LogUtils.dTag(getTag(), "mIndex: " + mIndex);
        initRecyclerView();
    }

    /**
     * Must run before lazyLoadData, which uses mAdapter and its load-more module.
     */
    private void initRecyclerView() {
        recyclerView.setFocusable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        SpaceDecoration decoration = new SpaceDecoration(ConvertUtils.dp2px(24));
        decoration.setPaddingEdgeSide(false);
        decoration.setPaddingStart(true);
        recyclerView.addItemDecoration(decoration);

        mAdapter = createAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.addChildClickViewIds(R.id.ivMenu);
        mAdapter.setOnItemChildClickListener(this);
        // Each load-more request calls the subclass fetch again, which reads mCourseOffset as the
        // next page start.
        mAdapter.getLoadMoreModule().setOnLoadMoreListener(this::getListData);
    }

    protected abstract AP createAdapter();

    @Override
    protected void lazyLoadData() {
        // The old rows are cleared first, so a logged-out user or a failed first fetch never shows
        // stale entries.
        mAdapter.setNewData(null);
        if (!UserHelper.isLogin()) {
            statusView.setNoLoginView();
            statusView.showView(true);
            return;
        }
        // The empty view is set up now but stays hidden; setAdapterData shows it only if the first
        // page comes back empty.
        statusView.showView(false);
        statusView.setEmptyCourseView();
        mCourseOffset = 0;
        mCourseTotal = 0;
        // The skeleton is bound to the adapter that was just cleared and stays visible until
        // dismissLoadingDialog hides it.
        mSkeletonScreen = Skeleton.bind(recyclerView)
                .adapter(mAdapter)
                .load(R.layout.item_skeleton_course)
                .show();
        getListData();
    }

    /**
     * A subclass implements this by calling one of the four fetch helpers below, which all page
     * from mCourseOffset.
     */
    protected abstract void getListData();

    protected void getMyStudyCourse() {
        mPresenter.getMyStudyCourse(mCourseOffset);
    }

    protected void getMyStudyClassRoom() {
        mPresenter.getMyStudyClassRoom(mCourseOffset);
    }

    protected void getMyStudyLiveCourseSet() {
        mPresenter.getMyStudyLiveCourseSet(mCourseOffset);
    }

    protected void findMyStudyItemBankExercises() {
        mPresenter.findMyStudyItemBankExercises(mCourseOffset);
    }

    @Override
    public void onReceiveMessage(MessageEvent event) {
        super.onReceiveMessage(event);
        // Type 47 carries an int index in its body and reloads only the matching tab; types 3, 43
        // and 44 reload every list unconditionally.
        if (event.getType() == 47) {
            int index = (int) event.getMessageBody();
            LogUtils.dTag(getTag(), "index: " + index);
            if (index == mIndex) {
                lazyLoadData();
            }
        } else if (event.getType() == 3 || event.getType() == 43 || event.getType() == 44) {
            lazyLoadData();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void showStudyCourse(List<StudyCourse> studyCourses, int offset, int total) {
        setAdapterData(studyCourses, offset, total);
    }

    @Override
    public void showLiveCourse(List<Study> studyList) {
        // Live course sets and classrooms come as one unpaged list, so offset and total are 0 and
        // setAdapterData ends load-more right away.
        setAdapterData(studyList, 0, 0);
    }

    @Override
    public void showClassRoom(List<ClassroomBean> classrooms) {
        setAdapterData(classrooms, 0, 0);
    }

    @Override
    public void showItemBankExercisesProject(List<StudyItemBankExercise> project, int offset, int total) {
        setAdapterData(project, offset, total);
    }

    /**
     * Example: offset 0 with 10 rows and total 25 sets mCourseOffset to 10, replaces the data and
     * completes load-more. Offset 10 with 10 rows gives 20. Offset 20 with 5 rows gives 25 >= 25,
     * so load-more ends. With an unpaged list (offset 0, total 0) any non-empty result ends
     * load-more at once.
     */
    private void setAdapterData(List<?> data, int offset, int total) {
        LogUtils.dTag(getTag(), "offset: " + offset + "==>total: " + total);
        // An empty first page shows the empty view and returns without touching the offset or the
        // load-more state.
        if (offset == 0 && CollectionUtils.isEmpty(data)) {
            statusView.showView(true);
            return;
        }
        statusView.showView(false);
        // A null later page adds 0, so the offset stays put and the next comparison with total
        // decides whether load-more ends.
        mCourseOffset = offset + (data != null ? data.size() : 0);
        mCourseTotal = total;
        if (offset == 0) {
            mAdapter.setNewData(data);
        } else {
            if (!CollectionUtils.isEmpty(data)) {
                mAdapter.addData(data);
            }
        }
        if (mCourseOffset >= total) {
            mAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        // The skeleton is hidden only after the first page (offset at most 10) or when there is no
        // total. Example: after a first page of 10, 10 <= 10 hides it; a later page at offset 20
        // leaves it alone. This override also runs after every leave request through onFinish.
        if (mSkeletonScreen != null && (mCourseTotal == 0 || mCourseOffset <= 10)) {
            mSkeletonScreen.hide();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.ivMenu) {
            // Course and live adapters hold StudyCourse or Study items; any other adapter goes to
            // the classroom menu, which casts its item to ClassroomBean.
            if (adapter instanceof StudyCourseListAdapter || adapter instanceof StudyLiveListAdapter) {
                showCourseMenuDialog(adapter, position);
            } else {
                showClassRoomMenuDialog(adapter, position);
            }
        }
    }

    /**
     * The item is read once, when the menu opens, and captured by the callbacks. It must be a
     * StudyCourse or a Study.
     */
    protected void showCourseMenuDialog(BaseQuickAdapter adapter, final int position) {
        Object data = adapter.getItem(position);
        new MoreDialog(mContext).init("退出课程", new MoreDialog.MoreCallBack() {
            @Override
            public void onMoveClick(View view, Dialog dialog) {
                dialog.dismiss();
                // Both item types expose an int id, which is taken before the confirm dialog opens
                // so that the confirm action can use it.
                int courseId = data instanceof StudyCourse ? ((StudyCourse) data).id : ((Study) data).id;
                ESAlertDialog.newInstance("确认退出课程", mContext.getString(R.string.delete_course), mContext.getString(R.string.course_exit_confirm), mContext.getString(R.string.course_exit_cancel))
                        .setConfirmListener(fragment -> {
                            fragment.dismiss();
                            exitCourse(courseId, data);
                        })
                        .setCancelListener(fragment -> fragment.dismiss())
                        .show(((BaseActivity) mContext).getSupportFragmentManager(), "ESAlertDialog");
            }

            @Override
            public void onShareClick(View view, Dialog dialog) {
                dialog.dismiss();
                ShareHelper.Builder builder = ShareHelper.builder();
                // Any exception while building or sending the share is caught and printed, so the
                // menu closes without feedback.
                try {
                    if (data instanceof StudyCourse) {
                        StudyCourse studyCourse = (StudyCourse) data;
                        builder.init(mContext)
                                .setTitle(studyCourse.courseSet.title + (studyCourse.title.isEmpty() ? "" : "-" + studyCourse.title))
                                .setText(studyCourse.courseSet.summary)
                                .setUrl(WeldemexApp.app.host + "/course/" + studyCourse.id)
                                .setImageUrl(studyCourse.courseSet.cover.middle)
                                .build().share();
                    } else {
                        Study studyCourse = (Study) data;
                        builder.init(mContext)
                                .setTitle(studyCourse.title)
                                .setText(studyCourse.summary)
                                .setUrl(WeldemexApp.app.host + "/course/" + studyCourse.id)
                                .setImageUrl(studyCourse.cover.middle)
                                .build().share();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The subscription is added to the presenter's mSubscriptions. The loading dialog wraps the
     * request from onStart to onFinish.
     */
    private void exitCourse(int courseId, Object data) {
        new CourseServiceImpl().leaveCourse(courseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<Boolean>(mPresenter.mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoadingDialog("");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // A false result leaves the list unchanged and only shows a toast.
                        if (aBoolean) {
                            ToastUtils.showShort("退出成功");
                            if (data instanceof StudyCourse) {
                                StudyCourse studyCourse = (StudyCourse) data;
                                // The entry is removed, and its cached files cleared, only if it
                                // is still in the adapter, so a list reloaded in the meantime is
                                // not changed.
                                if (mAdapter.getData().contains(studyCourse)) {
                                    mAdapter.remove(studyCourse);
                                    clearCoursesCache(studyCourse.id);
                                }
                            } else {
                                Study studyCourse = (Study) data;
                                if (mAdapter.getData().contains(studyCourse)) {
                                    mAdapter.remove(studyCourse);
                                    clearCoursesCache(studyCourse.id);
                                }
                            }
                            // Removing the last entry brings back the empty view, as an empty
                            // first page does.
                            if (CollectionUtils.isEmpty(mAdapter.getData())) {
                                statusView.showView(true);
                            }
                        } else {
                            ToastUtils.showShort("退出失败");
                        }
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        super.onError(error);
                        ToastUtils.showShort("退出失败");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        dismissLoadingDialog();
                    }
                });
    }

    private void clearCoursesCache(int courseId) {
        new CacheHelper().clearLocalCacheByCourseId(courseId);
    }

    protected void showClassRoomMenuDialog(BaseQuickAdapter adapter, final int position) {
        // The cast assumes the adapter holds ClassroomBean items; the captured item is then used
        // by the share and leave callbacks.
        ClassroomBean study = ((ClassroomBean) adapter.getItem(position));

        new MoreDialog(mContext).init("退出班级", new MoreDialog.MoreCallBack() {
            @Override
            public void onMoveClick(View view, Dialog dialog) {
                dialog.dismiss();
                ESAlertDialog.newInstance("确认退出班级", mContext.getString(R.string.delete_classroom), mContext.getString(R.string.course_exit_confirm), mContext.getString(R.string.course_exit_cancel))
                        .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment dialogFragment) {
                                dialogFragment.dismiss();

                                new ClassroomServiceImpl().leaveClassroom(study.id, WeldemexApp.app.token)
                                        .subscribe(new BaseSubscriber<Boolean>(mPresenter.mSubscriptions) {
                                            @Override
                                            public void onStart() {
                                                super.onStart();
                                                showLoadingDialog("");
                                            }

                                            @Override
                                            public void onNext(Boolean aBoolean) {
                                                if (!aBoolean) {
                                                    ToastUtils.showShort("退出失败");
                                                    return;
                                                }
                                                ToastUtils.showShort("退出成功");
                                                // On success the classroom is removed without
                                                // checking that it is still in the adapter, and then
                                                // the cache for its courses is cleared.
                                                mAdapter.remove(study);
                                                if (CollectionUtils.isEmpty(mAdapter.getData())) {
                                                    statusView.showView(true);
                                                }
                                                clearClassRoomCoursesCache(study.id);
                                            }

                                            @Override
                                            public void onError(ErrorResult.Error error) {
                                                ToastUtils.showShort("退出失败");
                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                dismissLoadingDialog();

                                            }
                                        });
                            }
                        })
                        .setCancelListener(fragment -> fragment.dismiss())
                        .show(((BaseActivity) mContext).getSupportFragmentManager(), "ESAlertDialog");
            }

            @Override
            public void onShareClick(View view, Dialog dialog) {
                // The share link points at the classroom's introduction page under the app host
                // and uses the large cover image.
                ShareHelper.builder().init(mContext)
                        .setTitle(study.title)
                        .setText(study.about)
                        .setUrl(WeldemexApp.app.host + "/classroom/" + study.id + "/introduction")
                        .setImageUrl(study.cover.large)
                        .build().share();
                dialog.dismiss();
            }

            @Override
            public void onCancelClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    private void clearClassRoomCoursesCache(int classroomId) {
        new CacheHelper().clearClassRoomCoursesCache(classroomId);
    }


}
