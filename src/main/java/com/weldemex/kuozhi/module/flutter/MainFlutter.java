/*
 * Hosts a Flutter screen and opens native course, classroom or goods screens when the Dart side
 * calls methods on a named MethodChannel. The channel is registered while the engine is
 * configured, after the superclass's default setup. Each call is matched by method name, and its
 * integer argument map is read with a missing goodsId or specsId replaced by 0. The launch helpers
 * pick the goods screen only when isSupportVersion(17) holds and goodsId is non-zero. A method
 * name that matches neither constant gets no reply on result.
 */
package com.weldemex.kuozhi.module.flutter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.CompatibleUtils;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class MainFlutter extends FlutterActivity {

    /**
     * This name has to match the channel name used on the Dart side, or calls never reach the
     * handler.
     */
    private static final String CHANNEL = "com.weldemex.kuozhi.flutter";

    private static final String OPEN_COURSE_SET = "openCourseSet";
    private static final String OPEN_CLASSROOM = "openClassroom";

    @NonNull
    public static NewEngineIntentBuilder withNewEngine() {
        // Returning the subclass builders bound to MainFlutter.class makes the built intents start
        // this activity, not the base FlutterActivity.
        return new MyNewEngineIntentBuilder(MainFlutter.class);
    }

    @NonNull
    public static CachedEngineIntentBuilder withCachedEngine(@NonNull String cachedEngineId) {
        return new MyCachedEngineIntentBuilder(MainFlutter.class, cachedEngineId);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        // super runs first so the default engine configuration is in place before the channel
        // handler is added.
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
                CHANNEL)
                .setMethodCallHandler((call, result) -> {
                    if (StringUtils.equals(call.method, OPEN_COURSE_SET)) {
                        // Arguments are read as Integer values; an absent goodsId becomes 0, which
                        // the launch helpers treat as no goods.
                        Map<String, Integer> arguments = call.arguments();
                        launchCourseSet(arguments.get("courseId"), arguments.get("goodsId") != null ? arguments.get("goodsId")
                                : 0);
                    } else if (StringUtils.equals(call.method, OPEN_CLASSROOM)) {
                        Map<String, Integer> arguments = call.arguments();
                        // For example, {classroomId: 5, goodsId: 8} yields specsId 0 and, if
                        // version support holds, opens the goods screen with goods 8 and specs 0.
                        launchClassroom(arguments.get("classroomId"), arguments.get("goodsId") != null ? arguments.get("goodsId")
                                : 0, arguments.get("specsId") != null ? arguments.get("specsId")
                                : 0);
                    }
                });
    }

    private void launchCourseSet(int courseId, int goodsId) {
        // goodsId 12 opens GoodsActivity with specs 0, while goodsId 0, or no version support,
        // opens CourseSetActivity for courseId.
        if (CompatibleUtils.isSupportVersion(17) && goodsId != 0) {
            GoodsActivity.launch(this, goodsId, 0);
        } else {
            CourseSetActivity.launch(this, courseId);
        }
    }

    private void launchClassroom(int classroomId, int goodsId, int specsId) {
        // Same rule as for course sets, except the given specsId is passed on to the goods screen.
        if (CompatibleUtils.isSupportVersion(17) && goodsId != 0) {
            GoodsActivity.launch(this, goodsId, specsId);
        } else {
            ClassroomActivity.launch(this, classroomId);
        }
    }

    /**
     * Subclassed so the builder constructor can be reached from withNewEngine with
     * MainFlutter.class.
     */
    public static class MyNewEngineIntentBuilder extends NewEngineIntentBuilder {

        public MyNewEngineIntentBuilder(@NonNull Class<? extends FlutterActivity> activityClass) {
            super(activityClass);
        }
    }

    /**
     * Same purpose as the new-engine builder, for intents that reuse a cached engine identified by
     * engineId.
     */
    public static class MyCachedEngineIntentBuilder extends CachedEngineIntentBuilder {
        protected MyCachedEngineIntentBuilder(@NonNull Class<? extends FlutterActivity> activityClass, @NonNull String engineId) {
            super(activityClass, engineId);
        }
    }
}
