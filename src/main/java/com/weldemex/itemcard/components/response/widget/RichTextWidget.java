/*
 * Provides an answer widget where the user types text and inserts pictures from the album or
 * camera, and which, in analysis mode, shows the graded result instead of the editor. Picture
 * buttons dispatch events through Bridge; each callback Bundle is decoded into a bitmap and
 * inserted as an ImageSpan whose source is the answer-side image address. Every text change
 * flattens the editable content into one HTML string and passes it to setQuestionResponse as a
 * single-element list. In continue-answer mode a saved HTML response is parsed back into the
 * editor. In analysis mode the view shows the learner's answer, the reference answer, the score,
 * review labels and the teacher comment.
 */
package com.weldemex.itemcard.components.response.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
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
import com.weldemex.itemcard.components.response.view.SelfReviewWithAssessment;
import com.weldemex.itemcard.components.response.view.SelfReviewWithExercise;
import com.weldemex.itemcard.rxbus.Bridge;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.utils.ConvertUtils;
import com.weldemex.itemcard.utils.DigitalUtils;
import com.weldemex.itemcard.utils.StringUtils;
import com.weldemex.itemcard.utils.html.HtmlHelper;
import com.weldemex.itemcard.utils.html.OptionImageGetterHandler;
import com.weldemex.itemcard.utils.html.TagHandler;

import java.util.List;

/**
 * 可输入文字并插入图片作答的题
 */
public class RichTextWidget extends BaseWidget {

    /**
     * Width threshold in raw bitmap pixels above which an inserted picture is rescaled; scaleImage
     * also uses it as the dp2px target box size.
     */
    private final static int IMAGE_SIZE = 500;

    private View mToolsLayout;
    private EditText contentEdt;
    private ImageView mPhotoBtn;
    private ImageView mCameraBtn;

    /**
     * Rebuilds the whole answer after every edit, so mAnswers always holds exactly one string with
     * the current content.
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
            // Cleared first so repeated edits replace the single answer entry instead of appending
            // to it.
            mAnswers.clear();
            // ImageSpans are replaced by img tags here, so the saved text keeps picture references
            // rather than placeholder characters.
            SpannableStringBuilder answer = getAnswerByImageSpanToText(s);
            mAnswers.add(answer.toString());
            setQuestionResponse(mAnswers);
        }
    };


    /**
     * Stores the question on the inherited mItemQuestion field, which initData, restoreResult and
     * the analysis methods read.
     */
    public RichTextWidget(Context context, ItemQuestion itemQuestion) {
        super(context);
        this.mItemQuestion = itemQuestion;
    }

    @Override
    public int getWidgetLayoutId() {
        return R.layout.item_card_widget_rich_text;
    }

    @Override
    public void initView() {
        mToolsLayout = findViewById(R.id.essay_tools_layout);
        contentEdt = (EditText) findViewById(R.id.essay_content);
        mPhotoBtn = (ImageView) findViewById(R.id.essay_photo);
        mCameraBtn = (ImageView) findViewById(R.id.essay_camera);
    }

    @Override
    public void initData() {
        // Registered before restoreResult runs, so restoring saved content via setText also fires
        // afterTextChanged and re-submits that content as the current response.
        contentEdt.addTextChangedListener(onTextChangedListener);

        // The album callback is expected to deliver a Bundle carrying a "file" path and an "image"
        // address; both buttons share addImageToEdit.
        mPhotoBtn.setOnClickListener(view -> Bridge.getInstance().dispatchEvent("open_album", new CallBackListener() {
            @Override
            public void success(Object o) {
                addImageToEdit((Bundle) o);
            }
        }));
        mCameraBtn.setOnClickListener(view -> Bridge.getInstance().dispatchEvent("OpenCamera", new CallBackListener() {
            @Override
            public void success(Object o) {
                addImageToEdit((Bundle) o);
            }
        }));
        // Continue-answer mode reloads the stored response into the editor.
        if (isContinueAnswerMode()) {
            restoreResult(mItemQuestion.getItemQuestionResponse().getResponse());
        }
        // Runs after any restore, so in analysis mode the editor is hidden and the result panel
        // takes over.
        if (isAnalysis()) {
            setAnalysisView();
        }

    }

    @Override
    protected void setAnalysisView() {
        showFavoriteView(true);
        // The editor and its picture tools are hidden because analysis mode is read-only.
        contentEdt.setVisibility(GONE);
        mToolsLayout.setVisibility(GONE);
        mAnalysisVS = (RelativeLayout) findViewById(R.id.rl_item_question_choice_analysis);
        mAnalysisVS.setVisibility(VISIBLE);
        initQuestionResultView(this);
    }


    /**
     * 从 Editable 中将 ImageSpan 替换为相应地图片 html
     */
    private SpannableStringBuilder getAnswerByImageSpanToText(Editable sources) {
        // Works on a copy so replacing span text does not alter the EditText content.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(sources);
        ImageSpan[] imageSpans = stringBuilder.getSpans(0, stringBuilder.length(), ImageSpan.class);
        // Positions are read from the builder inside the loop, so each span's range reflects
        // length changes from earlier replacements.
        for (ImageSpan span : imageSpans) {
            // 此处将 用户在EditText中插入的图片路径代替为 实际显示的Url
            String replaceText = String.format("<img src=\"%s\"/>", span.getSource());
            // For pictures restored through Html.fromHtml the span covers one placeholder
            // character and getSource returns the src attribute; replacing that range turns it
            // back into an img tag.
            stringBuilder.replace(stringBuilder.getSpanStart(span), stringBuilder.getSpanEnd(span), replaceText);
        }
        return stringBuilder;
    }

    @Override
    protected void restoreResult(List<String> responses) {
        // An empty list leaves the editor empty; only the first entry is used because the widget
        // saves one string.
        if (responses.size() > 0) {
            String html = responses.get(0);
            // The image getter loads the pictures referenced by img tags so they display as
            // ImageSpans in the editor.
            contentEdt.setText(Html.fromHtml(html, new OptionImageGetterHandler(mContext, contentEdt), null));
        }
    }

    @Override
    protected void initQuestionResultView(View finalView) {
        TextView mAnalysisYourAnswer = (TextView) finalView.findViewById(R.id.question_my_answer);
        TextView mAnalysisRightAnswer = (TextView) finalView.findViewById(R.id.question_right_answer);
        TextView question_your_answer = (TextView) finalView.findViewById(R.id.question_my_answer_label);
        TextView mAnalysisScore = (TextView) finalView.findViewById(R.id.question_score);
        TextView mScoreLabel = (TextView) finalView.findViewById(R.id.question_score_label);
        ImageView mIvQuestionResult = (ImageView) finalView.findViewById(R.id.iv_question_result);

        // These review views are looked up on the widget itself, while the answer and score views
        // come from finalView.
        LinearLayout reviewLabelLayout = (LinearLayout) findViewById(R.id.ll_item_question_review_label);
        TextView teacherReview = (TextView) findViewById(R.id.question_teacher_review);
        TextView manual_marking = (TextView) findViewById(R.id.question_manual_marking);
        SelfReviewWithExercise selfReviewWithExercise = (SelfReviewWithExercise) findViewById(R.id.ll_self_review_with_exercise);
        SelfReviewWithAssessment selfReviewWithAssessment = (SelfReviewWithAssessment) findViewById(R.id.ll_self_review_with_assessment);
        // Both self-review views get the question even though at most one is made visible further
        // down, depending on the test type.
        selfReviewWithAssessment.setItemQuestion(mItemQuestion);
        selfReviewWithExercise.setItemQuestion(mItemQuestion);
        //隐藏分数
        if (mItem.isShowFavoriteMode()) {
            mScoreLabel.setVisibility(View.GONE);
            mAnalysisScore.setVisibility(View.GONE);
            hideAnalysisPartViewByIsShowFavoriteMode(finalView);
        }
        QuestionReport itemQuestionReport = mItemQuestion.getItemQuestionReport();
        restoreQuestionResponse(itemQuestionReport);
        String myAnswerStr;
        // No report, an empty response list or a no_answer status are all treated as unanswered:
        // wrong icon, secondary color and the not-answered placeholder text.
        if (itemQuestionReport == null || itemQuestionReport.getResponse().size() == 0 || QuestionReportStatus.no_answer == itemQuestionReport.getStatus()) {
            mIvQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_wrong));
            mIvQuestionResult.setBackgroundResource(R.drawable.item_card_answer_bg_wrong);
            mAnalysisYourAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
            myAnswerStr = "未答题";
        } else if (QuestionReportStatus.wrong == itemQuestionReport.getStatus() || QuestionReportStatus.part_right == itemQuestionReport.getStatus()) {
            mIvQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_wrong));
            mIvQuestionResult.setBackgroundResource(R.drawable.item_card_answer_bg_wrong);
            myAnswerStr = answerListToStr(coverResultAnswer(itemQuestionReport.getResponse()));
            mAnalysisYourAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
        } else {
            mIvQuestionResult.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.item_card_question_result_right));
            mIvQuestionResult.setBackgroundResource(R.drawable.item_card_answer_bg_right);
            myAnswerStr = answerListToStr(coverResultAnswer(itemQuestionReport.getResponse()));
            mAnalysisYourAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_font_color));
        }

        // A response that converts to an empty string is shown as unanswered, like the first
        // branch.
        if (myAnswerStr.isEmpty()) {
            mAnalysisYourAnswer.setTextColor(ContextCompat.getColor(mContext, R.color.item_card_secondary_color));
            myAnswerStr = "未答题";
        }
        // The answer is rendered as HTML so inserted pictures appear as images.
        mAnalysisYourAnswer.setText(HtmlHelper.getHtmlTextSpan(mContext, myAnswerStr, mAnalysisYourAnswer));

        setQuestionRightAnswer(mAnalysisRightAnswer);
        showAnalysisView(true);

        // Self-review questions and reports still under review hide the score and comments and
        // show a review label instead.
        if (mItemQuestion.isSelfReview() || (itemQuestionReport != null && QuestionReportStatus.reviewing == itemQuestionReport.getStatus())) {
            mAnalysisScore.setVisibility(View.GONE);
            mScoreLabel.setVisibility(View.GONE);
            mAnalysisCommentsLayouts.setVisibility(View.GONE);
            reviewLabelLayout.setVisibility(View.VISIBLE);
            // Without manual marking only the manual-marking label appears; otherwise the
            // teacher-review label appears, and for self review its text is replaced with the
            // self-reviewing string.
            if (!mItemQuestion.getManualMarking()) {
                teacherReview.setVisibility(View.GONE);
                manual_marking.setVisibility(View.VISIBLE);
            } else {
                teacherReview.setVisibility(View.VISIBLE);
                manual_marking.setVisibility(View.GONE);
                // The self-review panel depends on the test type: assessment exercises get one
                // view, chapter exercises the other, any other type neither.
                if (mItemQuestion.isSelfReview()) {
                    teacherReview.setText(mContext.getString(R.string.item_card_self_revewing));
                    if (mItemQuestion.getAnswerScene() != null) {
                        if (mItemQuestion.getAnswerScene().getTestType() == TestType.ASSESSMENT_EXERCISE) {
                            //测评类练习显示自评视图
                            selfReviewWithAssessment.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mItemQuestion.getAnswerScene() != null) {
                        if (mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE) {
                            //章节练习显示自评视图
                            selfReviewWithExercise.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        } else if (itemQuestionReport != null && !mItemQuestion.isSelfReview()) {
            mScoreLabel.setVisibility(View.VISIBLE);
            mAnalysisScore.setVisibility(View.VISIBLE);
            mAnalysisScore.setText(DigitalUtils.removeZero(itemQuestionReport.getScore()) + "分");
            reviewLabelLayout.setVisibility(View.GONE);
            mAnalysisCommentsLayouts.setVisibility(View.VISIBLE);
        }
        // Marker mode hides the score and returns early, skipping the comment text and the
        // result-icon and margin adjustments below.
        if (mItem.isQuestionMarkerMode()) {
            mScoreLabel.setVisibility(View.GONE);
            mAnalysisScore.setVisibility(View.GONE);
            return;
        } else if (mItemQuestion.getAnswerScene() != null) {
            if (mItemQuestion.getAnswerScene().getTestType() == TestType.CHAPTER_EXERCISE) {
                mScoreLabel.setVisibility(View.GONE);
                mAnalysisScore.setVisibility(View.GONE);
            }
        }
        // A non-empty comment is parsed as HTML with images; a missing report or an empty comment
        // both fall back to the no-comments string.
        if (null != itemQuestionReport && !StringUtils.isEmpty(itemQuestionReport.getComment())) {
            mAnalysisComments.setText(Html.fromHtml(itemQuestionReport.getComment(), new OptionImageGetterHandler(
                    mContext, mAnalysisComments), null));
        } else if (null != itemQuestionReport && StringUtils.isEmpty(itemQuestionReport.getComment())) {
            mAnalysisComments.setText(R.string.item_card_no_teacher_comments);
        } else {
            mAnalysisComments.setText(R.string.item_card_no_teacher_comments);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) question_your_answer.getLayoutParams();
        // When the result icon is hidden, the answer label gets a left margin of 14 dp in place of
        // the icon.
        if (mItemQuestion.isSelfReview() || (itemQuestionReport != null && QuestionReportStatus.reviewing == itemQuestionReport.getStatus())) {
            mIvQuestionResult.setVisibility(View.GONE);
            layoutParams.setMargins(ConvertUtils.dp2px(14), 0, 0, 0);
        } else {
            mIvQuestionResult.setVisibility(View.VISIBLE);
        }
        // Favorite mode hides the icon again after the branch above, but leaves the margin
        // unchanged.
        if (mItem.isShowFavoriteMode()) {
            mIvQuestionResult.setVisibility(View.GONE);
        }
        // Applied in every path that reaches here, even when the params were not changed.
        question_your_answer.setLayoutParams(layoutParams);

    }


    @Override
    public void setQuestionRightAnswer(TextView mAnalysisRightAnswer) {
        // The reference answer list is joined and parsed as HTML, with TagHandler handling tags
        // that the default parser does not.
        SpannableStringBuilder stringBuilder = (SpannableStringBuilder) Html.fromHtml(answerListToStr(mItemQuestion.getAnswer()),
                new OptionImageGetterHandler(mContext, mAnalysisRightAnswer), new TagHandler());
        int textColor = mContext.getResources().getColor(R.color.primary_color);
        // EXCLUSIVE_INCLUSIVE lets text later appended at the end also take the primary color.
        stringBuilder.setSpan(new ForegroundColorSpan(textColor), 0, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mAnalysisRightAnswer.setText(HtmlHelper.addImageClickListener(stringBuilder, mAnalysisRightAnswer, mContext));
    }

    /**
     * The Bundle carries two paths: "file" is decoded for display, while "image" becomes the span
     * source written into the answer.
     */
    final void addImageToEdit(Bundle bundle) {
        String stateImg = bundle.getString("file");  //图片的本地路径
        String html = bundle.getString("image"); //写入答案中的图片地址
        //降采样解码，减少大图占用的内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height; a 4000x3000 file becomes a 2000x1500 bitmap, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap map = BitmapFactory.decodeFile(stateImg, options);
        // An unreadable or missing file decodes to null, and the picture is then silently skipped.
        if (map == null) {
            return;
        }
        insertImage(contentEdt, stateImg, map, html);
    }

    /**
     * 插入 ImageSpan 片段
     */
    private void insertImage(EditText answerEdit, String stateImg, Bitmap map, String html) {
        Editable editable = answerEdit.getEditableText();
        // The picture goes in at the cursor, so typing order around pictures is kept.
        int start = answerEdit.getSelectionStart();
        // The span's underlying text is already the img tag, so copying the editor text keeps a
        // readable reference even without the span.
        SpannableString spanString = new SpannableString(String.format("<img src=\"%s\"/>", html));
        // Only width is checked; a narrow but very tall picture is inserted without scaling.
        if (IMAGE_SIZE < map.getWidth()) {
            map = scaleImage(map);
        }
        Drawable drawable = new BitmapDrawable(map);
        // The bounds shift the drawable 2 px to the right and add 2 px to its height, leaving a
        // small gap around it.
        drawable.setBounds(2, 0, drawable.getIntrinsicWidth() + 2, drawable.getIntrinsicHeight() + 2);
        // The span carries html as its source, which getAnswerByImageSpanToText later reads to
        // rebuild the img tag.
        spanString.setSpan(new ImageSpan(drawable, html), 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting into the Editable fires the TextWatcher, so the response is updated at once.
        editable.insert(start, spanString);
    }

    /**
     * 缩放图片
     *
     * @return 等比缩放后的图片，宽高均不超过 IMAGE_SIZE dp
     */
    private Bitmap scaleImage(Bitmap bmp) {
        int width = bmp.getWidth();
        int heigh = bmp.getHeight();
        // With target T = dp2px(IMAGE_SIZE), each factor is T divided by one side of the bitmap.
        float sx = (float) ConvertUtils.dp2px(IMAGE_SIZE) / width;
        float sy = (float) ConvertUtils.dp2px(IMAGE_SIZE) / heigh;
        // The smaller factor wins so both sides fit within T; e.g. with T = 1000, a 2000x1000
        // bitmap gives sx 0.5 and sy 1.0, so s = 0.5 and the result is 1000x500.
        float s = sx <= sy ? sx : sy;
        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        // Passing true filters the scaled pixels, which smooths the resized image.
        return Bitmap.createBitmap(bmp, 0, 0, width, heigh, matrix, true);
    }
}
