package utils;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class EventUtilsEx {

    private static final Map<View, Long> sLastClickTimes = new WeakHashMap<>();

    /**
     * 同一个 view 在 interval 毫秒内的再次点击视为过快点击
     */
    public static boolean isFastClick(View view, long interval) {
        long now = System.currentTimeMillis();
        Long last = sLastClickTimes.get(view);
        if (last != null && now - last < interval) {
            return true;
        }
        sLastClickTimes.put(view, now);
        return false;
    }
}
