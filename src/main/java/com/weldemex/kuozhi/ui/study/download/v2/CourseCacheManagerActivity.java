/*
 * Shows a course's lessons grouped under header keys (chapters or units), with a horizontal header
 * list and a vertical task list, and lets the user download, pause or play cached lessons and
 * delete downloaded ones in an edit mode. Once storage permission is granted the presenter is
 * subscribed, and showCourseTasks later fills the all-keys and cached-keys lists. setListViewData
 * then picks one of those lists according to isShowAll, and selectHeaderAndShowTaskData fills the
 * task list for the header at mCurrentHeaderPosition. That position, isShowAll, the
 * isChangeStatus/isSamePosition flags and the cached selection counts in point are shared across
 * these methods. A broadcast receiver registered in onResume pushes download status changes back
 * into the rows and the free-space text.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.cloud.download.util.DownloadResourceTaskUtil;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.download.receiver.DownloadStatusReceiver;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.CourseCacheHeaderAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.adapter.CourseCacheManagerAdapter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.ui.study.download.v2.service.LessonDownloadService;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;
import com.weldemex.kuozhi.ui.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.ui.widget.ESNewIconView;
import com.weldemex.kuozhi.ui.widget.ESShadowLayout;
import com.weldemex.kuozhi.ui.widget.StickyHeaderDecoration;
import com.weldemex.kuozhi.ui.widget.dialog.ESAlertDialog;
import com.weldemex.kuozhi.ui.widget.dialog.PopupDialog;
import com.weldemex.kuozhi.util.AppUtil;
import com.weldemex.kuozhi.util.FixedForAppBarLayoutManager;
import com.weldemex.kuozhi.util.ItemClickSupport;
import com.weldemex.kuozhi.util.gravitysnaphelper.GravitySnapHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.CollectionUtils;
import utils.EventUtilsEx;
import com.blankj.utilcode.util.ToastUtils;

public class CourseCacheManagerActivity extends BaseActivity<CourseCacheManagerPresenter> implements CourseCacheManagerContract.View {

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.rvHeader)
    RecyclerView rvHeader;
    @BindView(R.id.rvTasks)
    RecyclerView rvTasks;
    @BindView(R.id.cvDeleteMenu)
    CardView cvDeleteMenu;
    @BindView(R.id.tvAllSelect)
    TextView tvAllSelect;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvFreeSpace)
    TextView tvFreeSpace;
    @BindView(R.id.llEmpty)
    View llEmpty;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvShowOrHideLesson)
    TextView tvShowOrHideLesson;
    @BindView(R.id.tvShowOrHideLessonIcon)
    ESNewIconView tvShowOrHideLessonIcon;
    @BindView(R.id.llShowOrHideLesson)
    ESShadowLayout llShowOrHideLesson;

    TextView tvEdit;
    private CourseCacheHeaderAdapter mHeaderItemAdapter;
    private CourseCacheManagerAdapter mCourseTaskAdapter;
    private FixedForAppBarLayoutManager mTaskLayoutManager;

    private GravitySnapHelper mGravitySnapHelper;
    private SkeletonScreen mHeaderSkeletonScreen, mTaskSkeletonScreen;

    private List<CourseItemBean> mCourseItemKeys = new ArrayList<>();

    private Map<CourseItemBean, List<CourseItemBean>> mCourseItems = new LinkedHashMap<>();

    private List<CourseItemBean> mAllCourseItemKeys = new ArrayList<>();
    private List<CourseItemBean> mSupportCacheCourseItemKeys = new ArrayList<>();

    private List<CourseItemBean> valueList = new ArrayList<>();

    private int mCourseId;

    private IUserService mUserService = new UserServiceImpl();

    private int mCurrentHeaderPosition = 0;

    private DownloadStatusReceiver mDownloadStatusReceiver;
    private IAppService mAppService = new AppServiceImpl();

    public static final String COURSE_ID = "COURSE_ID";
    public static final String FROM_CACHE = "FROM_CACHE";
    private boolean mFromCache = false;

    /**
     * Builds the launch intent; the receiving side falls back to course id 0 and a false cache
     * flag when the extras are missing.
     */
    public static void toActivity(Context context, int courseId, boolean mFromCache) {
        Intent intent = new Intent(context, CourseCacheManagerActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(FROM_CACHE, mFromCache);
        context.startActivity(intent);
    }

    private void getIntentData() {
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        mFromCache = getIntent().getBooleanExtra(FROM_CACHE,false);
    }

    @Override
    protected CourseCacheManagerPresenter createPresenter() {
        // Extras are read here, before the presenter is built, so mCourseId and mFromCache already
        // hold the intent values when they are passed into its constructor.
        getIntentData();
        return new CourseCacheManagerPresenter(this, mCourseId, mFromCache);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_course_cache;
    }

    @Override
    protected void initView() {
        initToolBar("课程缓存");

        mHeaderItemAdapter = new CourseCacheHeaderAdapter(CourseCacheManagerActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHeader.setLayoutManager(layoutManager);
        mCourseTaskAdapter = new CourseCacheManagerAdapter(CourseCacheManagerActivity.this);
        mTaskLayoutManager = new FixedForAppBarLayoutManager(this);
        rvTasks.setLayoutManager(mTaskLayoutManager);
        // The sticky header decoration reads from the same adapter as the task list, so section
        // headers follow whatever data setData later installs.
        rvTasks.addItemDecoration(new StickyHeaderDecoration(mCourseTaskAdapter));

        // The edit toggle does nothing while the task adapter holds no rows; toggleEditMode's
        // return value tells which of the two menu layouts to show.
        tvEdit = findViewById(R.id.tvEdit);
        tvEdit.setOnClickListener(view -> {
            if (null == mCourseTaskAdapter || CollectionUtils.isEmpty(mCourseTaskAdapter.getData())) {
                return;
            }
            if (mCourseTaskAdapter.toggleEditMode()) {
                showEditModeView();
            } else {
                hideEditModeView();
            }
        });

        // Placeholder skeletons cover both lists until showCourseTasks hides them, so they must be
        // created before any data can arrive.
        mHeaderSkeletonScreen = Skeleton.bind(rvHeader).adapter(mHeaderItemAdapter).count(5).load(R.layout.item_skeleton_task_header).show();
        mTaskSkeletonScreen = Skeleton.bind(rvTasks)
                .adapter(mCourseTaskAdapter)
                .load(R.layout.item_skeleton_task_item)
                .show();
        changeShowLessonStatusView();
        initEvent();
        // Permission is checked last, after adapters, listeners and skeletons exist, because
        // granting it starts the presenter, whose results land in those views.
        checkSDPermission();
    }

    private void checkSDPermission() {
        // On grant the presenter starts loading and free space is queried; on denial the screen
        // closes after a toast, so no list is ever shown without the permission.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
            if (aBoolean) {
                mPresenter.subscribe();
                mPresenter.getFreeSpaceInfo();
            } else {
                showToast("请先同意SD卡读写权限再试～");
                finish();
            }
        });
    }

    private void showEditModeView() {
        updateSelectView();
        tvEdit.setText("取消");
        cvDeleteMenu.setVisibility(View.VISIBLE);
        llShowOrHideLesson.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvTasks.getLayoutParams();
        // The 50dp bottom margin keeps the last rows from sitting under the delete menu card that
        // edit mode shows; hideEditModeView puts the bottom margin back to 0.
        layoutParams.setMargins(0, ConvertUtils.dp2px(12), 0, ConvertUtils.dp2px(50));
        rvTasks.setLayoutParams(layoutParams);
    }

    private void hideEditModeView() {
        tvEdit.setText("编辑");
        cvDeleteMenu.setVisibility(View.GONE);
        llShowOrHideLesson.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvTasks.getLayoutParams();
        layoutParams.setMargins(0, ConvertUtils.dp2px(12), 0, 0);
        rvTasks.setLayoutParams(layoutParams);
    }

    private void initEvent() {
        // Snapping the header list to a new start item selects that header without a smooth
        // scroll, because the snap helper is already moving the list; positions past the map's
        // size are ignored.
        mGravitySnapHelper = new GravitySnapHelper(Gravity.START, true, position -> {
            if (mCourseItems.size() <= position) {
                return;
            }
            selectHeaderAndShowTaskData(position, false, true);
        });
        mGravitySnapHelper.attachToRecyclerView(rvHeader);
        // A direct tap on a header item selects it and smooth-scrolls it into the snap position.
        mHeaderItemAdapter.setOnItemClickListener((childView, position) -> selectHeaderAndShowTaskData(position, true, true));

        ItemClickSupport.addTo(rvTasks).setOnItemClickListener((recyclerView, position, itemView) -> {
            // 忽略过快的重复点击
            if (EventUtilsEx.isFastClick(itemView, 800)) {
                return;
            }

            if (position < 0) {
                return;
            }

            // Only rows of view type 2 react to taps. Rows without cache support, or locked rows
            // (which show a toast), are ignored. In edit mode the tap toggles selection; otherwise
            // it starts a download or plays the lesson.
            if (mCourseTaskAdapter.getItemViewType(position) == 2) {
                CourseItemBean courseItemBean = mCourseTaskAdapter.getItem(position);
                if (courseItemBean == null) {
                    return;
                }
                if (!courseItemBean.supportCache) {
                    return;
                }
                if (courseItemBean.task.lock) {
                    showToast(getString(R.string.lesson_task_lock));
                    return;
                }
                if (mCourseTaskAdapter.isEditMode() && courseItemBean.supportCache) {
                    mCourseTaskAdapter.selectItem(position);
                    updateSelectView();
                } else {
                    // 点击 下载或播放
                    downloadOrWatch(courseItemBean);
                }
            }
        });
    }

    /**
     * When the download service exists and pauseDownloadTask reports true for this task, the tap
     * only pauses. Otherwise a model whose status is 1 goes through a membership check before
     * playback, and anything else goes through the network check before downloading.
     */
    private void downloadOrWatch(CourseItemBean task) {
        LessonDownloadService service = LessonDownloadService.getService();
        if (service != null && service.pauseDownloadTask(task.task.id)) {
            return;
        }
        if (task.task != null && task.task.m3u8Model != null && task.task.m3u8Model.status == 1) {
            mPresenter.getCourseMember(mCourseId, task.task.id);
        } else {
            checkWifiConnect(task);
        }
    }

    @Override
    public void setCourseMember(int courseTaskId, Member member) {
        // A member with no user gets a rejoin dialog. Otherwise the access code picks a dialog:
        // both expiry codes lead back to the course page, and both VIP codes lead to login or the
        // VIP page. Any other code opens the cached lesson directly.
        if (member.user == null) {
            showDialog(R.string.course_exit_and_rejoin_dialog, R.string.rejoin, fragment -> {
                fragment.dismiss();
                CourseProjectActivity.launch(this, mCourseId, 0);
            });
        } else {
            switch (member.access.code) {
                case "member.expired":
                    showDialog(R.string.course_date_limit_and_rejoin, R.string.rejoin, fragment -> {
                        fragment.dismiss();
                        CourseProjectActivity.launch(this, mCourseId, 0);
                    });
                    break;
                case "course.expired":
                    showDialog(R.string.course_date_limit, R.string.rejoin, fragment -> {
                        fragment.dismiss();
                        CourseProjectActivity.launch(this, mCourseId, 0);
                    });
                    break;
                case "vip.not_member":
                    showDialog(R.string.course_member_vip_not_yet_dialog, R.string.confirm, fragment -> {
                        fragment.dismiss();
                        if (!UserHelper.isLogin()) {
                            LoginActivity.startLogin(this);
                            return;
                        }
                        VIPMainActivity.launch(this);
                    });
                    break;
                case "vip.member_expired":
                    showDialog(R.string.course_member_vip_expired_dialog, R.string.vip_renewal_fee, fragment -> {
                        fragment.dismiss();
                        if (!UserHelper.isLogin()) {
                            LoginActivity.startLogin(this);
                            return;
                        }
                        VIPMainActivity.launch(this);
                    });
                    break;
                default:
                    LessonDownloadManager.watchCacheLesson(this, courseTaskId);
                    break;
            }
        }
    }

    @Override
    public void setCourseMemberError(int courseTaskId, String messge) {
        // A failed membership lookup does not block playback; the cached lesson is opened just as
        // in the default access case.
        LessonDownloadManager.watchCacheLesson(this, courseTaskId);
    }

    /**
     * Shared confirm/cancel dialog for the membership cases; cancel only dismisses it.
     */
    private void showDialog(int contentRes, int confirmRes, ESAlertDialog.DialogButtonClickListener clickListener) {
        ESAlertDialog.newInstance(
                null,
                getString(contentRes),
                getString(confirmRes),
                getString(R.string.cancel)
        ).setConfirmListener(clickListener)
                .setCancelListener(DialogFragment::dismiss)
                .show(getSupportFragmentManager(), "ESAlertDialog");
    }

    private void checkWifiConnect(CourseItemBean task) {
        // 检查网络是否可用
        if (!AppUtil.isNetAvailable(this)) {
            ToastUtils.showLong("请检查网络设置后再试～");
            return;
        }

        // 是否是wifi模式
        if (AppUtil.isWiFiConnect(this) || mAppService.isWatchVideoByGPRSEnabled()) {
            mPresenter.download(task, 2);
        } else {
            PopupDialog popupDialog = PopupDialog.createMuilt(this, getString(R.string.notification), getString(R.string.play_with_4g_info),
                    popupClickListener -> {
                        if (popupClickListener == 2) {
                            mPresenter.download(task, 2);
                        }
                    });
            popupDialog.setOkText(getString(R.string.yes));
            popupDialog.setCancelText(getString(R.string.no));
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.show();
        }
    }

    @Override
    public void updateListViewItemStatus(int position, DownloadTaskDbModel downloadTaskDbModel) {
        mCourseTaskAdapter.updateDownloadStatus(position, downloadTaskDbModel);
    }

    @Override
    public void showCourseTasks(Map<CourseItemBean, List<CourseItemBean>> courseItemBean) {
        // The received map replaces mCourseItems, while both key lists are appended to. Keys with
        // cacheNum above 0 also go into the cached-only list, so that list keeps the same relative
        // order as the full one.
        mCourseItems = courseItemBean;
        for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
            mAllCourseItemKeys.add(entry.getKey());
            if (entry.getKey().cacheNum > 0) {
                mSupportCacheCourseItemKeys.add(entry.getKey());
            }
        }
        setListViewData(false);
        mHeaderSkeletonScreen.hide();
        mTaskSkeletonScreen.hide();
    }

    boolean isChangeStatus;

    /**
     * isChangeStatus is set only while this method runs, so selectHeaderAndShowTaskData can tell a
     * show/hide toggle (true) from an initial or refresh render; it is reset to false at the end.
     */
    private void setListViewData(boolean isChangeStatus) {
        this.isChangeStatus = isChangeStatus;
        mCourseItemKeys.clear();
        if (isShowAll) {
            mCourseItemKeys.addAll(mAllCourseItemKeys);
        } else {
            mCourseItemKeys.addAll(mSupportCacheCourseItemKeys);
        }

        // The empty state is shown when the chosen key list is empty or none of its keys has
        // cacheNum above 0, so even show-all mode shows it if nothing in the course can be cached.
        if (mCourseItemKeys.size() == 0 || !haveCacheLesson()) {
            tvContent.setVisibility(View.GONE);
            rvHeader.setVisibility(View.GONE);
            rvTasks.setVisibility(View.GONE);
            tvEdit.setVisibility(View.GONE);
            cvDeleteMenu.setVisibility(View.GONE);
            tvFreeSpace.setVisibility(View.GONE);
            llShowOrHideLesson.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            // If any key has isExist equal to 1, the header row is shown. A single key with no
            // such flag hides the header and shows tvContent instead. Several keys show the header
            // row.
            if (isExistUnitOrChapter(mCourseItems)) {
                rvHeader.setVisibility(View.VISIBLE);
                mHeaderItemAdapter.setData(mCourseItemKeys);
            } else if (mCourseItemKeys.size() == 1) {
                rvHeader.setVisibility(View.GONE);
                tvContent.setVisibility(View.VISIBLE);
            } else {
                rvHeader.setVisibility(View.VISIBLE);
                mHeaderItemAdapter.setData(mCourseItemKeys);
                tvContent.setVisibility(View.GONE);
            }
            rvTasks.setVisibility(View.VISIBLE);
            selectHeaderAndShowTaskData(mCurrentHeaderPosition,false,false);
        }
        this.isChangeStatus = false;
    }

    /**
     * True as soon as one displayed key has cacheNum above 0; an empty key list gives false.
     */
    private boolean haveCacheLesson() {
        for (CourseItemBean item : mCourseItemKeys){
            if (item.cacheNum > 0){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the whole map, not just the displayed keys, for any key with isExist equal to 1; an
     * empty map gives false.
     */
    private boolean isExistUnitOrChapter(Map<CourseItemBean, List<CourseItemBean>> mCourseItems) {
        if (mCourseItems.size() > 0) {
            for (Map.Entry<CourseItemBean, List<CourseItemBean>> entry : mCourseItems.entrySet()) {
                if (entry.getKey().isExist == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    private void selectHeaderAndShowTaskData(int position, boolean isSmooth, boolean isChangePosition) {
        // With isChangePosition true (header click or snap), reselecting the current header is a
        // no-op; refresh callers pass false so the same chapter is rebuilt.
        if (isChangePosition && position == mCurrentHeaderPosition) {
            return;
        }
        // The position is stored before the empty-map check, so it is kept even when nothing can
        // be rendered yet.
        mCurrentHeaderPosition = position;

        Log.d("lzy", "selectHeaderAndShowTaskData: " + position);
        if (mCourseItems.size() <= 0) {
            return;
        }
        valueList.clear();
        CourseItemBean key = mCourseItemKeys.get(mCurrentHeaderPosition);
        List<CourseItemBean> value = mCourseItems.get(key);
        // The presenter is asked to load local lesson status for the whole chapter before
        // filtering, so hidden rows still get their status.
        mPresenter.loadLocalLessonStatus(key, value);
        if (isShowAll) {
            valueList.addAll(value);
        } else {
            // In cached-only mode a unit row is kept when at least one of its lessons supports
            // caching, and other rows are kept only if they support caching themselves. Example: a
            // unit whose lessons are [no, yes] stays, while a lesson marked no is dropped.
            for (CourseItemBean item : value) {
                if (CourseItemType.UNIT.toString().equals(item.type)) {
                    for (CourseItemBean lesson : item.unitLessonList) {
                        if (lesson.supportCache) {
                            valueList.add(item);
                            break;
                        }
                    }
                } else {
                    if (item.supportCache) {
                        valueList.add(item);
                    }
                }
            }
        }

        // valueList is one reused buffer that is cleared on every call, so the adapter is handed
        // the same list instance each time.
        mCourseTaskAdapter.setData(valueList, key.cachedNum);
        mHeaderItemAdapter.setSelectItem(mCurrentHeaderPosition);

        // After a show/hide toggle that moved to another index, the header jumps to it and is
        // nudged 40px; a header tap without a toggle uses a smooth scroll instead.
        if (isChangeStatus && !isSamePosition) {
            mGravitySnapHelper.scrollToPosition(mCurrentHeaderPosition);
            rvHeader.smoothScrollBy(40, 0);
        } else if (isSmooth) {
            mGravitySnapHelper.smoothScrollToPosition(mCurrentHeaderPosition);
        }
        // tvContent is only visible in the single-key layout, where it stands in for the header
        // row and shows that key's text.
        if (tvContent.getVisibility() == View.VISIBLE) {
            tvContent.setText(mHeaderItemAdapter.getContent(key, 0));
        }
        updateSelectView();
    }

    /**
     * Starts true, so the first render lists every chapter and the toggle label offers hiding.
     */
    private boolean isShowAll = true;

    @OnClick(R.id.llShowOrHideLesson)
    public void onTvShowOrHideLesson() {
        // Flipping the mode updates the label first. calculationCurrentHeaderPosition must run
        // before setListViewData, because it reads the current key from the old mCourseItemKeys
        // before that list is rebuilt for the new mode.
        if (isShowAll){
            isShowAll = false;
            changeShowLessonStatusView();
        }else {
            isShowAll = true;
            changeShowLessonStatusView();
        }
        calculationCurrentHeaderPosition();
        setListViewData(true);
    }

    /**
     * Scratch values for calculationCurrentHeaderPosition; isSamePosition is read later by
     * selectHeaderAndShowTaskData during the rebuild.
     */
    private int number, recentNumber;
    private boolean isSamePosition;

    // 在切换后的章节列表中找到编号最接近当前章节的位置
    private void calculationCurrentHeaderPosition() {
        // Picks the key in the target list (all or cached-only) whose number is closest to the
        // current key's number; because the test is <=, ties go to the later key. Example: current
        // number 5 and cached numbers [2, 4, 6, 9] give differences 3, 1, 1, 4, so 6 wins, at
        // index 2.
        number = mCourseItemKeys.get(mCurrentHeaderPosition).number;
        recentNumber = 0;
        if (isShowAll) {
            int value = -1;
            for (CourseItemBean item : mAllCourseItemKeys) {
                int mathValue = Math.abs(item.number - number);
                if (value == -1 || mathValue <= value) {
                    recentNumber = item.number;
                    value = mathValue;
                }
            }
            // The first index holding the chosen number becomes the new position; if it equals the
            // old index, isSamePosition is set and the position is left as it is.
            for (int i = 0; i < mAllCourseItemKeys.size(); i++) {
                if (mAllCourseItemKeys.get(i).number == recentNumber) {
                    if (i == mCurrentHeaderPosition) {
                        isSamePosition = true;
                    } else {
                        isSamePosition = false;
                        mCurrentHeaderPosition = i;
                    }
                    break;
                }
            }
        } else {
            int value = -1;
            for (CourseItemBean item : mSupportCacheCourseItemKeys) {
                int mathValue = Math.abs(item.number - number);
                if (value == -1 || mathValue <= value) {
                    recentNumber = item.number;
                    value = mathValue;
                }
            }
            for (int i = 0; i < mSupportCacheCourseItemKeys.size(); i++) {
                if (mSupportCacheCourseItemKeys.get(i).number == recentNumber) {
                    if (i == mCurrentHeaderPosition) {
                        isSamePosition = true;
                    } else {
                        isSamePosition = false;
                        mCurrentHeaderPosition = i;
                    }
                    break;
                }
            }
        }
    }

    private void changeShowLessonStatusView() {
        // The label names the action the next tap performs: "隐藏" while everything is shown and
        // "显示" while only cached chapters are shown, each with its own colour.
        if (isShowAll) {
            tvShowOrHideLesson.setText("隐藏");
            tvShowOrHideLesson.setTextColor(Color.parseColor("#EFA450"));
            tvShowOrHideLessonIcon.setText(getString(R.string.course_cache_hide));
            tvShowOrHideLessonIcon.setTextColor(Color.parseColor("#EFA450"));
        } else {
            tvShowOrHideLesson.setText("显示");
            tvShowOrHideLesson.setTextColor(Color.parseColor("#03C777"));
            tvShowOrHideLessonIcon.setText(getString(R.string.course_cache_show));
            tvShowOrHideLessonIcon.setTextColor(Color.parseColor("#03C777"));
        }
    }


    private Point point;

    @OnClick(R.id.tvAllSelect)
    public void onTvAllSelectClicked() {
        // point is null until updateSelectView has run once, and x of 0 means nothing in the
        // chapter can be selected, so the tap is ignored in both cases.
        if (null != point && point.x != 0) {
            mCourseTaskAdapter.selectAllItem();
            updateSelectView();
        }
    }

    private void updateSelectView() {
        // The code treats x as the number of selectable rows and y as the number selected. For
        // example, x=3 and y=1 gives "本章全选" and "删除(1)", while x=y switches the label to "取消全选" in
        // grey.
        point = mCourseTaskAdapter.getSelectNum();
        if (point.x > 0) {
            tvAllSelect.setEnabled(true);
            tvDelete.setEnabled(point.y > 0);

            tvAllSelect.setText(point.x == point.y ? "取消全选" : "本章全选");
            tvDelete.setText(point.y > 0 ? String.format("删除(%d)", point.y) : "删除");

            tvAllSelect.setTextColor(point.x == point.y
                    ? ColorUtils.getColor(R.color.grey_alpha)
                    : ColorUtils.getColor(R.color.course_task_header_title_selected));

            tvDelete.setTextColor(point.y > 0
                    ? ColorUtils.getColor(R.color.course_cache_delete)
                    : ColorUtils.getColor(R.color.grey_alpha));
        } else {
            // With nothing selectable, both buttons are disabled and shown in a faint grey.
            tvAllSelect.setEnabled(false);
            tvDelete.setEnabled(false);

            tvAllSelect.setText("本章全选");
            tvDelete.setText("删除");

            tvAllSelect.setTextColor(ColorUtils.string2Int("#66999999"));
            tvDelete.setTextColor(ColorUtils.string2Int("#66999999"));
        }
    }

    @OnClick(R.id.tvDelete)
    public void onTvDeleteClicked() {
        // A confirmation is shown only when at least one row is selected; the lessons are deleted
        // only after the user confirms.
        if (null != point && point.y != 0) {
            ESAlertDialog
                    .newInstance(getString(R.string.info), getString(R.string.confirm_delete_cache), getString(R.string.confirm), "不,我再想想")
                    .setConfirmListener(dialog -> {
                        dialog.dismiss();
                        deleteLessons();
                    })
                    .setCancelListener(DialogFragment::dismiss)
                    .show(getSupportFragmentManager(), "ESAlertDialog");
        }
    }

    private void deleteLessons() {
        // Each selected row that still has a downloaded model has its download deleted, is
        // unselected, and has its model nulled so it redraws as not downloaded. Selected rows
        // without a model are left untouched.
        for (int i = 0; i < mCourseTaskAdapter.getData().size(); i++) {
            CourseItemBean item = mCourseTaskAdapter.getItem(i);
            if (item.isSelected && null != item.task && item.task.m3u8Model != null) {
                deleteDownloadLesson(item, i);
                item.isSelected = !item.isSelected;
                item.task.m3u8Model = null;
                mCourseTaskAdapter.notifyItemChanged(i);
            }
        }

        // The chapter is rebuilt so its rows and counts reflect the deletions. Edit mode is then
        // toggled off, and free space is queried again because files were removed.
        selectHeaderAndShowTaskData(mCurrentHeaderPosition, false,false);
        if (!mCourseTaskAdapter.toggleEditMode()) {
            hideEditModeView();
        }

        mPresenter.getFreeSpaceInfo();
    }

    private void deleteDownloadLesson(CourseItemBean item, int position) {
        // Deletion is keyed by the current user's id together with the task id and the model's
        // media id, media type and resource number.
        DownloadTaskUtil.deleteDownloadLesson(mUserService.getUserInfo().id, item.task.id, item.task.m3u8Model.mediaId, item.task.m3u8Model.mediaType, item.task.m3u8Model.resNo);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs on every return to the screen, so the null check keeps the receiver
        // registered only once; onDestroy unregisters it and clears the field.
        if (mDownloadStatusReceiver == null) {
            mDownloadStatusReceiver = new DownloadStatusReceiver(intent -> {
                int lessonId = intent.getIntExtra("lessonId", 0);
                int status = intent.getIntExtra("status", 0);
                // Broadcasts without a lessonId are dropped. Status 5 and 4 also raise a toast,
                // and processing then goes on so the row is still updated.
                if (lessonId == 0) {
                    return;
                }
                if (status == 5) {
                    showToast("下载暂停");
                }
                if (status == 4) {
                    showToast("下载出错");
                }
                DownloadTaskDbModel downloadTaskDbModel;
                // The model is read through the cloud-resource utility when the cloud player is
                // supported, and through the lesson utility otherwise, for the same user and
                // lesson.
                if (CloudSupportHelper.isSupportPasSCloudPlayer()) {
                    downloadTaskDbModel = DownloadResourceTaskUtil.queryM3U8Model(mUserService.getUserInfo().id, lessonId, -1);
                }else {
                    downloadTaskDbModel = DownloadTaskUtil.queryM3U8Model(mUserService.getUserInfo().id, lessonId, -1);
                }
                if (null != mCourseTaskAdapter) {
                    updateListViewItemStatus(lessonId, downloadTaskDbModel);
                }

                // Status 0 or 6 rebuilds the current chapter so filtering and counts are
                // recomputed, not just the single row.
                if ((status == 0 || status == 6) && null != mHeaderItemAdapter) {
                    selectHeaderAndShowTaskData(mCurrentHeaderPosition, false,false);
                }
                // Free space is refreshed only when the model has a media id above 0 and status 1.
                if (null != downloadTaskDbModel && downloadTaskDbModel.mediaId > 0
                        && downloadTaskDbModel.status == 1) {
                    mPresenter.getFreeSpaceInfo();
                }
            });
            registerReceiver(mDownloadStatusReceiver, new IntentFilter("android.intent.action.DOWNLOAD_STATUS"));
        }
    }


    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy, and the field is cleared so the
        // pairing with onResume's registration stays consistent.
        if (null != mDownloadStatusReceiver) {
            unregisterReceiver(mDownloadStatusReceiver);
            mDownloadStatusReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void updateFreeSpaceInfo(String spaceInfo) {
        tvFreeSpace.setText(spaceInfo);
    }

}
