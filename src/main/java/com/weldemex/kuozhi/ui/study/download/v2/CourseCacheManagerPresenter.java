/*
 * Builds the offline-download view of one course project: it loads the course tree either from the
 * network or from a copy saved in shared preferences, and flattens it into an ordered map of
 * groups to lesson rows. Both paths run the same steps: convert() builds the map, handleLessons()
 * marks which lessons can be cached and attaches local download records, and the view's
 * showCourseTasks() receives the result. The field cacheNum is shared state: handleLessons()
 * resets it and filterLesson() adds to it. The stored course row then receives the total. Other
 * methods forward downloads, fetch course membership and report storage usage to the view.
 */
package com.weldemex.kuozhi.ui.study.download.v2;

import android.util.Log;
import android.util.SparseArray;

import com.blankj.utilcode.util.FileUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.study.task.CourseItemType;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.service.IUserService;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.download.v2.helper.CacheHelper;
import com.weldemex.kuozhi.ui.study.download.v2.helper.DownloadTaskUtil;
import com.weldemex.kuozhi.ui.study.download.v2.helper.LessonDownloadManager;
import com.weldemex.kuozhi.util.ConvertUtilsEx;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.SharedPrefsHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Emitter;
import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import com.blankj.utilcode.util.CollectionUtils;
import utils.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CourseCacheManagerPresenter extends BaseRecyclePresenter
        implements CourseCacheManagerContract.Presenter {

    private CourseCacheManagerContract.View mView;
    private int                             mCourseProjectId;
    /**
     * Chosen at construction; subscribe() reads it to pick the cache path or the network path.
     */
    private boolean                         mFromCache;
    private IUserService                    mUserService   = new UserServiceImpl();
    private ITaskService                    mTaskService   = new TaskServiceImpl();
    /**
     * Read once from the stored user info when the presenter is created. Every download-record
     * lookup in loadLocalLessonStatus() is scoped to this id.
     */
    private int                             mUserId;
    private CacheHelper mCacheHelper;

    public CourseCacheManagerPresenter(CourseCacheManagerContract.View mView, int mCourseProjectId,
                                       boolean mFromCache) {
        this.mView = mView;
        this.mCourseProjectId = mCourseProjectId;
        this.mFromCache = mFromCache;
        mCacheHelper = new CacheHelper();
        mUserId = ApiTokenUtils.getUserInfo().id;
    }

    @Override
    public void setCourseProject(int courseProjectId) {
        mCourseProjectId = courseProjectId;
    }

    @Override
    public void subscribe() {
        if (mFromCache) getCourseItemFromCache(); else getCourseItemFromNet();
    }

    private void getCourseItemFromNet() {
        // The raw server list is saved before it is converted, so the cache path can later rebuild
        // the same map from preferences. Processing and the view call happen inside flatMap, on
        // whatever thread the service observable delivers on.
        mTaskService.getCourseItemWithLessons(mCourseProjectId, "tree", WeldemexApp.app.token)
                .flatMap(courseItemBeans -> {
                    SharedPrefsHelper.saveCourseCacheData(mCourseProjectId, courseItemBeans);
                    Map<CourseItemBean, List<CourseItemBean>> itemMap = convert(
                            courseItemBeans);
                    handleLessons(itemMap);
                    mView.showCourseTasks(itemMap);
                    return Observable.just(itemMap);
                })
                .subscribe(new BaseSubscriber<>());

    }

    private void getCourseItemFromCache() {
        // The cache path runs the same convert and handleLessons steps, then switches to the main
        // thread before the view is updated. Any exception thrown while reading or converting
        // reaches onError and shows the load-failure toast.
        Observable.<Map<CourseItemBean, List<CourseItemBean>>>create(subscriber -> {
            List<CourseItemBean> data = SharedPrefsHelper.getCourseCacheData(mCourseProjectId);
            Map<CourseItemBean, List<CourseItemBean>> courseItemBeanMap = convert(data);
            handleLessons(courseItemBeanMap);
            subscriber.onNext(courseItemBeanMap);
            subscriber.onCompleted();
        }).compose(RxUtils.switch2Main())
                .subscribe(new Observer<Map<CourseItemBean, List<CourseItemBean>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showToast("加载数据失败");
                    }

                    @Override
                    public void onNext(Map<CourseItemBean, List<CourseItemBean>> courseItemBeanMap) {
                        mView.showCourseTasks(courseItemBeanMap);
                    }
                });

    }

    /**
     * Running count of cacheable lessons across all groups. It is reset at the start of each
     * handleLessons() pass and incremented only by filterLesson().
     */
    private int cacheNum = 0;

    private void handleLessons(
            Map<CourseItemBean, List<CourseItemBean>> itemBeanListMap) {
        // filterLesson() must run before loadLocalLessonStatus() for each group, because the
        // latter only considers items whose supportCache flag was left unset to false. Example:
        // three groups with 2, 0 and 1 cacheable lessons store 3 on the course row.
        cacheNum = 0;
        Set<Map.Entry<CourseItemBean, List<CourseItemBean>>> entrySet = itemBeanListMap.entrySet();

        for (Map.Entry<CourseItemBean, List<CourseItemBean>> item :
                entrySet) {
            filterLesson(item.getValue());
            loadLocalLessonStatus(item.getKey(), item.getValue());
        }

        updateCourseCacheNum(cacheNum);

    }

    private void updateCourseCacheNum(int cacheNum) {
        // The count is written only when a course row already exists for this project; otherwise
        // nothing is stored.
        CourseDB courseDB = RoomDatabase.getInstance()
                .getCourseDao()
                .getByCourseId(mCourseProjectId);

        if (courseDB != null) {
            courseDB.cacheNum = cacheNum;
            RoomDatabase.getInstance().getCourseDao().save(courseDB);
        }
    }

    /**
     * 过滤出可缓存的课时
     *
     */
    private void filterLesson(List<CourseItemBean> lessonList) {
        // This loop only ever clears supportCache; items that pass every check keep whatever value
        // they already had and add one to cacheNum.
        for (CourseItemBean item :
                lessonList) {
            CourseTaskBean task = item.task;
            Log.d("filterLesson", item.title+"==>"+item.type+"==>"+ (task != null ? task.type : ""));
            // Rows without a task, such as chapter headers, can never be cached. Skipping them
            // also avoids reading a null task below.
            if (task == null) {
                item.supportCache = false;
                continue;
            }
            String type = task.type;
            // The lessons that pass are published self-hosted videos in cloud storage, published
            // PPTs, and live lessons whose replay video has been generated. task.type must be
            // non-null here, or equals() throws.
            if (!(type.equals("video") && "published".equals(task.status)
                        && "self".equals(task.mediaSource)
                        && "cloud".equals(item.task.getMediaStorage()))
                    && !(type.equals("ppt") && "published".equals(task.status))
                    && !(type.equals("live") && "videoGenerated".equals(task.getReplayStatus()))
                    && !(item.type.equals("chapter")
                    && item.type.equals("unit"))) {
                item.supportCache = false;
                continue;
            }
            // Even an eligible task is excluded when its uploaded file lives in local storage.
            if (task.uploadFile != null && "local".equals(task.uploadFile.storage)) {
                item.supportCache = false;
                continue;
            }
            cacheNum++;
        }
    }

    public void loadLocalLessonStatus(CourseItemBean courseItem,
                                      List<CourseItemBean> lessonList) {
        // Each group's cacheNum equals the number of its lessons still flagged cacheable. When
        // there are none, the method returns before cachedNum is touched.
        List<CourseItemBean> cacheList = new ArrayList<>();
        for (CourseItemBean item :
                lessonList) {
            if (item.supportCache) {
                cacheList.add(item);
            }
        }
        courseItem.cacheNum = cacheList.size();
        if (CollectionUtils.isEmpty(cacheList)) {
            return;
        }
        int[] taskIds = new int[cacheList.size()];
        int index = 0;
        for (CourseItemBean item :
                cacheList) {
            taskIds[index++] = item.task.id;
            // Models from an earlier pass are cleared first, so a lesson whose download record is
            // gone does not keep showing as cached.
            item.task.m3u8Model = null;
        }
        SparseArray<DownloadTaskDbModel> dbModelSparseArray = DownloadTaskUtil.getM3U8ModelList(
                taskIds,
                mUserId, -1);
        // cachedNum counts the cacheable lessons that have a stored download record for this user.
        // Example: 4 cacheable lessons with records for 2 task ids gives cachedNum 2.
        courseItem.cachedNum = 0;
        if (dbModelSparseArray == null || dbModelSparseArray.size() == 0) {
            return;
        }
        for (CourseItemBean item :
                cacheList) {
            item.task.m3u8Model = dbModelSparseArray.get(item.task.id);
            if (item.task.m3u8Model != null) {
                courseItem.cachedNum++;
            }
        }
    }

    /**
     * 二级列表
     *
     */
    public static Map<CourseItemBean, List<CourseItemBean>> convert(List<CourseItemBean> list) {
        // LinkedHashMap keeps the server's order of groups, which the two-level list relies on.
        Map<CourseItemBean, List<CourseItemBean>> mapItems = new LinkedHashMap<>();
        if (list == null || list.size() == 0) {
            return mapItems;
        }
        // A single top-level node with isExist 0 acts as a placeholder. Its children become the
        // groups, and each group's units are flattened into lessons. Otherwise each top-level node
        // is a group flattened through sortAdapterItemsWithUnit().
        if (list.size() == 1 && list.get(0).isExist == 0) {
            CourseItemBean courseItemBean = list.get(0);
            List<CourseItemBean> chapters = courseItemBean.children;
            for (CourseItemBean chapter : chapters) {
                mapItems.put(chapter, sortAdapterItems(chapter.children));
            }
        } else {
            for (CourseItemBean courseItemBean : list) {
                mapItems.put(courseItemBean,
                        sortAdapterItemsWithUnit(courseItemBean.children));
            }
        }
        return mapItems;
    }

    /**
     * 包含单元的二级列表
     *
     */
    public static List<CourseItemBean> sortAdapterItemsWithUnit(List<CourseItemBean> items) {
        List<CourseItemBean> sorts = new ArrayList<>();
        for (CourseItemBean chapter : items) {
            // Only chapters with isExist 1 appear as their own rows. All of a chapter's unit
            // lessons are added after it and also kept on chapter.unitLessonList.
            if (chapter.isExist == 1) {
                sorts.add(chapter);
            }
            List<CourseItemBean> unitTasks = new ArrayList<>();
            for (CourseItemBean unit : chapter.children) {
                List<CourseItemBean> itemTasks = getSortedTasks(unit.tasks, unit.number);
                unitTasks.addAll(itemTasks);
                sorts.addAll(itemTasks);
            }
            chapter.unitLessonList = unitTasks;
        }
        return sorts;
    }

    /**
     * 不包含单元的二级列表
     *
     */
    public static List<CourseItemBean> sortAdapterItems(List<CourseItemBean> items) {
        List<CourseItemBean> sorts = new ArrayList<>();
        for (CourseItemBean unit : items) {
            sorts.addAll(getSortedTasks(unit.tasks, unit.number));
        }
        return sorts;
    }

    public static List<CourseItemBean> getSortedTasks(List<CourseTaskBean> tasks, int unitNumber) {
        List<CourseItemBean> courseItems = new ArrayList<>();
        int i = 0;
        // When a unit starts with a preparation task and has at least one more task, the first two
        // are swapped. Example: [prep, A, B] becomes [A, prep, B], and the loop then resumes at
        // index 2. A unit holding only a preparation task is left as is.
        if (tasks.size() > 1
                && "preparation".equals(tasks.get(0).mode)) {
            courseItems.add(CourseItemBean.convert(tasks.get(1), unitNumber,
                    CourseItemType.LESSON.toString()));
            // preparation 任务排在第二个任务之后
            courseItems.add(CourseItemBean.convert(tasks.get(0), unitNumber,
                    CourseItemType.LESSON.toString()));
            i = 2;
        }
        for (; i < tasks.size(); i++) {
            // This writes into the caller's task object, so the default mode persists in the saved
            // tree.
            if (i == 0 && tasks.get(i).mode == null) {
                // 首个任务 mode 为空时按课时处理
                tasks.get(i).mode = CourseItemType.LESSON.toString();
            }
            courseItems
                    .add(CourseItemBean.convert(tasks.get(i), unitNumber,
                            CourseItemType.LESSON.toString()));
        }
        return courseItems;
    }

    @Override
    public void download(CourseItemBean bean, int number) {
        // A null bean produces a toast instead of a download. bean.task is assumed non-null from
        // here on.
        if (bean == null) {
            ToastUtils.showShort(R.string.task_is_not_exist);
            return;
        }
        Log.d("download", "download: "+bean.task.id);
        LessonDownloadManager.downloadLesson(bean.task, number);
    }

    @Override
    public void getCourseMember(int courseId,int lessonId) {

        // The loading dialog is shown on start and dismissed in onFinish. The member or the error
        // message goes back to the view together with the lessonId, so the view knows which lesson
        // asked.
        mUserService.getCourseMember(courseId)
                .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onNext(Member member) {
                        mView.setCourseMember(lessonId, member);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.setCourseMemberError(lessonId, error.message);
                    }
                });
    }

    @Override
    public void getFreeSpaceInfo() {
        Observable.<String>create(em->{
            long deviceFreeSize = DeviceUtils.getDeviceFreeSize();
            // Used space is the combined length of the m3u8 and PPT cache locations for id 0, and
            // any negative total is shown as zero. The size lookups run inside the observable, and
            // only the formatted text is sent to the view on the main thread.
            long totalSize = FileUtils.getLength(mCacheHelper.getM3u8FilePath(0))
                    + FileUtils.getLength(mCacheHelper.getPPTFilePath(0));
            String text = String.format("已经缓存%s / 剩余%s空间",
                    ConvertUtilsEx.convertFromBytes(totalSize < 0 ? 0 : totalSize),
                    ConvertUtilsEx.convertFromBytes(deviceFreeSize));
            em.onNext(text);
            em.onCompleted();
        }, Emitter.BackpressureMode.LATEST)
                .compose(RxUtils.switch2Main())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        mView.updateFreeSpaceInfo(s);
                    }
                });
    }


}
