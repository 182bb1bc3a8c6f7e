/*
 * Serves a locally stored file as an HTTP response. respond() maps the request URI to a file with
 * OfflineUtils.getFile, streams the file with a MIME type taken from its name, and attaches saved
 * response headers. Those headers come from OfflineUtils.readHeaders(file). If that returns
 * nothing, they come from the "ResponseHeader" store keyed by the file's absolute path and are
 * then written back with writeHeaders, so later requests find them through readHeaders. A null
 * result means nothing could be served.
 */
package com.zalrerex.sdk.offline.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalrerex.media.player.util.StorageUtil;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.offline.OfflineConstants;
import com.zalrerex.sdk.offline.OfflineUtils;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求处理类
 */
public final class LocalFileCommand extends BaseCommand {
    /**
     * Used both to resolve the URI to a file and to read the "ResponseHeader" store.
     */
    private Context context;

    public LocalFileCommand(Context context){
        this.context = context;
    }

    @Override
    public final Response2 serve(Request2 request) {
        return super.serve(request);
    }

    @Override
    final Response2 respond() {
        // respond() reads the inherited request field rather than taking a parameter; with no
        // request there is nothing to resolve.
        if(request == null){
            return null;
        }
        Response2 response = new Response2();
        try {
            String uri = request.getUri();
            File file = OfflineUtils.getFile(context, uri);
            // A missing file or a directory yields null rather than an error response.
            if(file == null || file.isDirectory()||!file.exists()){
                return null;
            }
            FileInputStream data = new FileInputStream(file);
            String filename = file.getName();
            String contentType = OfflineUtils.getMimeType(filename);
            // These names force the JSON type whatever their extension, e.g. "heartbeat.txt" is
            // sent with OfflineConstants.JSON_MIME.
            if(filename.contains("playback") || filename.contains("questions") || filename.contains("heartbeat") || filename.contains("commands")){
                contentType = OfflineConstants.JSON_MIME;
            }
            response.setStatus(NanoHTTPD.Response.Status.OK);
            response.setMimeType(contentType);
            response.setData(data);
            // The header string holds comma-separated "Name:Value" entries.
            String ret = OfflineUtils.readHeaders(file);
            if(TextUtils.isEmpty(ret)) {
                //如果没有存储在文件
                ret = StorageUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
                if(!TextUtils.isEmpty(ret)) {
                    //存入缓存文件
                    OfflineUtils.writeHeaders(file, ret);
                }
            }
            Map<String, String> headers = new HashMap<>();
            if(!TextUtils.isEmpty(ret)) {
                String[] _ret = ret.split(",");
                for (int i = 0; i < _ret.length; i++) {
                    if (!TextUtils.isEmpty(_ret[i])) {
                        String[] s = _ret[i].split(":");
                        // Entries without a colon are skipped, as are Transfer-Encoding and
                        // X-Android names; e.g. "Cache-Control:max-age=60,X-Android-Sent:1" keeps
                        // only Cache-Control.
                        if(s.length == 1 || s[0].contains("Transfer-Encoding") || s[0].contains("X-Android")) {
                            continue;
                        }
                        headers.put(s[0], s[1]);
                    }
                }
            }
            response.setHeaders(headers);

            return response;
        } catch (Exception e) {
            // Any failure while opening or building the response is logged and ends in null.
            Log.d("SimpleRequestCommands", "return local file exception : " + e.getMessage());
            ZalreRexLogger.e("", e);
        }
        return null;
    }
}
