package utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtils {

    public interface OnSoftKeyboardChangeLister {
        void onShowKeyboard(int keyboardHeight);

        void onHideKeyboard();
    }

    public static void showSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    /**
     * 根据窗口可见区域的变化判断软键盘的弹出与收起
     */
    public static void addKeyboardStateListener(Activity activity, OnSoftKeyboardChangeLister listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mShowing;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int keyboardHeight = decorView.getRootView().getHeight() - rect.bottom;
                boolean showing = keyboardHeight > decorView.getRootView().getHeight() / 4;
                if (showing == mShowing) {
                    return;
                }
                mShowing = showing;
                if (showing) {
                    listener.onShowKeyboard(keyboardHeight);
                } else {
                    listener.onHideKeyboard();
                }
            }
        });
    }
}
