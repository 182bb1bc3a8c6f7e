package utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * 去掉题干中的图片
     */
    public static String removeImgSpan(String stem) {
        return stem == null ? "" : stem.replaceAll("<img[^>]*>", "");
    }

    /**
     * 把填空题的 [[答案]] 换成下划线
     */
    public static StringBuffer parseStem(String stem) {
        return new StringBuffer(stem.replaceAll("\\[\\[.*?\\]\\]", "____"));
    }
}
