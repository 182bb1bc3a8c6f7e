/*
 * Opens GoodsActivity through its own launch method, with SchoolServer serving the data, and
 * checks what the page shows. The tests cover titles and prices, a course catalog, favouriting
 * that first asks for login, a member's view, buying paid specs, and an unknown goods that closes
 * the page. Each test starts logged out with an empty token; login, text and toast are public
 * static helpers that other tests reuse.
 */
package com.weldemex.kuozhi.ui.study.goods;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.user.service.UserServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.study.task.catalog.adapter.CourseTaskGammaAdapter;
import com.weldemex.kuozhi.ui.user.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods page opened the way its callers open it, against the school stand-in: what it shows, favourites
 * (login first) and an unknown goods.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        // An empty token means logged out, and it lets login's await detect when a new token has
        // been saved.
        WeldemexApp.app.token = "";
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    public static void login(String name) {
        // Every test user shares one password; the await returns once saveToken has stored a
        // non-empty token.
        new UserServiceImpl().login(name, "kz123456").subscribe(WeldemexApp.app::saveToken);
        await(() -> !WeldemexApp.app.token.isEmpty());
    }

    static GoodsActivity open(int goodsId, int specsId) {
        // A plain caller activity receives the intent that GoodsActivity.launch builds, and that
        // intent is then used to start the page, so the test sees exactly the extras launch sets.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsActivity.launch(caller, goodsId, specsId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast's text (the app's toasts carry their own view), waited for. */
    public static String toast() {
        await(() -> ShadowToast.getLatestToast() != null);
        // Reads the message TextView inside the toast's view; reset clears it so the next call
        // waits for a new toast instead of returning this one again.
        String text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void showsTheGoodsTitlePriceAndStudents() {
        GoodsActivity activity = open(2, 2);
        // The page loads asynchronously, so a non-empty title marks the end of loading.
        await(() -> !text(activity, R.id.tv_goods_title).isEmpty());
        assertEquals("数据结构", text(activity, R.id.tv_goods_title));
        assertEquals("¥99.00", text(activity, R.id.tv_display_price));
        assertEquals("5人在学", text(activity, R.id.tv_student_num));
        assertEquals("立即购买", text(activity, R.id.tv_buy));
    }

    @Test
    public void aCourseGoodsShowsItsCatalog() {
        GoodsActivity activity = open(1, 1);
        await(() -> !text(activity, R.id.tv_goods_title).isEmpty());
        ((RecyclerView) activity.findViewById(R.id.recyclerView)).scrollToPosition(2);
        for (int i = 0; i < 50; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        CourseTaskGammaAdapter tasks = (CourseTaskGammaAdapter) ((RecyclerView) activity.findViewById(R.id.rv_tasks)).getAdapter();
        // Goods 1 is expected to list two tasks in its catalog.
        assertEquals(2, tasks.getItemCount());
    }

    @Test
    public void favouriteAsksForLoginThenAddsAndRemoves() {
        GoodsActivity activity = open(1, 1);
        await(() -> !text(activity, R.id.tv_goods_title).isEmpty());
        // While logged out, tapping favourite only starts LoginActivity.
        activity.findViewById(R.id.tv_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login("student");
        // After login the same tap adds a favourite: the server list grows to one, the label
        // changes and a toast confirms it.
        activity.findViewById(R.id.tv_favorite).performClick();
        await(() -> SchoolServer.list("favorites").size() == 1);
        await(() -> "已收藏".equals(text(activity, R.id.tv_favorite)));
        assertEquals("收藏成功", toast());

        // A third tap removes the favourite, bringing the server list back to zero with a
        // different toast.
        activity.findViewById(R.id.tv_favorite).performClick();
        await(() -> "收藏".equals(text(activity, R.id.tv_favorite)));
        assertEquals(0, SchoolServer.list("favorites").size());
        assertEquals("取消收藏", toast());
    }

    @Test
    public void aMemberIsOfferedToLearn() {
        // Logging in before opening means the page loads in the member's state, with a learn
        // button and a free price.
        login("student");
        GoodsActivity activity = open(1, 1);
        await(() -> !text(activity, R.id.tv_goods_title).isEmpty());
        assertEquals("去学习", text(activity, R.id.tv_buy));
        assertEquals("免费", text(activity, R.id.tv_display_price));
    }

    @Test
    public void buyingPaidSpecsOpensTheConfirmOrderPage() {
        login("teacher");
        GoodsActivity activity = open(2, 2);
        await(() -> !text(activity, R.id.tv_goods_title).isEmpty());
        activity.findViewById(R.id.tv_buy).performClick();
        Intent[] next = new Intent[1];
        // peek leaves the intent in place; it is kept in next[0] because the lambda cannot assign
        // a local variable.
        await(() -> (next[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(ConfirmOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("goodsSpecs", next[0].getStringExtra("target_type"));
        assertEquals(2, next[0].getIntExtra("target_id", 0));
    }

    @Test
    public void anUnknownGoodsClosesThePage() {
        // Goods 99 is unknown to the server, so the page finishes and shows an error toast.
        GoodsActivity activity = open(99, 0);
        await(activity::isFinishing);
        assertEquals("未知错误！", toast());
    }
}
