/*
 * Opens a native screen for a course link sent by the web page. When the payload carries both a
 * positive goods id and a positive specs id, the goods page for that pair opens; otherwise the
 * course page for the payload's course id opens.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsCourse;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.courseset.CourseSetActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLinkCourseAction extends JsAction<JsMessage<JsCourse>> {

    public static final String ACTION = "kuozhi_course";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsCourse> jsMessage) {
        // Both ids must be above zero, so goodsId 5 with specsId 0 falls through to the course
        // screen.
        if (jsMessage.getData().getGoodsId() > 0 && jsMessage.getData().getSpecsId() > 0) {
            GoodsActivity.launch(activity, jsMessage.getData().getGoodsId(), jsMessage.getData().getSpecsId());
        } else {
            CourseSetActivity.launchCourse(activity, jsMessage.getData().courseId);
        }
    }
}
