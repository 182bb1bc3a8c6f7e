/*
 * Carries one response point, holding either a checkbox or radio option (value plus text) or free
 * text or rich-text content, and reads the chosen option's text or value through one flag.
 */
package com.weldemex.itemcard.bean;

import com.weldemex.itemcard.utils.ConvertUtils;

import java.io.Serializable;

public class QuestionResponsePoint implements Serializable {
    private OptionValue checkbox;
    private OptionValue radio;
    private Object text;
    private Object rich_text;

    public OptionValue getCheckbox() {
        return checkbox;
    }

    public void setCheckbox(OptionValue checkbox) {
        this.checkbox = checkbox;
    }

    public OptionValue getRadio() {
        return radio;
    }

    public void setRadio(OptionValue radio) {
        this.radio = radio;
    }

    public Object getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getRichText() {
        return rich_text;
    }

    public void setRichText(String rich_text) {
        this.rich_text = rich_text;
    }

    /**
     * The flag picks the checkbox option or the radio option; the chosen option must have been set
     * or this throws.
     */
    public String getChoiceRadioText(boolean isCheckbox) {
        return isCheckbox ? getCheckbox().getText() : getRadio().getText();
    }

    /**
     * Only the radio value passes through ConvertUtils.removePTag; the checkbox value is returned
     * exactly as stored.
     */
    public String getChoiceRadioValue(boolean isCheckbox) {
        return isCheckbox ? getCheckbox().getVal() : ConvertUtils.removePTag(getRadio().getVal());
    }

    public static class OptionValue implements Serializable {
        private String val;
        private String text;

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        /**
         * Maps a missing text to "" so display code can concatenate without null checks.
         */
        public String getText() {
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
