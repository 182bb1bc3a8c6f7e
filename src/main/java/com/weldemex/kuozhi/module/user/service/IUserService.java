/*
 * Lists the account operations: logins by password, token or SMS, registration, the login user,
 * course membership, face sessions on a chosen host, password checks, account deletion,
 * information collection and coupons. Network operations return rx Observables; saveUserInfo and
 * getUserInfo are plain synchronous calls.
 */
package com.weldemex.kuozhi.module.user.service;

import com.weldemex.kuozhi.bean.app.DiscoverItemRes;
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

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import rx.Observable;

public interface IUserService {

    /**
     * UserServiceImpl sends account and password as a Basic authorization header.
     */
    Observable<UserResult> login(String account, String password);

    /**
     * Checks a token by fetching its user and pairs the two in a UserResult.
     */
    Observable<UserResult> loginWithToken(String token);

    Observable<UserResult> quickLogin(String type, String mobile, String smsCode, String smsToken, String client);

    Observable<JsonObject> requestSms(String type, String mobile, String dragCaptchaToken, String token);

    Observable<MsgCode> sendSms(String phone);

    Observable<UserResult> register(Map<String, String> params);

    Observable<User> getLoginUser(String token);

    void saveUserInfo(User user);

    User getUserInfo();

    Observable<Member> getCourseMember(int courseId);

    /**
     * host picks which school to call, and null or empty means the current host; the face-session
     * methods take host the same way.
     */
    Observable<User> getUser(String host, String name, String type);

    Observable<Session> createFaceSession(String host, Map<String, String> params);

    Observable<Session> getFaceSession(String host, String sessionId, String loginToken);

    /**
     * form supplies the target URL and extra fields; file is sent as an image/jpeg part.
     */
    Observable<ResponseBody> uploadFaceImage(String host, Session.Upload.Form form, File file);

    Observable<LinkedHashMap<String, String>> uploadFaceFinishResults(String host, String sessionId, String response, int code);

    Observable<Boolean> accountPasswordValidate(String encryptPassword);

    Observable<AccountDestroyInfo> getUserAccountDestroyInfo();

    Observable<ApplyAccountDestroy> applyAccountDestroy(String reason);

    Observable<Boolean> cancelAccountDestroy();

    Observable<UserInfoCollectEventRes> getUserInfoCollectEvent(String action, String targetType, int targetId);

    Observable<UserInfoCollectFormRes> getUserInfoCollectForm(String eventId);

    Observable<UserInfoCollectFormRes> submitUserInfoCollectForm(String eventId, Map<String, Object> form);

    /**
     * token is sent as a form field; the login token for the header is read by the implementation
     * itself.
     */
    Observable<DiscoverItemRes.Coupon.ItemsBean> collectCoupon(String token);
}
