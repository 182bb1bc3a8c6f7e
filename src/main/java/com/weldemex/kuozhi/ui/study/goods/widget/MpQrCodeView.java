/*
 * Shows a row that is visible only when the goods' components hold an MpQrCode value, and that
 * opens MpQrCodeActivity with that value when tapped. The field is bound in onFinishInflate, so
 * setData must be called after inflation.
 */
package com.weldemex.kuozhi.ui.study.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.Goods;
import com.weldemex.kuozhi.ui.study.goods.mpQrCode.MpQrCodeActivity;

public class MpQrCodeView extends LinearLayout {

    @BindView(R.id.tv_mp_qr_code_join)
    TextView mTvJoin;
    private Context mContext;

    public MpQrCodeView(Context context) {
        this(context, null);
    }

    public MpQrCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MpQrCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setData(Goods goods) {
        // Hiding first and then showing means a reused view given goods without the code ends up
        // gone instead of keeping its earlier state.
        setVisibility(View.GONE);
        if (goods.getComponents().getMpQrCode() != null) {
            setVisibility(View.VISIBLE);
        }

        // The listener is set even when the row is hidden, and it reads getMpQrCode from the same
        // goods again at click time.
        setOnClickListener(view -> {
            MpQrCodeActivity.launch(mContext, goods.getComponents().getMpQrCode());
        });
    }
}
