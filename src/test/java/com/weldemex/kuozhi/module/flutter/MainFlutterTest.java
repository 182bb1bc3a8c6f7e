/*
 * Opens MainFlutter through FlutterRouterHelper, builds the activity from the intent that was
 * started, then feeds it method calls as if sent from Dart. It checks which activity each call
 * starts. openCourseSet, and openClassroom with goods ids, start GoodsActivity carrying goods_id
 * and specs_id; openClassroom without them starts ClassroomActivity.
 */
package com.weldemex.kuozhi.module.flutter;

import android.content.Intent;

import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.FlutterRouterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter page: its calls on the app's channel open the goods page of a course or a classroom.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFlutterTest {

    /**
     * Replies to the channel calls are discarded; only the intents they start are checked.
     */
    private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
        }

        @Override
        public void notImplemented() {
        }
    };

    /**
     * The call is delivered on the com.weldemex.kuozhi.flutter channel through the engine's
     * messenger, and the looper is idled so the handler's posted work runs. getNextStartedActivity
     * removes the intent it returns, so each call sees only what it started.
     */
    private static Intent call(MainFlutter flutter, String method, Map<String, Integer> arguments) {
        flutter.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .handleMessageFromDart("com.weldemex.kuozhi.flutter", new MethodCall(method, arguments), IGNORED);
        shadowOf(getMainLooper()).idle();
        return shadowOf(flutter).getNextStartedActivity();
    }

    @Test
    public void courseSetAndClassroomCallsOpenTheirGoodsPagesAndAClassroomWithoutGoodsItself() {
        FlutterRouterHelper.openUserProfile();
        // openUserProfile starts MainFlutter from the application, so the intent is read from the
        // app's shadow.
        Intent start = shadowOf(WeldemexApp.app).getNextStartedActivity();
        assertEquals(MainFlutter.class.getName(), start.getComponent().getClassName());
        // The activity is built from that same intent, so it receives the same extras the router
        // set.
        MainFlutter flutter = Robolectric.buildActivity(MainFlutter.class, start).setup().get();

        Map<String, Integer> course = new HashMap<>();
        course.put("courseId", 1);
        course.put("goodsId", 3);
        Intent goods = call(flutter, "openCourseSet", course);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(3, goods.getIntExtra("goods_id", 0));
        // The course map has no specsId, yet specs_id is present as 0 rather than the -1 fallback,
        // so it is always put on the intent.
        assertEquals(0, goods.getIntExtra("specs_id", -1));

        Map<String, Integer> classroom = new HashMap<>();
        classroom.put("classroomId", 1);
        classroom.put("goodsId", 2);
        classroom.put("specsId", 2);
        goods = call(flutter, "openClassroom", classroom);
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(2, goods.getIntExtra("goods_id", 0));
        assertEquals(2, goods.getIntExtra("specs_id", 0));

        // Without goodsId and specsId, openClassroom opens the classroom page itself instead of
        // its goods page.
        classroom.remove("goodsId");
        classroom.remove("specsId");
        Intent room = call(flutter, "openClassroom", classroom);
        assertEquals(ClassroomActivity.class.getName(), room.getComponent().getClassName());
    }
}
