/*
 * Renders the result page of an answered assessment and decides when it can be redone. onCreate
 * looks up the views, asks the subclass to load data and wires the clicks. The data arrives
 * through setStartAnswerData, which stores its parts, adds any subclass-supplied result view, then
 * fills the score, the per-section rows and the bottom buttons. When a redo must wait, a Timer
 * counts down once a second on the UI thread, and onDestroy cancels it. Loading, redo, analysis,
 * exercise review and the custom layout come from subclasses through AssessmentReportInterface.
 */
package com.weldemex.assessment.ui.assessment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldemex.assessment.R;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.SectionReportBean;
import com.weldemex.assessment.ui.base.BaseActivity;
import com.weldemex.assessment.utils.TimeUtils;
import com.weldemex.assessment.widget.IconView;
import com.weldemex.itemcard.bean.AnswerSceneBean;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.itemcard.utils.DigitalUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AssessmentReportActivity extends BaseActivity implements View.OnClickListener, AssessmentReportInterface {
    /**
     * Value stored in mRedoButtonState once a redo is allowed. The field starts at -1.
     */
    private static final int START_REDO_ASSESSMENT = 1;
    private Button btnCornerRedo;
    /**
     * Guards the timer ticks. It is set true when the countdown starts and false once the
     * countdown runs out; after that, ticks do nothing, though the Timer keeps running until
     * onDestroy.
     */
    private boolean isLeftTimeRunnable;
    private IconView ivClose;
    private Timer mTimer;
    /**
     * Milliseconds still to wait before a redo, decremented by 1000 on each tick.
     */
    private long mLeftTime;
    private AnswerReportBean mAnswerReport;
    public AnswerSceneBean mAnswerScene;
    public AssessmentBean mAssessment;
    private AssessmentDataBean mAssessmentData;
    private AnswerRecordStatus mAnswerRecordStatus;
    private Button mBtnAssessmentAnalysis;
    private Button mBtnAssessmentAnalysisCorner;
    private Button mBtnExercisesView;
    private Button mBtnRedo;
    private LinearLayout mCustomReportResultLayout;
    /**
     * Minimum wait after review before a redo, in milliseconds, derived from the scene's redo
     * interval in minutes.
     */
    private long mRedoIntervalTime;
    private LinearLayout mLlAssessmentQuestionList;
    private LinearLayout mLlAssessmentTotalScore;
    private TextView mLlAssessmentTotalScoreLabel;
    private LinearLayout mLlBottomCornerLayout;
    private LinearLayout mLlBtnExercisesView;
    private LinearLayout mLlTips;
    private boolean mNeedScore;
    private ScrollView mScrollView;
    public TestType mTestType;
    private TextView mTvAssessmentTotalScore;
    private TextView mTvTotalScoreLabel;
    private TextView tvTitle;

    /**
     * 结果是否显示
     */
    private boolean resultShow = true;
    private int mRedoButtonState = -1;
    private LinearLayout llBottomLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_report);
        // Views must be looked up before initData, since the subclass load may end in
        // setStartAnswerData, which writes into them.
        initView();
        initData();
        initEvent();
    }

    /**
     * 设置外层view
     */
    private void initView() {
        initToolbar();
        this.mTvAssessmentTotalScore = (TextView) findViewById(R.id.assessment_total_score);
        this.mLlAssessmentTotalScoreLabel = (TextView) findViewById(R.id.assessment_total_score_label);
        this.mLlAssessmentTotalScore = (LinearLayout) findViewById(R.id.ll_assessment_total_score);
        this.mLlAssessmentQuestionList = (LinearLayout) findViewById(R.id.ll_assessment_question_list);
        this.mLlBottomCornerLayout = (LinearLayout) findViewById(R.id.ll_bottom_corner);
        this.llBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        this.mBtnRedo = (Button) findViewById(R.id.btn_redo);
        this.btnCornerRedo = (Button) findViewById(R.id.btn_redo_corner);
        this.mBtnAssessmentAnalysis = (Button) findViewById(R.id.btn_show_assessment_analysis);
        this.mBtnAssessmentAnalysisCorner = (Button) findViewById(R.id.btn_show_assessment_analysis_corner);
        this.mTvTotalScoreLabel = (TextView) findViewById(R.id.tv_total_score_label);
        this.mScrollView = (ScrollView) findViewById(R.id.sv_assessment_result);
        this.mCustomReportResultLayout = (LinearLayout) findViewById(R.id.assessment_custom_layout);
        this.mLlTips = (LinearLayout) findViewById(R.id.ll_tips);
        this.mLlBtnExercisesView = (LinearLayout) findViewById(R.id.ll_bottom_exercises_review);
        this.mBtnExercisesView = (Button) findViewById(R.id.btn_exercises_review);
    }

    public void setExercisesView() {
        this.mLlBtnExercisesView.setVisibility(View.VISIBLE);
        this.mLlTips.setVisibility(View.VISIBLE);
    }

    /*
    设置toolbar
     */
    protected void initToolbar() {
        this.ivClose = (IconView) findViewById(R.id.iv_close);
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        // The answer-card entry of the shared toolbar is hidden on the report page.
        findViewById(R.id.tv_assessment_answer_card).setVisibility(View.GONE);
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean startAnswerData) {
        // Missing data or a missing report closes the page with a toast, so the render methods
        // below can rely on both.
        if (startAnswerData == null || startAnswerData.getAnswerReport() == null) {
            showToast(getString(R.string.assessment_data_load_error));
            finish();
            return;
        }
        this.mAssessmentData = startAnswerData;
        this.mAnswerScene = this.mAssessmentData.getAnswerScene();
        // The activity's test type is written onto the scene object itself, so later readers of
        // mAnswerScene see it.
        this.mAnswerScene.setTestType(this.mTestType);
        this.mAssessment = this.mAssessmentData.getAssessment();
        this.mAnswerReport = this.mAssessmentData.getAnswerReport();
        this.mNeedScore = this.mAssessmentData.getAnswerScene().getNeedScore();
        // The redo interval is in minutes. Casting before multiplying keeps the product in long;
        // for example, 5 minutes gives 300,000 ms.
        this.mRedoIntervalTime = ((long) this.mAnswerScene.getRedoInterval()) * 60 * 1000;
        // This status selects the score text and the bottom buttons in renderAssessmentReport.
        this.mAnswerRecordStatus = this.mAssessmentData.getAnswerRecord().getStatus();
        // The custom result view is added before the standard report is filled.
        renderCustomReportResultView();
        renderAssessmentReport();
    }

    private void initData() {
        initAssessmentData();
    }

    public AssessmentDataBean getAssessmentData() {
        return this.mAssessmentData;
    }

    private void initEvent() {
        this.ivClose.setOnClickListener(view -> close());
        this.mBtnRedo.setOnClickListener(this);
        this.btnCornerRedo.setOnClickListener(this);
        this.mBtnAssessmentAnalysis.setOnClickListener(this);
        this.mBtnAssessmentAnalysisCorner.setOnClickListener(this);
        this.mBtnExercisesView.setOnClickListener(this);
    }

    public void setToolbarTitle(String title) {
        TextView textView = this.tvTitle;
        if (textView != null) {
            // An empty title falls back to the assessment name. Nothing happens when the layout
            // has no title view.
            if (title == null || !title.isEmpty()) {
                this.tvTitle.setText(title);
            } else {
                this.tvTitle.setText(this.mAssessment.getName());
            }
        }
    }


    private void renderAssessmentReport() {
        this.mLlAssessmentTotalScoreLabel.setText("分数: ");
        // The score is shown as a number followed by the unit character. A reviewing record
        // replaces it with a yellow question mark.
        this.mTvAssessmentTotalScore.setText(String.format("%s分", String.valueOf(this.mAnswerReport.getScore())));
        if (AnswerRecordStatus.reviewing.equals(this.mAnswerRecordStatus)) {
            this.mTvAssessmentTotalScore.setText("?");
            this.mTvAssessmentTotalScore.setTextColor(getContext().getResources().getColor(R.color.primary_font_yellow_color));
        }
        // Both the total score block and its label follow the scene's needScore flag.
        this.mLlAssessmentTotalScore.setVisibility(this.mNeedScore ? View.VISIBLE : View.GONE);
        this.mTvTotalScoreLabel.setVisibility(this.mNeedScore ? View.VISIBLE : View.GONE);
        // Only a finished record gets redo handling. Any other status shows the plain bottom row
        // with redo hidden.
        if (AnswerRecordStatus.finished.equals(this.mAnswerRecordStatus)) {
            renderAssessmentRedoButton();
        } else {
            llBottomLayout.setVisibility(View.VISIBLE);
            this.mBtnRedo.setVisibility(View.GONE);
        }
        renderQuestionListView();
    }

    private void renderCustomReportResultView() {
        // Nothing is added when the subclass hook returns null. Otherwise the hook runs a second
        // time, and that second view is the one attached.
        if (customReportResultLayout(this.mAnswerRecordStatus, this.mAssessmentData.getAnswerReport()) == null) {
            return;
        }
        mCustomReportResultLayout.addView(customReportResultLayout(this.mAnswerRecordStatus, this.mAssessmentData.getAnswerReport()));
    }

    private void renderQuestionListView() {
        // One inflated row per section report, appended in list order.
        for (SectionReportBean sectionReportBean : this.mAnswerReport.getSectionReports()) {
            View questionListLayout = LayoutInflater.from(this)
                    .inflate(R.layout.assessment_item_assessment_question_list, null);
            ((TextView) questionListLayout.findViewById(R.id.tv_question_type))
                    .setText(sectionReportBean.getSectionName());
            // The answer column shows right/total with the right count coloured; for example, 3
            // and 5 give 3/5 with the 3 highlighted.
            setSpannableText((TextView) questionListLayout.findViewById(R.id.tv_question_answer)
                    , sectionReportBean.getRightQuestionNum(), sectionReportBean.getQuestionCount());
            TextView tvSrore = (TextView) questionListLayout.findViewById(R.id.tv_question_score);
            tvSrore.setVisibility(View.GONE);
            if (mNeedScore) {
                tvSrore.setVisibility(View.VISIBLE);
                // The score has no denominator, so the whole formatted score is coloured. The
                // column stays hidden unless needScore is set.
                setSpannableText(tvSrore, DigitalUtils.removeZero(sectionReportBean.getScore()), null);
            }
            this.mLlAssessmentQuestionList.addView(questionListLayout);
        }
    }

    private void renderAssessmentRedoButton() {
        long now = System.currentTimeMillis();
        // Review time arrives in seconds and is scaled to milliseconds to compare with the clock.
        long reviewTime = this.mAnswerReport.getReviewTime() * 1000L;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mScrollView.getLayoutParams();
        // A single allowed attempt means no redo, so only the plain bottom row shows.
        if (this.mAnswerScene.getDoTimes() == 1) {
            llBottomLayout.setVisibility(View.VISIBLE);
            this.mLlBottomCornerLayout.setVisibility(View.GONE);
            this.mBtnRedo.setVisibility(View.GONE);
        } else if (this.mRedoIntervalTime == 0 || now >= this.mRedoIntervalTime + reviewTime) {
            this.mLlBottomCornerLayout.setVisibility(View.VISIBLE);
            llBottomLayout.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.ABOVE, this.mLlBottomCornerLayout.getId());
            this.mRedoButtonState = START_REDO_ASSESSMENT;
        } else {
            // Otherwise the redo button loses its click handler and serves as a countdown label
            // until the wait ends.
            this.mBtnRedo.setOnClickListener(null);
            this.mLlBottomCornerLayout.setVisibility(View.GONE);
            llBottomLayout.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ABOVE, llBottomLayout.getId());
            this.isLeftTimeRunnable = true;
            // Remaining wait: for example, review 1,000,000 ms plus interval 300,000 ms minus now
            // 1,200,000 ms gives 100,000 ms, shown as 100 one-second steps.
            this.mLeftTime = (reviewTime + this.mRedoIntervalTime) - now;
            this.mTimer = new Timer();
            // The Timer runs on its own thread, so each tick posts to the UI thread before
            // touching views. The first tick fires at once, then one follows every 1000 ms.
            this.mTimer.scheduleAtFixedRate(new TimerTask() {
                @Override // java.util.TimerTask, java.lang.Runnable
                public void run() {
                    if (isLeftTimeRunnable) {
                        runOnUiThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public void run() {
                                String timerText = TimeUtils.getLeftTime2(mLeftTime);
                                mBtnRedo.setText(timerText);
                                mLeftTime -= 1000;
                                // Once the count drops below zero, ticks stop updating, and the
                                // corner layout with redo enabled replaces the bottom row.
                                if (mLeftTime < 0) {
                                    isLeftTimeRunnable = false;
                                    mRedoButtonState = START_REDO_ASSESSMENT;
                                    mLlBottomCornerLayout.setVisibility(View.VISIBLE);
                                    llBottomLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }, 0, 1000);
        }
        // Applies whichever ABOVE rule was added, so the scroll view ends above the visible button
        // row. The single-attempt branch adds none.
        this.mScrollView.setLayoutParams(layoutParams);
    }

    private void setSpannableText(TextView textView, String numerator, String denominator) {
        StringBuilder text = new StringBuilder();
        text.append(numerator);
        int index = text.length();
        if (denominator != null) {
            text.append("/");
            text.append(denominator);
        }
        SpannableString spannableText = new SpannableString(text);
        int color = getResources().getColor(R.color.primary_color);
        // Only characters 0 up to index, the numerator, get the primary colour; the slash and
        // denominator keep the default colour.
        spannableText.setSpan(new ForegroundColorSpan(color), 0, index, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableText);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending ticks so none post to a destroyed activity.
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
            this.mTimer = null;
        }
        super.onDestroy();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The corner and bottom variants of each button share one action. The checks are
        // independent ifs, and each view id matches at most one of them.
        if (view.getId() == R.id.btn_redo || view.getId() == R.id.btn_redo_corner) {
            launchRedoAssessment();
        }
        if (view.getId() == R.id.btn_show_assessment_analysis || view.getId() == R.id.btn_show_assessment_analysis_corner) {
            launchShowAssessmentResult(this.mAssessmentData);
        }
        if (view.getId() == R.id.btn_exercises_review) {
            redirectExerciseReview();
        }
    }
}
