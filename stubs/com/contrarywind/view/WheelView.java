// Stand-in for the Android-PickerView library's WheelView: one scrolling wheel of a picker (over NumberPicker), with the divider types the builders take.
package com.contrarywind.view;

import android.content.Context;
import android.widget.NumberPicker;

public class WheelView extends NumberPicker {

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * 显示 items 中的文字，并选中 index（超出范围时取 0）
     */
    public void setItems(String[] items, int index) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.length - 1, 0));
        setDisplayedValues(items.length > 0 ? items : null);
        setValue(index < items.length ? index : 0);
        setVisibility(items.length > 0 ? VISIBLE : GONE);
    }
}
