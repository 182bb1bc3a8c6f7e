/*
 * Builds the offline-cache list for the signed-in user from the local Room database and from the
 * media files on disk. getCacheListData clears the shared cacheList and turns the user's lesson
 * download tasks into lesson beans, measuring each lesson's size by walking its media folder. It
 * then groups the lessons by course and adds each course either on its own or under the classroom
 * it belongs to, appends courses recorded in the empty-course table, and sorts the list. Counters
 * on course and classroom beans are summed from their children. The user id and host are read once
 * in the constructor and used by every later query and path.
 */
package com.weldemex.kuozhi.ui.study.download.v2.helper;

import android.util.Log;
import android.util.SparseArray;

import com.weldemex.kuozhi.bean.study.download.CacheClassRoomBean;
import com.weldemex.kuozhi.bean.study.download.CacheCourseBean;
import com.weldemex.kuozhi.bean.study.download.CacheLessonBean;
import com.weldemex.kuozhi.bean.study.download.CacheListBean;
import com.weldemex.kuozhi.bean.study.download.DownloadTaskDbModel;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomCoursesDB;
import com.weldemex.kuozhi.bean.study.download.db.ClassRoomDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseDB;
import com.weldemex.kuozhi.bean.study.download.db.CourseEmptyDB;
import com.weldemex.kuozhi.bean.study.download.db.LessonDownloadDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaDownloadUrlDB;
import com.weldemex.kuozhi.bean.study.download.db.MediaType;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.cloud.helper.CloudSupportHelper;
import com.weldemex.kuozhi.util.PathHelper;
import com.weldemex.kuozhi.util.database.RoomDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.blankj.utilcode.util.CollectionUtils;

public class CacheHelper {
    private final static String TAG = "CacheHelper";

    private RoomDatabase mAppDatabase;
    private int mUserId;
    private String mTargetHost;
    /**
     * The same list instance is returned by every call to getCacheListData, so a later call clears
     * and refills a list that a caller may still hold.
     */
    private List<CacheListBean> cacheList = new ArrayList<>();


    public CacheHelper() {
        // User id and domain are captured here only, so a helper created before the user or domain
        // changes keeps querying and building paths with the old values.
        mAppDatabase = RoomDatabase.getInstance();
        mUserId = ApiTokenUtils.getUserInfo().id;
        mTargetHost = WeldemexApp.app.domain;
    }

    public List<CacheListBean> getCacheListData() {
        // The order matters: downloaded courses and classrooms must be in cacheList before
        // checkExistEmptyCourse runs, because it looks up existing classroom beans there to attach
        // empty courses to. Sorting comes last and uses the natural ordering of CacheListBean.
        cacheList.clear();
        ArrayList<CacheLessonBean> cacheLessonBeans = getCacheLessonBeanList();
        createCacheListData(cacheLessonBeans);
        checkExistEmptyCourse();
        sortCacheList();
        return cacheList;
    }

    private void checkExistEmptyCourse() {
        // For each empty-course record whose course row exists, adds a type 1 course bean. If the
        // course is not in a classroom it goes at top level with totalNum from the course's
        // cacheNum. Otherwise it is appended to the matching classroom bean, creating that bean if
        // needed.
        List<CourseEmptyDB> emptyDBList = RoomDatabase.getInstance().getCourseEmptyDao().getAll();
        if (CollectionUtils.isEmpty(emptyDBList)) {
            return;
        }
        for (CourseEmptyDB emptyDB : emptyDBList) {
            CourseDB courseDB = RoomDatabase.getInstance().getCourseDao().getByCourseId(emptyDB.courseId);
            if (courseDB  == null)  {
                // Records with no course row are skipped, so nothing is shown for them.
                continue;
            }
            ClassRoomCoursesDB classRoomCoursesDB = RoomDatabase.getInstance().getClassRoomCoursesDao().getByCourseId(emptyDB.courseId);
            if (classRoomCoursesDB == null) {
                CacheCourseBean courseBean = new CacheCourseBean();
                courseBean.courseDB = courseDB;
                courseBean.type = 1;
                courseBean.id = courseDB.courseId;
                courseBean.cover = courseDB.courseSet_cover;
                courseBean.title = courseDB.getTitle();
                courseBean.totalNum = courseDB.cacheNum;
                cacheList.add(courseBean);
            } else {
                int classRoomId = classRoomCoursesDB.classroomId;
                // A classroom bean may already exist, either from downloaded courses or from an
                // earlier empty record in this loop, so the lookup keeps one bean per classroom.
                int index = indexOfClassRoom(classRoomId);
                if (index >=0) {
                    CacheClassRoomBean classRoomBean = (CacheClassRoomBean) cacheList.get(index);
                    CacheCourseBean courseBean = new CacheCourseBean();
                    courseBean.courseDB = courseDB;
                    courseBean.type = 1;
                    courseBean.id = courseDB.courseId;
                    courseBean.cover = courseDB.courseSet_cover;
                    courseBean.title = courseDB.getTitle();
                    classRoomBean.cacheCourseBeanList.add(courseBean);
                    cacheList.set(index, classRoomBean);
                } else {
                    // This new classroom bean gets totalNum from the classroom's courseNum. Its
                    // cacheNum, cachedNum, cacheSize and createTime keep their defaults, because
                    // no summing runs here.
                    ClassRoomDB classRoomDB = RoomDatabase.getInstance().getClassRoomDao().getByClassRoomId(classRoomId);
                    CacheClassRoomBean classRoomBean = new CacheClassRoomBean();
                    classRoomBean.classRoomDB = classRoomDB;
                    classRoomBean.type = 2;
                    classRoomBean.id = classRoomDB.classroomId;
                    classRoomBean.cover = classRoomDB.cover;
                    classRoomBean.title = classRoomDB.title;
                    classRoomBean.totalNum = classRoomDB.courseNum;
                    classRoomBean.cacheCourseBeanList = new ArrayList<>();
                    CacheCourseBean courseBean = new CacheCourseBean();
                    courseBean.courseDB = courseDB;
                    courseBean.type = 1;
                    courseBean.id = courseDB.courseId;
                    courseBean.cover = courseDB.courseSet_cover;
                    courseBean.title = courseDB.getTitle();
                    classRoomBean.cacheCourseBeanList.add(courseBean);
                    cacheList.add(classRoomBean);
                }
            }
        }
    }

    private int indexOfClassRoom(int classRoomId) {
        // This is a linear scan that returns the first classroom bean with the id, or -1. The
        // instanceof check keeps a course bean with the same numeric id from matching.
        for (int i = 0; i < cacheList.size(); i++) {
            CacheListBean bean = cacheList.get(i);
            if (bean instanceof CacheClassRoomBean && ((CacheClassRoomBean) bean).id == classRoomId) {
                return i;
            }
        }
        return -1;
    }

    private void sortCacheList() {
        Collections.sort(cacheList);
    }

    private void createCacheListData(ArrayList<CacheLessonBean> cacheLessonBeans) {
        // A null or empty input adds nothing, which covers the null returned by
        // getCacheLessonBeanList when there are no tasks.
        if (CollectionUtils.isEmpty(cacheLessonBeans)) {
            return;
        }
        List<CacheCourseBean> cacheCourseBeanList = getCacheCourseBeanList(cacheLessonBeans);
        // Classroom courses are gathered here first, so that each classroom yields one bean
        // holding all its downloaded courses. These beans are added after all the standalone
        // course beans.
        SparseArray<List<CacheCourseBean>> classRoomMap = new SparseArray<>();
        for (CacheCourseBean cacheCourseBean : cacheCourseBeanList) {
            // Called before the classroom lookup, so a course's counters are filled whether it
            // ends up standalone or inside a classroom.
            createCourseCacheData(cacheCourseBean);
            int courseId = cacheCourseBean.courseId;
            ClassRoomCoursesDB classRoomCoursesDB = mAppDatabase.getClassRoomCoursesDao().getByCourseId(courseId);
            if (classRoomCoursesDB != null) {
                createClassRoomMap(classRoomMap, cacheCourseBean, classRoomCoursesDB.classroomId);
            } else {
                cacheList.add(cacheCourseBean);
            }
        }
        if (classRoomMap.size() > 0) {
            createClassRoomCacheListData(classRoomMap, cacheList);
        }
    }

    private void createCourseCacheData(CacheCourseBean cacheCourseBean) {
        // A course row must exist for the id, because its fields are read straight away. The
        // counters are computed last, since they read courseDB.cacheNum set above.
        CourseDB courseDB = mAppDatabase.getCourseDao().getByCourseId(cacheCourseBean.courseId);
        cacheCourseBean.courseDB = courseDB;
        cacheCourseBean.type = 1;
        cacheCourseBean.id = courseDB.courseId;
        cacheCourseBean.cover = courseDB.courseSet_cover;
        cacheCourseBean.title = courseDB.getTitle();
        calculationCourseCacheNumAndCacheSizeAndCreateTime(cacheCourseBean.cacheLessonList, cacheCourseBean);
    }

    private void createClassRoomCacheListData(SparseArray<List<CacheCourseBean>> classRoomMap, List<CacheListBean> cacheList) {
        // Produces one classroom bean per map key, in SparseArray order, which is ascending
        // classroom id. A classroom row must exist for each id.
        for (int i = 0; i < classRoomMap.size(); i++) {
            CacheClassRoomBean bean = new CacheClassRoomBean();
            int classRoomId = classRoomMap.keyAt(i);
            ClassRoomDB classRoomDB = mAppDatabase.getClassRoomDao().getByClassRoomId(classRoomId);
            bean.type = 2;
            bean.id = classRoomDB.classroomId;
            bean.cover = classRoomDB.cover;
            bean.title = classRoomDB.title;
            bean.classRoomDB = classRoomDB;
            bean.cacheCourseBeanList = classRoomMap.valueAt(i);
            // classRoomMap.get(classRoomId) returns the same list as valueAt(i), so the counters
            // are summed over exactly the courses stored on the bean.
            calculationClassRoomCacheNumAndCacheSizeAndCreateTime(classRoomMap.get(classRoomId), bean);
            cacheList.add(bean);
        }
    }

    /*
        计算班级的缓存数，完成数，缓存总大小，最早缓存产生时间
         */
    private void calculationClassRoomCacheNumAndCacheSizeAndCreateTime(List<CacheCourseBean> cacheCourseBeans, CacheClassRoomBean classRoomBean) {
        // totalNum is the classroom's full course count, not the number of children. For example,
        // children with cachedNum/totalNum of 4/4, 2/5 and 5/5 give cacheNum 3 and cachedNum 2.
        // createTime uses 0 as unset, so child times of 500 then 300 end at 300.
        classRoomBean.totalNum = classRoomBean.classRoomDB.courseNum;
        classRoomBean.cacheNum = cacheCourseBeans.size();
        for (CacheCourseBean cacheCourseBean : cacheCourseBeans) {
            if (cacheCourseBean.cachedNum == cacheCourseBean.totalNum) {
                classRoomBean.cachedNum++;
            }
            classRoomBean.cacheSize += cacheCourseBean.cacheSize;
            if (classRoomBean.createTime == 0 || cacheCourseBean.createTime < classRoomBean.createTime) {
                classRoomBean.createTime = cacheCourseBean.createTime;
            }
        }
    }

    private void createClassRoomMap(SparseArray<List<CacheCourseBean>> classRoomMap, CacheCourseBean cacheCourseBean, int classRoomId) {
        // Creates the classroom's list the first time the id is seen, then appends the course bean
        // to it. Courses keep the order in which they were processed.
        List<CacheCourseBean> cacheCourseBeanList = classRoomMap.get(classRoomId);
        if (cacheCourseBeanList == null) {
            cacheCourseBeanList = new ArrayList<>();
            classRoomMap.put(classRoomId, cacheCourseBeanList);
        }
        cacheCourseBeanList.add(cacheCourseBean);
    }

    /*
    计算课程的缓存数，完成数，缓存总大小，最早缓存产生时间
     */
    private void calculationCourseCacheNumAndCacheSizeAndCreateTime(List<CacheLessonBean> cacheLessonBeans, CacheCourseBean cacheCourseBean) {
        // totalNum comes from the course row's cacheNum, and cacheNum is the number of task
        // lessons. For example, lessons with sizes 100, 0 and 250 and statuses 1, 0 and 1 give
        // cacheNum 3, cachedNum 2 and cacheSize 350. Sizes of zero or below are never added.
        cacheCourseBean.totalNum = cacheCourseBean.courseDB.cacheNum;
        cacheCourseBean.cacheNum = cacheLessonBeans.size();
        for (CacheLessonBean cacheLessonBean : cacheLessonBeans) {
            if (cacheLessonBean.downloadTaskDbModel.status == 1) {
                cacheCourseBean.cachedNum++;
            }
            if (cacheLessonBean.cacheSize > 0) {
                cacheCourseBean.cacheSize += cacheLessonBean.cacheSize;
            }
            if (cacheCourseBean.createTime == 0 || cacheLessonBean.createTime < cacheCourseBean.createTime) {
                cacheCourseBean.createTime = cacheLessonBean.createTime;
            }
        }
    }

    private List<CacheCourseBean> getCacheCourseBeanList(ArrayList<CacheLessonBean> cacheLessonBeans) {
        // Produces one course bean per distinct course id, in ascending id order. Each bean
        // carries its lessons in their input order; display fields and counters are filled later.
        SparseArray<ArrayList<CacheLessonBean>> courseMap = createCourseMap(cacheLessonBeans);
        List<CacheCourseBean> courseBeanList = new ArrayList<>();
        for (int i = 0; i < courseMap.size(); i++) {
            CacheCourseBean cacheCourseBean = new CacheCourseBean();
            cacheCourseBean.courseId = courseMap.keyAt(i);
            cacheCourseBean.cacheLessonList = courseMap.valueAt(i);
            courseBeanList.add(cacheCourseBean);
        }
        return courseBeanList;
    }

    private SparseArray<ArrayList<CacheLessonBean>> createCourseMap(ArrayList<CacheLessonBean> cacheLessonBeans) {
        // Lessons are grouped by courseId, and the list for an id is created the first time that
        // id appears.
        SparseArray<ArrayList<CacheLessonBean>> courseMap = new SparseArray<>();
        for (CacheLessonBean lessonBean : cacheLessonBeans) {
            ArrayList<CacheLessonBean> cacheLessonBeanList = courseMap.get(lessonBean.courseId);
            if (cacheLessonBeanList == null) {
                cacheLessonBeanList = new ArrayList<>();
                courseMap.put(lessonBean.courseId, cacheLessonBeanList);
            }
            cacheLessonBeanList.add(lessonBean);
        }
        return courseMap;
    }

    public ArrayList<CacheLessonBean> getCacheLessonBeanList() {
        // Returns null rather than an empty list when the user has no tasks. Disk size is measured
        // only when mediaId is positive; otherwise cacheSize keeps its default and the media URL
        // list stays unset.
        List<DownloadTaskDbModel> downloadTaskDbModels = getDownloadTaskModelByLessonDownload();
        if (CollectionUtils.isEmpty(downloadTaskDbModels)) {
            return null;
        }
        ArrayList<CacheLessonBean> cacheLessonBeans = new ArrayList<>();
        for (DownloadTaskDbModel downloadTaskDbModel : downloadTaskDbModels) {
            CacheLessonBean cacheLessonBean = new CacheLessonBean();
            cacheLessonBean.courseId = downloadTaskDbModel.courseId;
            cacheLessonBean.lessonId = downloadTaskDbModel.lessonId;
            cacheLessonBean.createTime = downloadTaskDbModel.createTime;
            cacheLessonBean.downloadTaskDbModel = downloadTaskDbModel;
            if (downloadTaskDbModel.mediaId > 0) {
                List<MediaDownloadUrlDB> mediaDownloadUrlDBList = getMediaDownloadUrlDBListByMediaId(downloadTaskDbModel.mediaId);
                cacheLessonBean.mediaDownloadUrlDBList = mediaDownloadUrlDBList;
                calculationDownloadedLessonSize(downloadTaskDbModel, cacheLessonBean);
            }
            cacheLessonBeans.add(cacheLessonBean);
        }
        return cacheLessonBeans;
    }

    public List<MediaDownloadUrlDB> getMediaDownloadUrlDBListByMediaId(int mediaId) {
        List<MediaDownloadUrlDB> mediaDownloadUrlDBList = mAppDatabase.getMediaDownloadUrlDao().getByMediaId(mediaId);
        return mediaDownloadUrlDBList;
    }

    /*
    计算该课时已下载大小
     */
    private void calculationDownloadedLessonSize(DownloadTaskDbModel downloadTaskDbModel, CacheLessonBean cacheLessonBean) {
        // Stores the on-disk byte count of the lesson's media folder, or 0 when the folder cannot
        // be resolved or does not exist.
        long cacheSize = getDownloadedLessonSize(downloadTaskDbModel.mediaId, downloadTaskDbModel.mediaType, downloadTaskDbModel.resNo);
        cacheLessonBean.cacheSize = cacheSize;
    }

    public List<DownloadTaskDbModel> getDownloadTaskModelByLessonDownload() {
        // Only tasks belonging to the user id captured in the constructor are returned.
        List<DownloadTaskDbModel> downloadTaskDbModels = mAppDatabase.getLessonDownloadDao().getDownloadTaskModelByLessonDownload(mUserId);
        return downloadTaskDbModels;
    }

    /*
     * 获取该课时已下载的大小
     */
    public long getDownloadedLessonSize(int mediaId, MediaType mediaType, String resNo) {
        Log.d(TAG, "getDownloadedLessonSize: "+mediaId);
        // The path is null when mediaId is 0, when mediaType is null, or when the type has no case
        // in getMediaFilePath. In each of these cases the method returns 0, as it does when the
        // folder is missing.
        File path = getMediaFilePath(mediaId, mediaType, resNo);

        Log.d(TAG, "path: "+path);
        if (path == null || !path.exists()) {
            return 0;
        }
        long cacheSize =  getCacheSize(path);
        Log.d(TAG, "cacheSize: "+cacheSize);
        return cacheSize;
    }


    public long getCacheSize(File path) {
        // Sums the lengths of the files under path, recursing into subfolders. Directory entries
        // themselves add nothing. The path must be a listable directory, because the array
        // returned by listFiles is iterated directly.
        long cacheSize = 0L;
        File[] files = path.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                cacheSize += file.length();
            } else {
                cacheSize += getCacheSize(file);
            }
        }
        return cacheSize;
    }

    public File getMediaFilePath(int mediaId, MediaType mediaType, String resNo) {
        // ppt and m3u8 media map to host-scoped paths keyed by media id, PaaS media maps to a path
        // keyed by resNo, and any other type yields null.
        if (mediaId == 0 || mediaType == null) {
            return null;
        }
        switch (mediaType) {
            case ppt:
                return getPPTFilePath(mediaId);
            case m3u8:
                return getM3u8FilePath(mediaId);
            case PaaS:
                return CloudSupportHelper.getResourceFilePath(resNo);
        }
        return null;
    }

    public File getM3u8FilePath(int mediaId) {
        // When the PaaS cloud player is supported and mediaId is not positive, this returns the
        // shared base resource path. getMediaFilePath already returns null for id 0, so through
        // that route only negative ids reach this branch.
        if (CloudSupportHelper.isSupportPasSCloudPlayer() && mediaId <= 0) {
            return CloudSupportHelper.getBaseResourceFilePath();
        }
        return PathHelper.getM3u8FilePath(mTargetHost, mediaId);
    }

    public File getPPTFilePath(int mediaId) {
        return PathHelper.getPPTFilePath(mTargetHost, mediaId);
    }

    public void clearLocalCacheByCourseId(int courseId) {
        // Deletes this user's lesson download rows for the course from the database. Nothing in
        // this method removes media files from disk.
        RoomDatabase.getInstance().getLessonDownloadDao().deleteByUserIdAndCourseId(mUserId, courseId);
    }

    public void clearClassRoomCoursesCache(int classRoomId) {
        // Rows are fetched first so that delete is skipped when the user has none for this
        // classroom.
        List<LessonDownloadDB> lessonDownloadDBList = RoomDatabase.getInstance().getLessonDownloadDao().getByUserIdForClassroomId(mUserId, classRoomId);
        if (CollectionUtils.isEmpty(lessonDownloadDBList)) {
            return;
        }
        RoomDatabase.getInstance().getLessonDownloadDao().delete(lessonDownloadDBList);
    }
}
