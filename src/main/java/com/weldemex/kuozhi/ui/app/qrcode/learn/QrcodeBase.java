/*
 * Base for QR-code handlers: a subclass names the URL segment it looks for and opens the matching
 * page.
 */
package com.weldemex.kuozhi.ui.app.qrcode.learn;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 扫码学习：从二维码地址中取出目标（课程、任务、班级、题库）的 id 并打开
 */
public abstract class QrcodeBase {

    protected String mUrl;

    public QrcodeBase(String url) {
        mUrl = url;
    }

    /**
     * 地址中 “目标类型/数字” 或 “目标类型=数字” 里的数字，如 .../course/12 中的 12
     */
    public String getTargetId() {
        // Example: type "classroom" matches "classroom/5" and "classroom=5" but not
        // "classroomId=5"; the first match wins, and null means none.
        Matcher matcher = Pattern.compile(getTargetType() + "[/=](\\d+)").matcher(mUrl);
        return matcher.find() ? matcher.group(1) : null;
    }

    public abstract void execute(AppCompatActivity activity);

    public abstract String getTargetType();
}
