/*
 * Runs an in-video quiz dialog that shows one unanswered item at a time and builds its options as
 * radio buttons or checkboxes. It sends each answer through the listener. setQuestionMarker,
 * setCourseTask and setPlayQuestionListener must be called before the view is created, because
 * onViewCreated calls showNextItem right away, and that method reads the marker and may call the
 * listener. The host answers a submission by calling setQuestionMarkerReport, which switches the
 * button from submit to continue. Continue either loads the next unanswered item or asks the
 * listener to close the dialog once the marker reports that everything is answered.
 */
package com.weldemex.kuozhi.ui.study.course.question.marker.play;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemReport;
import com.weldemex.itemcard.bean.QuestionReport;
import com.weldemex.itemcard.bean.QuestionResponse;
import com.weldemex.itemcard.bean.QuestionResponsePoint;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.task.MarkerItemResponse;
import com.weldemex.kuozhi.bean.study.task.QuestionMarker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 视频播放到随堂问时弹出：逐题作答，提交后显示结果，答完后继续观看
 */
public class PlayQuestionDialog extends DialogFragment {

    /**
     * Implemented by the host. confirmQuestionAnswer receives each submission, and dismissDialog
     * is the only route by which the dialog asks to close, since it never calls dismiss itself.
     */
    public interface PlayQuestionListener {
        void confirmQuestionAnswer(PlayQuestionDialog questionDialog, CourseTaskBean courseTask, MarkerItemResponse itemResponse);

        void dismissDialog(PlayQuestionDialog dialog);
    }

    private PlayQuestionListener mListener;
    private QuestionMarker mQuestionMarker;
    private CourseTaskBean mCourseTask;
    /**
     * The item currently on screen; submit uses it to build the response item sent to the
     * listener.
     */
    private Item mItem;
    /**
     * Also acts as the sign that the views exist, which setQuestionMarker checks before redrawing.
     */
    private TextView tvStem;
    private RadioGroup rgOptions;
    private TextView tvResult;
    private Button btnAction;

    public static PlayQuestionDialog newInstance() {
        return new PlayQuestionDialog();
    }

    public PlayQuestionDialog setPlayQuestionListener(PlayQuestionListener listener) {
        mListener = listener;
        return this;
    }

    public void setQuestionMarker(QuestionMarker questionMarker) {
        mQuestionMarker = questionMarker;
        // If the views already exist, a newly set marker is drawn at once; otherwise onViewCreated
        // draws it.
        if (tvStem != null) {
            showNextItem();
        }
    }

    public void setCourseTask(CourseTaskBean courseTask) {
        mCourseTask = courseTask;
    }

    /**
     * Stores the server's report on the marker. It shows the first question report's status, or
     * "已提交" when there is none, and turns the button into continue. It writes to tvResult and
     * btnAction directly, so the view must already exist.
     */
    public void setQuestionMarkerReport(ItemReport itemReport) {
        mQuestionMarker.setQuestionItemReport(itemReport);
        List<QuestionReport> reports = itemReport.getQuestionReports();
        QuestionReport report = reports == null || reports.isEmpty() ? null : reports.get(0);
        tvResult.setVisibility(View.VISIBLE);
        tvResult.setText(report != null && report.getStatus() != null ? "回答" + report.getStatus().status : "已提交");
        btnAction.setText("继续");
        btnAction.setOnClickListener(v -> {
            // When the marker says every item has been answered, the dialog is handed back for
            // closing; otherwise the next unanswered item replaces this one.
            if (mQuestionMarker.isQuestionResponse()) {
                mListener.dismissDialog(this);
            } else {
                showNextItem();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the back key and taps outside the dialog cannot skip the quiz.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in raw pixels, not dp.
        root.setPadding(32, 32, 32, 32);
        tvStem = new TextView(getContext());
        // Options go into a RadioGroup so that radio buttons exclude each other; checkboxes added
        // to it keep their own independent state.
        rgOptions = new RadioGroup(getContext());
        tvResult = new TextView(getContext());
        btnAction = new Button(getContext());
        root.addView(tvStem);
        root.addView(rgOptions);
        root.addView(tvResult);
        root.addView(btnAction);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showNextItem();
    }

    private void showNextItem() {
        // Items already answered are filtered out, so the first remaining item is the next one to
        // ask.
        List<Item> items = mQuestionMarker.getItemsByExcludeIsResponseItem();
        // With nothing left to answer, the listener is asked to close the dialog immediately.
        if (items.isEmpty()) {
            mListener.dismissDialog(this);
            return;
        }
        mItem = items.get(0);
        // Only the item's first question is shown and answered.
        ItemQuestion question = mItem.getQuestions().get(0);
        tvStem.setText(Html.fromHtml(question.getStem() == null ? "" : question.getStem()));
        rgOptions.removeAllViews();
        if (question.getResponsePoints() != null) {
            for (QuestionResponsePoint point : question.getResponsePoints()) {
                // A point with a radio value becomes a RadioButton, and one with only a checkbox
                // value becomes a CheckBox; points with neither are skipped.
                QuestionResponsePoint.OptionValue option = point.getRadio() != null ? point.getRadio() : point.getCheckbox();
                if (option == null) {
                    continue;
                }
                CompoundButton button = point.getRadio() != null ? new RadioButton(getContext()) : new CheckBox(getContext());
                // Concatenating the Spanned from fromHtml with a String keeps only its plain text,
                // so the label reads like "A. " followed by the option text without markup.
                button.setText(option.getVal() + ". " + Html.fromHtml(option.getText() == null ? "" : option.getText()));
                // The tag holds the option value that submit and getCheckedOptions read back as
                // the answer.
                button.setTag(option.getVal());
                rgOptions.addView(button);
            }
        }
        // Hides the previous item's result and restores the submit action.
        tvResult.setVisibility(View.GONE);
        btnAction.setText("提交");
        btnAction.setOnClickListener(v -> submit(question));
    }

    private void submit(ItemQuestion question) {
        // getCheckedRadioButtonId returns -1 when no radio button is checked, findViewById then
        // returns null, and the answer falls back to the checked checkboxes.
        View checked = rgOptions.findViewById(rgOptions.getCheckedRadioButtonId());
        QuestionResponse response = new QuestionResponse();
        response.setQuestionId(question.getId());
        // A single-choice answer is a one-element list such as ["B"]. A multi-choice answer holds
        // every checked checkbox in display order and may be empty.
        response.setResponse(checked == null ? getCheckedOptions() : Collections.singletonList((String) checked.getTag()));
        // The response is attached to the question before the marker builds the response item for
        // mItem.
        question.setItemQuestionResponse(response);
        mListener.confirmQuestionAnswer(this, mCourseTask, mQuestionMarker.getResponseItemByItem(mItem));
    }

    /**
     * Collects the tags of checked checkboxes in child order and ignores radio buttons.
     */
    private List<String> getCheckedOptions() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rgOptions.getChildCount(); i++) {
            View child = rgOptions.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                values.add((String) child.getTag());
            }
        }
        return values;
    }
}
