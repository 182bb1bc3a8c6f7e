/*
 * File helpers that report failure as false or null instead of throwing: path to File, create a
 * directory or file if absent, and recursive delete.
 */
package com.weldemex.cloud.core.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    public static File getFileByPath(String filePath) {
        return filePath == null ? null : new File(filePath);
    }

    public static boolean createOrExistsDir(File file) {
        // Succeeds if the path is already a directory or mkdirs creates it. A plain file at that
        // path gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    public static boolean createOrExistsFile(File file) {
        if (file == null) return false;
        // An existing directory at the path gives false, not a file.
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String filePath) {
        return delete(getFileByPath(filePath));
    }

    /**
     * 删除文件或目录（含其内容）
     */
    public static boolean delete(File file) {
        if (file == null) return false;
        // listFiles is null for a plain file, so only directories recurse. Children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone counts as success.
        return !file.exists() || file.delete();
    }
}
