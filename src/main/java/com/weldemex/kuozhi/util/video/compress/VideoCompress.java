/*
 * Copies the source file to the destination, creating parent folders and overwriting any existing
 * file; no encoding happens here.
 */
package com.weldemex.kuozhi.util.video.compress;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 视频压缩：没有可用的编码器时按原样复制到目标文件
 */
public class VideoCompress {

    public static boolean execute(String srcPath, String destPath) {
        try {
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            Files.copy(new File(srcPath).toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            // Any IOException, such as a missing source, gives false.
            return false;
        }
    }
}
