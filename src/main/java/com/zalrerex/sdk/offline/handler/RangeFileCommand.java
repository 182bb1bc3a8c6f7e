/*
 * Serves a local file with support for byte-range requests. resolveFile() stores the request
 * headers and the file resolved from the URI in fields, and respond() builds a response only if
 * that file exists, so resolveFile must run first on the same instance. buildResponse sends 304
 * when If-None-Match equals a computed ETag, 200 with the whole file, 416 when the start is at or
 * past the end, or 206 with a RangeInputStream sized to the requested span. Saved response headers
 * are then merged in.
 */
package com.zalrerex.sdk.offline.handler;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.media.player.util.StorageUtil;
import com.zalrerex.sdk.log.ZalreRexLogger;
import com.zalrerex.sdk.offline.OfflineUtils;
import com.zalrerex.sdk.offline.mode.Request2;
import com.zalrerex.sdk.offline.mode.Response2;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Http请求处理类
 * 增加range请求处理
 */
public final class RangeFileCommand extends BaseCommand {
    /**
     * Per-request state written by resolveFile and read by buildResponse.
     */
    private Map<String, String> requestHeaders = null;
    private File                file           = null;

    private Context context;

    public RangeFileCommand(Context context){
        this.context = context;
    }

    @Override
    public final Response2 serve(Request2 request) {
        return super.serve(request);
    }

    private Response2 buildResponse() {
        if(file == null) {
            return null;
        }

        Response2 response = new Response2();
        Map<String, String> headers = new HashMap<>();
        String mimer = OfflineUtils.getMimeType(file.getName());
        response.setMimeType(mimer);
        try {
            long filelen = 0; // 返回的文件长度
            long fileseek = 0; //文件指针偏移值
            // -1 marks an open end as in "bytes=100-". The ETag below hashes the path,
            // modification time and length, so it changes whenever the file is rewritten or
            // resized.
            long fileend = -1; //文件指针结束值
            //文件的唯一标识etag
            String etag = Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
            //请求的range
            String range = null;
            if(requestHeaders != null){
                // Header names are looked up in lower case.
                range = requestHeaders.get("range");
            }
            if(range != null && range.startsWith("bytes=")){
                //客户端使用Range，需要进行范围请求
                //去掉"bytes="前缀
                range = range.substring("bytes=".length());
                // commaIndex is the position of '-'. At 0, as in "bytes=-500", fileseek stays 0
                // and fileend stays -1, so a non-empty file is sent whole as a 206.
                int commaIndex = range.indexOf('-');
                if(commaIndex > 0){
                    //在文件的位置
                    try{
                        fileseek = Long.parseLong(range.substring(0, commaIndex));
                        // For "bytes=100-" fileseek is already 100 when parsing the empty end
                        // throws, so fileend stays -1 and the range runs to the end of the file.
                        fileend = Long.parseLong(range.substring(commaIndex + 1));
                    } catch (Exception ex){
                        ZalreRexLogger.e(ex.getMessage());
                    }
                }
            }
            filelen = file.length();
            if (range == null || fileseek < 0) {
                //非范围请求
                if(etag.equals(requestHeaders.get("if-none-match"))){
                    //缓存仍有效
                    headers.put("Accept-Ranges", "bytes");
                    response.setStatus(NanoHTTPD.Response.Status.NOT_MODIFIED);
                    ByteArrayInputStream data = new ByteArrayInputStream("".getBytes("UTF-8"));
                    response.setData(data);
                } else {
                    //重新获取并缓存
                    response.setStatus(NanoHTTPD.Response.Status.OK);
                    FileInputStream data = new FileInputStream(file);
                    response.setData(data);
                    headers.put("Accept-Ranges", "bytes");
                    headers.put("Content-Length", "" + filelen);
                }
            } else if (fileseek >= filelen) {
                headers.put("Accept-Ranges", "bytes");
                headers.put("Content-Range", "bytes 0-0/" + filelen);
                response.setStatus(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE);
                response.setMimeType("text/plain");
                ByteArrayInputStream data = new ByteArrayInputStream("".getBytes("UTF-8"));
                response.setData(data);
            } else {
                //未指定文件指针结束值，则设定为文件末尾
                if (fileend < 0) {
                    fileend = filelen - 1;
                }
                // E.g. a 1000-byte file with "bytes=200-" gives fileend 999, datalen 800 and
                // Content-Range "bytes 200-999/1000".
                long datalen = fileend - fileseek + 1;
                //确保文件数据长度>=0
                if (datalen < 0) {
                    datalen = 0;
                }
                //输出自定义流
                RangeInputStream data = new RangeInputStream(this, file, datalen);
                // The stream is created with the span length, then skipped forward to the start
                // offset.
                data.skip(fileseek);
                response.setStatus(NanoHTTPD.Response.Status.PARTIAL_CONTENT);
                headers.put("Accept-Ranges", "bytes");
                headers.put("Content-Length", "" + datalen);
                headers.put("Content-Range", "bytes " + fileseek + "-" + fileend + "/" + filelen);
                response.setData(data);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ZalreRexLogger.e("", e);
        }
        // When readHeaders returns headers, they are merged after the status branch has run;
        // stored Accept-Ranges and Content-Length are dropped so the computed values stay, and any
        // other stored name replaces a computed one. Headers found only in StorageUtil are written
        // back for later requests and are not added to this response.
        String ret = OfflineUtils.readHeaders(file);
        if(TextUtils.isEmpty(ret)) {
            //如果没有存储在文件
            ret = StorageUtil.getString(context, "ResponseHeader", file.getAbsolutePath());
            if(!TextUtils.isEmpty(ret)) {
                //存入缓存文件
                OfflineUtils.writeHeaders(file, ret);
            }
        } else {
            //如果已存在, 去除包含有:Accept-Ranges,Content-Length
            String[] _ret = ret.split(",");
            for (int i = 0; i < _ret.length; i++) {
                if (!TextUtils.isEmpty(_ret[i])) {
                    //去除包含有:Accept-Ranges,Content-Length
                    String[] s = _ret[i].split(":");
                    if(s.length == 1) {
                        continue;
                    }
                    if(s[0].equals("Accept-Ranges") || s[0].equals("Content-Length")) {
                        continue;
                    }
                    headers.put(s[0], s[1]);
                }
            }
        }
        response.setHeaders(headers);
        return response;
    }

    @Override
    final void resolveFile() {
        if(request == null){
            return;
        }
        requestHeaders = request.getHeaders();
        String uri = request.getUri();

        // May be null; respond() then returns null.
        file = OfflineUtils.getFile(context, uri);
    }

    @Override
    final Response2 respond() {
        if (file == null || !file.exists()) {
            return null;
        }

        return buildResponse();
    }
}
