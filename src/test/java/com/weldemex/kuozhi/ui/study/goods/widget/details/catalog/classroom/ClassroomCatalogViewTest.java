/*
 * Loads goods 3 with its components, builds ClassroomCatalogView by hand around a RecyclerView
 * with the id lv_catalog, binds the classroom's courses and lays it out. The test then checks that
 * the second course row opens CourseProjectActivity with the course, classroom, goods and specs
 * ids.
 */
package com.weldemex.kuozhi.ui.study.goods.widget.details.catalog.classroom;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.GoodsComponent;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import school.SchoolServer;

import static com.weldemex.kuozhi.ui.study.goods.adapter.RecommendGoodsItemAdapterTest.goodsWithComponents;
import static com.weldemex.kuozhi.ui.study.goods.adapter.RecommendGoodsItemAdapterTest.layout;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A classroom goods' courses (from the school stand-in) open the course with the classroom and goods.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomCatalogViewTest {

    private Activity host;
    private Goods goods;

    @Before
    public void setUp() {
        WeldemexApp.app.host = SchoolServer.start();
        WeldemexApp.app.token = "";
        host = Robolectric.buildActivity(Activity.class).setup().get();
        goods = goodsWithComponents(3);
    }

    @After
    public void tearDown() {
        SchoolServer.stop();
    }

    @Test
    public void aClassroomCourseOpensTheCourseWithClassroomAndGoods() {
        ClassroomCatalogView view = new ClassroomCatalogView(host);
        // The view finds its list by id in onFinishInflate, so the RecyclerView is given
        // lv_catalog before that call.
        RecyclerView courses = new RecyclerView(host);
        courses.setId(R.id.lv_catalog);
        view.addView(courses);
        view.onFinishInflate();
        GoodsComponent components = goods.getComponents();
        view.setData(goods, components.getClassroomCourses());
        // Uses the shared 720 px layout so both course rows become children of the list.
        layout(view);
        RecyclerView list = view.findViewById(R.id.lv_catalog);
        assertEquals(2, list.getChildCount());
        assertEquals("数据结构", ((TextView) list.getChildAt(1).findViewById(R.id.tv_course_title)).getText().toString());

        list.getChildAt(1).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CourseProjectActivity.class.getName(), next.getComponent().getClassName());
        // The second row's course is 2 and its classroom is 1; the goods id and the specs id are
        // both 3, from goods 3.
        assertEquals(2, next.getIntExtra(CourseProjectActivity.COURSE_PROJECT_ID, 0));
        assertEquals(1, next.getIntExtra(CourseProjectActivity.CLASSROOM_ID, 0));
        assertEquals(3, next.getIntExtra(CourseProjectActivity.GOODS_ID, 0));
        assertEquals(3, next.getIntExtra(CourseProjectActivity.SPECS_ID, 0));
    }
}
