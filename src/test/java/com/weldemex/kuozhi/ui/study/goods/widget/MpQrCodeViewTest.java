/*
 * Builds MpQrCodeView by hand, gives it a goods with an mpQrCode component, taps it, and checks
 * that the started MpQrCodeActivity shows that component's title and content.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.ui.study.goods.mpQrCode.MpQrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MpQrCodeViewTest {

    @Test
    public void joinOpensTheOfficialAccountQrCodePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is built without a layout: the join TextView is added with its id, then
        // onFinishInflate runs so the view finds that child as it would after inflation.
        MpQrCodeView view = new MpQrCodeView(host, null);
        TextView join = new TextView(host);
        join.setId(R.id.tv_mp_qr_code_join);
        view.addView(join);
        view.onFinishInflate();
        view.setData(new Gson().fromJson("{\"id\":1,\"components\":{\"mpQrCode\":"
                + "{\"title\":\"学习公众号\",\"content\":\"扫码关注\",\"imageUrl\":\"qr.png\"}}}", Goods.class));
        // The tap goes to the view itself, not to the join text.
        view.performClick();
        shadowOf(getMainLooper()).idle();

        Intent next = shadowOf(host).getNextStartedActivity();
        // The started intent is used to build the page, which shows that the title and content
        // arrive through its extras.
        MpQrCodeActivity page = Robolectric.buildActivity(MpQrCodeActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("学习公众号", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("扫码关注", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
    }
}
