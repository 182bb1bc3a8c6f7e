/*
 * Keeps the uptimes of the last count clicks on the bound view and fires once the oldest and
 * newest of them are close enough.
 */
package com.weldemex.kuozhi.util;

import android.view.View;

/**
 * 在 duration 毫秒内连续点击 count 次才触发
 */
public class MultiClickForDurationHelper {

    private final int mCount;
    private final long mDuration;
    private long[] mHits;

    public MultiClickForDurationHelper(int count, long duration) {
        mCount = count;
        mDuration = duration;
        mHits = new long[count];
    }

    public void bind(View view, View.OnClickListener listener) {
        view.setOnClickListener(v -> {
            // The window of click times shifts left and now is recorded at the end; for example,
            // count 3, duration 500 and clicks at 100, 300 and 500 span 400 and fire.
            System.arraycopy(mHits, 1, mHits, 0, mCount - 1);
            mHits[mCount - 1] = android.os.SystemClock.uptimeMillis();
            // mHits[0] > 0 holds only once count clicks have been recorded. After firing, the
            // times are cleared, so the next trigger needs a full new series.
            if (mHits[0] > 0 && mHits[mCount - 1] - mHits[0] <= mDuration) {
                mHits = new long[mCount];
                listener.onClick(v);
            }
        });
    }
}
