/*
 * A LinearLayout that shows a limited-time discount banner for a goods item: the discounted
 * display price with a label, the struck-through original price, and a day/hour/minute/second
 * countdown. setData hides the view when there is no discount or the selected spec's display price
 * is not positive. Otherwise it computes the remaining seconds, starts a one-second timer and
 * fills in the price texts. The timer is shared state: it is started by setData or on attach and
 * cancelled on detach, and each tick posts work to the view to redraw and decrement mEndTime.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.plugin.Discount;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.bean.study.goods.Specs;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LimitActivitiesView extends LinearLayout {

    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_hour)
    TextView mTvHour;
    @BindView(R.id.tv_minute)
    TextView mTvMinute;
    @BindView(R.id.tv_second)
    TextView mTvSecond;
    @BindView(R.id.tv_discount_activity_name)
    TextView mTvDiscountActivityName;
    @BindView(R.id.tv_discount_activity_origin_price)
    TextView mTvDiscountActivityOriginPrice;
    private Goods mGoods;
    private Context mContext;
    private Timer mTimer;
    /**
     * Remaining seconds of the discount, not an absolute time. Zero means the discount has ended
     * or is not running, and each tick lowers it by one until it reaches zero.
     */
    private long mEndTime;
    public LimitActivitiesView(Context context) {
        this(context, null);
    }

    public LimitActivitiesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitActivitiesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binds the child views once inflation has created them. setData and the timer write to
        // these fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the countdown after a reattach, because detaching cancels the timer. mEndTime
        // keeps its value, but ticks missed while detached are not counted.
        if (mGoods != null && getVisibility() == View.VISIBLE) {
            startTask();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing the reference lets startTask create a new timer, since a cancelled Timer
            // cannot be rescheduled and startTask returns early while mTimer is non-null.
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setData(Goods goods) {
        mGoods = goods;
        // Reset so that a discount that is not running, or is already past, shows zeros instead of
        // the previous goods' countdown.
        mEndTime = 0;
        Discount discount = mGoods.getDiscount();
        Specs specs = mGoods.getSelectedSpecs();
        if (discount == null || specs.getDisplayPriceObj().getPrice() <= 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setDiscountEndTime(discount);
            startTask();
            setDiscountView(discount);
        }
    }

    private void setDiscountView(Discount discount) {
        mTvDiscountActivityName.setText(String.format("%s %s", "限时优惠", mGoods.getSelectedSpecs().getDisplayPriceObj().getPriceWithUnit()));
        mTvDiscountActivityOriginPrice.setText(mGoods.getSelectedSpecs().getPriceObj().getPriceWithUnit());
        mTvDiscountActivityOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(mTvDiscountActivityOriginPrice, 5, 14, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    private void setDiscountEndTime(Discount discount) {
        if (discount == null) {
            return;
        }
        if (StringUtils.equals(discount.status, "running")) {
            // endTime holds Unix seconds, so subtracting the current time in seconds gives the
            // time left. For example, an endTime of 1000 with a current time of 400 gives 600.
            // Only positive results are stored.
            long curTime = Integer.parseInt(discount.endTime)
                    - System.currentTimeMillis() / 1000;
            if (curTime > 0L) {
                mEndTime = curTime;
            }
        }
    }

    private void startTask() {
        // Keeps at most one timer. A repeated setData reuses the running timer, which then reads
        // the new mEndTime.
        if (mTimer != null) {
            return;
        }
        mTimer = new Timer();
        // Posted to the view, so it runs on the UI thread. It displays before decrementing, so the
        // first tick shows the full remaining time.
        Runnable runnable = () -> {
            updateLimitTimeView();
            if (mEndTime > 0) mEndTime --;
        };
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                postDelayed(runnable, 0);
            }
        };
        // Fires immediately and then every 1000 ms on the Timer's background thread.
        mTimer.schedule(task, 0, 1000);
    }

    private void updateLimitTimeView() {
        mTvDay.setText(getTime(mEndTime).get(0));
        mTvHour.setText(getTime(mEndTime).get(1));
        mTvMinute.setText(getTime(mEndTime).get(2));
        mTvSecond.setText(getTime(mEndTime).get(3));
        LogUtils.i("maihe-time-task" , getTime(mEndTime).get(3));
    }

    /**
     * Splits seconds into zero-padded day, hour, minute and second strings. For example, 90061
     * gives 1 day (86400), 1 hour (3600), 1 minute (60) and 1 second, shown as "01" for each. Zero
     * or negative parts become "00".
     */
    private List<String> getTime(long shengyuSec) {
        long day = shengyuSec / (24 * 3600);
        long hour = (shengyuSec - day * 24 * 3600) / 3600;
        long minute = (shengyuSec - day * 24 * 3600 - hour * 3600) / 60;
        long seconds = shengyuSec - day * 24 * 3600 - hour * 3600 - minute * 60;
        List<String> times = new ArrayList<>();
        times.add(day > 0 ? day > 9 ? day + "" : "0" + day : "00");
        times.add(hour > 0 ? hour > 9 ? hour + "" : "0" + hour : "00");
        times.add(minute > 0 ? minute > 9 ? minute + "" : "0" + minute : "00");
        times.add(seconds > 0 ? seconds > 9 ? seconds + "" : "0" + seconds : "00");
        return times;
    }
}
