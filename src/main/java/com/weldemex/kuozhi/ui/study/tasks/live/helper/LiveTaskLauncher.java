/*
 * Opens a live or replay room from a JSON ticket. Get a Builder from build(), set the activity
 * with init and the ticket with setLiveTick, build, then call launch. launch opens the room
 * address in the in-app web view, or shows an unsupported toast when the ticket has no address.
 */
package com.weldemex.kuozhi.ui.study.tasks.live.helper;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.task.CourseTaskBean;
import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;

/**
 * 按直播（或回放）票据打开直播间：票据中的房间地址在网页中打开
 */
public class LiveTaskLauncher {

    private final Activity mActivity;
    private final CourseTaskBean mCourseTask;
    /**
     * The ticket must be set before launch, because every lookup reads it.
     */
    private final JsonObject mLiveTicket;

    private LiveTaskLauncher(Builder builder) {
        mActivity = builder.activity;
        mCourseTask = builder.courseTask;
        mLiveTicket = builder.liveTicket;
    }

    public static Builder build() {
        return new Builder();
    }

    public void launch() {
        // roomUrl wins over url; when neither key is present, launch falls back to a toast.
        String url = mLiveTicket.has("roomUrl") ? mLiveTicket.get("roomUrl").getAsString()
                : mLiveTicket.has("url") ? mLiveTicket.get("url").getAsString() : null;
        if (url == null) {
            // replayState must be in the ticket when no address is present; true picks the replay
            // message and false picks the live one.
            ToastUtils.showShort(mLiveTicket.get("replayState").getAsBoolean()
                    ? R.string.replay_task_unsupport : R.string.live_task_unsupport);
            return;
        }
        HTML5WebViewActivity.toActivity(mActivity, url);
    }

    public static class Builder {
        private Activity activity;
        private CourseTaskBean courseTask;
        private JsonObject liveTicket;

        public Builder init(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setCourseTask(CourseTaskBean courseTask) {
            this.courseTask = courseTask;
            return this;
        }

        public Builder setLiveTick(JsonObject liveTicket) {
            this.liveTicket = liveTicket;
            return this;
        }

        public LiveTaskLauncher build() {
            return new LiveTaskLauncher(this);
        }
    }
}
