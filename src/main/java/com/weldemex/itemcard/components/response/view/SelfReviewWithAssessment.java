/*
 * Shows a self-score input field and writes what the user types into the question's report as a
 * score and status. The host must call setItemQuestion first, because it sets the question and the
 * maximum score that the text watcher reads on every edit. Valid input is stored with status
 * reviewed, and an empty field sets the status back to reviewing. Input above the maximum shows a
 * toast and clears the field. When the field loses focus, the soft keyboard is hidden.
 */
package com.weldemex.itemcard.components.response.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldemex.itemcard.R;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.QuestionReportStatus;

public class SelfReviewWithAssessment extends LinearLayout {
    private Context mContext;
    private ItemQuestion mItemQuestion;
    private LinearLayout mLlSelfScore;
    private EditText mEtSelfScore;
    private TextView mTvSelfTips;
    /**
     * The upper limit, copied from the question's score in setItemQuestion; it stays null until
     * that call.
     */
    private Double mMaxScore;

    public SelfReviewWithAssessment(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.item_card_self_score_view, this, true);

        initView();
        initEvent();
    }

    private void initView() {
        mLlSelfScore = findViewById(R.id.layout_item_self_score);
        mEtSelfScore = findViewById(R.id.et_self_score);
        mTvSelfTips = findViewById(R.id.item_self_score_tips);
    }

    private void initEvent() {
        mEtSelfScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field does not store an empty score; it only sets the report back to
                // reviewing. Clearing an over-limit value below re-enters the watcher and ends up
                // here too.
                if (s.toString().isEmpty()) {
                    if (mItemQuestion.getItemQuestionReport() != null) {
                        mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.reviewing);
                    }
                    return;
                }
                // A lone dot is rewritten to "0." so that it parses. The replace re-enters this
                // watcher, and that nested pass stores "0." as the score.
                if (s.toString().equals(".")) {
                    s.replace(0,1,"0.");
                }
                // Example with a maximum of 10: typing 12 shows the range toast and clears the
                // field, which leaves the status as reviewing. Typing 7.5 stores "7.5" with status
                // reviewed.
                if (Double.parseDouble(s.toString()) > mMaxScore) {
                    Toast.makeText(mContext, "得分输入有误，最低0分，最高" + mMaxScore, Toast.LENGTH_SHORT).show();
                    mEtSelfScore.setText("");
                    mEtSelfScore.setSelection(mEtSelfScore.getText().length());
                } else if (mItemQuestion.getItemQuestionReport() != null) {
                    mItemQuestion.getItemQuestionReport().setScore(s.toString());
                    mItemQuestion.getItemQuestionReport().setStatus(QuestionReportStatus.reviewed);
                }
            }
        });
        // The soft keyboard is dismissed whenever this field loses focus; gaining focus only logs.
        mEtSelfScore.setOnFocusChangeListener((view, b) -> {
            Log.i("devlog", String.valueOf(b));
            if (!b) {
                //失去焦点，隐藏软键盘
                hideInputKeyword();
            }
        });
    }

    /**
     * The root view's window token identifies the window whose soft keyboard is hidden.
     */
    private void hideInputKeyword() {
        View view = getRootView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
//            放下软键盘
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Call this before the user edits the field, because the watcher depends on both fields it
     * sets. Formatting the Double with %s shows, for example, 10.0 for a score of 10.
     */
    public void setItemQuestion(ItemQuestion itemQuestion) {
        this.mItemQuestion = itemQuestion;
        this.mMaxScore = mItemQuestion.getScore();
        mTvSelfTips.setText(String.format("(最低0分, 最%s分)", this.mMaxScore));
        restoreReviews();
    }

    /**
     * Only a report that is already reviewed is restored. Its setText fires the watcher, which
     * writes the same score back and keeps the status reviewed.
     */
    private void restoreReviews() {
        if (mItemQuestion.getItemQuestionReport() == null || mItemQuestion.getItemQuestionReport().getStatus() != QuestionReportStatus.reviewed) {
            return;
        }

        if (mItemQuestion.getItemQuestionReport().getStatus() == QuestionReportStatus.reviewed) {
            mEtSelfScore.setText(String.valueOf(mItemQuestion.getItemQuestionReport().getScore()));
        }
    }
}
