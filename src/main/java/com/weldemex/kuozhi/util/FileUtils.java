/*
 * Holds static file helpers: null-tolerant existence, length and delete checks, MIME lookup by
 * extension, FileProvider URIs with permission grants, and media-store access. Two flows build on
 * these: installing an APK and saving a downloaded image to the gallery. The URI helpers use the
 * application object, so the app must be created before they are called.
 */
package com.weldemex.kuozhi.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.weldemex.kuozhi.ui.app.WeldemexApp;

import java.io.File;

import rx.Observable;

public class FileUtils {

    /**
     * Appended to the package name to form the FileProvider authority, which getUriForFile
     * requires to match a declared provider.
     */
    private static final String AUTHORITY = ".fileprovider";

    public static File getFileByPath(String path) {
        // A null path yields null, which the other helpers treat as a missing file.
        return path == null ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    public static long getFileLength(File file) {
        // Returns -1 for a null, missing or directory file.
        return isFileExists(file) && file.isFile() ? file.length() : -1;
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        // True when the file is already absent, or is a regular file that was deleted. False for a
        // null path, a directory, or a failed delete.
        return file != null && (!file.exists() || file.isFile() && file.delete());
    }

    public static String getFileMD5ToString(File file) {
        return com.blankj.utilcode.util.FileUtils.getFileMD5ToString(file);
    }

    public static String getMIMEType(String fileName) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(fileName.replace(" ", ""));
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    public static Uri getUriFromFile(File file) {
        return FileProvider.getUriForFile(WeldemexApp.app, WeldemexApp.app.getPackageName() + AUTHORITY, file);
    }

    /**
     * 允许能打开 intent 的应用读写 uri
     */
    public static void grantUriPermission(Context context, Intent intent, Uri uri) {
        // The flags cover the activity that receives the intent, and the loop grants the same
        // access to every package that can resolve it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            context.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    /**
     * 图片在媒体库中的 uri，不在媒体库时加入
     */
    public static Uri getImageContentUri(Context context, File file) {
        // try-with-resources closes the cursor on both the found and the not-found path.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{file.getAbsolutePath()}, null)) {
            // An existing row is matched by absolute path and returned as EXTERNAL_CONTENT_URI
            // plus its _ID. Otherwise a new row is inserted, and that insert may return null.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, getMIMEType(file.getName()));
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = getUriFromFile(file);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        grantUriPermission(WeldemexApp.app, intent, uri);
        WeldemexApp.app.startActivity(intent);
    }

    /**
     * 下载图片并存入相册
     */
    public static void saveImage2Picture(Context context, String url) {
        Context app = context.getApplicationContext();
        Observable.fromCallable(() -> {
            // submit().get() blocks, so the download and insert run inside the Observable, and the
            // result is delivered through RxUtils.switch2Main() before the toast.
            Bitmap bitmap = Glide.with(app).asBitmap().load(url).submit().get();
            // insertImage returns null on failure, which shows the failure toast. The title is the
            // current time in milliseconds.
            return MediaStore.Images.Media.insertImage(app.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), "");
        }).compose(RxUtils.switch2Main())
                .subscribe(uri -> ToastUtils.showShort(uri != null ? "已保存到相册" : "保存失败"),
                        e -> ToastUtils.showShort("保存失败"));
    }
}
