// Stand-in for the Android-PickerView library's OptionsPickerView: up to three linked option wheels; 确定 returns the three selected indexes.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.interfaces.IPickerViewData;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OptionsPickerBuilder mBuilder;
    private final WheelView mWheel1;
    private final WheelView mWheel2;
    private final WheelView mWheel3;
    private List<T> mOptions1;
    private List<List<T>> mOptions2;
    private List<List<List<T>>> mOptions3;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
        mBuilder = builder;
        mWheel1 = new WheelView(mContext);
        mWheel2 = new WheelView(mContext);
        mWheel3 = new WheelView(mContext);
        // All three wheels are always added and shown; a null options2 or options3 just leaves
        // that wheel empty, while the library hides it.
        addWheel(mWheel1);
        addWheel(mWheel2);
        addWheel(mWheel3);
        mWheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fill2(0);
            fill3(0);
        });
        mWheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fill3(0));
    }

    @SuppressWarnings("unchecked")
    public void setPicker(List<T> options1, List<? extends List<T>> options2, List<? extends List<? extends List<T>>> options3) {
        mOptions1 = options1;
        mOptions2 = (List<List<T>>) options2;
        mOptions3 = (List<List<List<T>>>) options3;
        mWheel1.setItems(texts(mOptions1), mBuilder.option1);
        fill2(mBuilder.option2);
        fill3(mBuilder.option3);
    }

    private void fill2(int index) {
        mWheel2.setItems(texts(child(mOptions2, mWheel1.getValue())), index);
    }

    private void fill3(int index) {
        mWheel3.setItems(texts(child(child(mOptions3, mWheel1.getValue()), mWheel2.getValue())), index);
    }

    private static <E> List<E> child(List<? extends List<E>> parent, int index) {
        return parent != null && index < parent.size() ? parent.get(index) : Collections.<E>emptyList();
    }

    private static String[] texts(List<?> items) {
        String[] texts = new String[items == null ? 0 : items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        return texts;
    }

    @Override
    protected void returnData(View v) {
        mBuilder.listener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), mWheel3.getValue(), v);
    }
}
