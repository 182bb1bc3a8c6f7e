/*
 * Runs an answering session. onCreate binds views and click handlers, then creates the presenter
 * and starts loading; the view callbacks store the assessment, record, scene and sections, and
 * setStartAnswerData starts the clock. A one-second handler loop counts used time and, when there
 * is a limit, counts down and submits when time runs out. Sections appear as ViewPager pages under
 * a tab strip, and the swipe direction decides whether a newly selected section opens at its first
 * item or its last. Submit, pause and close each pass through a confirmation dialog into
 * postAnswer, which rebuilds the section responses and then submits, pauses or saves.
 */
package com.weldemex.assessment.ui.assessment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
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
import com.weldemex.assessment.utils.TimeUtils;
import com.weldemex.assessment.view.AssessmentAlertDialog;
import com.weldemex.assessment.widget.IconView;
import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.ItemQuestion;

import java.io.File;
import java.util.List;

/**
 * 答题页：计时、保存、暂停、交卷
 */
public abstract class AssessmentActivity extends BaseAssessmentActivity<AssessmentContract.Presenter> implements
        AssessmentContract.View, AssessmentInterface {
    /**
     * The tab strip is hidden when there are fewer than this many sections.
     */
    private static final int TAB_MIN_SIZE = 2;
    /**
     * Pixel offset from the last scroll callback, used to tell the swipe direction; it starts at
     * -1.
     */
    private int lastValue = -1;
    /**
     * True when the latest swipe moved toward a later section; then a newly selected section opens
     * at its first item.
     */
    private boolean isLeft = true;
    /**
     * Set once the limit is reached; it stops counting and stops the tick from posting itself
     * again.
     */
    private boolean isTimeUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment);
        initToolbar();
        initView();
        initEvent();
        // Views and listeners are bound before the presenter is created and data loading starts.
        mPresenter = new AssessmentPresenter(this, mTestType);
        initAssessmentData();
    }

    protected void initToolbar() {
        ivClose = (IconView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvAnswerCard = (TextView) findViewById(R.id.tv_assessment_answer_card);
    }

    private void initView() {
        mAssessmentSectionTabs = (PagerSlidingTabStrip) findViewById(R.id.assessment_section_tabs);
        mAssessmentItemCardPager = (ViewPager) findViewById(R.id.assessment_item_card_pager);
        mBtnPostAssessment = (LinearLayout) findViewById(R.id.rl_post_assessment);
        mBtnPauseAssessment = (LinearLayout) findViewById(R.id.rl_pause_assessment);
        mLLAssessmentClock = (LinearLayout) findViewById(R.id.ll_assessment_clock);
        tvLimitTime = (TextView) findViewById(R.id.tv_clock_Time);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mLlShowAnalysis = (LinearLayout) findViewById(R.id.ll_show_analysis);
        mCbShowAnalysis = (CheckBox) findViewById(R.id.cb_show_analysis);
    }

    private void initEvent() {
        // The close icon and the back key both go through the same close dialog.
        ivClose.setOnClickListener(view -> showCloseDialog());
        tvAnswerCard.setOnClickListener(view -> showAssessmentCard());
        mBtnPostAssessment.setOnClickListener(view -> showSubmitDialog());
        mBtnPauseAssessment.setOnClickListener(view -> showPauseDialog());
        // Shows the current question's analysis, then re-reads its state; once the analysis is
        // shown the box is checked and disabled, so it cannot be unchecked from here.
        mCbShowAnalysis.setOnClickListener(view -> {
            if (mCurrentItemQuestion != null) {
                showItemQuestionAnalysis(mCurrentTabIndex, mCurrentItemQuestion);
            }
            refreshShowAnalysis();
        });
    }

    @Override
    public void onBackPressed() {
        showCloseDialog();
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean startAnswerData) {
        // With no start data the user is told and the screen closes without starting the timer.
        if (startAnswerData == null) {
            showToast(getString(R.string.assessment_data_load_error));
            close();
            return;
        }
        mPresenter.setStartAnswerData(startAnswerData);
        setToolbarTitle(mAssessment.getName());
        // The analysis toggle appears only when the scene allows viewing analysis while answering.
        mLlShowAnalysis.setVisibility(mAnswerScene.getDoingLookAnalysis() ? View.VISIBLE : View.GONE);
        startTimer();
    }

    /**
     * 用时每秒加一；有限时的试卷倒计时，到时自动交卷
     */
    private void startTimer() {
        // Resumes from the recorded used time. The scene limit is in minutes, so 30 gives 1800
        // seconds; a limit of zero or less turns the countdown off and the clock counts up.
        mUsedTime = mAnswerRecord.getUsedTime();
        mLimitedTime = mAnswerScene.getLimitedTime() * 60;
        isLimitedTimerRunning = mLimitedTime > 0;
        isUsedTimeRunning = true;
        showClockTime();
        // The first tick runs one second later; after that the runnable posts itself again.
        handler.postDelayed(mTimerTick, 1000);
    }

    private final Runnable mTimerTick = new Runnable() {
        @Override
        public void run() {
            // The tick keeps posting while the activity is paused and only skips counting; it
            // stops after time-up or when onDestroy removes it.
            onTimerTick();
            if (!isTimeUp) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void onTimerTick() {
        // No counting while paused, before the record exists, or after time-up.
        if (!isUsedTimeRunning || isTimeUp) {
            return;
        }
        mUsedTime++;
        showClockTime();
        // With a limit of 1800 and 1799 used, this tick makes 1800, sets isTimeUp and submits
        // once; no further ticks follow.
        if (isLimitedTimerRunning && mUsedTime >= mLimitedTime) {
            isTimeUp = true;
            showToast(getString(R.string.assessment_time_up));
            postAnswer(REPORT_POST_ASSESSMENT);
        }
    }

    private void showClockTime() {
        // Counting down shows the seconds left and otherwise the seconds used; a limit of 1800
        // with 600 used shows 1200 seconds, passed on as milliseconds.
        long seconds = isLimitedTimerRunning ? mLimitedTime - mUsedTime : mUsedTime;
        tvLimitTime.setText(TimeUtils.getLeftTime2(seconds * 1000));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counting resumes only once an answer record exists, so the clock stays still until the
        // data has loaded.
        isUsedTimeRunning = mAnswerRecord != null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops counting, but the tick loop keeps running.
        isUsedTimeRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick first, so it cannot run after the activity is destroyed.
        handler.removeCallbacks(mTimerTick);
        super.onDestroy();
    }

    /**
     * 提交作答
     *
     * @param postMode 提交的行为模式
     */
    protected void postAnswer(String postMode) {
        // With no assessment loaded there is nothing to send, so the screen just closes.
        if (mAssessment == null) {
            close();
            return;
        }
        // Every mode below uses mCurrentAssessmentResponse, so it is rebuilt from the current
        // answers first.
        buildSectionResponses();
        switch (postMode) {
            case REPORT_POST_ASSESSMENT:
                // Used by the submit dialog and by the timer at time-up.
                submitAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener, true);
                break;
            case PAUSE_POST_ASSESSMENT:
                pauseAnswer(mCurrentAssessmentResponse, mAnswerSuccessListener);
                break;
            // Saves, then closes at once without a success listener.
            case CLOSE_POST_ASSESSMENT:
                saveAnswer(mCurrentAssessmentResponse);
                close();
                break;
            // Any other mode only saves and keeps the screen open.
            default:
                saveAnswer(mCurrentAssessmentResponse);
                break;
        }
    }

    private void showSubmitDialog() {
        if (mAssessment == null) {
            return;
        }
        // Rebuilt first, so the unanswered count reflects the latest answers.
        buildSectionResponses();
        int leftSum = getLeftNotQuestionSum();
        // With 3 questions left the message reports 3 and the cancel button becomes "go answer";
        // with none left it asks for a plain confirmation.
        String message = leftSum > 0
                ? String.format(getString(R.string.assessment_left_questions_submit), leftSum)
                : getString(R.string.assessment_confirm_submit);
        AssessmentAlertDialog.newInstance(getString(R.string.assessment_submit), message,
                getString(R.string.assessment_submit),
                getString(leftSum > 0 ? R.string.assessment_go_answer : R.string.assessment_cancel))
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    postAnswer(REPORT_POST_ASSESSMENT);
                })
                .setCancelListener(dialog -> {
                    dialog.dismiss();
                    if (leftSum > 0) {
                        // Cancelling while questions are left jumps to the first unanswered
                        // question.
                        switchFirstNoAnswerQuestion(false);
                    }
                })
                .show(getSupportFragmentManager(), "submit_dialog");
    }

    private void showPauseDialog() {
        AssessmentAlertDialog.newInstance(getString(R.string.assessment_pause), getString(R.string.assessment_pause_message),
                getString(R.string.assessment_pause), getString(R.string.assessment_cancel))
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    postAnswer(PAUSE_POST_ASSESSMENT);
                })
                .setCancelListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager(), "pause_dialog");
    }

    private void showCloseDialog() {
        AssessmentAlertDialog.newInstance(getString(R.string.assessment_exit), getString(R.string.assessment_exit_message),
                getString(R.string.assessment_exit), getString(R.string.assessment_cancel))
                .setConfirmListener(dialog -> {
                    dialog.dismiss();
                    postAnswer(CLOSE_POST_ASSESSMENT);
                })
                .setCancelListener(dialog -> dialog.dismiss())
                .show(getSupportFragmentManager(), "close_dialog");
    }

    private void showAssessmentCard() {
        if (mAssessment == null) {
            return;
        }
        // Rebuilt so the answer card shows the current answers.
        buildSectionResponses();
        AssessmentAnswerCardFragment.newInstance(mAssessment)
                .setType(false)
                .setAnswerCardListener(new AssessmentAnswerCardFragment.AnswerCardListener() {
                    @Override
                    public void redirect(AssessmentAnswerCardFragment fragment, int sectionIndex, int itemIndex, int seq) {
                        // Moves to the chosen question, then closes the card.
                        redirectToQuestionPage(sectionIndex, itemIndex, seq);
                        fragment.dismiss();
                    }

                    @Override
                    public void post(AssessmentAnswerCardFragment fragment) {
                        fragment.dismiss();
                        // Submitting from the card closes it and goes through the same
                        // confirmation as the toolbar button.
                        showSubmitDialog();
                    }
                }).show(getSupportFragmentManager(), "card_dialog");
    }

    @Override
    protected void uploadImages(File imageFile) {
        uploadFiles(imageFile, jsonObject -> {
            // The loading dialog is closed before the upload result is passed on to
            // mUploadSuccessListener.
            dismissLoadingDialog("");
            mUploadSuccessListener.uploadFilesSuccess(jsonObject);
        });
    }

    private void refreshShowAnalysis() {
        // Checked and disabled when the current question's analysis is shown; otherwise unchecked
        // and enabled, including when there is no current question.
        boolean shown = mCurrentItemQuestion != null && mCurrentItemQuestion.isShowAnalysis();
        mCbShowAnalysis.setChecked(shown);
        mCbShowAnalysis.setEnabled(!shown);
    }

    ViewPager.OnPageChangeListener mSectionChangeEvent = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any scroll hides the progress bar.
            mProgressBar.setVisibility(View.GONE);
            // An offset of 0 is a settled page, so the direction is updated only mid-swipe; a
            // rising pixel offset means moving toward the next section.
            if (positionOffset != 0) {
                isLeft = lastValue < positionOffsetPixels;
            }
            lastValue = positionOffsetPixels;
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentTabIndex = position;
            initCurrentItemQuestion();
            mCurrentSectionName = mAssessmentSections.get(position).getName();
            // A forward swipe opens the section at its first item, a backward one at its last;
            // with 5 items that is index 4.
            redirectToQuestionPage(position, isLeft ? 0 : mAssessmentSections.get(position).getItems().size() - 1, 0);
            refreshShowAnalysis();
        }
    };

    protected void initSectionViewPaper(List<AssessmentSectionBean> assessmentSections) {
        if (assessmentSections == null) {
            return;
        }
        mSectionPagerAdapter = new SectionPagerAdapter(getContext(), getSupportFragmentManager(), assessmentSections);
        mAssessmentSectionTabs.setIndicatorColorResource(R.color.item_card_action_bar_bg);
        mAssessmentItemCardPager.setAdapter(mSectionPagerAdapter);
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mAssessmentItemCardPager.setPageMargin(pageMargin);
        // Set after setAdapter, because the tab strip reads the adapter's page count at once.
        mAssessmentSectionTabs.setViewPager(mAssessmentItemCardPager);
        if (TAB_MIN_SIZE > assessmentSections.size()) {
            mAssessmentSectionTabs.setVisibility(View.GONE);
        }
        // Added after the tab strip's own listener, so both receive page events.
        mAssessmentItemCardPager.addOnPageChangeListener(mSectionChangeEvent);
        // Reopens the section whose name is held in mCurrentSectionName.
        setPageItemByFragmentName(mCurrentSectionName);
        // The limit of section count minus one keeps every section page alive while the user
        // switches between them.
        mAssessmentItemCardPager.setOffscreenPageLimit(assessmentSections.size() - 1);
        mSectionPagerAdapter.setSectionListener(mSectionListener);
        mProgressBar.setVisibility(View.GONE);
    }

    SectionListener mSectionListener = new SectionListener() {
        @Override
        public boolean onPrevPage(int index) {
            // On the first section it returns false, so the caller knows there is no earlier
            // section.
            if (index == 0) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(index - 1);
            return true;
        }

        @Override
        public boolean onNextPage(int index) {
            // On the last section it returns false, so the caller knows there is no later section.
            if (mAssessmentSections.size() == index + 1) {
                return false;
            }
            mAssessmentItemCardPager.setCurrentItem(index + 1);
            return true;
        }

        @Override
        public void setCurrentItemQuestion(ItemQuestion itemQuestion) {
            mCurrentItemQuestion = itemQuestion;
            refreshShowAnalysis();
        }
    };

    @Override
    public void setAssessmentSections(List<AssessmentSectionBean> assessmentSections) {
        mAssessmentSections = assessmentSections;
        initCurrentItemQuestion();
        // The pager is built 500 ms later on the handler, not inside this call.
        handler.postDelayed(() -> initSectionViewPaper(mAssessmentSections), 500);
    }

    @Override
    public void setToolbarTitle(String title) {
        if (tvTitle != null) {
            // An empty title falls back to the assessment name, so mAssessment must be set before
            // that case.
            tvTitle.setText(TextUtils.isEmpty(title) ? mAssessment.getName() : title);
        }
    }

    @Override
    public void setAnswerRecordAndAnswerScene(AnswerRecordBean answerRecord, AnswerSceneBean answerScene) {
        this.mAnswerRecord = answerRecord;
        this.mAnswerScene = answerScene;
        // The scene takes the activity's test type as soon as it arrives.
        this.mAnswerScene.setTestType(mTestType);
    }

    @Override
    public void setAnswerReport(AnswerReportBean answerReport) {
        this.mAnswerReport = answerReport;
    }

    @Override
    public void setLastAssessmentResponse(AssessmentResponseBean lastAssessmentResponse) {
        this.mLastAssessmentResponse = lastAssessmentResponse;
    }

    @Override
    public void setAssessment(AssessmentBean assessment) {
        this.mAssessment = assessment;
    }
}
