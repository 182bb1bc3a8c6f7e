// Stand-in for Flutter's FlutterActivity (no Flutter engine here): on create it makes a FlutterEngine and lets the subclass configure it.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    private FlutterEngine mFlutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFlutterEngine = new FlutterEngine(this);
        configureFlutterEngine(mFlutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return mFlutterEngine;
    }

    public static class NewEngineIntentBuilder {
        protected NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
        }
    }

    public static class CachedEngineIntentBuilder {
        protected CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
        }
    }
}
