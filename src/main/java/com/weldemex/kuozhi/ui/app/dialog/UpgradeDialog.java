/*
 * Shows an update prompt and downloads the new package in place. setData packs type, notes, URL
 * and version into the arguments. initView reads them: type 3 hides the cancel button and blocks
 * dismissal, and the confirm button registers this dialog with the AppDownloadManager singleton
 * and starts the download. The manager's callbacks then drive the confirm label: the total length
 * from downloadReady feeds the percentage, success closes the dialog unless it is a forced update,
 * and failure re-enables the button for another try. onDestroy removes the listener.
 */
package com.weldemex.kuozhi.ui.app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.ui.app.helper.AppDownloadManager;
import com.weldemex.kuozhi.ui.base.standard.BaseDialogFragment;

/**
 * 版本更新提示：type 1 测试版，2 普通更新，3 强制更新（不可取消）
 */
public class UpgradeDialog extends BaseDialogFragment implements AppDownloadManager.DownloadStatusUpdater {

    private static final String KEY_TYPE = "type";
    private static final String KEY_INFO = "info";
    private static final String KEY_URL = "url";
    private static final String KEY_VERSION = "version";

    private TextView mTvConfirm;
    /**
     * Filled by downloadReady; until then it is 0, which suppresses percentage updates.
     */
    private long mTotalLength;

    /**
     * Use this factory rather than the constructor, so the values survive fragment recreation as
     * arguments.
     */
    public static UpgradeDialog setData(int type, String info, String url, String version) {
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_INFO, info);
        args.putString(KEY_URL, url);
        args.putString(KEY_VERSION, version);
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_upgrade;
    }

    @Override
    protected void initView(View view) {
        int type = getArguments().getInt(KEY_TYPE);
        setCancelable(type != 3);
        ((TextView) view.findViewById(R.id.tv_upgrade_title)).setText(type == 1 ? "发现测试版本" : "发现新版本");
        ((TextView) view.findViewById(R.id.tv_upgrade_info)).setText(getArguments().getString(KEY_INFO));
        View cancel = view.findViewById(R.id.tv_upgrade_cancel);
        cancel.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(v -> dismiss());
        mTvConfirm = view.findViewById(R.id.tv_upgrade_confirm);
        mTvConfirm.setOnClickListener(v -> {
            // Disabling the button keeps a second tap from starting a second download while one is
            // running.
            mTvConfirm.setEnabled(false);
            // Registered before starting, so the first callbacks are not missed.
            AppDownloadManager.getImpl().addUpdater(this);
            AppDownloadManager.getImpl().startDownload(getArguments().getString(KEY_URL), getArguments().getString(KEY_VERSION));
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops the manager from calling back into the views of a destroyed
        // dialog.
        AppDownloadManager.getImpl().removeUpdater(this);
        super.onDestroy();
    }

    @Override
    public void downloadReady(DownloadTask task, BreakpointInfo info) {
        mTotalLength = info.getTotalLength();
    }

    @Override
    public void downloadStart(DownloadTask task) {
        mTvConfirm.setText("正在下载...");
    }

    @Override
    public void downloadProgress(DownloadTask task, long offset) {
        // Skips updates while the length is unknown. Example: offset 512 of 2048 bytes gives
        // 512*100/2048 = 25%, and the multiplication is done in long.
        if (mTotalLength > 0) {
            mTvConfirm.setText(String.format("正在下载 %d%%", (int) (offset * 100 / mTotalLength)));
        }
    }

    @Override
    public void downloadSuccess(DownloadTask task, EndCause cause) {
        mTvConfirm.setText("下载完成");
        // A forced update, which is not cancelable, stays on screen showing the download-complete
        // label.
        if (isCancelable()) {
            dismiss();
        }
    }

    @Override
    public void downloadError(DownloadTask task, EndCause cause) {
        // Re-enabled so the same click handler can retry; the listener stays registered.
        mTvConfirm.setEnabled(true);
        mTvConfirm.setText("重新下载");
        showToast("下载失败，请重试");
    }
}
