/*
 * Image file helpers: turning a File into a Uri other apps can open, resolving any Uri to a
 * readable local path, and picking a bitmap decode sample size. getPath tries a file scheme first,
 * then the media store's data column, and only then copies the stream into the external cache. It
 * returns a file path, or null if the copy fails.
 */
package com.weldemex.assessment.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static Uri getUriFromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 取得 Uri 对应的本地文件路径；拿不到时把内容复制到缓存目录
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any failure here, or a null or unreadable path, falls through to the copy below.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception ignored) {
        }
        // The timestamp name gives each copy its own file in the cache. The .jpg suffix is fixed
        // whatever the content is.
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until end of stream. Any exception while opening or copying
            // returns null.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            return null;
        }
        return file.getPath();
    }

    /**
     * 计算解码图片的采样率，使像素数不超过 maxNumOfPixels
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest shrink factor that keeps the pixel count within
        // maxNumOfPixels. For example, 4000x3000 with a limit of 1,000,000 gives ceil(sqrt(12)) =
        // 4. A value of -1 means no pixel limit.
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. With -1
        // there is no side limit and it is 128.
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        int initialSize;
        // When the two bounds conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            initialSize = lowerBound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            initialSize = 1;
        } else if (minSideLength == -1) {
            initialSize = lowerBound;
        } else {
            initialSize = upperBound;
        }
        // Factors up to 8 round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger
        // factors round up to a multiple of 8, so 9 becomes 16.
        if (initialSize <= 8) {
            int roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
            return roundedSize;
        }
        return (initialSize + 7) / 8 * 8;
    }
}
