/*
 * Shows a graded test paper in review mode, either as a full result fetched from the server by
 * result id or as a wrong-answer subset handed over as JSON. initData reads the intent to pick the
 * mode, then loadTestpaperResult fills the inherited question, paper, result and favorites fields
 * before initFragmentPaper builds the question pages. initData uses toolbar views that are only
 * assigned in getCustomToolbar, so that method must run first. In server mode the fetched result
 * is filtered by getWrongResult, and the wrong-question button relaunches this same activity with
 * that subset.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.app.http.ErrorResult;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.TestpaperResult;
import com.weldemex.kuozhi.module.study.tasks.testpaper.dao.api.TestpaperAPI;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.helper.TestpaperFragmentHelper;
import com.weldemex.kuozhi.ui.widget.dialog.LoadDialog;
import com.weldemex.kuozhi.util.http.BaseSubscriber;
import com.weldemex.kuozhi.util.http.HttpUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;

public class TestpaperParseActivity extends TestpaperBaseActivity {
    /**
     * Intent extra keys; the presence of a parsable TESTPAPER_WRONG_RESULTS extra is what switches
     * initData into wrong-answers mode.
     */
    private static final String RESULT_ID = "result_id";
    private static final String TESTPAPER_WRONG_RESULTS = "testpaper_wrong_results";
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null once the activity is
     * gone.
     */
    public static TestpaperParseActivity instance;
    private TestpaperResult mTestpaperWrongResults;
    private TextView tvTitle;
    private TextView ivBack;
    private TextView tvCheckWrongQuestion;

    private int mTestpaperResultId;

    /**
     * Passed to every BaseSubscriber so that onDestroy can unsubscribe the pending requests.
     */
    private List<Subscription> mSubscriptions = new ArrayList<>();

    /**
     * Server mode: the titles and fragment names travel under the "titles" and "lists" keys that
     * initData reads back when no wrong-answer extra is present.
     */
    public static void launch(Context mContext, int resultId, String[] titles, String[] fragmentNameList) {
        Intent intent = new Intent(mContext, TestpaperParseActivity.class);
        intent.putExtra(RESULT_ID, resultId);
        intent.putExtra("titles", titles);
        intent.putExtra("lists", fragmentNameList);
        mContext.startActivity(intent);
    }

    /**
     * Wrong-answers mode: the result is sent as a JSON string and parsed again in initData, so
     * this instance never makes a network request.
     */
    public static void launch(Context mContext, TestpaperResult results) {
        Intent intent = new Intent(mContext, TestpaperParseActivity.class);
        intent.putExtra(TESTPAPER_WRONG_RESULTS, GsonUtils.parseString(results));
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        // Unsubscribing stops onNext or onError from touching views after the activity is
        // destroyed.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String testpaperWrongResults = intent.getStringExtra(TESTPAPER_WRONG_RESULTS);
            // A non-null parse selects wrong-answers mode; tab titles and fragment classes are
            // then derived from the item map rather than taken from the intent.
            mTestpaperWrongResults = GsonUtils.parseJson(testpaperWrongResults, new TypeToken<TestpaperResult>(){});
            if (mTestpaperWrongResults != null) {
                mTestpaperResultId = mTestpaperWrongResults.testpaperResult.id;
                mQuestionTabTitles = TestpaperFragmentHelper.getTestpaperTypeTitles(mTestpaperWrongResults.items);
                mFragmentNameList = TestpaperFragmentHelper.getTestpaperFragments(mTestpaperWrongResults.items);
            } else {
                // Falls back to 0 when the launcher supplied no id.
                mTestpaperResultId = intent.getIntExtra(RESULT_ID, 0);
                mQuestionTabTitles = intent.getStringArrayExtra("titles");
                mFragmentNameList = intent.getStringArrayExtra("lists");
                mCurrentFragmentName = intent.getStringExtra("fragment");
            }
            intent.putExtra("fragment_data", new Bundle());
        }
        loadTestpaperResult();

        // The button is only active for a full result. Its listener reads mTestpaperWrongResults
        // at click time because that field is filled asynchronously in onNext; until then, or when
        // the filtered map is empty, the click only shows a toast.
        if (mTestpaperWrongResults == null) {
            tvCheckWrongQuestion.setOnClickListener(view -> {
                if (mTestpaperWrongResults != null && mTestpaperWrongResults.items.size() > 0) {
                    TestpaperParseActivity.launch(mContext, mTestpaperWrongResults);
                } else {
                    ToastUtils.showShort("恭喜你全部答对，没有错题~");
                }
            });
        } else {
            tvCheckWrongQuestion.setVisibility(View.GONE);
        }
        // Review mode only displays answers, so the submit panel stays hidden.
        llTestpaperPostPanel.setVisibility(View.GONE);
        ivBack.setOnClickListener(view -> finish());
    }

    private void loadTestpaperResult() {
        if (mTestpaperWrongResults != null) {
            tvTitle.setText("错题部分");
            mQuestions = mTestpaperWrongResults.items;
            mTestpaper = mTestpaperWrongResults.testpaper;
            mPaperResult = mTestpaperWrongResults.testpaperResult;
            mFavorites = mTestpaperWrongResults.favorites;
            // Sends a refresh message before the fragments are built from the data already held.
            WeldemexApp.app.sendMessage("testpaper_refresh_data", null);
            initFragmentPaper();
        } else {
            final LoadDialog loadDialog = LoadDialog.create(mContext);
            loadDialog.show();
            // The request runs on the IO scheduler and its callbacks arrive on the main thread,
            // where the views are updated.
            HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token)
                    .createApi(TestpaperAPI.class)
                    .getTestpaperResult(mTestpaperResultId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<TestpaperResult>(mSubscriptions) {
                        @Override
                        public void onCompleted() {
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onNext(TestpaperResult testpaperResult) {
                            tvTitle.setText(testpaperResult.testpaper.name);
                            mQuestions = testpaperResult.items;
                            mTestpaper = testpaperResult.testpaper;
                            mPaperResult = testpaperResult.testpaperResult;
                            mFavorites = testpaperResult.favorites;
                            // Keeps the filtered subset so the wrong-question button can launch it
                            // without a second request.
                            mTestpaperWrongResults = getWrongResult(testpaperResult);
                            initFragmentPaper();
                        }

                        @Override
                        public void onError(ErrorResult.Error error) {
                            ToastUtils.showShort(error.message);
                            loadDialog.dismiss();
                        }
                    });
        }
    }

    public static TestpaperParseActivity getInstance() {
        return instance;
    }

    @Override
    protected View getCustomToolbar(ViewGroup mToolbarContainer) {
        View toolbarView = LayoutInflater.from(this).inflate(R.layout.toolbar_testpaper_result_analysis, mToolbarContainer, false);
        ivBack = toolbarView.findViewById(R.id.iv_back);
        tvTitle = toolbarView.findViewById(R.id.tv_title);
        tvCheckWrongQuestion = toolbarView.findViewById(R.id.tv_check_wrong_question);
        return toolbarView;
    }

    // Keeps only wrong or partly right answers; material questions keep only such sub-questions.
    private TestpaperResult getWrongResult(TestpaperResult testpaperResult) {
        TestpaperResult result = new TestpaperResult();
        result.accuracy = testpaperResult.accuracy;
        result.testpaper = testpaperResult.testpaper;
        result.testpaperResult = testpaperResult.testpaperResult;
        result.favorites = testpaperResult.favorites;

        // LinkedTreeMap keeps insertion order, so question types stay in the order of the original
        // map.
        result.items = new LinkedTreeMap<>();
        for (Map.Entry<QuestionType, List<QuestionItem>> item : testpaperResult.items.entrySet()) {
            List<QuestionItem> subs = new ArrayList<>();
            for (QuestionItem questionItem : item.getValue()) {
                // Material questions are judged by their sub-questions rather than by their own
                // result.
                if (item.getKey() == QuestionType.material) {
                    List<QuestionItem> subsResult = new ArrayList<>();
                    for (QuestionItem subItem : questionItem.subs) {
                        // Only subs with a result whose status is "wrong" or "partRight" are kept;
                        // a null result excludes the sub.
                        if (subItem.questionResult != null && ("wrong".equals(subItem.questionResult.status) || "partRight".equals(subItem.questionResult.status))) {
                            subsResult.add(subItem);
                        }
                    }
                    try {
                        // The material question is cloned so that replacing its subs does not
                        // alter the item still held in mQuestions.
                        QuestionItem questionItem1 = (QuestionItem) questionItem.clone();
                        questionItem1.subs = (ArrayList<QuestionItem>) subsResult;
                        // For example, a material question with three subs of which one is wrong
                        // is kept with that one sub, while one with no wrong subs is dropped.
                        if (subsResult.size() > 0) {
                            subs.add(questionItem1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (questionItem.questionResult != null && ("wrong".equals(questionItem.questionResult.status) || "partRight".equals(questionItem.questionResult.status))) {
                        subs.add(questionItem);
                    }
                }
            }
            // Types with no remaining questions are left out, so an all-correct paper yields an
            // empty map, which the wrong-question button treats as nothing to show.
            if (subs.size() > 0) {
                result.items.put(item.getKey(), subs);
            }
        }

        return result;
    }
}
