/*
 * Declares the user endpoints for Retrofit: logins, SMS codes, registration, profile lookups, face
 * sessions, password check, account deletion, information-collection forms and coupon collection.
 * Authorization never appears as a parameter; UserServiceImpl sets the header on the HttpUtils
 * instance before creating the proxy. Two paths start with a slash and one target comes from @Url,
 * so not every request lands under the base URL.
 */
package com.weldemex.kuozhi.module.user.dao.api;

import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.ApplyAccountDestroy;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectFormRes;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

public interface UserAPI {

    /**
     * 账号密码登录，账号密码放在 Basic 认证头中
     */
    @POST("tokens")
    Observable<UserResult> login();

    /**
     * Returns the user the request's token belongs to; loginWithToken uses it to check a stored
     * token.
     */
    @GET("me")
    Observable<User> getLoginUser();

    /**
     * dragCaptchaToken is sent with type and mobile as form fields; the reply stays a raw
     * JsonObject for the caller to read.
     */
    @FormUrlEncoded
    @POST("sms_center")
    Observable<JsonObject> requestSms(@Field("type") String type, @Field("mobile") String mobile,
                                      @Field("dragCaptchaToken") String dragCaptchaToken);

    @FormUrlEncoded
    @POST("tokens/sms")
    Observable<UserResult> quickLogin(@Field("type") String type, @Field("mobile") String mobile,
                                      @Field("smsCode") String smsCode, @Field("smsToken") String smsToken,
                                      @Field("client") String client);

    /**
     * Paths starting with a slash resolve from the host root, dropping any path in the base URL;
     * register below does the same.
     */
    @FormUrlEncoded
    @POST("/mapi_v2/User/smsSend")
    Observable<MsgCode> sendSms(@Field("phoneNumber") String phone);

    @FormUrlEncoded
    @POST("/mapi_v2/User/regist")
    Observable<UserResult> register(@FieldMap Map<String, String> params);

    /**
     * name fills a path segment that Retrofit URL-encodes, and identifyType is sent as a query
     * parameter beside it.
     */
    @GET("users/{name}")
    Observable<User> getUser(@Path("name") String name, @Query("identifyType") String type);

    @FormUrlEncoded
    @POST("face_sessions")
    Observable<Session> createFaceSession(@FieldMap Map<String, String> params);

    @GET("face_sessions/{id}")
    Observable<Session> getFaceSession(@Path("id") String id, @Query("loginToken") String loginToken);

    @Multipart
    @POST
    Observable<ResponseBody> uploadFaceImage(@Url String url, @Part MultipartBody.Part[] parts);

    /**
     * PATCH with form fields: a response text and an integer code are sent for the session named
     * by id.
     */
    @FormUrlEncoded
    @PATCH("face_sessions/{id}")
    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(@Path("id") String id,
                                                                      @Field("response_body") String response,
                                                                      @Field("response_code") int code);

    /**
     * The parameter is sent unchanged as the password field, so any encryption has to happen
     * before this call.
     */
    @FormUrlEncoded
    @POST("me/password_check")
    Observable<Boolean> accountPasswordValidate(@Field("password") String encryptPassword);

    /**
     * The same me/destroy_account path is read with GET, applied for with POST below, and undone
     * by POSTing to its cancel sub-path.
     */
    @GET("me/destroy_account")
    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    @FormUrlEncoded
    @POST("me/destroy_account")
    Observable<ApplyAccountDestroy> applyAccountDestroy(@Field("reason") String reason);

    @POST("me/destroy_account/cancel")
    Observable<Boolean> cancelAccountDestroy();

    @GET("information_collect_event")
    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(@Query("action") String action, @Query("targetType") String targetType,
                                                                @Query("targetId") int targetId);

    /**
     * The form is fetched and submitted on the same path; submission sends the map as the request
     * body.
     */
    @GET("information_collect_form/{eventId}")
    Observable<UserInfoCollectFormRes> getUserInfoCollectForm(@Path("eventId") String eventId);

    @POST("information_collect_form/{eventId}")
    Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(@Path("eventId") String eventId, @Body Map<String, Object> form);

    /**
     * token here is a form field in the body, separate from the authorization header set by the
     * service.
     */
    @FormUrlEncoded
    @POST("me/coupons")
    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(@Field("token") String token);
}
