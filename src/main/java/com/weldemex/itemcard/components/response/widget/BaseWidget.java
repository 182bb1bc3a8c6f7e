/*
 * Base view for one question card. init inflates the subclass layout, renders the stem, wires the
 * previous and next buttons to the ResponseListener, then hands off to the subclass.
 * mItemQuestion, the listener and the position must be set before init and the clicks use them.
 * Subclasses supply the layout, views, data, answer restore and analysis display. The shared
 * result panel turns stored answer values into display text through coverResultAnswer and
 * answerListToStr, and fills an empty response on the question from the report.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionAnswerMode;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionReportStatus;
import com.weldemex.itemcard.bean.QuestionResponse;
import com.weldemex.itemcard.bean.QuestionResponsePoint;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.itemcard.listener.ResponseListener;
import com.weldemex.itemcard.rxbus.Bridge;
import com.weldemex.itemcard.rxbus.action.QuestionFavoriteAction;
import com.weldemex.itemcard.utils.DigitalUtils;
import com.weldemex.itemcard.utils.html.HtmlHelper;
import com.weldemex.itemcard.utils.html.OptionImageGetterHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目作答控件基类：题干、收藏、上一题/下一题、作答保存和解析区
 */
public abstract class BaseWidget extends FrameLayout implements AnswerModeStrategy {

    protected Context mContext;
    protected ItemQuestion mItemQuestion;
    protected Item mItem;
    protected List<String> mAnswers = new ArrayList<>();
    protected boolean isMultipleChoice;
    /**
     * When a subclass sets this and it is visible, showItemQuestionAnalysis does nothing.
     */
    protected View mAnalysisVS;
    protected TextView mAnalysisText;
    protected TextView mAnalysisComments;
    protected View mAnalysisCommentsLayouts;
    protected ResponseListener mResponseListener;
    protected int mWidgetPosition;

    private ImageView mFavoriteView;
    /**
     * Local favorite state. It flips only when the favorite event's callback runs.
     */
    private boolean mIsFavorite;

    public BaseWidget(Context context) {
        super(context);
        mContext = context;
    }

    public abstract int getWidgetLayoutId();

    public abstract void initView();

    protected abstract void initData();

    protected abstract void setAnalysisView();

    protected abstract void restoreResult(List<String> responses);

    @Override
    public void init() {
        // Inflates into this FrameLayout itself. Every subclass layout needs tv_question_stem,
        // tv_prev_question and tv_next_question, which are used below without null checks.
        LayoutInflater.from(mContext).inflate(getWidgetLayoutId(), this, true);
        mAnalysisText = findViewById(R.id.question_analysis);
        mAnalysisComments = findViewById(R.id.question_comments);
        mAnalysisCommentsLayouts = findViewById(R.id.ll_question_comments);
        mFavoriteView = findViewById(R.id.iv_question_favorite);
        // initView runs before the stem is set and initData runs last, so data setup sees every
        // view bound.
        initView();
        TextView stemView = findViewById(R.id.tv_question_stem);
        stemView.setText(HtmlHelper.getHtmlTextSpan(mContext, parseStem(mItemQuestion.getStem()).toString(), stemView));
        // The lambdas read mWidgetPosition at click time, so a later setWidgetPosition is honored.
        findViewById(R.id.tv_prev_question).setOnClickListener(v -> mResponseListener.onPrevPage(mWidgetPosition));
        findViewById(R.id.tv_next_question).setOnClickListener(v -> mResponseListener.onNextPage(mWidgetPosition));
        initData();
    }

    /**
     * Hook for subclasses to rewrite the stem before HTML rendering. The base returns it
     * unchanged.
     */
    protected StringBuffer parseStem(String stem) {
        return new StringBuffer(stem);
    }

    @Override
    public View getWidget() {
        return this;
    }

    @Override
    public void setResponseListener(ResponseListener listener) {
        mResponseListener = listener;
    }

    @Override
    public void setItem(Item item) {
        mItem = item;
    }

    @Override
    public void setWidgetPosition(int position) {
        mWidgetPosition = position;
        setTag(position);
    }

    @Override
    public void showItemQuestionAnalysis() {
        // Analysis that is already visible is left alone. Otherwise the question is marked to show
        // analysis before the subclass draws it.
        if (mAnalysisVS != null && mAnalysisVS.getVisibility() == VISIBLE) {
            return;
        }
        mItemQuestion.setShowAnalysis(true);
        setAnalysisView();
    }

    public boolean isContinueAnswerMode() {
        return mItemQuestion.isContinueAnswer();
    }

    public boolean isAnalysis() {
        // Either a shown result or a shown analysis counts as analysis mode.
        return mItemQuestion.isShowResult() || mItemQuestion.isShowAnalysis();
    }

    /**
     * 作答变化时写回题目的作答
     */
    public void setQuestionResponse(List<String> answers) {
        QuestionResponse response = new QuestionResponse();
        response.setQuestionId(mItemQuestion.getId());
        // The list is copied, so later edits to the caller's list do not change the stored
        // response.
        response.setResponse(new ArrayList<>(answers));
        mItemQuestion.setItemQuestionResponse(response);
    }

    public void showFavoriteView(boolean show) {
        // Hidden when asked or when the question does not support favorites. The click listener is
        // set only when shown.
        if (!show || !mItemQuestion.isSupportShowFavoriteView()) {
            mFavoriteView.setVisibility(GONE);
            return;
        }
        // A non-null favorite record means the question is already a favorite.
        mIsFavorite = mItemQuestion.getQuestionFavorite() != null;
        setFavoriteIcon();
        mFavoriteView.setVisibility(VISIBLE);
        mFavoriteView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable(QuestionFavoriteAction.EXTRA_QUESTION, mItemQuestion);
            // The event carries the requested new state, the opposite of the current one.
            bundle.putBoolean(QuestionFavoriteAction.EXTRA_IS_FAVORITE, !mIsFavorite);
            // The icon flips only inside the callback, so without a callback the view keeps its
            // old state.
            Bridge.getInstance().dispatchEvent(QuestionFavoriteAction.ACTION, bundle, o -> {
                mIsFavorite = !mIsFavorite;
                setFavoriteIcon();
            });
        });
    }

    private void setFavoriteIcon() {
        mFavoriteView.setImageResource(mIsFavorite ? R.drawable.item_card_favorite_selected : R.drawable.item_card_favorite_unselected);
    }

    public void enable(View view, boolean enabled) {
        view.setEnabled(enabled);
        // Recurses so every descendant gets the same enabled state.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                enable(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * 解析区：我的答案、正确答案、得分、对错标记
     */
    protected void initQuestionResultView(View itemView) {
        TextView myAnswerText = itemView.findViewById(R.id.question_my_answer);
        TextView rightAnswerText = itemView.findViewById(R.id.question_right_answer);
        TextView scoreLabel = itemView.findViewById(R.id.question_score_label);
        TextView score = itemView.findViewById(R.id.question_score);
        ImageView resultImg = itemView.findViewById(R.id.iv_question_result);
        // Scores are hidden in marker mode and for chapter-exercise tests. Favorite mode also
        // hides them, along with my answer, the result icon and the comments.
        if (mItem.isQuestionMarkerMode() || (mItemQuestion.getAnswerScene() != null
                && mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE)) {
            scoreLabel.setVisibility(GONE);
            score.setVisibility(GONE);
        }
        if (mItem.isShowFavoriteMode()) {
            scoreLabel.setVisibility(GONE);
            score.setVisibility(GONE);
            hideAnalysisPartViewByIsShowFavoriteMode(itemView);
        }
        QuestionReport report = mItemQuestion.getItemQuestionReport();
        // Runs before my answer is read, so an empty question response is filled from the report
        // first.
        restoreQuestionResponse(report);
        // Reviewed counts as right for the icon and colors. A null report counts as wrong.
        boolean right = report != null && (report.getStatus() == QuestionReportStatus.right
                || report.getStatus() == QuestionReportStatus.reviewed);
        // Stored values are mapped and then joined. For example, a choice answer matching the
        // second response point shows the second option letter.
        String myAnswer = report == null ? "" : answerListToStr(coverResultAnswer(report.getResponse()));
        resultImg.setImageDrawable(ContextCompat.getDrawable(mContext, right ? R.drawable.item_card_question_result_right : R.drawable.item_card_question_result_wrong));
        resultImg.setBackgroundResource(right ? R.drawable.item_card_answer_bg_right : R.drawable.item_card_answer_bg_wrong);
        // An empty result, including one from a null report, shows the unanswered text.
        if (myAnswer.isEmpty()) {
            myAnswer = "未答题";
        }
        myAnswerText.setText(myAnswer);
        myAnswerText.setTextColor(ContextCompat.getColor(mContext, right ? R.color.item_card_secondary_font_color : R.color.item_card_secondary_color));
        // A null report shows 0 before the unit suffix.
        score.setText((report == null ? "0" : DigitalUtils.removeZero(report.getScore())) + "分");
        setQuestionRightAnswer(rightAnswerText);
        // The analysis block is always shown here, which also fills the analysis text.
        showAnalysisView(true);
    }

    public void setQuestionRightAnswer(TextView rightAnswerText) {
        rightAnswerText.setText(answerListToStr(coverResultAnswer(mItemQuestion.getAnswer())));
    }

    public void initQuestionAnalysis() {
        // An empty analysis shows a placeholder text. Otherwise the HTML is rendered with an image
        // getter tied to mAnalysisText.
        mAnalysisText.setText(TextUtils.isEmpty(mItemQuestion.getAnalysis()) ? "暂无解析"
                : Html.fromHtml(mItemQuestion.getAnalysis(), new OptionImageGetterHandler(mContext, mAnalysisText), null));
    }

    /**
     * 查看结果时，用报告中的作答补全题目的作答
     */
    protected void restoreQuestionResponse(QuestionReport report) {
        // Acts only when a report exists and isAnswerNotResponse is true. Otherwise the current
        // response is kept.
        if (report == null || !mItemQuestion.getItemQuestionResponse().isAnswerNotResponse()) {
            return;
        }
        QuestionResponse response = new QuestionResponse();
        response.setQuestionId(mItemQuestion.getId());
        // The report's list is stored directly, not copied as in setQuestionResponse.
        response.setResponse(report.getResponse());
        mItemQuestion.setItemQuestionResponse(response);
    }

    public String answerListToStr(List<String> answers) {
        if (answers == null) {
            return "";
        }
        // Rich-text answers join with no separator and other modes with commas, so [A, C] becomes
        // A,C.
        String separator = mItemQuestion.getAnswerMode() == QuestionAnswerMode.rich_text ? "" : ",";
        return TextUtils.join(separator, answers);
    }

    /**
     * 把作答值换成展示文字：选择题为选项字母，判断题为 对/错
     */
    public List<String> coverResultAnswer(List<String> answers) {
        List<String> result = new ArrayList<>();
        if (answers == null) {
            return result;
        }
        QuestionAnswerMode mode = mItemQuestion.getAnswerMode();
        String[] letters = mContext.getResources().getStringArray(R.array.item_card_question_options);
        for (String answer : answers) {
            String text = answer;
            // In true/false mode, T maps to the true label and any other value to the false label.
            if (mode == QuestionAnswerMode.true_false) {
                text = "T".equals(answer) ? "对" : "错";
            } else if (mode == QuestionAnswerMode.single_choice || mode == QuestionAnswerMode.choice
                    || mode == QuestionAnswerMode.uncertain_choice) {
                List<QuestionResponsePoint> points = mItemQuestion.getResponsePoints();
                for (int i = 0; points != null && i < points.size(); i++) {
                    // The stored value is compared with each response point's radio value, passing
                    // true for every choice mode except single choice. The matching index picks
                    // the option letter, so a match at index 2 gives letters[2]. Unmatched values,
                    // and values in other modes, pass through unchanged.
                    if (answer.equals(points.get(i).getChoiceRadioValue(mode != QuestionAnswerMode.single_choice))) {
                        text = letters[i];
                        break;
                    }
                }
            }
            result.add(text);
        }
        return result;
    }

    protected void hideAnalysisPartViewByIsShowFavoriteMode(View itemView) {
        itemView.findViewById(R.id.question_my_answer_label).setVisibility(GONE);
        itemView.findViewById(R.id.question_my_answer).setVisibility(GONE);
        itemView.findViewById(R.id.iv_question_result).setVisibility(GONE);
        mAnalysisCommentsLayouts.setVisibility(GONE);
    }

    protected void showAnalysisView(boolean show) {
        // Hiding leaves the analysis text as it is. Each show reloads it.
        findViewById(R.id.ll_question_analysis).setVisibility(show ? VISIBLE : GONE);
        if (show) {
            initQuestionAnalysis();
        }
    }
}
