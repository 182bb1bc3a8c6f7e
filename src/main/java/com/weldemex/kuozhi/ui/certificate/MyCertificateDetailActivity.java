/*
 * Shows one certificate record: the holder's name, the stored user's avatar and nickname, the
 * certificate name, code, issue and expiry dates, a status badge, a QR image and the full
 * certificate picture. The record id arrives as an intent extra, goes to the presenter, and
 * loadData asks for a single fetch. showData fills the views and keeps the record so the picture
 * can be reloaded. The picture is fetched without caching and scaled to the view's width; the save
 * button appears only after that, and saving requests storage permission before writing the shown
 * image to the album.
 */
package com.weldemex.kuozhi.ui.certificate;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.bean.certificate.CertificateRecord;
import com.weldemex.kuozhi.bean.certificate.CertificateRecordDetail;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.module.Constants;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.ui.base.standard.BaseActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MyCertificateDetailActivity extends BaseActivity<MyCertificateDetailPresenter> implements MyCertificateDetailContract.View {
    public static final String KEY_TARGET_ID = "targetId";
    private int mTargetId;
    /**
     * The last record passed to showData; showCertificateImg reads its image URL, so the field
     * must be set before the first load and any retry.
     */
    private CertificateRecordDetail mCertificateRecordDetail;
    @BindView(R.id.ivHead)
    RoundedImageView ivHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvCertificateInfoName)
    TextView tvCertificateInfoName;
    @BindView(R.id.tvCertificateInfoNo)
    TextView tvCertificateInfoNo;
    @BindView(R.id.tvCertificateInfoCollectTime)
    TextView tvCertificateInfoCollectTime;
    @BindView(R.id.tvCertificateInfoEffectiveTime)
    TextView tvCertificateInfoEffectiveTime;
    @BindView(R.id.tvCertificateInfoStatus)
    TextView tvCertificateInfoStatus;
    @BindView(R.id.ivCertificateInfoQr)
    ImageView ivCertificateInfoQr;
    @BindView(R.id.ivCertificate)
    ImageView ivCertificate;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.tvCertificateLoadStatus)
    TextView tvCertificateLoadStatus;

    public static void toActivity(Context context, int targetId) {
        Intent intent = new Intent(context, MyCertificateDetailActivity.class);
        intent.putExtra(KEY_TARGET_ID, targetId);
        context.startActivity(intent);
    }

    @Override
    protected MyCertificateDetailPresenter createPresenter() {
        // Read here because the presenter needs the id at construction; a missing extra becomes 0.
        mTargetId = getIntent().getIntExtra(KEY_TARGET_ID, 0);
        return new MyCertificateDetailPresenter(this, mTargetId);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_certificate_detail;
    }

    @Override
    protected void initView() {
        // Starts with an empty title; showData replaces it with the certificate name.
        initToolBar("");
    }

    @Override
    protected void loadData() {
        mPresenter.subscribe();
    }

    @OnClick(R.id.tvSave)
    public void onViewClicked() {
        // The album write runs only when the permission result is true; a refusal shows a hint
        // toast and saves nothing.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    // Saves whatever drawable the view currently holds, which is the scaled bitmap
                    // set in onResourceReady, the only place the save button is made visible.
                    Bitmap bitmap = ImageUtils.drawable2Bitmap(ivCertificate.getDrawable());
                    ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    showToast("保存成功");
                } else {
                    showToast("请先同意权限～");
                }
            }
        });
    }

    @Override
    public void showData(CertificateRecordDetail certificateRecordDetail) {
        mCertificateRecordDetail = certificateRecordDetail;
        setTitle(certificateRecordDetail.getCertificate().getName());

        // The avatar and nickname come from the locally stored user info, while the real name,
        // code and dates come from the record.
        User userInfo = ApiTokenUtils.getUserInfo();
        Glide.with(this).load(userInfo.getAvatar()).apply(Constants.IMAGE_AVATAR_OPTION).into(ivHead);
        tvName.setText(String.format("姓名：%s", certificateRecordDetail.getTruename()));
        tvUserName.setText(String.format("用户名：%s", userInfo.nickname));

        tvCertificateInfoName.setText(String.format("证书名称：%s", certificateRecordDetail.getCertificate().getName()));
        tvCertificateInfoNo.setText(String.format("证书编号：%s", certificateRecordDetail.getCertificateCode()));
        tvCertificateInfoCollectTime.setText(String.format("发证日期：%s", certificateRecordDetail.formatIssueTime()));

        setExpireTimeView(certificateRecordDetail);

        // The QR image loads separately from the certificate picture, so one can fail while the
        // other still shows.
        Glide.with(this).load(certificateRecordDetail.getQrcodeUrl()).into(ivCertificateInfoQr);
        showCertificateImg();
    }

    private void showCertificateImg() {
        // Both the memory cache and the disk cache are skipped, so every call, including a retry,
        // downloads the picture again.
        Glide.with(this)
                .asBitmap()
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .load(mCertificateRecordDetail.getImgUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onStart() {
                        tvCertificateLoadStatus.setText("正在加载证书数据...");
                        tvCertificateLoadStatus.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        tvCertificateLoadStatus.setVisibility(View.GONE);
                        Log.i("lzy", "原始宽高: " + resource.getWidth() + "," + resource.getHeight());
                        // scale the certificate to fit the image view's width
                        float scale = ivCertificate.getWidth();
                        scale = scale / resource.getWidth();
                        Log.i("lzy", "scale: " + scale);
                        Bitmap scaleBitmap = utils.ImageUtils.scale(resource, scale, scale);

                        Log.i("lzy", "缩放后宽高: " + scaleBitmap.getWidth() + "," + scaleBitmap.getHeight());
                        ivCertificate.setImageBitmap(scaleBitmap);
                        tvSave.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the status text turns into a retry button that calls this
                        // method again, which starts a new uncached request.
                        tvCertificateLoadStatus.setText("加载失败，点击重试~");
                        tvCertificateLoadStatus.setVisibility(View.VISIBLE);
                        tvCertificateLoadStatus.setOnClickListener(v -> {
                            showCertificateImg();
                        });
                    }
                });
    }

    private void setExpireTimeView(CertificateRecordDetail certificateRecordDetail) {
        tvCertificateInfoEffectiveTime.setText(certificateRecordDetail.formatExpiryTime());
        // Colours the expiry text: one colour for valid, another for expired, and a neutral colour
        // for any other status.
        if (certificateRecordDetail.getStatus() == CertificateRecord.Status.valid) {
            tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_43C794));
        } else if (certificateRecordDetail.getStatus() == CertificateRecord.Status.expired) {
            tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_FF2B2B));
        } else {
            tvCertificateInfoEffectiveTime.setTextColor(ColorUtils.getColor(R.color.font_666666));
        }

        // Called from here, so the badge is always refreshed together with the expiry text.
        setStatusView(certificateRecordDetail);
    }

    private void setStatusView(CertificateRecordDetail certificateRecordDetail) {
        if (certificateRecordDetail.getStatus() == CertificateRecord.Status.valid) {
            // A valid record whose expiry time is the string "0" shows no badge; any other valid
            // record shows the valid badge.
            if ("0".equals(certificateRecordDetail.getExpiryTime())) {
                tvCertificateInfoStatus.setVisibility(View.GONE);
            } else {
                tvCertificateInfoStatus.setVisibility(View.VISIBLE);
                tvCertificateInfoStatus.setText("有效中");
                tvCertificateInfoStatus.setBackgroundColor(ColorUtils.getColor(R.color.font_CCFFDC));
                tvCertificateInfoStatus.setTextColor(ColorUtils.getColor(R.color.status_success_dart));
            }
        } else if (certificateRecordDetail.getStatus() == CertificateRecord.Status.expired) {
            // An expired record always shows the badge, and any status other than valid or expired
            // hides it.
            tvCertificateInfoStatus.setVisibility(View.VISIBLE);
            tvCertificateInfoStatus.setBackgroundColor(ColorUtils.getColor(R.color.font_FFD6CC));
            tvCertificateInfoStatus.setTextColor(ColorUtils.getColor(R.color.font_FF2B2B));
            tvCertificateInfoStatus.setText("已过期");
        } else {
            tvCertificateInfoStatus.setVisibility(View.GONE);
        }
    }
}
