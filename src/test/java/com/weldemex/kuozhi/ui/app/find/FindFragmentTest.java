/*
 * Drives the main page's discover tab against the school server. setUp hands the string that
 * SchoolServer.start returns to DefaultPageActivity through a system property. The test then
 * builds the activity and waits until the fragment tagged with FindFragment's class name has a
 * feed list with rows. Each feed row is created and bound by hand through the adapter, so the row
 * view classes can be compared in order. The first course card is kept to check the goods page and
 * the "more" address it starts.
 */
package com.weldemex.kuozhi.ui.app.find;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.DefaultPageActivity;
import com.weldemex.kuozhi.ui.app.find.widget.DisCoverBannerView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCouponView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverCourseClassRoomView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverFeatureMenuView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverItemBankExerciseView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverOpenCourseView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverPosterView;
import com.weldemex.kuozhi.ui.app.find.widget.DiscoverVipView;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.app.DefaultPageActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discover tab of the main page, with the feed of the school.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * The activity is built inside the test, after setUp has set the property, and feed() reads
     * the fragment from it.
     */
    private DefaultPageActivity activity;

    @Before
    public void setUp() {
        // The property must be set before the activity is built. tearDown clears it so no later
        // test reads the address of a stopped server.
        System.setProperty(DefaultPageActivity.SCHOOL_PROPERTY, SchoolServer.start());
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
        System.clearProperty(DefaultPageActivity.SCHOOL_PROPERTY);
    }

    /**
     * Returns null until the fragment is added under its class-name tag and has a view, so await
     * can poll this without a NullPointerException. Otherwise it returns the rv_discovery list.
     */
    private RecyclerView feed() {
        Fragment find = activity.getSupportFragmentManager().findFragmentByTag(FindFragment.class.getName());
        return find == null || find.getView() == null ? null : find.getView().findViewById(R.id.rv_discovery);
    }

    @Test
    public void showsTheSchoolsFeedAndACourseCardOpensItsGoodsPage() {
        activity = Robolectric.buildActivity(DefaultPageActivity.class).setup().get();
        // Polls until the list exists and its adapter holds at least one row, meaning the school's
        // feed has arrived.
        await(() -> feed() != null && feed().getAdapter().getItemCount() > 0);
        RecyclerView list = feed();
        List<Class<?>> cards = new ArrayList<>();
        View courseCard = null;
        // Rows are created and bound through the adapter instead of read from laid-out children,
        // so every row is built whether or not the list would lay it out.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            cards.add(holder.itemView.getClass());
            // Keeps only the first course-classroom card; the expected order below holds two of
            // them.
            if (courseCard == null && holder.itemView instanceof DiscoverCourseClassRoomView) {
                courseCard = holder.itemView;
            }
        }
        // Nine rows in the school feed's order: banner, feature menu, two course cards, open
        // course, coupon, poster, VIP and item bank exercise.
        assertEquals(Arrays.asList(DisCoverBannerView.class, DiscoverFeatureMenuView.class, DiscoverCourseClassRoomView.class,
                DiscoverCourseClassRoomView.class, DiscoverOpenCourseView.class, DiscoverCouponView.class,
                DiscoverPosterView.class, DiscoverVipView.class, DiscoverItemBankExerciseView.class), cards);
        // After the feed has loaded, the service's discover cache read returns non-null.
        assertNotNull(new SchoolServiceImpl().getDiscoverDataToCache());

        // The card holds its own nested list. Its first row is created and bound the same way
        // before it is clicked.
        RecyclerView courses = courseCard.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder course = courses.getAdapter().createViewHolder(courses, courses.getAdapter().getItemViewType(0));
        courses.getAdapter().bindViewHolder(course, 0);
        course.itemView.performClick();
        // Clicking the first course row starts GoodsActivity with goods_id and specs_id both 1.
        // The default of 0 would show up if an extra were absent.
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(1, goods.getIntExtra("goods_id", 0));
        assertEquals(1, goods.getIntExtra("specs_id", 0));

        // "more" opens the list page with the card's sort and category
        courseCard.findViewById(R.id.llayout_more).performClick();
        // The address travels under HTML5WebViewActivity.URL. It is also passed as the assertion
        // message, so a failure prints it.
        String more = shadowOf(activity).getNextStartedActivity().getStringExtra(HTML5WebViewActivity.URL);
        assertTrue(more, more.contains("more/course?categoryId=0&sort=hot"));
    }
}
