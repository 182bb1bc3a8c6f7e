/*
 * Abstract Android activity that shows a finished assessment section by section in a ViewPager
 * with a tab strip, lets the user switch between all sections and only the wrong-question
 * sections, and opens an answer card dialog for jumping to a question. onCreate binds toolbar and
 * layout views, attaches click handlers, then creates the presenter before the subclass loads data
 * in initAssessmentData. The presenter feeds results back through the setter callbacks, which fill
 * state held in the base activity such as mAssessment and mAssessmentSections. The page-change
 * listener, the section listener and the mode toggle all read that shared state together with this
 * class's mode and swipe-direction flags.
 */
package com.weldemex.assessment.ui.assessment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentResponseBean;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.extensions.PagerSlidingTabStrip;
import com.weldemex.assessment.listener.SectionListener;
import com.weldemex.assessment.ui.assessment.adapter.SectionPagerAdapter;
import com.weldemex.assessment.ui.assessment.fragment.AssessmentAnswerCardFragment;
import com.weldemex.assessment.widget.IconView;
import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.ItemQuestion;

import java.util.List;

/**
 * 试卷基类
 */
public abstract class AssessmentResultActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements
        AssessmentContract.View {
    private TextView mSwitchShowResultBtn;
    private LinearLayout mLlSubmitAnswerReview;
    private TextView mTvSubmitAnswerReview;
    /**
     * Tab strip is hidden when a pager is built with fewer than this many sections.
     */
    private static final int TAB_MIN_SIZE = 2;
    /**
     * True while the pager shows the wrong-question sections rather than the full list; the toggle
     * flips it only after rebuilding the pager.
     */
    private boolean isOnlyShowAll = false;
    /**
     * Pixel offset from the previous onPageScrolled call, starting at -1 before any scroll has
     * been seen.
     */
    private int lastValue = -1;
    /**
     * Swipe direction: true makes onPageSelected open a section at its first question, false at
     * its last.
     */
    private boolean isLeft = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in initToolbar and initView.
        setContentView(R.layout.activity_assessment_result);
        // initToolbar and initView must both run before initEvent, which attaches listeners to the
        // views they bind.
        initToolbar();
        initView();
        initEvent();
        initData();
    }

    /**
     * Binds the result layout's views, including pager, tab, clock and progress views whose fields
     * are declared in the base activity.
     */
    private void initView(){
        mAssessmentSectionTabs = (PagerSlidingTabStrip) findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = (ViewPager) findViewById(R.id.assessment_item_card_pager);
        mBtnPostAssessment = (LinearLayout) findViewById(R.id.rl_post_assessment);
        mBtnPauseAssessment = (LinearLayout) findViewById(R.id.rl_pause_assessment);
        mLLAssessmentClock = (LinearLayout) findViewById(R.id.ll_assessment_clock);
        tvLimitTime = (TextView) findViewById(R.id.tv_clock_Time);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mSwitchShowResultBtn = (TextView) findViewById(R.id.tv_switch_show_result);
        mLlSubmitAnswerReview = (LinearLayout) findViewById(R.id.ll_submit_answer_review);
        mTvSubmitAnswerReview = (TextView) findViewById(R.id.tv_submit_answer_review);
    }

    /**
     * Runs when the submit-review button is tapped; each subclass supplies the action.
     */
    protected abstract void submitAnswerReview();

    /**
     * Binds the close, title and answer-card views, which initEvent and setToolbarTitle use
     * afterwards.
     */
    protected void initToolbar() {
        ivClose = (IconView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAnswerCard = (TextView) findViewById(R.id.tv_assessment_answer_card);
    }

    private void initEvent(){
        ivClose.setOnClickListener(view -> close());
        tvAnswerCard.setOnClickListener(view -> showAssessmentCard());
        mTvSubmitAnswerReview.setOnClickListener(view -> submitAnswerReview());
        mSwitchShowResultBtn.setOnClickListener(view -> {
            // With no wrong questions the toggle only shows a toast, and mode, label and pager
            // stay as they were.
            if (mAssessment.getWrongAssessmentQuestions().size() == 0) {
                showToast(getString(R.string.no_wrong_assessment_questions));
                return;
            }
            showLoadingDialog("正在加载...");
            // Label and color are chosen from the mode before the flip, so the button names the
            // view it will switch back to.
            mSwitchShowResultBtn.setText(getString(isOnlyShowAll
                    ? R.string.assessment_only_show_wrong_question
                    : R.string.assessment_show_all_question));
            int color = isOnlyShowAll
                    ? R.color.assessment_color_FFFF5C3B
                    : R.color.primary_color;
            mSwitchShowResultBtn.setTextColor(getResources().getColor(color));
            // Work is delayed 1000 ms while the loading dialog shows; the pager jumps to the first
            // question, then is rebuilt from the other list, and only then is the flag inverted.
            new Handler().postDelayed(() -> {
                redirectToQuestionPage(0, 0, 0);
                initSectionViewPaper(isOnlyShowAll
                        ? mAssessmentSections
                        : mAssessment.getWrongAssessmentQuestions());
                isOnlyShowAll = !isOnlyShowAll;
                // Copies the new mode into the assessment bean that the answer card is built from.
                mAssessment.setIsOnlyShowAll(isOnlyShowAll);
                dismissLoadingDialog("");
            }, 1000);
        });
    }

    private void initData(){
        // Presenter is created first so the subclass can use mPresenter inside initAssessmentData.
        mPresenter = new AssessmentPresenter(this, mTestType);
        initAssessmentData();
    }

    /**
     * 初始化试卷数据
     */
    public abstract void initAssessmentData();

    @Override
    public void setStartAnswerData(AssessmentDataBean mAssessmentDataBean) {
        // Null data only shows a load-error toast, and the review bar keeps its current
        // visibility.
        if (null == mAssessmentDataBean) {
            showToast(getString(R.string.assessment_data_load_error));
            return;
        }
        mPresenter.setStartAnswerData(mAssessmentDataBean);
        // Reads mAssessment, so setAssessment must have supplied it by this point.
        mLlSubmitAnswerReview.setVisibility(mAssessment.isSelfReviewResult() ? View.VISIBLE : View.GONE);
    }

    private void showAssessmentCard() {
        // buildSectionResponses is called before the card is created from mAssessment.
        buildSectionResponses();
        AssessmentAnswerCardFragment.newInstance(mAssessment)
                .setType(true)
                .setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
                    @Override
                    public void redirect(AssessmentAnswerCardFragment fragment, int sectionIndex, int itemIndex, int seq) {
                        redirectToQuestionPage(sectionIndex, itemIndex, seq);
                        fragment.dismiss();
                    }

                    @Override
                    public void post(AssessmentAnswerCardFragment fragment) {
                        // In this result view the card's post action only closes the dialog.
                        fragment.dismiss();
                    }
                }).show(getSupportFragmentManager(), "card_dialog");
    }

    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll hides the progress bar.
            mProgressBar.setVisibility(View.GONE);
            // A zero offset is skipped so a settled page does not reset the direction; e.g.
            // lastValue 100 then 300 px sets isLeft true, then 50 px sets it false.
            if (positionOffset != 0) {
                if (lastValue >= positionOffsetPixels) {
                    isLeft = false;
                } else if (lastValue < positionOffsetPixels) {
                    isLeft = true;
                }
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            // The section list is taken from the current mode so position indexes the same list
            // the pager was built from.
            mCurrentTabIndex = position;
            initCurrentItemQuestion();
            List<AssessmentSectionBean> sections = isOnlyShowAll
                    ? mAssessment.getWrongAssessmentQuestions()
                    : mAssessmentSections;
            mCurrentSectionName = sections.get(position).getName();
            if (isLeft) {
                redirectToQuestionPage(position, 0, 0);
                Log.i("onPageScrolled", "--->左划");
            } else {
                // Opening at the last item: a section with 5 items opens at index 4.
                redirectToQuestionPage(position, (sections.get(position)
                        .getItems().size()-1), 0);
                Log.i("onPageScrolled", "--->右划");
            }
        }
    };

    protected void initSectionViewPaper(List<AssessmentSectionBean> assessmentSections) {
        // A null list leaves the current pager untouched.
        if (assessmentSections == null) {
            return;
        }
        mSectionPagerAdapter = new SectionPagerAdapter(getContext(), getSupportFragmentManager(), assessmentSections);
        mAssessmentSectionTabs.setIndicatorColorResource(R.color.item_card_action_bar_bg);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);
        // Converts 4 dp into pixels for the gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(pageMargin);
        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        // Tabs are only ever hidden here; no path makes them visible again.
        if (TAB_MIN_SIZE > assessmentSections.size()) {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }
        changeColor(currentColor);
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);
        // Moves to the section named mCurrentSectionName.
        setPageItemByFragmentName(mCurrentSectionName);
        // Keeps every other section page alive; with one section the limit is 0, which ViewPager
        // raises to its default of 1.
        mAssessmentItemCardPager.setOffscreenPageLimit(assessmentSections.size() - 1);
        mSectionPagerAdapter.setSectionListener(mSectionListener);
    }

    /**
     * Lets a section page ask to move to a neighbouring section; each method returns true only
     * when the pager was moved.
     */
    SectionListener mSectionListener = new SectionListener() {
        @Override
        public boolean onPrevPage(int index) {
            if (index == 0) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(index - 1);
            return true;
        }

        @Override
        public boolean onNextPage(int index) {
            // The last-page bound is checked against mAssessmentSections in either mode.
            if (mAssessmentSections.size() == index + 1) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(index + 1);
            return true;
        }

        @Override
        public void setCurrentItemQuestion(ItemQuestion itemQuestion) {
            // A page reports the question it shows, and it becomes mCurrentItemQuestion.
            mCurrentItemQuestion = itemQuestion;
        }
    };

    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> assessmentSections) {
        mAssessmentSections = assessmentSections;
        initCurrentItemQuestion();
        // The pager is built 500 ms later on the thread that called this method, reading the field
        // at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSectionViewPaper(mAssessmentSections);
            }
        }, 500);
    }

    @Override
    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // Null or non-empty titles are used as given; only an empty string falls back to the
            // assessment name, e.g. "" shows mAssessment.getName().
            tvTitle.setText(title == null || !title.isEmpty()
                    ? title
                    : mAssessment.getName());
        }
    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean mAnswerRecord, AnswerSceneBean mAnswerScene) {
        this.mAnswerRecord = mAnswerRecord;
        this.mAnswerScene = mAnswerScene;
        // mAnswerScene must be non-null, since the test type is written into it straight away.
        this.mAnswerScene.setTestType(mTestType);
    }

    @Override
    public void setAnswerReport(AnswerReportBean mAnswerReport) {
        this.mAnswerReport = mAnswerReport;
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean mLastAssessmentResponse) {
        this.mLastAssessmentResponse = mLastAssessmentResponse;
    }

    /**
     * Stores the assessment that setStartAnswerData, the toggle and the page listener read.
     */
    @Override
    public void setAssessment(AssessmentBean assessment) {
        this.mAssessment = assessment;
    }

}
