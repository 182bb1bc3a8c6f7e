/*
 * Renders every question of one question type, taken from the host TestpaperBaseActivity's
 * question map, into a vertical list inside a scroll view. In answer mode each question gets input
 * widgets, and every change is written straight into TestpaperActivity's answer map under the
 * question id. In parse mode the options become plain text, followed by a summary of the stored
 * answer, the correct answer, the score and the analysis. The list is rebuilt on the
 * testpaper_refresh_data widget message, and an event of type 23 scrolls to a chosen question.
 * Answers are stored as option index strings, with "1" and "0" for true/false questions, and are
 * turned into letters or labels only for display.
 */
package com.weldemex.kuozhi.ui.study.tasks.testpaper;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionItem;
import com.weldemex.kuozhi.bean.study.tasks.testpaper.QuestionType;
import com.weldemex.kuozhi.util.core.MessageType;
import com.weldemex.kuozhi.util.core.WidgetMessage;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 一个题型的题目：作答（选项、判断、文字），或在解析模式下显示我的答案、正确答案、得分与解析
 */
public class SelectQuestionFragment extends TestpaperBaseFragment {

    /**
     * Labels for true/false questions. Position 0 is stored as answer "1" and position 1 as "0"
     * (see value).
     */
    private static final List<String> DETERMINE = Arrays.asList("正确", "错误");

    private QuestionType mType;
    private ScrollView svQuestions;
    private LinearLayout llQuestions;

    @Override
    protected int layoutId() {
        return R.layout.fragment_testpaper_questions;
    }

    @Override
    protected void initView(View view) {
        // The argument holds the enum name that TestpaperBaseActivity puts in each page's
        // arguments, so valueOf maps it back to the same QuestionType.
        mType = QuestionType.valueOf(getArguments().getString(TestpaperBaseActivity.QUESTION_TYPE));
        svQuestions = view.findViewById(R.id.sv_questions);
        llQuestions = view.findViewById(R.id.ll_questions);
        showQuestions();
    }

    @Override
    public String getTitle() {
        return mType.title();
    }

    @Override
    public MessageType[] getMsgTypes() {
        MessageType refresh = new MessageType();
        refresh.type = "testpaper_refresh_data";
        return new MessageType[]{refresh};
    }

    @Override
    public void invoke(WidgetMessage message) {
        // Messages can arrive before initView has run; the null check skips the rebuild until the
        // views exist.
        if (llQuestions != null) {
            showQuestions();
        }
    }

    /**
     * 23: 答题卡选中了一题，转到它所在的题型页并滚动到它
     */
    @Subscribe
    @Override
    public void onReceiveMessage(MessageEvent event) {
        // Every question page gets this event. Only the page whose list holds a view tagged with
        // that question id reacts, because only non-material questions receive their id as a tag.
        if (event.getType() != 23 || llQuestions == null) {
            return;
        }
        View questionView = llQuestions.findViewWithTag(((QuestionItem) event.getMessageBody()).id);
        if (questionView != null) {
            ((TestpaperBaseActivity) getActivity()).showQuestionPage(mType);
            // The scroll is posted rather than run at once, so it happens after the page switch
            // and uses the question view's top within the list.
            svQuestions.post(() -> svQuestions.scrollTo(0, questionView.getTop()));
        }
    }

    private void showQuestions() {
        // Clearing first makes repeated calls replace the list instead of appending a second copy.
        llQuestions.removeAllViews();
        List<QuestionItem> questions = ((TestpaperBaseActivity) getActivity()).getQuestions().get(mType);
        // Numbering starts at 1 on each page and is carried through addQuestion, so sub-questions
        // of material questions continue the same sequence.
        int index = 1;
        for (QuestionItem question : questions) {
            index = addQuestion(llQuestions, question, index);
        }
    }

    /**
     * Adds one question view and returns the next number to use. A material question shows its
     * stem without a number and then adds its subs recursively. For example, a material question
     * at index 3 with two subs numbers them 3 and 4 and returns 5, while an ordinary question at 3
     * returns 4.
     */
    private int addQuestion(LinearLayout parent, QuestionItem question, int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_testpaper_question, parent, false);
        ((TextView) view.findViewById(R.id.tv_question_stem)).setText(
                question.type == QuestionType.material ? Html.fromHtml(question.stem) : Html.fromHtml(index + ". " + question.stem));
        parent.addView(view);
        if (question.type == QuestionType.material) {
            for (QuestionItem sub : question.subs) {
                index = addQuestion(parent, sub, index);
            }
            return index;
        }
        // onReceiveMessage looks up this tag. Material containers return before this point, so
        // they stay untagged.
        view.setTag(question.id);
        LinearLayout options = view.findViewById(R.id.ll_question_options);
        TextView result = view.findViewById(R.id.tv_question_result);
        if (((TestpaperBaseActivity) getActivity()).isParseMode()) {
            // In parse mode the options are static text; true/false questions always list the two
            // DETERMINE labels.
            for (int i = 0; i < getOptions(question).size(); i++) {
                TextView option = new TextView(getContext());
                option.setText(optionText(question, i));
                options.addView(option);
            }
            result.setVisibility(View.VISIBLE);
            QuestionItem.QuestionResult questionResult = question.questionResult;
            // A question with no questionResult shows an empty own answer and a score of "0". A
            // null analysis shows as empty text, and any HTML in the analysis is reduced to plain
            // text.
            result.setText(getString(R.string.testpaper_question_result,
                    questionResult == null ? "" : labels(question, questionResult.answer), labels(question, question.answer),
                    questionResult == null ? "0" : String.valueOf(questionResult.score),
                    question.analysis == null ? "" : Html.fromHtml(question.analysis).toString()));
        } else {
            addAnswerViews(options, question);
        }
        return index + 1;
    }

    /**
     * Builds one question's answer widgets by type: a text box for fill and essay, a radio group
     * for single choice and true/false, and check boxes for every other type. Each change replaces
     * the whole answer list stored for the question.
     */
    private void addAnswerViews(LinearLayout options, QuestionItem question) {
        // Shared by all check boxes of this question; it holds the values that are currently
        // ticked.
        List<Object> answer = new ArrayList<>();
        List<String> choices = getOptions(question);
        if (question.type == QuestionType.fill || question.type == QuestionType.essay) {
            EditText input = new EditText(getContext());
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Clearing the text stores an empty list rather than an empty string.
                    putAnswer(question, TextUtils.isEmpty(s) ? Collections.emptyList() : Collections.singletonList(s.toString()));
                }
            });
            options.addView(input);
        } else if (question.type == QuestionType.single_choice || question.type == QuestionType.determine) {
            RadioGroup group = new RadioGroup(getContext());
            for (int i = 0; i < choices.size(); i++) {
                RadioButton option = new RadioButton(getContext());
                // The group's checked-change callback receives only the view id, so each button
                // needs its own id; the stored value is then read back from the tag.
                option.setId(View.generateViewId());
                option.setTag(value(question, i));
                option.setText(optionText(question, i));
                group.addView(option);
            }
            group.setOnCheckedChangeListener((g, id) ->
                    putAnswer(question, Collections.singletonList(g.findViewById(id).getTag())));
            options.addView(group);
        } else {
            for (int i = 0; i < choices.size(); i++) {
                CheckBox option = new CheckBox(getContext());
                String value = value(question, i);
                option.setText(optionText(question, i));
                option.setOnCheckedChangeListener((v, checked) -> {
                    if (checked) {
                        answer.add(value);
                    } else {
                        answer.remove(value);
                    }
                    // Sorting makes the stored order independent of the order in which boxes were
                    // ticked: ticking 2 and then 0 stores ["0","2"]. A copy is stored so later
                    // ticks do not change a list already put in the map.
                    Collections.sort((List) answer);
                    putAnswer(question, new ArrayList<>(answer));
                });
                options.addView(option);
            }
        }
    }

    private CharSequence optionText(QuestionItem question, int index) {
        if (question.type == QuestionType.determine) {
            // True/false labels have no letter prefix.
            return DETERMINE.get(index);
        }
        // A choice option shows its letter, a dot and the option HTML; index 1 becomes "B. "
        // followed by metas[1].
        return Html.fromHtml(label(question, value(question, index)) + ". " + question.metas.get(index));
    }

    /**
     * The host must be a TestpaperActivity. This method is reached only from widgets built when
     * isParseMode is false.
     */
    private void putAnswer(QuestionItem question, List<?> answer) {
        ((TestpaperActivity) getActivity()).getTestpaperAnswers().put(question.id, answer);
    }

    private List<String> getOptions(QuestionItem question) {
        if (question.type == QuestionType.determine) {
            return DETERMINE;
        }
        // A question with null metas gets no options instead of failing.
        return question.metas == null ? Collections.emptyList() : question.metas;
    }

    /**
     * 判断题的答案 1 为正确、0 为错误；选择题的答案是选项序号
     */
    private String value(QuestionItem question, int index) {
        // For true/false, index 0 gives "1" and index 1 gives "0"; for a choice question, index 2
        // gives "2".
        return question.type == QuestionType.determine ? String.valueOf(1 - index) : String.valueOf(index);
    }

    /**
     * Turns a stored value into display text. For true/false, "1" gives the first DETERMINE label
     * and any other value the second. Fill and essay answers are shown as typed. Choice values
     * become letters, so "0" gives A and "3" gives D; a non-numeric choice value makes parseInt
     * throw.
     */
    private String label(QuestionItem question, String value) {
        if (question.type == QuestionType.determine) {
            return "1".equals(value) ? DETERMINE.get(0) : DETERMINE.get(1);
        }
        if (question.type == QuestionType.fill || question.type == QuestionType.essay) {
            return value;
        }
        return String.valueOf((char) ('A' + Integer.parseInt(value)));
    }

    /**
     * A null list gives an empty string; otherwise the labels are joined with commas, so ["0","2"]
     * on a choice question gives "A,C".
     */
    private String labels(QuestionItem question, List<String> values) {
        List<String> labels = new ArrayList<>();
        if (values != null) {
            for (String value : values) {
                labels.add(label(question, value));
            }
        }
        return TextUtils.join(",", labels);
    }
}
