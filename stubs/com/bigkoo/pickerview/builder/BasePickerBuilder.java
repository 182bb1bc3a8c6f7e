// Stand-in for the Android-PickerView library's picker options: the settings both picker builders share.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Color;

import com.contrarywind.view.WheelView;

public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {

    public final Context context;
    public String titleText = "";
    public int titleSize = 18;
    public int titleColor = Color.BLACK;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int titleBgColor = Color.WHITE;
    public int bgColor = Color.WHITE;

    BasePickerBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B setTitleText(String text) {
        titleText = text;
        return self();
    }

    public B setTitleSize(int size) {
        titleSize = size;
        return self();
    }

    public B setTitleColor(int color) {
        titleColor = color;
        return self();
    }

    public B setSubmitColor(int color) {
        submitColor = color;
        return self();
    }

    public B setCancelColor(int color) {
        cancelColor = color;
        return self();
    }

    public B setTitleBgColor(int color) {
        titleBgColor = color;
        return self();
    }

    public B setBgColor(int color) {
        bgColor = color;
        return self();
    }

    /**
     * This and the next four setters ignore their argument and just return the builder, while the
     * library stores each option for the picker.
     */
    public B setSubCalSize(int size) {
        return self();
    }

    public B isAlphaGradient(boolean alphaGradient) {
        return self();
    }

    public B setItemVisibleCount(int count) {
        return self();
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return self();
    }

    public B setDividerType(WheelView.DividerType type) {
        return self();
    }

    /**
     * 总是以对话框显示
     */
    public B isDialog(boolean dialog) {
        return self();
    }
}
