/*
 * Reads request bodies as text: it checks whether a media type is text-like, turns a body into a
 * string, and picks its charset with UTF-8 as the default.
 */
package com.weldemex.kuozhi.util.http;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

/**
 * 请求体的读取
 */
public class HttpHelper {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static boolean isPlaintext(MediaType mediaType) {
        if (mediaType == null) {
            return false;
        }
        if ("text".equals(mediaType.type())) {
            return true;
        }
        String subtype = mediaType.subtype().toLowerCase();
        // Substring checks cover variants, so application/json and application/vnd.api+json both
        // count as plain text.
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("x-www-form-urlencoded")
                || subtype.contains("plain") || subtype.contains("html");
    }

    public static String bodyToString(RequestBody body) {
        try {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            return buffer.readString(getCharset(body.contentType()));
        } catch (Exception e) {
            return "";
        }
    }

    public static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }
}
