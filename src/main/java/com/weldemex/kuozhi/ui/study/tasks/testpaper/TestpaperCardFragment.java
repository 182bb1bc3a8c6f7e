/*
 * Shows a test paper's answer card as a full-screen dialog with one labelled grid per question
 * type, where each cell is paired with the answer the host activity holds for that question. Both
 * questions and answers are read from the attached TestpaperActivity, so the fragment must be
 * attached to that activity before initView runs. Tapping a cell closes the card and posts an
 * event naming that question, and the submit button hands submission to the activity and then
 * closes the card.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;
import com.weldemex.kuozhi.ui.study.tasks.testpaper.adapter.TestpaperCardAdapter;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TestpaperCardFragment extends BaseDialogFragment {

    /**
     * Argument key under which newInstance stores the serialized course task and initView reads it
     * back.
     */
    private static final String COURSE_TASK = "course_task";

    private TestpaperActivity mTestpaperActivity;

    private CourseTaskBean mCourseTask;

    private LinearLayout mCardLayout;

    private Button mSubmitBtn;

    private TextView tvBack;

    /**
     * Puts the course task and mediaId into the argument bundle, so they are restored when the
     * system re-creates the fragment.
     */
    public static TestpaperCardFragment newInstance(
            CourseTaskBean mCourseTask, int mediaId) {

        Bundle args = new Bundle();
        args.putSerializable(COURSE_TASK, mCourseTask);
        args.putInt("mediaId", mediaId);
        TestpaperCardFragment fragment = new TestpaperCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.PopDialogTheme);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host activity, and initView relies on
        // this reference for its data and for inflating.
        mTestpaperActivity = (TestpaperActivity) activity;
    }

    @Override
    protected int layoutId() {
        return R.layout.testpaper_card_fragment;
    }

    @Override
    public void initView(View view) {
        LayoutInflater inflater = LayoutInflater.from(mTestpaperActivity);

        mSubmitBtn = (Button) view.findViewById(R.id.testpaper_card_submit);
        tvBack = (TextView) view.findViewById(R.id.iv_back);
        mCardLayout = (LinearLayout) view.findViewById(R.id.testpaper_card_layout);
        LinkedTreeMap<QuestionType, List<QuestionItem>> dataItems = mTestpaperActivity.getQuestions();
        LinkedTreeMap<Integer, Object> answers = mTestpaperActivity.getTestpaperAnswers();
        // LinkedTreeMap keeps insertion order, so sections appear in the order the activity added
        // the question types.
        for (QuestionType key : dataItems.keySet()) {
            View subView = inflater.inflate(R.layout.testpaper_card_layout, mCardLayout, false);
            TextView label = (TextView) subView.findViewById(R.id.testpaper_card_label);
            GridView gridView = (GridView) subView.findViewById(R.id.testpaper_card_gridview);

            List<QuestionItem> questionItems = dataItems.get(key);
            // Material questions hold sub-questions, so the grid shows the flattened subs instead;
            // for example, two materials with 3 and 2 subs give a grid of 5 cells.
            if (key == QuestionType.material)
                questionItems = getMaterialItems(questionItems);

            // answerList is index-aligned with questionItems, so an unanswered question gets null
            // at its position because get returns null for an id that has no answer.
            List<Object> answerList = new ArrayList<>();
            for (QuestionItem item : questionItems) {
                answerList.add(answers.get(item.id));
            }

            gridView.setAdapter(new TestpaperCardAdapter(mTestpaperActivity,
                    questionItems, answerList, R.layout.testpaper_card_gridview_item));
            // The listener holds the same list the adapter shows, so a tapped grid position maps
            // straight to its question.
            gridView.setOnItemClickListener(new TestpaperCardItemClick(questionItems));
            label.setText(key.title());

            mCardLayout.addView(subView);
            mCourseTask = (CourseTaskBean) getArguments().getSerializable(COURSE_TASK);
        }

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card closes right after submission is requested, and the submission itself
                // is carried out by the activity.
                mTestpaperActivity.postTestpaper("normal_post_testpaper");
                dismiss();
            }
        });
    }

    /**
     * Concatenates each material's subs in their original order; a material with an empty subs
     * list adds no cells.
     */
    private List<QuestionItem> getMaterialItems(List<QuestionItem> questionItems) {
        List<QuestionItem> result = new ArrayList<>();
        for (QuestionItem item : questionItems) {
            result.addAll(item.subs);
        }

        return result;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window dialogWindow = dialog.getWindow();
        // Width and height both match the parent, and tapping outside the content cancels the
        // dialog.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    /**
     * Maps a tapped grid position back to the question shown in that cell.
     */
    private class TestpaperCardItemClick implements AdapterView.OnItemClickListener {
        private List<QuestionItem> mQuestionList;

        public TestpaperCardItemClick(List<QuestionItem> questionList) {
            mQuestionList = questionList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The card is dismissed before the event is posted, so the card is already closing
            // when the event's handler runs.
            QuestionItem question = mQuestionList.get(position);
            dismiss();
            // 23: scroll the test paper to the chosen question
            EventBus.getDefault().post(new MessageEvent<QuestionItem>(question, 23));
        }
    }
}
