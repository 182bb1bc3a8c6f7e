/*
 * Base RxJava subscriber that turns every request failure into a ResourceError and hands it to the
 * onError(ResourceError) overload. By default that overload only logs the error, and completion
 * does nothing. toResourceError reads the server's JSON error body when it can and otherwise uses
 * the HTTP status.
 */
package com.weldemex.cloud.core.http;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldemex.cloud.core.entity.ResourceError;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 把请求异常转成 ResourceError 的订阅者
 */
public abstract class SubscriberProcessor<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses override only the ResourceError overload. The raw throwable is always
        // converted first.
        onError(toResourceError(e));
    }

    public void onError(ResourceError error) {
        Log.e("SubscriberProcessor", error.getCode() + ": " + error.getMessage());
    }

    /**
     * 服务端错误体 {"error":{"code","message","traceId"}} 或 {"code","message","traceId"}；
     * 没有错误体时用 HTTP 状态码
     */
    public static ResourceError toResourceError(Throwable e) {
        // Failures without an HTTP response, such as network errors, keep only the exception
        // message.
        if (!(e instanceof HttpException)) {
            return new ResourceError(e.getMessage());
        }
        HttpException httpException = (HttpException) e;
        try {
            // A null error body, or text that is not a JSON object, throws here and lands in the
            // catch. The result then holds the status code and reason phrase.
            JsonObject body = JsonParser.parseString(httpException.response().errorBody().string()).getAsJsonObject();
            // Unwrapping the nested form lets both body shapes be read by the same lines below.
            if (body.has("error") && body.get("error").isJsonObject()) {
                body = body.getAsJsonObject("error");
            }
            JsonElement code = body.get("code");
            JsonElement message = body.get("message");
            JsonElement traceId = body.get("traceId");
            // Each field falls back on its own, so a body with only a message still takes the HTTP
            // status code.
            return new ResourceError(code != null ? code.getAsInt() : httpException.code(),
                    message != null ? message.getAsString() : httpException.message(),
                    traceId != null ? traceId.getAsString() : null);
        } catch (Exception parseError) {
            return new ResourceError(httpException.code(), httpException.message(), null);
        }
    }
}
