/*
 * Drives a goods detail screen: it loads one goods item with its components and reviews, shows it,
 * and then loads the course catalog when the goods is a course. The favorite, consult and buy
 * actions all check login first and then call the goods, course or classroom services, reporting
 * each result back to the view. The goods loaded by getGoods is kept in mGoods, and consult, buy,
 * initCatalog and getDetailExtensions read it, so they expect that load to have finished. Buying
 * either opens study for an existing member or runs a user-info check that leads to a free join or
 * to order confirmation.
 */
package com.weldemex.kuozhi.ui.study.goods;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.StudyTargetType;
import com.weldemex.kuozhi.bean.Teacher;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.goods.Extensions;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsType;
import com.weldemex.kuozhi.bean.study.goods.Specs;
import com.weldemex.kuozhi.bean.study.task.CourseItemBean;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.kuozhi.module.study.goods.service.IGoodsService;
import com.weldemex.kuozhi.module.study.task.service.ITaskService;
import com.weldemex.kuozhi.module.study.task.service.TaskServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.UserHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomPresenter;
import com.weldemex.kuozhi.ui.study.goods.helper.GoodsSpcesAccessHelper;
import com.weldemex.kuozhi.ui.user.infocollect.helper.UserInfoCollectHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GoodsPresenter extends BaseRecyclePresenter<GoodsContract.View> implements GoodsContract.Presenter{

    /**
     * Receives every display, toast and navigation call this presenter makes.
     */
    private GoodsContract.View mView;

    private IGoodsService mGoodsService;

    private ICourseService mCourseService;
    private ITaskService mTaskService;
    private ICourseService courseService;
    /**
     * Course and task items from initCourseProjectData, kept here so onNext can pass both to the
     * view.
     */
    private CourseProject mCourseProject;
    private IClassroomService mClassroomService;
    private List<CourseItemBean> mTaskItems;
    /**
     * Id given at construction; the favorite calls, the component and review requests and buy all
     * use it.
     */
    private int mGoodsId;
    /**
     * Goods from the last successful getGoods; null until then.
     */
    private Goods mGoods;

    GoodsPresenter(GoodsContract.View view, int goodsId) {
        mGoodsService = new GoodsServiceImpl();
        mCourseService = new CourseServiceImpl();
        mTaskService = new TaskServiceImpl();
        courseService = new CourseServiceImpl();
        mClassroomService = new ClassroomServiceImpl();
        mView = view;
        mGoodsId = goodsId;
    }

    @Override
    public void subscribe() {
        // Starting the presenter loads the goods passed to the constructor.
        getGoods(mGoodsId);
    }


    @Override
    public void getGoods(int goodsId) {
        // Zip waits for all three requests and emits once; if any of them fails, the zipped stream
        // fails and onError closes the screen.
        Observable.zip(mGoodsService.getGoods(goodsId, ApiTokenUtils.getToken()),
                mGoodsService.getGoodsComponents(mGoodsId, ApiTokenUtils.getToken()),
                mGoodsService.getReviews(mGoodsId, 0, 10),
                (mGoods, component, result) -> {
                    // The lambda parameter mGoods hides the field, so the components and the
                    // review page are attached to the freshly loaded goods before it is stored in
                    // the field.
                    mGoods.setComponents(component);
                    mGoods.setReviews(result.data);
                    this.mGoods = mGoods;
                    return mGoods;
                }
        ).subscribe(new BaseSubscriber<Goods>(mSubscriptions) {
            @Override
            public void onNext(Goods goods) {
                mView.showGoodsDetail(mGoods, getDetailExtensions());
                mView.showFavorite(goods.isFavorite());
                // Runs only after mGoods is set, because initCatalog reads its type and default
                // course id.
                initCatalog();
            }

            @Override
            public void onError(ErrorResult.Error error) {
                mView.showToast("未知错误！");
                mView.close();
            }

            @Override
            public void onFinish() {
                // The load view is hidden on both success and failure.
                mView.showLoadView(false);
            }
        });
    }

    @Override
    public void deleteFavorite() {
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        mGoodsService.deleteFavorite(mGoodsId, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<Boolean>(mSubscriptions) {
            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.showToast(R.string.operate_fail);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Only a true result changes the favorite icon; false shows nothing.
                if (aBoolean) {
                    mView.showFavorite(false);
                    mView.showToast(R.string.cancel_favorite);
                }
            }
        });
    }

    @Override
    public void addFavorite() {
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        // The favorite is created with type "goods", and any non-null JSON reply counts as
        // success.
        mGoodsService.createFavorite("goods", mGoodsId, ApiTokenUtils.getToken()).subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
            @Override
            public void onError(ErrorResult.Error error) {
                super.onError(error);
                mView.showToast(R.string.operate_fail);
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject != null) {
                    mView.showFavorite(true);
                    mView.showToast(R.string.favorite_success);
                }
            }
        });
    }

    @Override
    public void consult() {
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        // Uses the selected specs of the loaded goods, and chat opens only with the first listed
        // teacher; with no teachers a toast is shown.
        Teacher[] teachers = mGoods.getSelectedSpecs().getTeachers();
        if (teachers != null && teachers.length > 0) {
            Teacher teacher = teachers[0];
            mView.launchChatActivity(teacher);
        } else {
            mView.showToast(R.string.lesson_no_teacher);
        }
    }

      @Override
    public void initCatalog() {
        // Only course goods load catalog data here.
        if (GoodsType.COURSE == mGoods.getType()) {
            initCourseProjectData();
        }

        if (GoodsType.CLASSROOM == mGoods.getType()) {
        }
    }


    private void initCourseProjectData() {
        // The course request is subscribed on the io scheduler, and results are delivered on the
        // main thread so the view can be updated from onNext.
        Observable.zip(mCourseService.getCourse(mGoods.getDefaultCourseId(), WeldemexApp.app.token).subscribeOn(Schedulers.io()),
                mTaskService.getCourseItemWithLessons(mGoods.getDefaultCourseId(), "tree", WeldemexApp.app.token),
                (mCourseProject, mTaskItems) -> {
                    // Both results are stored in fields; the zip emits only the course, and onNext
                    // reads the task items from the field.
                    this.mCourseProject = mCourseProject;
                    this.mTaskItems = mTaskItems;
                    return mCourseProject;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions) {
                    @Override
                    public void onNext(CourseProject courseProject) {
                        mView.setCourseCatalogData(mCourseProject, mTaskItems);
                    }

                    @Override
                    public void onFinish() {
                        // The loading dialog is dismissed whether the catalog load succeeds or
                        // fails.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void buy() {
        // Zero is treated as no goods, so nothing happens.
        if (mGoodsId == 0) {
            return;
        }
        if (!UserHelper.isLogin()) {
            mView.launchLoginActivity();
            return;
        }
        // When the goods has no specs, nothing happens after the login check.
        if (mGoods.getSpecs() != null) {
            Specs selectedSpecs = mGoods.getSelectedSpecs();
            // A spec the user already belongs to opens study directly; the join paths set this
            // flag after success, so a second tap skips joining.
            if (selectedSpecs.isMember()) {
                mView.launchStudyActivity();
                return;
            }
            toJoin(selectedSpecs);
        }
    }

    private void toJoin(Specs selectedSpecs) {
        // Stays null for any type other than course or classroom.
        StudyTargetType targetType = null;
        if (GoodsType.COURSE == mGoods.getType()) {
            targetType = StudyTargetType.course;
        } else if (GoodsType.CLASSROOM == mGoods.getType()) {
            targetType = StudyTargetType.classroom;
        }


        // The access code decides the path: "free" is passed to the user-info check as the
        // free-join flag.
        Map payInfo = GoodsSpcesAccessHelper.getAccessInfo(selectedSpecs);
        boolean isFreeJoin = StringUtils.equals((CharSequence) payInfo.get("code"), "free");
        new UserInfoCollectHelper
                .Builder((FragmentActivity) mView.getContext())
                .setAction(UserInfoCollectEventRes.Action.buy_before)
                .setTargetType(targetType)
                .setTargetId(mGoods.getSelectedSpecs().getTargetId())
                .build()
                .setResultListener(result -> joinFreeSpecs())
                .setUserInfoCollectEventResultListener(res -> {
                    // Order confirmation opens only for the code "not_free"; any other code does
                    // nothing in this listener.
                    if (StringUtils.equals((CharSequence) payInfo.get("code"), "not_free")) {
                        mView.launchConfirmOrderActivity(res);
                    }
                })
                .checkUserInfoCollect(isFreeJoin);
    }

    private void joinFreeSpecs() {
        // The dialog is shown before branching; each join path dismisses it in onFinish or on its
        // early return.
        mView.showLoadingDialog("");
        if (GoodsType.COURSE == mGoods.getType()) {
            joinFreeCourse();
        }
        if (GoodsType.CLASSROOM == mGoods.getType()) {
            joinFreeClassroom();
        }
    }

    private void joinFreeCourse() {
        courseService.joinFreeOrVipCourse(mGoods.getSelectedSpecs().getTargetId(), ApiTokenUtils.getToken())
                .subscribe(new BaseSubscriber<Member>(mSubscriptions) {
                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(Member member) {
                        // Success needs both a member and its user; a null member or user leaves
                        // the screen unchanged apart from closing the dialog.
                        if (member != null && member.user != null) {
                            mView.launchStudyActivity();
                            mView.showToast(R.string.join_success);
                            // Marks the spec as joined so later buy calls go straight to study.
                            mGoods.getSelectedSpecs().setMember(true);
                            mView.refreshGoodsLayoutData(true);
                        }
                    }
                });
    }

    private void joinFreeClassroom() {
        // An access code found in ClassroomPresenter's map blocks the join: its mapped message is
        // shown and no request is sent.
        if (ClassroomPresenter.ACCESS_CODE_MAP.containsKey(mGoods.getSelectedSpecs().getAccess().code)) {
            mView.showToast(ClassroomPresenter.ACCESS_CODE_MAP.get(mGoods.getSelectedSpecs().getAccess().code));
            mView.dismissLoadingDialog();
            return;
        }
        mClassroomService.joinClassroom(mGoods.getSelectedSpecs().getTargetId(), WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<JsonObject>(mSubscriptions) {
                    @Override
                    public void onFinish() {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The join counts as done only when the reply contains an "id" field.
                        if (jsonObject.get("id") != null) {
                            mView.launchStudyActivity();
                            mView.showToast(R.string.join_success);
                            mGoods.getSelectedSpecs().setMember(true);
                            mView.refreshGoodsLayoutData(true);
                        }

                    }
                });
    }

    @Override
    public HashMap<Extensions, String> getDetailExtensions() {
        // A LinkedHashMap keeps insertion order, which sets the order of the sections the view
        // shows even though the return type is HashMap.
        HashMap<Extensions, String> extensions = new LinkedHashMap<Extensions, String>();
        extensions.put(Extensions.SUMMARY, Extensions.SUMMARY.name);
        extensions.put(Extensions.TEACHER,Extensions.TEACHER.name);
        // The catalog entry gets a different label for classroom and for course goods; for a
        // course the order is SUMMARY, TEACHER, CATALOG, REVIEW, RECOMMENDED, and for any other
        // type CATALOG is left out, giving four entries.
        if (GoodsType.CLASSROOM == mGoods.getType()) {
            extensions.put(Extensions.CATALOG, "课程");
        } else if (GoodsType.COURSE == mGoods.getType()) {
            extensions.put(Extensions.CATALOG, "目录");
        }

        extensions.put(Extensions.REVIEW,   Extensions.REVIEW.name);
        extensions.put(Extensions.RECOMMENDED,Extensions.RECOMMENDED.name);
        return extensions;
    }



}
