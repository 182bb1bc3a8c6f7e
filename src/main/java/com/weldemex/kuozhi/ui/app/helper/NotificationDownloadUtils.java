/*
 * Posts download notifications through the system NotificationManager in two ways: per-lesson
 * progress notifications whose builders are kept by id, and one fixed-id notification for the APK
 * download. For lessons, createNotification must run before showNotification for the same id,
 * because updates only touch builders found in the array, and reaching 100% drops the builder. The
 * APK methods build a fresh builder on each call, and finish or error first cancel the progress
 * notification before posting the final one under the same id. On API 26 and later, builders use
 * the download channel that createNotificationChannel registers.
 */
package com.weldemex.kuozhi.ui.app.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.module.Const;
import com.weldemex.kuozhi.module.study.download.dao.helper.LessonDownloadSupport;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.ui.study.download.v1.DownloadManagerActivity;
import com.weldemex.kuozhi.ui.study.download.v2.CourseCacheManagerActivity;
import com.weldemex.kuozhi.util.FileUtils;

import java.io.File;

import com.blankj.utilcode.util.Utils;

public class NotificationDownloadUtils {

    /**
     * A single id for all APK notifications, so each post replaces the previous one; it is also
     * the request code of the install PendingIntent.
     */
    private static int NOTIFYID_APK = 99999;
    /**
     * Builders are kept between calls so each progress update edits the same notification's
     * settings.
     */
    private static SparseArray<NotificationCompat.Builder> notificationDownList = new SparseArray<>();

    private NotificationDownloadUtils() {
    }

    /**
     * 创建通知通道(8.0)
     */
    public static void createNotificationChannel() {
        // NotificationChannel exists only from API 26, so callers must invoke this only on such
        // devices.
        NotificationManager notificationManager = (NotificationManager) Utils.getApp().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(Const.CHANNEL_DOWNLOAD_ID,
                Const.CHANNEL_DOWNLOAD_NAME,
                NotificationManager.IMPORTANCE_LOW);
        channel.setShowBadge(true);
        channel.enableVibration(true);
        channel.enableLights(true);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Removing the builder makes later showNotification calls for this id do nothing.
     */
    public static void cancelById(int id) {
        notificationDownList.remove(id);
        NotificationManager managerCompat = (NotificationManager) WeldemexApp.app.getSystemService(Context.NOTIFICATION_SERVICE);
        managerCompat.cancel(id);
    }

    private static NotificationCompat.Builder getProgressNotification(Context context) {
        NotificationCompat.Builder builder;
        // Before API 26 there are no channels, so low priority on the builder takes the place of
        // the channel's low importance.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new NotificationCompat.Builder(context.getApplicationContext(), Const.CHANNEL_DOWNLOAD_ID);
        } else {
            builder = new NotificationCompat.Builder(context.getApplicationContext());
            builder.setPriority(Notification.PRIORITY_LOW);
        }

        return builder;
    }

    private static void setNotify(int id, NotificationCompat.Builder builder) {
        NotificationManager managerCompat = (NotificationManager) WeldemexApp.app.getSystemService(Context.NOTIFICATION_SERVICE);

        managerCompat.notify(id, builder.build());
    }

    public static void createNotification(Context context, int courseId, int id) {
        NotificationCompat.Builder builder = getProgressNotification(context);
        // The builder is stored first and then configured. The content intent, icon and
        // auto-cancel set below persist through later showNotification updates.
        notificationDownList.put(id, builder);
        Intent intent;

        // The target screen depends on lesson download support, and the two activities read the
        // course id under different extra keys.
        if (!LessonDownloadSupport.isSupportNewLessonDownload()) {
            intent = new Intent(context, DownloadManagerActivity.class);
            intent.putExtra("courseId", courseId);
        } else {
            intent = new Intent(context, CourseCacheManagerActivity.class);
            intent.putExtra("COURSE_ID", courseId);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using id as the request code keeps each notification's PendingIntent separate.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.drawable.notification_download_icon);
        builder.setAutoCancel(true);
    }

    /**
     * Example: total 200 and progress 50 give 0.25, shown as "25%" with a 50/200 bar. Progress 200
     * gives exactly 1, which shows the finished text and a full bar and drops the builder, so
     * later calls for this id are ignored.
     */
    public static void showNotification(Context context, int id, String name, int total, int progress) {
        if (notificationDownList != null && notificationDownList.get(id) != null) {
            NotificationCompat.Builder builder = notificationDownList.get(id);
            float curProgress = progress / (float) total;

            if (curProgress == 1) {
                builder.setOngoing(false);
                builder.setTicker("下载完成");
                builder.setContentTitle(name);
                builder.setContentText("下载完成");
                builder.setProgress(1, 1, false);
                notificationDownList.remove(id);
            } else if (curProgress < 1) {
                builder.setOngoing(true);
                builder.setTicker("正在下载");
                builder.setContentTitle(name);
                int currentProgress = (int) (100 * curProgress);
                builder.setContentText(currentProgress + "%");
                builder.setProgress(total, progress, false);
            }

            builder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
            setNotify(id, builder);
        }
    }

    /**
     * The progress argument is a 0–100 percentage. A new builder is used on every call, so this
     * notification has no content intent.
     */
    public static void showApkNotification(String title, int progress) {
        Context context = WeldemexApp.app;
        NotificationCompat.Builder builder = getProgressNotification(context);

        builder.setContentText("正在下载");
        builder.setProgress(100, progress, false);
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.notification_download_icon);

        setNotify(NOTIFYID_APK, builder);
    }

    public static void showApkNotificationFinish(String title, File file) {
        Context context = WeldemexApp.app;
        NotificationCompat.Builder builder = getProgressNotification(context);
        // The progress notification is cancelled before the final one is posted under the same id.
        NotificationDownloadUtils.cancelById(NOTIFYID_APK);

        Intent i = new Intent();

        i.setAction(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 处理7.0的安装问题
        Uri uri = FileUtils.getUriFromFile(file);
        // The package-archive MIME type lets the VIEW intent resolve to the system package
        // installer.
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileUtils.grantUriPermission(WeldemexApp.app, i, uri);
        }

        // With FLAG_UPDATE_CURRENT, the newest file's URI replaces that of any earlier pending
        // intent that has the same request code.
        PendingIntent pendingIntent = PendingIntent.getActivity(WeldemexApp.app, NOTIFYID_APK, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        builder.setContentText("下载完成，点击安装");
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.notification_download_icon);

        setNotify(NOTIFYID_APK, builder);
    }

    public static void showApkNotificationError(String title) {
        Context context = WeldemexApp.app;
        NotificationCompat.Builder builder = getProgressNotification(context);
        // The same cancel-then-post order as the finish notification, but no content intent is
        // set, so tapping opens nothing.
        NotificationDownloadUtils.cancelById(NOTIFYID_APK);

        builder.setContentText("下载失败");
        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.notification_download_icon);

        setNotify(NOTIFYID_APK, builder);
    }
}
