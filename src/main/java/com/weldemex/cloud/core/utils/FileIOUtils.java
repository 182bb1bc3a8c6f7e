/*
 * Writes a string to a file as UTF-8, creating the file and its parent directories first. Existing
 * content is replaced, and false is returned if creation or the write fails.
 */
package com.weldemex.cloud.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {

    public static boolean writeFileFromString(File file, String content) {
        if (!FileUtils.createOrExistsFile(file)) return false;
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
