/*
 * Shows the answer report for one exercise record and lets the user open the full results, review
 * only the questions still under review, or redo the exercise. The intent extras give the project,
 * the test type, the categories and the record id; the test type selects either the assessment
 * category or the chapter category, which supplies the title. initAssessmentData builds an
 * ExercisesModulePresenter that fetches the report, and setStartAnswerData copies the returned
 * answer record onto the selected category. Results and review data go to ExercisesResultActivity
 * through WeakDataHolder, stored under the AssessmentDataBean class name, and the report screen
 * then finishes.
 */
package com.weldemex.kuozhi.ui.study.itembank.exercises.study.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.assessment.bean.AnswerRecordBean;
import com.weldemex.assessment.bean.AnswerRecordStatus;
import com.weldemex.assessment.bean.AnswerReportBean;
import com.weldemex.assessment.bean.AssessmentBean;
import com.weldemex.assessment.bean.AssessmentDataBean;
import com.weldemex.assessment.bean.AssessmentSectionBean;
import com.weldemex.assessment.bean.SectionReportBean;
import com.weldemex.assessment.ui.assessment.AssessmentReportActivity;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionReportStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.itembank.exercises.AssessmentCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ChapterCategory;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ExerciseCategories;
import com.weldemex.kuozhi.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.kuozhi.ui.study.assessment.DataHolder.WeakDataHolder;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.assessmnet.AssessmentExercisesActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.module.chapter.ChapterExercisesActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 答题报告界面
 */
public class ExercisesReportActivity extends AssessmentReportActivity implements ExercisesModuleContract.View{
    /**
     * Answer record whose report is shown; it is 0 when the extra is missing, and the same id is
     * forwarded to ExercisesResultActivity.
     */
    private int mRecordId;
    public static final String EXTRA_MODULE_ID = "module_id";
    public static final String EXTRA_EXERCISES_PROJECT = "exercise_project";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CATEGORY = "category";
    public static final String EXTRA_ANSWER_RECORD_ID = "record_id";
    public ItemBankExercisesProject mItemBankExercisesProject;
    public int mModuleId;
    /**
     * Only one of the two category fields is set, depending on mTestType; the other stays null.
     */
    public AssessmentCategory mAssessmentCategory;
    public ChapterCategory mChapterCategory;
    public String mTitle;
    private ExercisesModulePresenter mExercisesModulePresenter;
    private ExerciseCategories mExerciseCategories;

    /**
     * Every extra read by initArgumentExtras is written here, so other launchers must supply the
     * same keys. setFlags replaces any flags set on the intent earlier.
     */
    public static void launch(Context context, ItemBankExercisesProject project, TestType testType, ExerciseCategories categories, int moduleId,int recordId) {
        Intent intent = new Intent(context, ExercisesReportActivity.class);
        intent.putExtra(EXTRA_TYPE, testType);
        intent.putExtra(EXTRA_EXERCISES_PROJECT, project);
        intent.putExtra(EXTRA_CATEGORY, categories);
        intent.putExtra(EXTRA_ANSWER_RECORD_ID, recordId);
        intent.putExtra(EXTRA_MODULE_ID, moduleId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so they are already in the fields when the
        // parent's creation code runs.
        initArgumentExtras();
        super.onCreate(savedInstanceState);
    }

    private void initArgumentExtras() {
        mRecordId = getIntent().getIntExtra(EXTRA_ANSWER_RECORD_ID, 0);
        mModuleId = getIntent().getIntExtra(EXTRA_MODULE_ID, 0);
        mItemBankExercisesProject = (ItemBankExercisesProject) getIntent().getSerializableExtra(EXTRA_EXERCISES_PROJECT);
        mTestType = (TestType) getIntent().getSerializableExtra(EXTRA_TYPE);
        mExerciseCategories = (ExerciseCategories) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        // If the test type is neither exercise kind, both category fields and mTitle stay null.
        if (mTestType == TestType.ASSESSMENT_EXERCISE) {
            mAssessmentCategory = (AssessmentCategory) mExerciseCategories.getCategory(mTestType);
            mTitle = mAssessmentCategory.getAssessment().getName();
        }
        if (mTestType == TestType.CHAPTER_EXERCISE) {
            mChapterCategory = (ChapterCategory) mExerciseCategories.getCategory(mTestType);
            mTitle = mChapterCategory.getName();
        }
    }

    @Override
    public void initAssessmentData() {
        // The presenter is created here instead of in onCreate, and it starts the report request
        // at once for mRecordId.
        mExercisesModulePresenter = new ExercisesModulePresenter(this);
        mExercisesModulePresenter.getAnswerReport(mRecordId);
        setToolbarTitle(mTitle);
    }

    @Override
    public void setStartAnswerData(AssessmentDataBean assessmentDataBean) {
        // After the parent renders the data, the returned answer record becomes the selected
        // category's latest record, so the category later passed to a redo launch carries it.
        super.setStartAnswerData(assessmentDataBean);
        AnswerRecordBean mAnswerRecordBean = assessmentDataBean.getAnswerRecord();
        if (mTestType == TestType.ASSESSMENT_EXERCISE) {
            mAssessmentCategory.setLatestAnswerRecord(mAnswerRecordBean);
        }
        if (mTestType == TestType.CHAPTER_EXERCISE){
            mChapterCategory.setLatestAnswerRecord(mAnswerRecordBean);
        }
    }

    @Override
    public void launchShowAssessmentResult(AssessmentDataBean assessmentDataBean) {
        // The result screen does not take the data as an extra; it reads it from WeakDataHolder,
        // so the data must be saved before the launch.
        assessmentDataBean.getAssessment().setShowResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), assessmentDataBean);
        ExercisesResultActivity.launchAnswerResult(getContext(),
                mItemBankExercisesProject,
                mExerciseCategories,
                mModuleId,
                mRecordId);
        finish();
    }

    @Override
    public void launchRedoAssessment() {
        // Only the activity matching mTestType is started, and this screen closes in either case.
        if (mTestType == TestType.ASSESSMENT_EXERCISE){
            AssessmentExercisesActivity.launch(getContext(),
                    mItemBankExercisesProject,
                    mAssessmentCategory);
        }
        if (mTestType == TestType.CHAPTER_EXERCISE){
            ChapterExercisesActivity.launch(getContext(),
                    mItemBankExercisesProject,
                    mModuleId,
                    mChapterCategory);
        }
        close();
    }

    @Override
    public View customReportResultLayout(AnswerRecordStatus answerRecordStatus, AnswerReportBean answerReportBean) {
        // All three text lines start hidden; only the review status line is shown back, and only
        // for the reviewing status, which also calls setExercisesView.
        Log.i("assessment_type", mTestType.name());
        View reportView = LayoutInflater.from(getContext()).inflate(R.layout.custom_report_result, null);
        ImageView mIvReviewStatus = reportView.findViewById(R.id.iv_review_status);
        TextView mTvReviewStatus = reportView.findViewById(R.id.tv_review_status);
        TextView mTvAssessmentResult = reportView.findViewById(R.id.tv_assessment_result);
        TextView mTvTeacherComment = reportView.findViewById(R.id.tv_teacher_comment);
        mTvTeacherComment.setVisibility(View.GONE);
        mTvAssessmentResult.setVisibility(View.GONE);
        mTvReviewStatus.setVisibility(View.GONE);
        if (answerRecordStatus.equals(AnswerRecordStatus.reviewing)) {
            mTvReviewStatus.setVisibility(View.VISIBLE);
            setExercisesView();
        }
        // A finished record gets an empty LinearLayout, so nothing custom appears; every other
        // status, reviewing included, gets the inflated layout.
        return AnswerRecordStatus.finished == answerRecordStatus ? new LinearLayout(getContext()) : reportView;
    }

    @Override
    public void dismissLoadingDialog() {
        // The view contract's no-argument dismiss forwards to the parent's overload with an empty
        // string.
        dismissLoadingDialog("");
    }

    @Override
    public void redirectExerciseReview() {
        AssessmentDataBean assessmentDataBean = getReviewAssessment();
        // Both flags are set on the filtered copy, so the result screen opens in self-review mode
        // showing only questions under review.
        assessmentDataBean.getAssessment().setShowResult(true);
        assessmentDataBean.getAssessment().setSelfReviewResult(true);
        WeakDataHolder.getInstance().saveData(AssessmentDataBean.class.getName(), assessmentDataBean);
        ExercisesResultActivity.launchAnswerResult(getContext(),
                mItemBankExercisesProject,
                mExerciseCategories,
                mModuleId,
                mRecordId);
        finish();
    }

    /**
     * 获取待复习题目试卷数据
     */
    public AssessmentDataBean getReviewAssessment(){
        // Serializing to JSON and parsing it back yields a separate object graph, so the pruning
        // below does not change the data returned by getAssessmentData().
        String originJson = new Gson().toJson(getAssessmentData());
        AssessmentDataBean originData = new Gson().fromJson(originJson, new TypeToken<AssessmentDataBean>(){}.getType());
        AssessmentBean currentAssessmentBean = originData.getAssessment();
        AnswerReportBean currentAnswerReportBean = originData.getAnswerReport();
        List<AssessmentSectionBean> currentAssessmentSectionBeanList = new ArrayList<>();
        List<SectionReportBean> currentSectionReportBeanList = new ArrayList<>();
        for (AssessmentSectionBean assessmentSectionBean: currentAssessmentBean.getSections()){
            List<Item> currentItemList = new ArrayList<>();
            List<ItemReport> currentItemReportList = new ArrayList<>();
            // Deleted items are dropped before their questions are examined.
            for (Item item : assessmentSectionBean.getItems()){
                if (item.getIsDelete()){
                    continue;
                }
                List<ItemQuestion> currentQuestionList = new ArrayList<>();
                List<QuestionReport> currentQuestionReportList = new ArrayList<>();
                for (ItemQuestion itemQuestion: item.getQuestions()){
                    // Null questions and questions without a report are skipped; only those whose
                    // report status is reviewing are kept, together with their reports in the same
                    // order.
                    if (itemQuestion == null){
                        continue;
                    }
                    QuestionReport questionReport = itemQuestion.getItemQuestionReport();
                    if (questionReport == null){
                        continue;
                    }
                    if (questionReport.getStatus().equals(QuestionReportStatus.reviewing)) {
                        currentQuestionList.add(itemQuestion);
                        currentQuestionReportList.add(questionReport);
                    }
                }
                // An item is kept only if at least one question survives, and its report's
                // question list is cut to match. For example, an item with three questions of
                // which one is under review keeps only that one question and one report.
                if (currentQuestionList.size() != 0){
                    item.setQuestions(currentQuestionList);
                    currentItemList.add(item);
                    item.getItemReport().setQuestionReports(currentQuestionReportList);
                    currentItemReportList.add(item.getItemReport());
                }
            }
            // A section is kept only if at least one item survives, so a section with no questions
            // under review disappears from both the assessment and the answer report.
            if (currentItemList.size() != 0){
                assessmentSectionBean.setItems(currentItemList);
                currentAssessmentSectionBeanList.add(assessmentSectionBean);
                assessmentSectionBean.getSectionReport().setItemReports(currentItemReportList);
                currentSectionReportBeanList.add(assessmentSectionBean.getSectionReport());
            }
        }
        // The sections and section reports are replaced as parallel lists built in the same loop,
        // so their positions line up.
        currentAssessmentBean.setSections(currentAssessmentSectionBeanList);
        originData.setAssessment(currentAssessmentBean);
        currentAnswerReportBean.setSectionReports(currentSectionReportBeanList);
        originData.setAnswerReport(currentAnswerReportBean);
        return originData;
    }

    @Override
    public void launchStartAnswer(AssessmentDataBean assessmentDataBean) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A sticky event is posted on the default EventBus every time this screen pauses, so a
        // subscriber that registers later still receives the latest one.
        EventBus.getDefault().postSticky(new MessageEvent<>(49));
    }
}
