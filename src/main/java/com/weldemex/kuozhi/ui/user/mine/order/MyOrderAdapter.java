/*
 * Feeds a RecyclerView with order rows, or with a single placeholder row when there are no orders.
 * A mode flag decides the view type of every position, the layout onCreateViewHolder inflates and
 * whether onBindViewHolder fills anything; clear, addItems and getItemCount set that flag. Each
 * order row shows time, number, cover, title and price, plus a state label whose text, color and
 * clickability follow the order's state string. Only the "created" state gets a click that reopens
 * the existing order in the confirm-order screen. updateItem flips one order, found by its number,
 * to "success" and redraws.
 */
package com.weldemex.kuozhi.ui.user.mine.order;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.order.OrderListItem;
import com.weldemex.kuozhi.ui.order.confirm.ConfirmOrderActivity;
import com.weldemex.kuozhi.ui.widget.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;
import utils.TimeUtils;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These two values double as view types, so RecyclerView never recycles a placeholder holder
     * into an order row or the reverse.
     */
    private static final int EMPTY = 0;
    private static final int NOT_EMPTY = 1;

    /**
     * Holds EMPTY or NOT_EMPTY. getItemCount recomputes it from the list size on every call, so it
     * also follows changes made directly to the list passed into the constructor.
     */
    private int mCurrentDataState;

    private List<OrderListItem> mItems;
    private Context mContext;

    public MyOrderAdapter(Context context) {
        // Starts from a fresh mutable list, because clear and addItems modify the list in place.
        this(context, new ArrayList<>());
    }

    public MyOrderAdapter(Context context, List<OrderListItem> items) {
        // The caller's list is kept by reference, not copied. clear and addItems change that same
        // list, so it must be mutable.
        mItems = items;
        mContext = context;
        // Starts in placeholder mode until items arrive.
        mCurrentDataState = EMPTY;
    }

    /**
     * Sends no change notification. The fragment follows clear with addItems, which sends one
     * notification for both steps.
     */
    public void clear() {
        mItems.clear();
        mCurrentDataState = EMPTY;
    }

    public void addItems(List<OrderListItem> items) {
        mItems.addAll(items);
        // Adding an empty page to an empty list keeps the placeholder mode.
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
        } else {
            mCurrentDataState = EMPTY;
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first item whose number equals sn is changed. With no match, neither the list nor
     * the view changes.
     */
    public void updateItem(String sn) {
        for (OrderListItem orderListItem : mItems) {
            if (orderListItem.getSn().equals(sn)) {
                // "success" maps to state code 1 in onBindViewHolder, so after the redraw the row
                // shows the disabled success label.
                orderListItem.setState("success");
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Returns null while the list is empty, so a tap on the placeholder row is ignored by the
     * fragment. Otherwise the index is not range-checked.
     */
    public OrderListItem getItem(int i) {
        if (mItems == null || mItems.size() == 0) {
            return null;
        }

        return mItems.get(i);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type. The list shows either all order rows or the single
        // placeholder row.
        return mCurrentDataState;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Reads the mode flag rather than viewType. The two agree because getItemViewType returns
        // the flag.
        if (mCurrentDataState == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false);
            viewHolder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_visible, parent, false);
            viewHolder = new EmptyViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In placeholder mode nothing is bound; the empty layout is shown as inflated.
        if (mCurrentDataState == NOT_EMPTY) {
            OrderListItem item = mItems.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.tvOrderTime.setText(TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, item.getCreatedTime()));
            // The order number is shown after a fixed Chinese "order number:" prefix.
            viewHolder.tvOrderNo.setText("订单号：" + item.getSn());

            // Loads the middle-size cover image into the row through Glide.
            GlideApp.with(mContext).asDrawable().load(item.getCover().middle).into(viewHolder.ivCover);

            viewHolder.tvCourseTitle.setText(item.getTitle());
            viewHolder.tvOrderPrice.setText(item.getPayAmountWithUnit());
            // Two steps: the state string becomes a code, then the code picks the styling. For
            // example, "paid" gives 3, which shares the branch of 1 and 2 and shows the success
            // label in the main color. Any other string gives -1.
            int stateCode;
            switch (item.getState()) {
                case "created":
                    stateCode = 0;
                    break;
                case "finished":
                    stateCode = 2;
                    break;
                case "success":
                    stateCode = 1;
                    break;
                case "paid":
                    stateCode = 3;
                    break;
                case "closed":
                    stateCode = 4;
                    break;
                case "refunded":
                    stateCode = 5;
                    break;
                default:
                    stateCode = -1;
                    break;
            }
            // Holders are recycled, so every branch resets the enabled state and background. The
            // click listener attached for a "created" row stays on the view, but setEnabled(false)
            // in the other branches stops touches from firing it.
            switch (stateCode) {
                case 0:
                    viewHolder.tvOrderState.setEnabled(true);
                    viewHolder.tvOrderState.setBackground(mContext.getResources().getDrawable(R.drawable.my_order_pay_bg));
                    viewHolder.tvOrderState.setText(R.string.order_state_created);
                    viewHolder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.white));
                    // The target id is parsed as an int and the pay amount as a float while
                    // binding, so a non-numeric value throws NumberFormatException here.
                    initPayEvent(viewHolder.tvOrderState, item.getTargetType(), Integer.parseInt(item.getTargetId()), item.getSn(), Float.valueOf(item.getPayAmount()));
                    break;
                case 1:
                case 2:
                case 3:
                    viewHolder.tvOrderState.setEnabled(false);
                    viewHolder.tvOrderState.setText(R.string.order_state_success);
                    viewHolder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    viewHolder.tvOrderState.setBackground(null);
                    // Once the pay background is removed, padding is cleared so the plain text
                    // label sits flush.
                    viewHolder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                case 4:
                    viewHolder.tvOrderState.setEnabled(false);
                    viewHolder.tvOrderState.setBackground(null);
                    viewHolder.tvOrderState.setText(R.string.order_state_closed);
                    viewHolder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.status_danger));
                    viewHolder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                case 5:
                    viewHolder.tvOrderState.setEnabled(false);
                    viewHolder.tvOrderState.setBackground(null);
                    viewHolder.tvOrderState.setText(R.string.order_state_refunded);
                    viewHolder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_t2));
                    viewHolder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.main_color));
                    viewHolder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
                default:
                    viewHolder.tvOrderState.setEnabled(false);
                    viewHolder.tvOrderState.setBackground(null);
                    // An unrecognized state is shown as its raw string.
                    viewHolder.tvOrderState.setText(item.getState());
                    viewHolder.tvOrderState.setPadding(0, 0, 0, 0);
                    break;
            }
        }
    }

    /**
     * The lambda captures the values at bind time. A tap launches ConfirmOrderActivity through
     * launchExistOrder for that order.
     */
    private void initPayEvent(View view, String type, int id, String sn, float price) {
        view.setOnClickListener(v -> {
            ConfirmOrderActivity.launchExistOrder(mContext, type, id, sn, price);
        });
    }

    @Override
    public int getItemCount() {
        // Also sets the mode flag. An empty list reports 1 so the placeholder row appears. For
        // example, 0 items gives count 1 in EMPTY mode, and 3 items gives count 3 in NOT_EMPTY
        // mode.
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
            return mItems.size();
        } else {
            mCurrentDataState = EMPTY;
            return 1;
        }
    }

    /**
     * Looks up the six subviews of item_my_order by id once per holder, so binding does no view
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvOrderTime;
        TextView tvOrderNo;
        TextView tvCourseTitle;
        TextView tvOrderPrice;
        TextView tvOrderState;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvCourseTitle = itemView.findViewById(R.id.tv_course_title);
            tvOrderPrice = itemView.findViewById(R.id.tv_order_price);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
        }
    }
}
