/*
 * Loads goods 3 with its components from SchoolServer, binds its recommended goods to
 * RecommendGoodsItemAdapter in a RecyclerView, and checks each card's price and that a tap opens
 * that goods' page. goodsWithComponents and layout are public static helpers that other tests
 * reuse.
 */
package com.weldemex.kuozhi.ui.study.goods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.module.study.goods.service.GoodsServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import school.SchoolServer;

import static android.os.Looper.getMainLooper;
import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recommended goods of a goods (from the school stand-in): price shown, and a card opens its goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendGoodsItemAdapterTest {

    private Activity host;
    private Goods goods;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
        host = Robolectric.buildActivity(Activity.class).setup().get();
        goods = goodsWithComponents(3);
    }

    /** A goods with its components, as the goods page reads them. */
    public static Goods goodsWithComponents(int id) {
        // The components request starts only inside the goods callback, and the reference is set
        // only after both have arrived, so the await returns a goods whose components are already
        // attached; an AtomicReference makes the value set in a callback visible to the waiting
        // thread.
        GoodsServiceImpl service = new GoodsServiceImpl();
        AtomicReference<Goods> goods = new AtomicReference<>();
        service.getGoods(id, "").subscribe(g -> service.getGoodsComponents(id, "").subscribe(c -> {
            g.setComponents(c);
            goods.set(g);
        }));
        await(() -> goods.get() != null);
        return goods.get();
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    public static void layout(View view) {
        // Measures 720 px wide exactly and up to 2000 px high, then lays out at the measured
        // height so a RecyclerView creates a child for each row that fits; the idle then runs any
        // posted work.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aRecommendedCardShowsItsPriceAndOpensItsGoods() {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        RecommendGoodsItemAdapter adapter = new RecommendGoodsItemAdapter(host);
        list.setAdapter(adapter);
        adapter.setData(goods.getComponents().getRecommendGoods());
        layout(list);
        // Both recommended goods fit, giving two child views: the first is free and the second
        // costs 99.00.
        assertEquals(2, list.getChildCount());
        assertEquals("免费", ((TextView) list.getChildAt(0).findViewById(R.id.card_price)).getText().toString());
        assertEquals("¥99.00", ((TextView) list.getChildAt(1).findViewById(R.id.card_price)).getText().toString());

        // Tapping the second card must start GoodsActivity with goods_id 2.
        list.getChildAt(1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("goods_id", 0));
    }
}
