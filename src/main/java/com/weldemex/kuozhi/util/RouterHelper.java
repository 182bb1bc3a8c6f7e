/*
 * Opens school H5 pages, such as the membership page and the "more" listings for courses,
 * classrooms and item banks, by building a relative route and opening it in the web view activity.
 */
package com.weldemex.kuozhi.util;

import android.content.Context;

import com.weldemex.kuozhi.ui.app.webview.HTML5WebViewActivity;

/**
 * 发现页“更多”、会员等页面的跳转，这些页面由网校 H5 提供
 */
public class RouterHelper {

    /**
     * Created eagerly, and it holds no state.
     */
    private static final RouterHelper INSTANCE = new RouterHelper();

    public static RouterHelper getInstance() {
        return INSTANCE;
    }

    public void toVipPage(Context context, int levelId) {
        open(context, "vip?id=" + levelId);
    }

    public void toCourseListPage(Context context, String sort, int categoryId) {
        // For example, sort "hot" with category 4 gives "more/course?categoryId=4&sort=hot". The
        // values are concatenated as given.
        open(context, "more/course?categoryId=" + categoryId + "&sort=" + sort);
    }

    public void toClassRoomListPage(Context context, String sort, int categoryId) {
        open(context, "more/classroom?categoryId=" + categoryId + "&sort=" + sort);
    }

    public void toItemBankExerciseListPage(Context context, String sort, int categoryId) {
        open(context, "more/itemBank?categoryId=" + categoryId + "&sort=" + sort);
    }

    /**
     * Every route is turned into a full URL by H5RouterHelper.getUrl before it is opened.
     */
    private void open(Context context, String route) {
        HTML5WebViewActivity.toActivity(context, H5RouterHelper.getUrl(route));
    }
}
