/*
 * Reports the app install and failed HTTP calls to the statistics service. trackAppInstall sends
 * one install event tagged with the school host, guarded by a saved flag. trackCallFailed and
 * trackApiErrorIntercept both start from handleRequestError, which copies the request's method,
 * URL, headers and plain-text body into an APIError. They then add the I/O exception or the
 * response status and parsed error body, log the error as JSON and record it as an exception
 * against the application. The interceptor path returns a rebuilt response, because reading the
 * body for the report uses up the original stream.
 */
package com.weldemex.kuozhi.util.baidutrack;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.weldemex.kuozhi.module.buryingpoint.service.BuryingPointServiceImpl;
import com.weldemex.kuozhi.module.buryingpoint.service.IBuryingPointService;
import com.weldemex.kuozhi.module.school.service.SchoolServiceImpl;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.http.HttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TrackEventHelper {

    public static void trackAppInstall(Context context){
        IBuryingPointService buryingPointService = new BuryingPointServiceImpl();
        /**
         * 保存应用安装的信息
         */
        String schoolHost = new SchoolServiceImpl().getSchoolHost();
        // The event goes out only when a school host is set and the install flag is not yet saved;
        // the flag is stored afterwards, so later calls skip the event.
        if(!TextUtils.isEmpty(schoolHost) && !buryingPointService.isSchoolAppInstall()){
            /**
             * 学校间安装日志传递
             */
            StatServiceManager.onEvent(context, TrackEvent.App.INSTALL, TrackEvent.Attribute.SCHOOL_HOST, schoolHost);
            buryingPointService.saveSchoolAppInstallFlag(true);
        }
    }

    /**
     * Any exception while building or recording the report is caught and printed, so reporting
     * never throws into the caller; a null e leaves the error message unset.
     */
    public static void trackCallFailed(Call call, IOException e){
        try {
            Request request = call.request().newBuilder().build();
            APIError apiError = handleRequestError(request);
            if (e != null) {
                apiError.setErrorMsg(e.getClass().getName() + "：" + e.getLocalizedMessage());
            }
            String errorString = GsonUtils.toJson(apiError);
            LogUtils.d(errorString);
            StatServiceManager.recordException(WeldemexApp.app, apiError.toThrowable(errorString));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On success the returned response is a copy whose body has been buffered again. If an
     * exception is thrown before reassignment, the caller gets the original response.
     */
    public static Response trackApiErrorIntercept(Request request, Response response) {
        try {
            request = request.newBuilder().build();
            APIError error = handleRequestError(request);
            response = parseResponseError(response.newBuilder().build(), error);
            String errorString = GsonUtils.toJson(error);
            LogUtils.d(errorString);
            StatServiceManager.recordException(WeldemexApp.app, error.toThrowable(errorString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static APIError handleRequestError(Request request) {
        APIError error = new APIError();
        RequestBody body = request.body();
        String method = request.method();
        String url = request.url().url().toString();
        error.setMethod(method);
        error.setUrl(url);
        APIError.Params params = new APIError.Params();
        error.setParams(params);
        // 添加请求信息到 Map 中
        Map<String, String> requestHeaders = new HashMap<>();
        Headers headers = request.headers();
        if (headers != null) {
            int headerSize = headers.size();
            // The map is keyed by header name, so a repeated header keeps only its last value.
            for (int i = 0; i < headerSize; i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                requestHeaders.put(key, value);
            }
        }
        if (body != null) {
            try {
                // These explicit entries are put after the copied headers, so they overwrite any
                // same-named request header.
                requestHeaders.put("Content-Type", body.contentType().toString());
                requestHeaders.put("Content-Length", body.contentLength() + "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        params.header = requestHeaders;

        // Only plain-text content types are turned into a string, so binary bodies are left out of
        // the report.
        if (body != null && HttpHelper.isPlaintext(body.contentType())) {
            String requestBody = HttpHelper.bodyToString(body);
            params.requestBody = requestBody;
        }
        return error;
    }

    private static Response parseResponseError(Response response, APIError error) {
        ResponseBody body = response.body();
        error.setHttpCode(response.code());
        String message = response.message();
        error.setHttpMsg(message);
        try {
            //获取内容
            byte[] bytes = ConvertUtils.inputStream2Bytes(body.byteStream());
            //此时的buffer就是所要提取的内容
            String bodyString = new String(bytes, HttpHelper.getCharset(response.body().contentType()));
            // Wrapping the same bytes in a new body lets later code still read the full response
            // content.
            ResponseBody newBody = ResponseBody.create(body.contentType(), bytes);
            response = response.newBuilder().body(newBody).build();
            //转换json-model
            APIError.ErrorMsg bizError = GsonUtils.fromJson(bodyString, APIError.ErrorMsg.class);
            error.setErrorMsg(bizError);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
