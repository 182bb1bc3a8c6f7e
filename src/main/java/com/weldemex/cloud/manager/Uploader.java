/*
 * Starts one upload by wrapping a QiniuStrategy in an UploadStrategy and running it. The listener
 * and file are checked first, and a null for either throws before any work starts. Results come
 * back through OnUploadListener.
 */
package com.weldemex.cloud.manager;

import com.weldemex.cloud.core.entity.ResourceError;
import com.weldemex.cloud.manager.core.upload.QiniuStrategy;
import com.weldemex.cloud.manager.core.upload.UploadStrategy;

import java.io.File;

public class Uploader {
    public static void upload(String url, String token, String no, File file, OnUploadListener onUploadListener) {
        if (onUploadListener == null) {
            throw new RuntimeException("onUploadListener is null");
        }

        if (file == null) {
            throw new RuntimeException("upload file is null");
        }

        UploadStrategy strategy = new UploadStrategy();
        QiniuStrategy qiniuStrategy = new QiniuStrategy(url, token, no, file, onUploadListener);
        strategy.setStrategy(qiniuStrategy);
        strategy.execute();
    }

    public interface OnUploadListener {
        void progress(double percent);

        void onSuccess(String message);

        void onError(ResourceError resourceError);

        /**
         * Implementations that do not override this are never reported as cancelled.
         */
        default boolean isCancelled() {
            return false;
        }
    }
}
