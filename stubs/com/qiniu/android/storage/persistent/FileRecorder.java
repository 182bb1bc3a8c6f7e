/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out (see UploadManager).
 */
package com.qiniu.android.storage.persistent;

import android.util.Base64;

import com.qiniu.android.storage.Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Records upload progress as files in a directory, one per record key. */
public final class FileRecorder implements Recorder {
    public final String directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
    }

    private File file(String key) {
        return new File(directory, Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
    }

    @Override
    public void set(String key, byte[] data) {
        try (OutputStream os = new FileOutputStream(file(key))) {
            os.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] get(String key) {
        File f = file(key);
        if (!f.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) f.length()];
        try (InputStream is = new FileInputStream(f)) {
            int read = 0;
            while (read < data.length) {
                read += is.read(data, read, data.length - read);
            }
            return data;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void del(String key) {
        file(key).delete();
    }
}
