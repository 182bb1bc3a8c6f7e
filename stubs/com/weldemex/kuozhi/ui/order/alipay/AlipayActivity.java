package com.weldemex.kuozhi.ui.order.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.event.MessageEvent;
import com.weldemex.kuozhi.module.order.service.OrderServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.classroom.ClassroomActivity;
import com.weldemex.kuozhi.ui.study.course.CourseProjectActivity;
import com.weldemex.kuozhi.ui.study.goods.GoodsActivity;
import com.weldemex.kuozhi.ui.study.itembank.exercises.study.ItemBankExerciseStudyActivity;
import com.weldemex.kuozhi.util.http.BaseSubscriber;

import org.greenrobot.eventbus.EventBus;

/**
 * Stand-in for the billing service's payment page (Alipay / WeChat Pay), which can't be had here: a plain screen
 * that asks the school server for the order's status and shows it. Nothing is paid here: the order stays unpaid
 * until a test calls the server stand-in's markOrderPaid(sn); once the server answers "paid", it posts the
 * order-paid event (type 17, body = order sn) and opens the bought target (or, when started for a result,
 * answers result code 2 as the WeChat return does).
 */
public class AlipayActivity extends AppCompatActivity {

    public static final int RESULT_PAY_RETURN = 2;

    private TextView mStatus;

    public static void launch(Context context, String orderSn, int targetId, String targetType, String data,
                              String payWay, String goodsId, String specsId) {
        context.startActivity(intent(context, orderSn, data, payWay, goodsId, specsId)
                .putExtra("targetId", targetId).putExtra("targetType", targetType));
    }

    public static void launchForResult(Activity activity, String orderSn, String payParams, String payWay,
                                       String goodsId, String specsId) {
        activity.startActivityForResult(intent(activity, orderSn, payParams, payWay, goodsId, specsId), 1);
    }

    private static Intent intent(Context context, String orderSn, String data, String payWay, String goodsId, String specsId) {
        return new Intent(context, AlipayActivity.class).putExtra("orderSn", orderSn).putExtra("data", data)
                .putExtra("payWay", payWay).putExtra("goodsId", goodsId).putExtra("specsId", specsId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText("订单号：" + getIntent().getStringExtra("orderSn") + "\n" + getIntent().getStringExtra("data"));
        mStatus = new TextView(this);
        Button check = new Button(this);
        check.setText("已完成支付");
        check.setOnClickListener(v -> checkOrder());
        layout.addView(info);
        layout.addView(mStatus);
        layout.addView(check);
        setContentView(layout);
        checkOrder();
    }

    /** Asks the school server for the order's status. */
    public void checkOrder() {
        String sn = getIntent().getStringExtra("orderSn");
        new OrderServiceImpl().getOrder(sn, WeldemexApp.app.token).subscribe(new BaseSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject order) {
                if (!"paid".equals(order.get("status").getAsString())) {
                    mStatus.setText("未支付");
                    return;
                }
                mStatus.setText("已支付");
                EventBus.getDefault().postSticky(new MessageEvent<>(sn, 17));
                if (getCallingActivity() != null) {
                    setResult(RESULT_PAY_RETURN);
                } else {
                    openTarget();
                }
                finish();
            }
        });
    }

    private void openTarget() {
        Intent intent = getIntent();
        String targetType = intent.getStringExtra("targetType");
        int targetId = intent.getIntExtra("targetId", 0);
        if ("goodsSpecs".equals(targetType)) {
            GoodsActivity.launch(this, Integer.parseInt(intent.getStringExtra("goodsId")),
                    Integer.parseInt(intent.getStringExtra("specsId")), true);
        } else if ("classroom".equals(targetType)) {
            ActivityUtils.finishActivity(ClassroomActivity.class);
            ClassroomActivity.launch(this, targetId);
        } else if ("course".equals(targetType)) {
            CourseProjectActivity.launch(this, targetId, 0);
        } else if ("item_bank_exercise".equals(targetType)) {
            ItemBankExerciseStudyActivity.launch(this, targetId);
        }
    }
}
