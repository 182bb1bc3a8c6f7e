/*
 * Provides one lazily created, process-wide Qiniu UploadManager. Its configuration saves upload
 * progress as files in an app-specific external directory, so an interrupted upload can resume
 * from its record. Each record is keyed by the upload key plus the file's reversed absolute path.
 */
package com.weldemex.cloud.manager.core.upload;

import com.weldemex.cloud.core.utils.AppUtils;
import com.weldemex.cloud.core.utils.FileUtils;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;

public class QiniuUploadManager {
    public static UploadManager instance;

    public static final String FILE_UPLOAD_RECORD = "file-upload-record";

    /**
     * If the record directory cannot be opened, the IOException is printed and the recorder stays
     * null. Key example: key abc with path /a/b gives abc_._b/a/.
     */
    public static Configuration getConfiguration() {
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(uploadFileRecorder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        KeyGenerator keyGen = (key, file) -> {
            String keyStr = file.getAbsolutePath();
            StringBuffer sb = new StringBuffer(keyStr);
            sb.reverse();

            return key + "_._" + new String(sb);
        };

        return new Configuration.Builder().recorder(fileRecorder, keyGen).build();
    }

    public static File getFileUploadRecord() {
        return AppUtils.getApp().getExternalFilesDir(FILE_UPLOAD_RECORD);
    }

    /**
     * Builds the UploadManager on the first call under a class lock, checking for null again
     * inside the lock so that racing first callers create only one.
     */
    public static UploadManager getInstance() {
        if (instance == null) {
            synchronized (QiniuUploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(getConfiguration());
                }
            }
        }
        return instance;
    }

    /**
     * Creates the record directory if it is missing and returns its absolute path for the
     * FileRecorder.
     */
    public static String uploadFileRecorder() {
        File file = getFileUploadRecord();
        FileUtils.createOrExistsDir(file);
        return file.getAbsolutePath();
    }
}
