/*
 * Lists the item kinds, each with a Chinese display name, and looks that name up by ordinal or by
 * constant name, returning null when nothing matches.
 */
package com.weldemex.itemcard.bean;

public enum ItemType {

    single_choice("单选题"),

    uncertain_choice("不定项选择题"),

    choice("多选题"),

    determine("判断题"),

    fill("填空题"),

    essay("问答题"),

    material("材料题");

    public String typeName;

    ItemType(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Matches by declaration order, so 0 gives single_choice's name and 7 gives null; reordering
     * the constants changes what each number returns.
     */
    public static String getTypeName(int viewType) {
        for (ItemType v : values()) {
            if (v.ordinal() == viewType) {
                return v.typeName;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the constant name: "fill" matches, while "FILL" or null gives
     * null.
     */
    public static String getTypeName(String type) {
        for (ItemType v : values()) {
            if (v.name().equals(type)) {
                return v.typeName;
            }
        }
        return null;
    }
}
