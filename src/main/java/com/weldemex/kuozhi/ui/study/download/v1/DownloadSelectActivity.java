/*
 * Lets the user pick lessons of a course to download and starts those downloads at a chosen video
 * definition. setListViewEvents receives a flat lesson list, and composeLessonItems splits it into
 * chapter groups and per-chapter child lists that feed an ExpandableListView. The child lists hold
 * the same bean objects as mLessonList, so isSelected flags set by clicks or by select-all are the
 * ones onDownloadClick reads back. Download progress reaches the list two ways: a broadcast
 * receiver registered in onResume and an EventBus subscriber. Both end in
 * updateListViewItemStatus, which hands the lesson id and model to the adapter.
 */
package com.weldemex.kuozhi.ui.study.download.v1;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.download.M3U8DbModel;
import com.weldemex.kuozhi.bean.study.task.LessonItemBean;
import com.weldemex.kuozhi.module.app.service.AppServiceImpl;
import com.weldemex.kuozhi.module.app.service.IAppService;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.clean.ToolbarBaseActivity;
import com.weldemex.kuozhi.ui.study.download.receiver.DownloadStatusReceiver;
import com.weldemex.kuozhi.ui.study.download.v1.adapter.DownloadSelectAdapter;
import com.weldemex.kuozhi.ui.study.download.v1.helper.M3U8Util;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.ui.widget.dialog.PopupDialog;
import com.weldemex.kuozhi.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;

public class DownloadSelectActivity extends ToolbarBaseActivity<DownloadSelectContract.Presenter> implements DownloadSelectContract.View {
    public static final String CHAPTER_TOP = "前言";
    /**
     * Free-space threshold in bytes: 50 × 1024 × 1024 = 52,428,800; below it onDownloadClick shows
     * a warning toast.
     */
    public static final long LIMIT_SIZE = 50 * 1024 * 1024;
    /**
     * Intent extra keys written by launch and read back in init.
     */
    public static final String COURSE_ID = "course_id";
    public static final String COURSE_PROJECT = "course_project";

    @BindView(R.id.el_download) ExpandableListView elDownloadListView;
    @BindView(R.id.tv_download) TextView tvDownload;
    @BindView(R.id.tv_select_all) TextView tvSelectAll;
    @BindView(R.id.tv_video_definition_option) TextView tvVideoDefinitionOption;

    int mCourseId;

    CourseProject mCourseProject;
    List<LessonItemBean> mLessonList;
    /**
     * Group headers and their lesson lists are index-aligned: mChildItems.get(i) holds the lessons
     * shown under mGroupItems.get(i). composeLessonItems appends to both without clearing them.
     */
    List<LessonItemBean> mGroupItems = new ArrayList<>();
    List<List<LessonItemBean>> mChildItems = new ArrayList<>();

    DownloadSelectAdapter mAdapter;
    LoadDialog loadDialog;
    DownloadStatusReceiver mDownloadStatusReceiver;

    PopupMenu mPopupMenu;
    /**
     * Changed only by the definition popup menu and passed to every presenter download call.
     */
    int mCurVideoDefinition = 2;//1/2/3 sd/hd/shd
    private IAppService mAppService = new AppServiceImpl();

    public static void launch(Context context, int courseId, CourseProject courseProject) {
        Intent intent = new Intent(context, DownloadSelectActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        // CourseProject travels as a Serializable extra, matching the getSerializableExtra cast in
        // init.
        intent.putExtra(COURSE_PROJECT, courseProject);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_select);
        // ButterKnife.bind fills the @BindView fields and wires the @OnClick handlers, so it must
        // run before init uses tvVideoDefinitionOption.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps the receiver from being registered again on every resume; it stays
        // registered until onDestroy.
        if (mDownloadStatusReceiver == null) {
            mDownloadStatusReceiver = new DownloadStatusReceiver(intent -> {
                int lessonId = intent.getIntExtra("lessonId", 0);
                // Broadcasts without a lessonId extra read as 0 and are ignored.
                if (lessonId == 0) {
                    return;
                }

                // Looks up the stored M3U8 record for this lesson under the logged-in user's id
                // and the app domain.
                M3U8DbModel m3U8DbModel = M3U8Util.queryM3U8Model(mContext, ApiTokenUtils.getUserInfo().id, lessonId, WeldemexApp.app.domain,2);

                // A broadcast can arrive before the list is built; its status is then dropped.
                if (mAdapter != null) {
                    updateListViewItemStatus(lessonId, m3U8DbModel);
                }
            });
            registerReceiver(mDownloadStatusReceiver, new IntentFilter("android.intent.action.DOWNLOAD_STATUS"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadStatusReceiver != null) {
            unregisterReceiver(mDownloadStatusReceiver);
        }
    }

    private void init() {
        Intent intent = getIntent();
        // A missing course id falls back to 0, which is still passed to the presenter.
        mCourseId = intent.getIntExtra(COURSE_ID, 0);
        mCourseProject = (CourseProject) intent.getSerializableExtra(COURSE_PROJECT);
        mPopupMenu = new PopupMenu(this, tvVideoDefinitionOption);
        mPopupMenu.getMenuInflater().inflate(R.menu.video_definition_option_menu, mPopupMenu.getMenu());
        // Menu choices map to the numeric levels: shd 3, hd 2, sd 1. The button label always takes
        // the chosen item's title, even for an id not matched here, which leaves the level
        // unchanged.
        mPopupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == R.id.menu_video_shd) {
                mCurVideoDefinition = 3;
            } else if (id == R.id.menu_video_hd) {
                mCurVideoDefinition = 2;
            } else if (id == R.id.menu_video_sd) {
                mCurVideoDefinition = 1;
            }
            tvVideoDefinitionOption.setText(item.getTitle().toString());
            return true;
        });

        loadDialog = LoadDialog.create(DownloadSelectActivity.this);
        loadDialog.setMessage(getString(R.string.loading));

        // The presenter is created only after mCourseProject is read, because its constructor
        // takes it; onLoadCourseTask then starts loading the course's lessons.
        mPresenter = new DownloadSelectPresenter(DownloadSelectActivity.this, mCourseProject);
        mPresenter.onLoadCourseTask(mCourseId);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        finish();
    }

    @OnClick(R.id.tv_download)
    public void onDownloadClick(View view) {
        // Low free space only triggers a toast; it does not stop the download steps below.
        if (DeviceUtils.getDeviceFreeSize() < LIMIT_SIZE) {
            ToastUtils.showShort(R.string.download_memory_size);
        }

        // Downloads start at once on Wi-Fi, or on mobile data when video over mobile data is
        // enabled; otherwise a confirmation dialog comes first.
        if (AppUtil.isWiFiConnect(this) || mAppService.isWatchVideoByGPRSEnabled()) {
            if (mLessonList == null) {
                return;
            }

            // Locked lessons are skipped. Each selected lesson is deselected before its download
            // is requested, so a second tap does not request it again.
            for (LessonItemBean lessonItemBean : mLessonList) {
                if (lessonItemBean.lock) {
                    continue;
                }
                if (lessonItemBean.isSelected) {
                    lessonItemBean.isSelected = false;
                    mPresenter.download(lessonItemBean, mCurVideoDefinition);
                }
            }
        } else {
            // If the user declines, the selections stay in place.
            PopupDialog popupDialog = PopupDialog.createMuilt(this, getString(R.string.notification),
                    getString(R.string.play_with_4g_info), popupId -> {
                        // 2 is the confirm button
                        if (popupId == 2 && mLessonList != null) {
                            for (LessonItemBean lessonItemBean : mLessonList) {
                                if (lessonItemBean.isSelected) {
                                    mPresenter.download(lessonItemBean, mCurVideoDefinition);
                                    lessonItemBean.isSelected = false;
                                }
                            }
                        }
                    });
            popupDialog.setOkText(getString(R.string.yes));
            popupDialog.setCancelText(getString(R.string.no));
            popupDialog.setCanceledOnTouchOutside(false);
            popupDialog.show();
        }
    }

    @OnClick(R.id.tv_video_definition_option)
    public void onVideoDefinitionOption(View view) {
        mPopupMenu.show();
    }

    @OnClick(R.id.tv_select_all)
    public void onSelectAllClick(View view) {
        // The label text decides the direction. While it reads select-all, every unlocked lesson
        // without an m3u8Model is selected and the label switches to cancel. While it reads
        // cancel, lessons without an m3u8Model are deselected and the label switches back.
        if ((tvSelectAll.getVisibility() == View.VISIBLE) &&
                (tvSelectAll.getText().equals(getString(R.string.select_all)))) {
            tvSelectAll.setText(getString(R.string.select_all_cancel));
            for (List<LessonItemBean> childItems : mChildItems) {
                for (LessonItemBean lessonItemBean : childItems) {
                    if (lessonItemBean.lock) {
                        continue;
                    }
                    if (lessonItemBean.m3u8Model == null) {
                        lessonItemBean.isSelected = true;
                    }
                }
            }
        } else if (tvSelectAll.getVisibility() == View.VISIBLE &&
                (tvSelectAll.getText().equals(getString(R.string.select_all_cancel)))) {
            tvSelectAll.setText(getString(R.string.select_all));
            for (List<LessonItemBean> childItems : mChildItems) {
                for (LessonItemBean lessonItemBean : childItems) {
                    if (lessonItemBean.m3u8Model == null) {
                        lessonItemBean.isSelected = false;
                    }
                }
            }
        }
        // The adapter is null until the lesson list has arrived.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog() {
        loadDialog.show();
    }

    @Override
    public void dismissDialog() {
        loadDialog.dismiss();
    }

    @Override
    public void setListViewEvents(List<LessonItemBean> lessonItemList) {
        // The list is kept for onDownloadClick; a null list leaves the screen empty, with no
        // adapter or listeners set.
        mLessonList = lessonItemList;
        if (mLessonList != null) {
            composeLessonItems(mLessonList);
            // If there are more child lists than groups, a group titled CHAPTER_TOP is inserted at
            // index 0 so the lists line up with their headers.
            if (mGroupItems.size() < mChildItems.size()) {
                LessonItemBean item = new LessonItemBean();
                item.title = CHAPTER_TOP;
                mGroupItems.add(0, item);
            }
            mAdapter = new DownloadSelectAdapter(this, mGroupItems, mChildItems);
            elDownloadListView.setAdapter(mAdapter);
            // All groups start expanded.
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                elDownloadListView.expandGroup(i);
            }

            elDownloadListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                LessonItemBean lessonItemBean = mAdapter.getChild(groupPosition, childPosition);

                // Locked lessons can't be toggled, and returning true marks the click as handled.
                // Otherwise the flag flips and the adapter redraws.
                if (lessonItemBean.lock) {
                    ToastUtils.showShort(R.string.lesson_task_lock);
                    return true;
                }
                boolean isSelected = !lessonItemBean.isSelected;
                lessonItemBean.isSelected = isSelected;
                mAdapter.notifyDataSetChanged();
                return false;
            });

            elDownloadListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                // The expanded state is read before the list applies its own expand or collapse,
                // which returning false allows. An expanded group about to collapse gets
                // font_less, and a collapsed one gets font_more.
                if (v.getTag() instanceof DownloadSelectAdapter.GroupPanel) {
                    DownloadSelectAdapter.GroupPanel groupPanel = (DownloadSelectAdapter.GroupPanel) v.getTag();
                    if (parent.isGroupExpanded(groupPosition)) {
                        groupPanel.ivIndicator.setText(getString(R.string.font_less));
                    } else {
                        groupPanel.ivIndicator.setText(getString(R.string.font_more));
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void updateListViewItemStatus(int lessonId, M3U8DbModel m3U8DbModel) {
        // Unlike the broadcast path, this does not check mAdapter, so setListViewEvents must have
        // run first.
        mAdapter.updateDownloadStatus(lessonId, m3U8DbModel);
    }

    /**
     * Example: [A(chapter), u1(unit), l1, B(chapter), l2] yields groups [A, B] and children [[u1,
     * l1], [l2]]. A and B are titled as chapters 1 and 2, and u1 as unit 1.
     */
    private void composeLessonItems(List<LessonItemBean> lessonItemBeanList){
        int lessonSerial = 0;
        int unitSerial = 0;
        List<LessonItemBean> childItemList = new ArrayList<>();
        for (int i = 0, size = lessonItemBeanList.size(); i < size; i++) {
            LessonItemBean lessonItemBean = lessonItemBeanList.get(i);
            String itemType = lessonItemBean.itemType;
            String type = lessonItemBean.type;
            // A chapter needs both itemType and type equal to "chapter"; both fields must be
            // non-null, since equals is called on them.
            if (itemType.equals("chapter") && type.equals("chapter")) {
                lessonSerial++;
                String lessonName = String.format("第%s章 %s", lessonSerial, lessonItemBean.title);
                lessonItemBean.title = lessonName;
                // If the previous group received no lessons, it is removed before the new chapter
                // is added, so empty chapters are dropped. For chapter A followed directly by
                // chapter B: groups [A], children [], so A is removed and groups become [B].
                if (mGroupItems.size() != 0 && mChildItems.size() < mGroupItems.size()) {
                    mGroupItems.remove(mGroupItems.size() - 1);
                }
                mGroupItems.add(lessonItemBean);
            } else {
                // Units are numbered across the whole list, not restarted per chapter; other
                // lesson types keep their titles.
                if (type.equals("unit")) {
                    unitSerial++;
                    String unitName = String.format("第%s节 %s", unitSerial, lessonItemBean.title);
                    lessonItemBean.title = unitName;
                }

                // Lessons that come before any chapter get a placeholder group with an empty
                // title.
                if (mGroupItems.size() == 0) {
                    LessonItemBean groupItem = new LessonItemBean();
                    groupItem.title = "";
                    mGroupItems.add(groupItem);
                }
                childItemList.add(lessonItemBean);
                // The last item closes the current child list, and break ends the loop.
                if (i == size - 1) {
                    mChildItems.add(childItemList);
                    break;
                }
                LessonItemBean nextLessonItemBean = lessonItemBeanList.get(i + 1);
                // A chapter coming next closes the current list, so the next chapter's lessons
                // start a new one.
                if (nextLessonItemBean.itemType.equals("chapter") && nextLessonItemBean.type.equals("chapter")) {
                    mChildItems.add(childItemList);
                    childItemList = new ArrayList<>();
                }
            }
        }

        // Drops a trailing chapter that received no lessons. For [A, l1, B], groups are [A, B] and
        // children [[l1]], so B is removed.
        if (mGroupItems.size() != 0 && mChildItems.size() < mGroupItems.size()) {
            mGroupItems.remove(mGroupItems.size() - 1);
        }

    }

    @Override
    protected View getCustomToolbar(ViewGroup parent) {
        return LayoutInflater.from(this).inflate(R.layout.toolbar_download_select, parent, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatus(MessageEvent<Integer> messageEvent) {
        int type = messageEvent.getType();
        M3U8DbModel m3U8DbModel = new M3U8DbModel();
        // 10: downloading, 11: download finished
        switch (type) {
            case 10:
                m3U8DbModel.finish = 0;
                updateListViewItemStatus(messageEvent.getMessageBody(), m3U8DbModel);
                break;
            case 11:
                m3U8DbModel.finish = 1;
                updateListViewItemStatus(messageEvent.getMessageBody(), m3U8DbModel);
                break;
        }
    }
}
