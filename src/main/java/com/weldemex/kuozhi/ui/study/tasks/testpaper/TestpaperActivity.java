/*
 * Runs an exam attempt. initData reads the task and media id from the intent, makes the post panel
 * open the answer card dialog, and starts the exam. The returned paper, result record, questions
 * and favourites fill the base class fields before initFragmentPaper builds the pages. Question
 * pages write answers into mAnswers, and postTestpaper sends them with the result id, then opens
 * the parse screen and closes this one. Both requests go through load, which delivers on the main
 * thread and toasts any error.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api.TestpaperAPI;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作答试卷：开始考试取得题目，答题卡查看作答并交卷，交卷后打开试卷解析
 */
public class TestpaperActivity extends TestpaperBaseActivity {

    private static final String COURSE_TASK = "course_task";
    private static final String MEDIA_ID = "mediaId";

    /**
     * Holds answers keyed by question id, each value being the list stored by
     * SelectQuestionFragment. Gson turns the map into a JSON object whose keys are the ids as
     * strings.
     */
    private final LinkedTreeMap<Integer, Object> mAnswers = new LinkedTreeMap<>();
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    private CourseTaskBean mCourseTask;
    private int mMediaId;

    public static void launch(Context context, CourseTaskBean courseTask, int mediaId) {
        Intent intent = new Intent(context, TestpaperActivity.class);
        intent.putExtra(COURSE_TASK, courseTask);
        intent.putExtra(MEDIA_ID, mediaId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        mCourseTask = (CourseTaskBean) getIntent().getSerializableExtra(COURSE_TASK);
        // A missing mediaId extra becomes 0, and that 0 is still sent to startTestpaper.
        mMediaId = getIntent().getIntExtra(MEDIA_ID, 0);
        setToolbarTitle(mCourseTask.title);
        llTestpaperPostPanel.setOnClickListener(v ->
                TestpaperCardFragment.newInstance(mCourseTask, mMediaId).show(getSupportFragmentManager(), "testpaper_card"));
        load(api().startTestpaper(mMediaId), result -> {
            mTestpaper = result.testpaper;
            mPaperResult = result.testpaperResult;
            mQuestions = result.items;
            mFavorites = result.favorites;
            mQuestionTabTitles = TestpaperFragmentHelper.getTestpaperTypeTitles(mQuestions);
            mFragmentNameList = TestpaperFragmentHelper.getTestpaperFragments(mQuestions);
            // initFragmentPaper reads the questions, titles and fragment names set just above, so
            // it must run after them.
            initFragmentPaper();
        });
    }

    @Override
    public boolean isParseMode() {
        return false;
    }

    public LinkedTreeMap<Integer, Object> getTestpaperAnswers() {
        return mAnswers;
    }

    /**
     * Needs startTestpaper to have succeeded first, because mPaperResult supplies the result id.
     * The type is sent unchanged in the body next to the answers.
     */
    public void postTestpaper(String type) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.add("answers", new Gson().toJsonTree(mAnswers));
        showLoadingDialog("");
        load(api().finishTestpaper(mPaperResult.id, body), result -> {
            dismissLoadingDialog();
            // The titles and fragment names are passed on, so the parse screen can build the same
            // pages without recomputing them.
            TestpaperParseActivity.launch(mContext, mPaperResult.id, mQuestionTabTitles, mFragmentNameList);
            finish();
        });
    }

    /**
     * Creates the API on every call, with the app's current token added as a header.
     */
    private TestpaperAPI api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(TestpaperAPI.class);
    }

    /**
     * Subscribes on the IO scheduler and delivers on the main thread. An error dismisses the
     * loading dialog, even when none was shown, and shows the error message as a toast; the
     * request is not retried.
     */
    private void load(Observable<TestpaperResult> call, rx.functions.Action1<TestpaperResult> next) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TestpaperResult>(mSubscriptions) {
                    @Override
                    public void onNext(TestpaperResult result) {
                        next.call(result);
                    }

                    @Override
                    public void onError(ErrorResult.Error error) {
                        dismissLoadingDialog();
                        ToastUtils.showShort(error.message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes each subscription collected in mSubscriptions, so pending requests stop
        // delivering to this destroyed activity.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }
}
