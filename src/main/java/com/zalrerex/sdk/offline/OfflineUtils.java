/*
 * Maps a request URI to a file under the app's private offline folder, and reads or writes the
 * file of saved response headers kept beside it. getFile keeps only the URI path, so the query
 * string and fragment do not change which file is chosen. Both header methods build the header
 * file's name by adding the suffix to the data file's absolute path. A write and a later read
 * therefore match as long as both are given the same data file.
 */
package com.zalrerex.sdk.offline;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalrerex.sdk.log.ZalreRexLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class OfflineUtils {

    private OfflineUtils() {
    }

    /** 请求路径（去掉参数）对应的离线文件 */
    public static File getFile(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        String path = Uri.parse(uri).getPath();
        // The check is a plain substring test, so any path containing two dots in a row is
        // refused, including a name like a..b.
        if (TextUtils.isEmpty(path) || path.contains("..")) {
            return null;
        }
        // File(parent, child) appends even an absolute child: /video/x.mp4?t=1 becomes
        // files/offline/video/x.mp4.
        return new File(new File(context.getFilesDir(), OfflineConstants.OFFLINE_DIR), path);
    }

    public static String getMimeType(String filename) {
        // The extension is the text after the last dot, lowercased, so clip.MP4 is looked up as
        // mp4. A name with no dot, or an extension the platform does not know, gives
        // application/octet-stream.
        int dot = filename.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    public static String readHeaders(File file) {
        File header = new File(file.getAbsolutePath() + OfflineConstants.HEADER_SUFFIX);
        // A missing header file and a failed read both give null, so a caller cannot tell the two
        // apart.
        if (!header.exists()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(header.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            ZalreRexLogger.e("read headers", e);
            return null;
        }
    }

    public static void writeHeaders(File file, String headers) {
        // This overwrites any existing header file. If the parent folder is missing, the open
        // fails, which is only logged and never thrown.
        try (OutputStream out = new FileOutputStream(file.getAbsolutePath() + OfflineConstants.HEADER_SUFFIX)) {
            out.write(headers.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ZalreRexLogger.e("write headers", e);
        }
    }
}
