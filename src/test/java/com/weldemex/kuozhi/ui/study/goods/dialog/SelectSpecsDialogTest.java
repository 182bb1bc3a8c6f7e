/*
 * Shows SelectSpecsDialog for a goods parsed from JSON with two specs: a purchasable spec valid
 * for 30 days and a closed spec valid forever. The test checks that the confirm label and validity
 * text follow the chosen spec, and records the listener callbacks in order to see which taps reach
 * it.
 */
package com.weldemex.kuozhi.ui.study.goods.dialog;

import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectSpecsDialogTest {

    @Test
    public void choosingASpecShowsItsAccessAndOnlyEnabledSpecsConfirm() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup creates it, so the AppCompat activity and
        // the dialog it hosts are built with an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        Goods goods = new Gson().fromJson("{\"id\":1,\"type\":\"course\",\"specs\":["
                + "{\"id\":\"1\",\"title\":\"标准版\",\"displayPrice\":\"99.00\",\"usageMode\":\"days\",\"usageDays\":\"30\",\"access\":{\"code\":\"success\"}},"
                + "{\"id\":\"2\",\"title\":\"旧版\",\"displayPrice\":\"0\",\"usageMode\":\"forever\",\"access\":{\"code\":\"course.closed\"}}]}", Goods.class);
        List<String> calls = new ArrayList<>();
        SelectSpecsDialog dialog = new SelectSpecsDialog();
        dialog.setData(goods);
        dialog.setSelectSpecsListener(new SelectSpecsDialog.SelectSpecsListener() {
            @Override
            public void selectSpecs(SelectSpecsDialog d, boolean isBuySpecs) {
                calls.add("select " + isBuySpecs);
            }

            @Override
            public void confirm(SelectSpecsDialog d) {
                calls.add("confirm");
            }
        });
        dialog.showConfirmAndBuy(activity.getSupportFragmentManager());
        // Running the main looper commits the fragment transaction, which gives the dialog a view
        // to search.
        shadowOf(getMainLooper()).idle();

        TextView confirm = dialog.getView().findViewById(R.id.tv_confirm);
        TextView validity = dialog.getView().findViewById(R.id.tv_validity);
        assertEquals("立即购买", confirm.getText().toString());
        assertEquals("有效期 30 天", validity.getText().toString());
        // With the enabled spec selected, this tap is expected to record "confirm".
        confirm.performClick();

        RadioGroup group = dialog.getView().findViewById(R.id.rg_type);
        // Checking the second radio button selects spec index 1; the labels then switch to the
        // closed spec's text and a lifetime validity.
        group.check(group.getChildAt(1).getId());
        shadowOf(getMainLooper()).idle();
        assertEquals(1, goods.getSelectSpecIndex());
        assertEquals("课程已关闭", confirm.getText().toString());
        assertEquals("长期有效", validity.getText().toString());
        confirm.performClick();
        // The list holds a single confirm, from the first tap, followed by one select with true;
        // no second confirm follows the tap on the closed spec.
        assertEquals("[confirm, select true]", calls.toString());
    }
}
