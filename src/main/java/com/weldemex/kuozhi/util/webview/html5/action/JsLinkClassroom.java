/*
 * Opens a native screen for a classroom link sent by the web page. When the payload carries both a
 * positive goods id and a positive specs id, the goods page for that pair opens; otherwise the
 * classroom page for the payload's classroom id opens.
 */
package com.weldemex.kuozhi.util.webview.html5.action;

import androidx.appcompat.app.AppCompatActivity;

import com.weldemex.kuozhi.bean.app.webview.html5.JsClassroom;
import com.weldemex.kuozhi.bean.app.webview.html5.JsMessage;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.util.webview.html5.JsAction;

public class JsLinkClassroom extends JsAction<JsMessage<JsClassroom>> {

    public static final String ACTION = "kuozhi_classroom";

    @Override
    protected void handleAction(AppCompatActivity activity, JsMessage<JsClassroom> jsMessage) {
        // Both ids must be above zero, so goodsId 5 with specsId 0 falls through to the classroom
        // screen.
        if (jsMessage.getData().getGoodsId() > 0 && jsMessage.getData().getSpecsId() > 0) {
            GoodsActivity.launch(activity, jsMessage.getData().getGoodsId(), jsMessage.getData().getSpecsId());
        } else {
            ClassroomActivity.launch(activity, jsMessage.getData().classroomId);
        }
    }
}
