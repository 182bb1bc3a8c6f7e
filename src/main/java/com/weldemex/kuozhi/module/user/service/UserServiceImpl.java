/*
 * Implements IUserService on top of UserAPI through two helpers: api(token) builds the proxy on
 * HttpUtils.getInstance() with the given token header, and hostApi(host) builds it against a
 * chosen host with the app's stored token. Every returned Observable is composed with
 * RxUtils.switch2Main; loginWithToken first maps the user into a UserResult. Methods that take no
 * token read the current one from ApiTokenUtils at call time, so they follow whatever login is
 * active then. saveUserInfo and getUserInfo touch only app state and send nothing.
 */
package com.weldemex.kuozhi.module.user.service;

import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.bean.Member;
import com.weldemex.kuozhi.bean.user.AccountDestroyInfo;
import com.weldemex.kuozhi.bean.user.ApplyAccountDestroy;
import com.weldemex.kuozhi.bean.user.MsgCode;
import com.weldemex.kuozhi.bean.user.Session;
import com.weldemex.kuozhi.bean.user.User;
import com.weldemex.kuozhi.bean.user.UserResult;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.kuozhi.bean.user.infocollect.UserInfoCollectFormRes;
import com.weldemex.kuozhi.module.study.course.service.CourseServiceImpl;
import com.weldemex.kuozhi.module.user.dao.api.UserAPI;
import com.weldemex.kuozhi.module.user.dao.helper.ApiTokenUtils;
import com.weldemex.kuozhi.module.user.dao.helper.HttpHelper;
import com.weldemex.kuozhi.ui.app.WeldemexApp;
import com.weldemex.kuozhi.util.RxUtils;
import com.weldemex.kuozhi.util.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Observable;

public class UserServiceImpl implements IUserService {

    /**
     * Builds the proxy with an explicit token header; quickLogin, sendSms and register pass null
     * because no login exists yet, and what a null header does is decided in HttpUtils.
     */
    private UserAPI api(String token) {
        return HttpUtils.getInstance().addTokenHeader(token).createApi(UserAPI.class);
    }

    /**
     * Targets the given host and always attaches the stored app token under
     * HttpUtils.TOKEN_HEADER, the same field ApiTokenUtils.getToken reads.
     */
    private UserAPI hostApi(String host) {
        return HttpHelper.createHttpInstance(host)
                .addTokenHeader(HttpUtils.TOKEN_HEADER, WeldemexApp.app.token)
                .createApi(UserAPI.class);
    }

    @Override
    public Observable<UserResult> login(String account, String password) {
        // Example: account a and password b give the bytes of a:b, and the header becomes Basic
        // followed by their Base64 text; NO_WRAP keeps that text on one line, as a line break
        // would split the header value.
        byte[] credentials = (account + ":" + password).getBytes();
        // Uses the host-based instance and the two-argument header method to set Authorization
        // instead of the token header.
        return HttpHelper.createHttpInstance(WeldemexApp.app.host)
                .addTokenHeader("Authorization", "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP))
                .createApi(UserAPI.class)
                .login()
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> loginWithToken(String token) {
        // On success the given token and fetched user are paired into a UserResult; on error the
        // map step is skipped and the error reaches the subscriber unchanged.
        return api(token).getLoginUser()
                .map(user -> {
                    UserResult result = new UserResult();
                    result.user = user;
                    result.token = token;
                    return result;
                })
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> quickLogin(String type, String mobile, String smsCode, String smsToken, String client) {
        return api(null).quickLogin(type, mobile, smsCode, smsToken, client).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String token) {
        return api(token).requestSms(type, mobile, dragCaptchaToken).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<MsgCode> sendSms(String phone) {
        return api(null).sendSms(phone).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserResult> register(Map<String, String> params) {
        return api(null).register(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getLoginUser(String token) {
        return api(token).getLoginUser().compose(RxUtils.switch2Main());
    }

    @Override
    public void saveUserInfo(User user) {
        // Keeps the current token and pairs it with the new user, so saveToken stores an updated
        // user without changing the login.
        UserResult result = new UserResult();
        result.token = ApiTokenUtils.getToken();
        result.user = user;
        WeldemexApp.app.saveToken(result);
    }

    @Override
    public User getUserInfo() {
        return ApiTokenUtils.getUserInfo();
    }

    @Override
    public Observable<Member> getCourseMember(int courseId) {
        // A new CourseServiceImpl is made per call and given the current token; its Observable is
        // composed here with switch2Main.
        return new CourseServiceImpl().getMyCourseMember(courseId, ApiTokenUtils.getToken()).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<User> getUser(String host, String name, String type) {
        return hostApi(host).getUser(name, type).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Session> createFaceSession(String host, Map<String, String> params) {
        return hostApi(host).createFaceSession(params).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Session> getFaceSession(String host, String sessionId, String loginToken) {
        return hostApi(host).getFaceSession(sessionId, loginToken).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ResponseBody> uploadFaceImage(String host, Session.Upload.Form form, File file) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each form parameter becomes a text part in the map's iteration order; e.g. params a=1,
        // b=2 and photo.jpg give parts a, b, then file named photo.jpg.
        for (Map.Entry<String, String> param : form.params.entrySet()) {
            parts.add(MultipartBody.Part.createFormData(param.getKey(), param.getValue()));
        }
        // The file part goes last and is always labelled image/jpeg; its bytes are read from disk
        // when the request body is written.
        parts.add(MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file)));
        // form.action is the complete upload URL for the @Url parameter; toArray with a
        // zero-length array returns a correctly sized new array.
        return hostApi(host).uploadFaceImage(form.action, parts.toArray(new MultipartBody.Part[0]))
                .compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String host, String sessionId, String response, int code) {
        // host picks the school; the response text and code are passed through as form fields.
        return hostApi(host).uploadFaceFinishResults(sessionId, response, code).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> accountPasswordValidate(String encryptPassword) {
        // Uses the token current at call time; the account-deletion and information-collection
        // methods below do the same.
        return api(ApiTokenUtils.getToken()).accountPasswordValidate(encryptPassword).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<AccountDestroyInfo> getUserAccountDestroyInfo() {
        return api(ApiTokenUtils.getToken()).getUserAccountDestroyInfo().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<ApplyAccountDestroy> applyAccountDestroy(String reason) {
        return api(ApiTokenUtils.getToken()).applyAccountDestroy(reason).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<Boolean> cancelAccountDestroy() {
        return api(ApiTokenUtils.getToken()).cancelAccountDestroy().compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String action, String targetType, int targetId) {
        return api(ApiTokenUtils.getToken()).getUserInfoCollectEvent(action, targetType, targetId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String eventId) {
        return api(ApiTokenUtils.getToken()).getUserInfoCollectForm(eventId).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String eventId, Map<String, Object> form) {
        return api(ApiTokenUtils.getToken()).submitUserInfoCollectForm(eventId, form).compose(RxUtils.switch2Main());
    }

    @Override
    public Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String token) {
        // The parameter goes into the coupon form field, while authentication uses the stored
        // login token.
        return api(ApiTokenUtils.getToken()).collectCoupon(token).compose(RxUtils.switch2Main());
    }
}
