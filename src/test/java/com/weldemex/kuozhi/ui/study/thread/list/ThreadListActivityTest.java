/*
 * Drives the course question list screen for course 1 against a local SchoolServer, signed in as
 * the student before the activity is built. The first test follows the whole search path: list,
 * search panel with hot keywords, typed keyword turning the panel into suggestions, search
 * results, and back to the full list. The second test runs several searches and checks the order
 * of the saved history, deleting one entry, and clearing back to hot keywords. The static helpers
 * read row texts out of a RecyclerView by forcing a layout.
 */
package com.weldemex.kuozhi.ui.study.thread.list;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThreadListActivityTest {

    private ThreadListActivity mActivity;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // The token is emptied first so the wait below can only pass once the login has stored a
        // fresh one.
        WeldemexApp.app.token = "";
        new UserServiceImpl().login("student", "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> WeldemexApp.app.token.length() > 0);
        // Built only after the token is present, so the screen's first list request is made as the
        // signed-in student.
        mActivity = Robolectric.buildActivity(ThreadListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ThreadListActivity.class).putExtra("course_id", 1))
                .setup().get();
    }

    @After
    public void tearDown() {
        // Undoes the IO scheduler swap made by the second test, so it cannot leak into later tests
        // in the same run.
        RxJavaHooks.reset();
        SchoolServer.stop();
    }

    @Test
    public void listsCourseQuestionsAndSearchesByKeyword() {
        RecyclerView list = mActivity.findViewById(R.id.rv_thread_list);
        // Course 1 starts with two questions on the server.
        await(() -> texts(list, R.id.tv_thread_content).size() == 2);

        mActivity.findViewById(R.id.rl_search).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ll_history).getVisibility());
        RecyclerView history = mActivity.findViewById(R.id.rv_history);
        // Opening the panel with no text shows three hot keywords under the hot-search header, not
        // personal history.
        await(() -> texts(history, R.id.tv_keyword).size() == 3);
        assertEquals("热门搜索", ((TextView) mActivity.findViewById(R.id.tv_search_history_text)).getText().toString());

        TextView input = mActivity.findViewById(R.id.et_search_thread);
        input.setText("循环");
        // Typing narrows the panel to keyword rows that match, here only the typed word itself.
        await(() -> texts(history, R.id.tv_keyword).equals(list("循环")));
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> texts(list, R.id.tv_thread_content).equals(list("for 循环和 while 循环有什么区别")));
        // Running the search hides the panel and leaves one matching question.
        assertEquals(View.GONE, mActivity.findViewById(R.id.ll_history).getVisibility());

        mActivity.findViewById(R.id.iv_search_result_back).performClick();
        // Leaving the results restores both unfiltered questions.
        await(() -> texts(list, R.id.tv_thread_content).size() == 2);
    }

    @Test
    public void searchHistoryKeepsLatestFirstWithoutRepeatsAndFallsBackToHotTags() {
        // 请求在订阅时发出、按序回到主线程：否则迟到的联想词结果会盖住随后显示的搜索历史
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        TextView input = mActivity.findViewById(R.id.et_search_thread);
        RecyclerView history = mActivity.findViewById(R.id.rv_history);
        // Trace of the expected history after each search: [变量], then [循环, 变量], then [变量, 循环]; the
        // repeat moves to the front instead of being added twice.
        for (String keyword : new String[]{"变量", "循环", "变量"}) {
            mActivity.findViewById(R.id.rl_search).performClick();
            input.setText(keyword);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // Lets each search finish its main-thread work before the next search panel is opened.
            shadowOf(getMainLooper()).idle();
        }
        // Cleared so the reopened panel shows history instead of suggestions for the last typed
        // word.
        input.setText("");
        mActivity.findViewById(R.id.rl_search).performClick();
        await(() -> texts(history, R.id.tv_history_item_name).equals(list("变量", "循环")));

        // Deleting the first row removes only that entry, leaving [循环].
        history.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        await(() -> texts(history, R.id.tv_history_item_name).equals(list("循环")));

        mActivity.findViewById(R.id.tv_history_clear).performClick();
        await(() -> texts(history, R.id.tv_keyword).size() == 3);
        // A new presenter for course 1 reads back no history, so the clear is stored and not just
        // removed from the visible list.
        assertEquals(0, new ThreadListPresenter(mActivity, 1).getKeywordHistoryList(10).size());
    }

    /**
     * Measures and lays out at a fixed 1080 by 1920 so the RecyclerView binds its child rows; rows
     * without a view of the given id are skipped, which is how hot-keyword rows and history rows
     * are told apart.
     */
    private static List<String> texts(RecyclerView rv, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> result = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(id);
            if (tv != null) result.add(tv.getText().toString());
        }
        return result;
    }

    /**
     * Builds a mutable list to compare with texts by equals.
     */
    private static List<String> list(String... items) {
        List<String> result = new ArrayList<>();
        for (String item : items) result.add(item);
        return result;
    }
}
