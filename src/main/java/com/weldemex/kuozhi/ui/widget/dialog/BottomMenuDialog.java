/*
 * Dialog that lists six fixed playback speeds as centred rows in a white vertical menu, pinned
 * full-width to the bottom of the screen. Each row carries its speed as a tag. A tap dismisses the
 * dialog and then reports that speed to the listener, if one is set. setSpeed highlights the row
 * whose tag equals the given value.
 */
package com.weldemex.kuozhi.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Bottom menu of playback speeds; the current speed is highlighted and a tap reports the chosen one.
 */
public class BottomMenuDialog extends Dialog {

    private static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface OnSpeedClickListener {
        void onClick(float speed);
    }

    private final LinearLayout mMenu;
    private OnSpeedClickListener mListener;

    public BottomMenuDialog(Context context) {
        super(context);
        mMenu = new LinearLayout(context);
        mMenu.setOrientation(LinearLayout.VERTICAL);
        mMenu.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        // Each row gets 14 dp of vertical padding, which is 42 px at density 3.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        for (float speed : SPEEDS) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            // Float concatenation labels the rows 0.5x, 0.75x, 1.0x, 1.25x, 1.5x and 2.0x.
            item.setText(speed + "x");
            item.setTag(speed);
            item.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onClick(speed);
                }
            });
            mMenu.addView(item);
        }
        setContentView(mMenu);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnClickListener(OnSpeedClickListener listener) {
        mListener = listener;
    }

    public void setSpeed(float speed) {
        for (int i = 0; i < mMenu.getChildCount(); i++) {
            TextView item = (TextView) mMenu.getChildAt(i);
            // The float comparison is exact, so only a value equal to one of SPEEDS selects a row;
            // any other value, such as 1.1, leaves every row grey.
            item.setSelected((float) item.getTag() == speed);
            item.setTextColor(item.isSelected() ? 0xFF3DCD7F : 0xFF333333);
        }
    }
}
