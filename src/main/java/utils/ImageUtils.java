package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

    private static final int MAX_SIDE = 1280;

    public static byte[] bitmap2Bytes(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    public static Bitmap compressByScale(Bitmap src, int newWidth, int newHeight) {
        return com.blankj.utilcode.util.ImageUtils.compressByScale(src, newWidth, newHeight);
    }

    public static Bitmap scale(Bitmap src, float scaleWidth, float scaleHeight) {
        return com.blankj.utilcode.util.ImageUtils.scale(src, scaleWidth, scaleHeight);
    }

    /**
     * 把图片压缩（长边不超过 1280，jpeg 质量 80）到缓存目录，失败时返回 null
     */
    public static File compressedByFile(File source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File target = new File(Utils.getApp().getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + source.getName());
        try (FileOutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (Exception e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
