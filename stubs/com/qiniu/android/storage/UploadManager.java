/*
 * Stand-in for the Qiniu Android upload SDK (com.qiniu.android, 7.x API).
 * Only the members the app calls. The real SDK uploads to the vendor's fixed hosts; this one uploads
 * by HTTP to the host named by the upload token the cloud server hands out.
 *
 * The token has Qiniu's form "accessKey:sign:urlsafe-base64(put policy JSON)"; the policy's "upHost"
 * is the upload base URL. The file goes up in 4 MB blocks as in Qiniu's resumable upload:
 * POST {upHost}/mkblk/{blockSize} (body: the block) answers {"ctx"}, then
 * POST {upHost}/mkfile/{fileSize}/key/{urlsafe-base64(key)} (body: the ctx list, comma-separated)
 * answers the JSON handed to the completion handler. Both carry "Authorization: UpToken {token}".
 * The contexts done so far are kept in the configured Recorder, so a cancelled or failed upload
 * of the same file goes on from its last block. Handlers run on the main thread.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    public static final int BLOCK_SIZE = 4 * 1024 * 1024;

    private final Configuration config;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        new Thread(() -> {
            ResponseInfo info;
            JSONObject response = null;
            try {
                response = upload(file, key, token, options);
                info = response == null ? new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user")
                        : new ResponseInfo(200, null);
            } catch (UploadException e) {
                info = new ResponseInfo(e.statusCode, e.getMessage());
            } catch (IOException | JSONException | RuntimeException e) {
                info = new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage()));
            }
            final ResponseInfo result = info;
            final JSONObject body = response;
            mainHandler.post(() -> completionHandler.complete(key, result, body));
        }, "qiniu-upload").start();
    }

    /** Returns the mkfile answer, or null when cancelled. */
    private JSONObject upload(File file, String key, String token, UploadOptions options)
            throws IOException, JSONException, UploadException {
        String host = new JSONObject(new String(Base64.decode(token.split(":")[2], Base64.URL_SAFE)))
                .getString("upHost");
        String recordKey = config.keyGen != null ? config.keyGen.gen(key, file) : key;
        long size = file.length();
        List<String> contexts = readRecord(recordKey, file);
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            for (long offset = (long) contexts.size() * BLOCK_SIZE; offset < size; offset += BLOCK_SIZE) {
                if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                    return null;
                }
                byte[] block = new byte[(int) Math.min(BLOCK_SIZE, size - offset)];
                input.seek(offset);
                input.readFully(block);
                JSONObject answer = post(host + "/mkblk/" + block.length, token,
                        RequestBody.create(MediaType.parse("application/octet-stream"), block));
                contexts.add(answer.getString("ctx"));
                writeRecord(recordKey, file, contexts);
                double percent = (double) (offset + block.length) / size;
                if (options.progressHandler != null) {
                    mainHandler.post(() -> options.progressHandler.progress(key, percent));
                }
            }
        }
        String encodedKey = Base64.encodeToString(key.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        JSONObject answer = post(host + "/mkfile/" + size + "/key/" + encodedKey, token,
                RequestBody.create(MediaType.parse("text/plain"), String.join(",", contexts)));
        if (config.recorder != null) {
            config.recorder.del(recordKey);
        }
        return answer;
    }

    private JSONObject post(String url, String token, RequestBody body) throws IOException, JSONException, UploadException {
        Request request = new Request.Builder().url(url).header("Authorization", "UpToken " + token).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            String text = response.body() != null ? response.body().string() : "";
            if (response.code() != 200) {
                String error = text;
                try {
                    error = new JSONObject(text).optString("error", text);
                } catch (JSONException ignored) {
                    // plain text error
                }
                throw new UploadException(response.code(), error);
            }
            return new JSONObject(text);
        }
    }

    private List<String> readRecord(String recordKey, File file) {
        List<String> contexts = new ArrayList<>();
        byte[] data = config.recorder != null ? config.recorder.get(recordKey) : null;
        if (data == null) {
            return contexts;
        }
        try {
            JSONObject record = new JSONObject(new String(data));
            if (record.getLong("size") == file.length() && record.getLong("modify_time") == file.lastModified()) {
                JSONArray saved = record.getJSONArray("contexts");
                for (int i = 0; i < saved.length(); i++) {
                    contexts.add(saved.getString(i));
                }
            }
        } catch (JSONException ignored) {
            // a broken record starts the upload over
        }
        return contexts;
    }

    private void writeRecord(String recordKey, File file, List<String> contexts) throws JSONException {
        if (config.recorder == null) {
            return;
        }
        JSONObject record = new JSONObject()
                .put("size", file.length())
                .put("modify_time", file.lastModified())
                .put("contexts", new JSONArray(contexts));
        config.recorder.set(recordKey, record.toString().getBytes());
    }

    private static final class UploadException extends Exception {
        final int statusCode;

        UploadException(int statusCode, String message) {
            super(message);
            this.statusCode = statusCode;
        }
    }
}
