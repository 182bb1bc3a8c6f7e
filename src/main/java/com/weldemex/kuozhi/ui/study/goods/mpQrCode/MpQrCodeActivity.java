/*
 * Shows a single QR code entry handed over in the launch Intent. launch stores the MpQrCode as an
 * extra, and loadData reads it back to fill the title, the content and the Glide-loaded image.
 * When an entry is present, a long press on the image opens a SaveImageDialog, and its confirm
 * action dismisses the dialog and passes the image URL to FileUtils.saveImage2Picture.
 */
package com.weldemex.kuozhi.ui.study.goods.mpQrCode;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.study.goods.MpQrCode;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.weldemex.kuozhi.ui.widget.dialog.SaveImageDialog;
import com.weldemex.kuozhi.util.FileUtils;

import utils.GlideApp;

public class MpQrCodeActivity extends BaseActivity {
    private static String EXTRA_QR_CODE = "mp_qr_code";

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_qr_code)
    ImageView mIvQrCode;

    private SaveImageDialog mSaveImageDialog;

    private MpQrCode mMpQrCode;
    public static void launch(Context context, MpQrCode mpQrCode){
        Intent intent = new Intent(context, MpQrCodeActivity.class);
        // init reads this back with getSerializableExtra and casts it, so the entry must travel as
        // a Serializable under this same key.
        intent.putExtra(EXTRA_QR_CODE, mpQrCode);
        context.startActivity(intent);
    }
    @Override
    protected int layoutId() {
        return R.layout.activity_mp_qr_code;
    }

    @Override
    protected void loadData() {
        init();
    }

    private void init() {
        initToolBar(getString(R.string.mp_qr_code_tips));

        // With no extras at all, mMpQrCode stays null and the screen shows only the toolbar.
        if(getIntent().getExtras() != null){
            mMpQrCode = (MpQrCode) getIntent().getSerializableExtra(EXTRA_QR_CODE);
        }

        if(mMpQrCode != null){
            mTvTitle.setText(mMpQrCode.getTitle());
            mTvContent.setText(mMpQrCode.getContent());

            GlideApp.with(this)
                    .load(mMpQrCode.getImageUrl())
                    .apply(Constants.IMAGE_QR_CODE_OPTION)
                    .into(mIvQrCode);

            // The dialog and long-press listener are set up only here, after a non-null entry,
            // because the save action reads mMpQrCode's image URL.
            initSaveDialog();
        }
    }

    private void initSaveDialog() {
        mSaveImageDialog = new SaveImageDialog(this);
        mSaveImageDialog.init((view, dialog) -> {
            mSaveImageDialog.dismiss();
            FileUtils.saveImage2Picture(mContext,mMpQrCode.getImageUrl());
        });
        mIvQrCode.setOnLongClickListener(v -> {
            mSaveImageDialog.show();
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });


    }


}
