/*
 * Fetches data for the order screen through order, course, classroom and item-bank services and
 * passes results to the view. Each request subscribes with a subscriber registered in
 * mSubscriptions from the base class. Each onFinish dismisses the view's loading dialog, and the
 * fragment also uses that call to stop its refresh or load-more indicator. Orders come in pages of
 * 10 from a given offset. The three status methods reduce each response to a membership boolean
 * before calling the matching view callback, and they show a loading dialog on start, as
 * onRedirectCourseSetActivity does.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.app.http.DataPageResult;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.bean.study.course.CourseProject;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.module.order.service.IOrderService;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.ClassroomServiceImpl;
import com.weldemex.kuozhi.module.study.classroom.service.IClassroomService;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.study.course.service.ICourseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.IItemBankExerciseService;
import com.weldemex.kuozhi.module.study.itembank.exercises.unjoin.service.ItemBankExerciseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.base.BaseRecyclePresenter;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.http.SimpleSubscriber;
import com.google.gson.JsonObject;

import rx.Observable;
import rx.functions.Func1;

public class MyOrderPresenter extends BaseRecyclePresenter implements MyOrderContract.Presenter {

    MyOrderContract.View mView;

    /**
     * Each presenter instance creates its own service objects when its fields initialize.
     */
    ICourseService mCourseService = new CourseServiceImpl();

    IClassroomService mClassroomService = new ClassroomServiceImpl();

    IItemBankExerciseService mItemBankExercisesService = new ItemBankExerciseServiceImpl();

    IOrderService orderService = new OrderServiceImpl();

    public MyOrderPresenter(MyOrderContract.View view) {
        this.mView = view;
    }

    @Override
    public void getOrders(int start) {
        // The page size of 10 must match the plus 10 in the fragment's onShowOrders, or offsets
        // would skip or repeat orders. The token comes from the app's global field.
        orderService.getOrders(start, 10, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<DataPageResult<OrderListItem>>(mSubscriptions) {
                    @Override
                    public void onNext(DataPageResult<OrderListItem> itemDataPageResult) {
                        // Passes the page data together with the paging offset and total from the
                        // reply, not the requested start.
                        mView.onShowOrders(itemDataPageResult.data, itemDataPageResult.paging.getOffset(), itemDataPageResult.paging.getTotal());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // No loading dialog is shown at start here, so this call mainly ends the
                        // fragment's refresh or load-more indicator.
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void onRedirectCourseSetActivity(int courseId) {
        mCourseService.getCourse(courseId, WeldemexApp.app.token)
                .subscribe(new BaseSubscriber<CourseProject>(mSubscriptions, true) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onNext(CourseProject courseProject) {
                        // Passes the course-set id and the project id read from the loaded course
                        // to the view.
                        mView.launchCourseSetActivity(courseProject.courseSet.id, courseProject.id);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getCourseStatus(int course, int goodsId, int specsId) {
        mCourseService.getMyCourseMember(course, WeldemexApp.app.token)
                .flatMap(new Func1<Member, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Member member) {
                        // Counts as a member when the reply carries a user; a Member without a
                        // user gives false.
                        return Observable.just(member.user != null);
                    }
                })
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        // The course id, goods id and specs id are passed through unchanged so the
                        // view can open the goods page for non-members.
                        mView.getCourseStatusSuc(course, goodsId, specsId, aBoolean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getClassStatus(int classId, int goodsId, int specsId) {
        mClassroomService.getClassroomStatus(classId, WeldemexApp.app.token)
                .flatMap(new Func1<JsonObject, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(JsonObject jsonObject) {
                        // Counts as a member when the reply exists and contains an "access"
                        // object. A null reply or a missing key gives false.
                        return Observable.just(jsonObject != null && jsonObject.getAsJsonObject("access") != null);
                    }
                })
                .subscribe(new SimpleSubscriber<Boolean>(mSubscriptions) {
                    @Override
                    public void onSuccess(Boolean isMember) {
                        mView.getClassStatusSuc(classId, goodsId, specsId, isMember);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getItemBankStatus(int itemBankId) {
        // The token here comes from ApiTokenUtils.getToken() instead of the app field used by the
        // other requests.
        mItemBankExercisesService.getItemBankExercises(itemBankId, ApiTokenUtils.getToken())
                .subscribe(new SimpleSubscriber<ItemBankExercisesProject>(mSubscriptions) {
                    @Override
                    public void onSuccess(ItemBankExercisesProject itemBankExercisesProject) {
                        // Membership is read directly from the returned project.
                        mView.getItemBankStatusSuc(itemBankId, itemBankExercisesProject.isMember());
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        mView.showLoadingDialog("");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        mView.dismissLoadingDialog();
                    }
                });
    }
}
