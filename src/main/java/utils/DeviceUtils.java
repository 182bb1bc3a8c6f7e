package utils;

import android.os.Environment;
import android.os.StatFs;

import com.blankj.utilcode.util.ScreenUtils;

public class DeviceUtils {

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 外部存储的剩余空间（字节）
     */
    public static long getDeviceFreeSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return statFs.getAvailableBytes();
    }
}
