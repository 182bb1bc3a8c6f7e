/*
 * Exercises the item-card fragment under Robolectric. Each test builds an Item from JSON with
 * Gson, renders it in a fresh activity, finds the answer widget for one question and drives its
 * views. It then checks the response written back onto that question's ItemQuestion. The item and
 * question helpers assemble the JSON, render hosts the fragment and searches its tree through
 * collect, tap clicks an option and answer reads the stored response. The last test drives the
 * Bridge event bus directly, with no fragment involved.
 */
package com.weldemex.itemcard;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.weldemex.itemcard.bean.Item;
import com.weldemex.itemcard.bean.ItemQuestion;
import com.weldemex.itemcard.bean.ItemResponse;
import com.weldemex.itemcard.components.response.widget.BaseWidget;
import com.weldemex.itemcard.components.response.widget.ChoiceWidget;
import com.weldemex.itemcard.components.response.widget.RichTextWidget;
import com.weldemex.itemcard.components.response.widget.SingleChoiceWidget;
import com.weldemex.itemcard.components.response.widget.TextWidget;
import com.weldemex.itemcard.components.response.widget.TrueFalseWidget;
import com.weldemex.itemcard.components.response.widget.UncertainChoiceWidget;
import com.weldemex.itemcard.rxbus.Bridge;
import com.weldemex.itemcard.rxbus.HandleResult;
import com.weldemex.itemcard.rxbus.action.QuestionFavoriteAction;
import com.weldemex.itemcard.rxbus.listener.CallBackListener;
import com.weldemex.itemcard.rxbus.listener.ReceiverEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemCardFragmentTest {

    /**
     * The JSON is built by plain concatenation, so type and material go in unescaped and must not
     * hold quotes. The questions argument is a comma-joined run of question() strings placed
     * inside the array brackets.
     */
    private static Item item(String type, String material, String questions) {
        return new Gson().fromJson("{\"id\":\"1\",\"type\":\"" + type + "\",\"material\":\"" + material + "\",\"questions\":[" + questions + "]}", Item.class);
    }

    /**
     * Every question gets the answer ["A"], which the favorite test reads back as the right
     * answer. Its stem is the character 题, the id and a [[]] marker; the text test expects stem
     * "题2[[]]" to show as "题2（1）". The points argument is raw response-point JSON.
     */
    private static String question(String id, String mode, String points) {
        return "{\"id\":\"" + id + "\",\"stem\":\"题" + id + "[[]]\",\"answer_mode\":\"" + mode + "\",\"answer\":[\"A\"],\"response_points\":[" + points + "]}";
    }

    /**
     * The three options carry values A, B and C in order, so tap indexes 0, 1 and 2 stand for A, B
     * and C; CHECKBOX repeats them as checkbox points.
     */
    private static final String RADIO = "{\"radio\":{\"val\":\"A\",\"text\":\"甲\"}},{\"radio\":{\"val\":\"B\",\"text\":\"乙\"}},{\"radio\":{\"val\":\"C\",\"text\":\"丙\"}}";
    private static final String CHECKBOX = "{\"checkbox\":{\"val\":\"A\",\"text\":\"甲\"}},{\"checkbox\":{\"val\":\"B\",\"text\":\"乙\"}},{\"checkbox\":{\"val\":\"C\",\"text\":\"丙\"}}";

    /** 渲染一个 item card（非懒加载，如收藏页），返回指定位置的题目控件 */
    @SuppressWarnings("unchecked")
    private static <T extends BaseWidget> T render(Item item, int questionIndex, Class<T> type) {
        // Every render call builds a new activity, so widgets from earlier calls are not reused,
        // but the Item is shared and keeps answers written by earlier renders.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        ItemCardFragment fragment = new ItemCardFragment(activity, false, item, 0, null);
        // commitNow attaches the fragment synchronously, so its view exists before the page is
        // switched.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.redirectToQuestionPage(questionIndex);
        // Idling runs the work posted by the page switch, so the target widget is laid out before
        // the tree is searched.
        shadowOf(getMainLooper()).idle();
        List<T> found = new ArrayList<>();
        collect(fragment.getView(), type, found);
        for (T widget : found) {
            // An exact class match is needed because collect uses isInstance: ChoiceWidget and
            // UncertainChoiceWidget are also passed to tap, which takes a SingleChoiceWidget. The
            // tag is compared with the boxed index, so only an Integer tag equal to it matches.
            if (type == widget.getClass() && widget.getTag().equals(questionIndex)) {
                return widget;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(android.view.View view, Class<T> type, List<T> found) {
        // Pre-order depth-first walk; a matching ViewGroup is added and its children are still
        // searched.
        if (type.isInstance(view)) {
            found.add((T) view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /**
     * The option is zero-based and clicks the content view of that choice, not the choice
     * container.
     */
    private static void tap(SingleChoiceWidget widget, int option) {
        widget.responsePointsGroup.getChoiceAt(option).getContentWidget().performClick();
    }

    private static List<String> answer(ItemQuestion question) {
        return question.getItemQuestionResponse().getResponse();
    }

    @Test
    public void singleChoiceKeepsOneAnswerWhileMultipleChoicesToggle() {
        // Three questions in one item: single, multiple and uncertain choice, in that order, so
        // page indexes 0 to 2 select them.
        Item item = item("single_choice", "", question("1", "single_choice", RADIO) + "," + question("2", "choice", CHECKBOX)
                + "," + question("3", "uncertain_choice", CHECKBOX));
        SingleChoiceWidget single = render(item, 0, SingleChoiceWidget.class);
        tap(single, 0);
        // Tapping A and then B leaves only B, because single choice replaces the earlier pick.
        tap(single, 1);
        assertEquals(Collections.singletonList("B"), answer(item.getQuestions().get(0)));

        ChoiceWidget choice = render(item, 1, ChoiceWidget.class);
        tap(choice, 0);
        tap(choice, 2);
        // Multiple choice keeps picks in tap order, A then C, and a second tap on A removes it,
        // leaving [C].
        assertEquals(Arrays.asList("A", "C"), answer(item.getQuestions().get(1)));
        tap(choice, 0);
        assertEquals(Collections.singletonList("C"), answer(item.getQuestions().get(1)));

        UncertainChoiceWidget uncertain = render(item, 2, UncertainChoiceWidget.class);
        tap(uncertain, 1);
        assertEquals(Collections.singletonList("B"), answer(item.getQuestions().get(2)));
    }

    @Test
    public void trueFalseBlanksAndEssayWriteTheirAnswers() {
        Item item = item("material", "<p>阅读下文</p>", question("1", "true_false", "{\"radio\":{\"val\":\"T\"}},{\"radio\":{\"val\":\"F\"}}")
                + "," + question("2", "text", "{\"text\":{}}") + "," + question("3", "rich_text", "{\"rich_text\":{}}"));
        TrueFalseWidget trueFalse = render(item, 0, TrueFalseWidget.class);
        ((RadioButton) trueFalse.findViewById(R.id.false_radio)).performClick();
        assertEquals(Collections.singletonList("F"), answer(item.getQuestions().get(0)));
        // The material view sits outside the widget, so it is found from the root view; the HTML
        // paragraph tag is not part of the shown text.
        assertEquals("阅读下文", ((TextView) trueFalse.getRootView().findViewById(R.id.tv_material)).getText().toString());

        TextWidget text = render(item, 1, TextWidget.class);
        // The [[]] marker in stem "题2[[]]" is shown as a numbered blank, giving "题2（1）".
        assertEquals("题2（1）", ((TextView) text.findViewById(R.id.tv_question_stem)).getText().toString());
        ((EditText) ((android.view.ViewGroup) text.findViewById(R.id.question_fill_layout)).getChildAt(0)).setText("北京");
        assertEquals(Collections.singletonList("北京"), answer(item.getQuestions().get(1)));

        RichTextWidget essay = render(item, 2, RichTextWidget.class);
        ((EditText) essay.findViewById(R.id.essay_content)).setText("我的看法");
        assertEquals(Collections.singletonList("我的看法"), answer(item.getQuestions().get(2)));
    }

    @Test
    public void continuedAnswersAreRestoredAndFavoriteModeHidesMyAnswer() {
        Item item = item("single_choice", "", question("1", "single_choice", RADIO) + "," + question("2", "text", "{\"text\":{}}"));
        // The saved response is set before rendering, so the widgets restore C for question 1 and
        // 上海 for question 2.
        item.setItemResponse(new Gson().fromJson("{\"item_id\":\"1\",\"question_responses\":[{\"question_id\":\"1\",\"response\":[\"C\"]},"
                + "{\"question_id\":\"2\",\"response\":[\"上海\"]}]}", ItemResponse.class));
        SingleChoiceWidget single = render(item, 0, SingleChoiceWidget.class);
        // Option index 2 is value C, so only that choice shows selected after restoring.
        assertTrue(single.responsePointsGroup.getChoiceAt(2).isSelected());
        assertFalse(single.responsePointsGroup.getChoiceAt(0).isSelected());
        TextWidget text = render(item, 1, TextWidget.class);
        assertEquals("上海", ((EditText) ((android.view.ViewGroup) text.findViewById(R.id.question_fill_layout)).getChildAt(0)).getText().toString());

        item.setShowFavoriteMode(true);
        // Both flags are set before the re-render, so the new widget shows the analysis block.
        item.setShowResult(true);
        SingleChoiceWidget favorite = render(item, 0, SingleChoiceWidget.class);
        // isShown also requires every ancestor to be visible, so this checks what is really on
        // screen.
        assertTrue(favorite.findViewById(R.id.rl_item_question_choice_analysis).isShown());
        assertFalse(favorite.findViewById(R.id.question_my_answer).isShown());
        // The right answer shown is the "A" that question() puts into every question.
        assertEquals("A", ((TextView) favorite.findViewById(R.id.question_right_answer)).getText().toString());
    }

    @Test
    public void bridgeDeliversAnEventToTheReceiverOnTheMainThread() {
        List<HandleResult> received = new ArrayList<>();
        // Bridge is a process-wide instance from getInstance. init takes an activity that is built
        // but not set up, plus a listener of which only onFavoriteQuestion records anything.
        // addJsAction registers QuestionFavoriteAction under its ACTION key.
        Bridge bridge = Bridge.getInstance().init(Robolectric.buildActivity(AppCompatActivity.class).get(), new ReceiverEventListener() {
            @Override
            public void onOpenAlbum(CallBackListener callBackListener) {
            }

            @Override
            public void onOpenCamera(CallBackListener callBackListener) {
            }

            @Override
            public void onFavoriteQuestion(HandleResult result) {
                received.add(result);
            }
        }).addJsAction(QuestionFavoriteAction.ACTION, QuestionFavoriteAction.class);
        Bundle arguments = new Bundle();
        arguments.putBoolean(QuestionFavoriteAction.EXTRA_IS_FAVORITE, true);
        List<Object> callbacks = new ArrayList<>();
        // The callback collects whatever the receiver later passes to success on its
        // CallBackListener.
        bridge.dispatchEvent(QuestionFavoriteAction.ACTION, arguments, callbacks::add);
        // Delivery happens on the main thread, so nothing is received until the looper is idled.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getArguments().getBoolean(QuestionFavoriteAction.EXTRA_IS_FAVORITE));
        // Calling success on the received result routes "ok" back to the dispatcher's callback.
        received.get(0).getCallBackListener().success("ok");
        assertEquals(Collections.singletonList("ok"), callbacks);
        // Destroyed at the end because the shared instance would otherwise outlive this test.
        bridge.destroy();
    }
}
