/*
 * Renders a fill-in-the-blank question. parseStem turns each [[]] marker in the stem into a
 * numbered, underlined blank and counts them, and initData then builds one input field per counted
 * blank. Any edit to any field rebuilds the whole answer list in field order and passes it to
 * setQuestionResponse. In continue-answer mode the saved answers are written back into the fields.
 * In analysis mode the fields are disabled and replaced by a result panel showing the user's
 * answers, the correct answers, the score and the analysis text.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionReportStatus;
import com.weldemex.itemcard.bean.TestType;
import com.weldemex.itemcard.utils.ConvertUtils;
import com.weldemex.itemcard.utils.DigitalUtils;
import com.weldemex.itemcard.utils.html.OptionImageGetterHandler;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextWidget extends BaseWidget {
    /**
     * Holds only the generated EditText children. The watcher and restoreResult cast each child by
     * index, so child i is blank i+1.
     */
    protected LinearLayout fillLayout;
    /**
     * One watcher is shared by every field, so a change in any field re-sends all of them, not
     * just the edited one.
     */
    private TextWatcher onTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads every field rather than only the changed one. With two blanks and only the
            // second filled, the response becomes ["", "text"], which keeps positions aligned with
            // blank numbers.
            int size = fillLayout.getChildCount();
            mAnswers.clear();
            for (int i = 0; i < size; i++) {
                EditText child = (EditText) fillLayout.getChildAt(i);
                mAnswers.add(child.getText().toString());
            }
            setQuestionResponse(mAnswers);
        }
    };
    /**
     * Number of blanks counted by parseStem. It is only ever incremented, and initData creates
     * exactly this many fields, so with zero blanks no field is shown.
     */
    private int mFillCount;

    public TextWidget(Context context, ItemQuestion item) {
        super(context);
        this.mItemQuestion = item;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_text;
    }

    @Override
    public void initView() {
        fillLayout = findViewById(R.id.question_fill_layout);
    }

    @Override
    public void initData() {
        // Clears earlier fields so that calling initData again does not add a second set.
        fillLayout.removeAllViews();
        for (int i = 1; i <= mFillCount; i++) {
            EditText editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.item_card_fill_question_edit_text, null);
            // Hint numbers start at 1 to match the numbered blanks written into the stem.
            editText.setHint("答案" + i);
            editText.addTextChangedListener(onTextChangedListener);
            LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only fields after the first get a 14dp top gap.
            if (i != 1) {
                editTextParams.setMargins(0, ConvertUtils.dp2px(14), 0, 0);
            }
            // The keyboard action moves on to the next field, and the last field shows done
            // instead.
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            if (i == mFillCount) {
                editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            }
            fillLayout.addView(editText, editTextParams);
        }
        if (isContinueAnswerMode()) {
            // This runs after the watcher is attached, so each setText fires afterTextChanged and
            // reports the restored answers again through setQuestionResponse.
            restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
        }
        if (isAnalysis()) {
            setAnalysisView();
        }
    }

    @Override
    protected void setAnalysisView() {
        showFavoriteView(true);
        enable(fillLayout, false);
        mAnalysisVS = findViewById(R.id.rl_item_question_choice_analysis);
        mAnalysisVS.setVisibility(VISIBLE);
        initQuestionResultView(this);
    }

    @Override
    protected void restoreResult(List<String> response) {
        for (int i = 0; i < response.size(); i++) {
            // Answer i goes into field i, so the list is expected to have no more entries than
            // there are fields.
            EditText editText = (EditText) fillLayout.getChildAt(i);
            editText.setText(response.get(i));
        }
    }

    @Override
    protected StringBuffer parseStem(String stem) {
        // Each literal [[]] is a blank. For the stem "x [[]] y [[]]" the result is "x <u>（1）</u> y
        // <u>（2）</u>", and mFillCount rises by 2.
        Pattern pattern = Pattern.compile("(\\[\\[\\]\\])", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(stem);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            mFillCount++;
            matcher.appendReplacement(sb, "<u>（" + mFillCount + "）" + "</u>");
        }
        matcher.appendTail(sb);
        return sb;
    }

    @Override
    protected void initQuestionResultView(View itemView) {
        fillLayout.setVisibility(GONE);
        TextView myAnswerText;
        TextView rightAnswerText;
        TextView scoreLabel;
        TextView score;
        ImageView resultImg;
        myAnswerText = itemView.findViewById(R.id.question_my_answer);
        rightAnswerText = itemView.findViewById(R.id.question_right_answer);
        scoreLabel = itemView.findViewById(R.id.question_score_label);
        score = itemView.findViewById(R.id.question_score);
        resultImg = itemView.findViewById(R.id.iv_question_result);
        // The score row is hidden in marker mode, in favorite mode and for chapter exercises.
        // These checks only hide it and never show it again.
        if (mItem.isQuestionMarkerMode()) {
            scoreLabel.setVisibility(GONE);
            score.setVisibility(GONE);
        }
        if (mItem.isShowFavoriteMode()) {
            scoreLabel.setVisibility(GONE);
            score.setVisibility(GONE);
            hideAnalysisPartViewByIsShowFavoriteMode(itemView);
        }
        //章节练习不显示得分
        if (null != mItemQuestion.getAnswerScene() && mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE) {
            scoreLabel.setVisibility(GONE);
            score.setVisibility(GONE);
        }
        QuestionReport mItemQuestionReport = mItemQuestion.getItemQuestionReport();
        restoreQuestionResponse(mItemQuestionReport);
        String userAnswerContent = "";
        // A missing report is treated like an unanswered one and gets the wrong icon.
        if (mItemQuestionReport == null || QuestionReportStatus.no_answer == mItemQuestionReport.getStatus()) {
            userAnswerContent = "未答题";
            resultImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_wrong));
            resultImg.setBackgroundResource(R.drawable.item_card_answer_bg_wrong);
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
        } else {
            // A partly right answer counts as wrong for the icon. Any other answered status gets
            // the right icon and a different text colour.
            if (QuestionReportStatus.wrong == mItemQuestionReport.getStatus()
                    || QuestionReportStatus.part_right == mItemQuestionReport.getStatus()) {
                resultImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_wrong));
                resultImg.setBackgroundResource(R.drawable.item_card_answer_bg_wrong);
                userAnswerContent = parseFillAnswers(mItemQuestionReport.getResponse(), false);
                myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
            } else {
                resultImg.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_right));
                resultImg.setBackgroundResource(R.drawable.item_card_answer_bg_right);
                userAnswerContent = parseFillAnswers(mItemQuestionReport.getResponse(), false);
                myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_font_color));
            }
        }
        // Catches an answered report whose response list is empty, because parseFillAnswers
        // returns an empty string for an empty list.
        if (userAnswerContent.isEmpty()) {
            userAnswerContent = "未答题";
            myAnswerText.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
        }
        myAnswerText.setText(userAnswerContent);
        if (null != mItemQuestionReport) {
            // removeZero is applied to the report score before the points suffix is added. With no
            // report the score reads zero.
            score.setText(DigitalUtils.removeZero(mItemQuestionReport.getScore()) + "分");
        } else {
            score.setText("0分");
        }
        setQuestionRightAnswer(rightAnswerText);
        showAnalysisView(true);
    }

    /**
     * Formats answers for display. A single answer is shown bare, several answers are each
     * prefixed with their blank number and followed by a space, and an empty list gives an empty
     * string. With isReplace, "|" becomes the 'or' character, so ["a|b", ""] gives "（1）a或b "
     * followed by "（2）", the unanswered label and a trailing space.
     */
    private String parseFillAnswers(List<String> answers, boolean isReplace) {
        StringBuilder answerContent = new StringBuilder();
        if (answers.size() == 1) {
            String itemContent = answers.get(0);
            if (isReplace) itemContent = itemContent.replace("|", "或");
            if (TextUtils.isEmpty(itemContent)) answerContent.append("未答题");
            else answerContent.append(itemContent);
        } else if (answers.size() > 1) {
            for (int j = 0; j < answers.size(); j++) {
                String itemContent = answers.get(j);
                if (isReplace) itemContent = itemContent.replace("|", "或");
                if (TextUtils.isEmpty(itemContent)) {
                    answerContent.append("（").append(j + 1).append("）").append("未答题");
                } else {
                    answerContent.append("（").append(j + 1).append("）").append(itemContent);
                }
                answerContent.append(" ");
            }
        }
        return answerContent.toString();
    }

    @Override
    public void setQuestionRightAnswer(TextView rightAnswerText) {
        // Correct answers are formatted with isReplace set, so alternatives separated by "|" read
        // as choices. The user's answers are formatted without it.
        String itemContent = parseFillAnswers(mItemQuestion.getAnswer(), true);
        rightAnswerText.setText(itemContent);
    }

    @Override
    public void initQuestionAnalysis() {
        // An empty analysis shows a placeholder. Otherwise the HTML is rendered with an image
        // getter tied to the analysis text view.
        mAnalysisText.setText(TextUtils.isEmpty(mItemQuestion.getAnalysis()) ? "暂无解析" : Html.fromHtml(mItemQuestion.getAnalysis(), new OptionImageGetterHandler(mContext, mAnalysisText), null));
    }
}
