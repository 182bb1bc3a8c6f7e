package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
import java.util.UUID;

import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's login and register endpoints beyond login/me/register (SMS codes, SMS login,
 * register by phone, user lookup) and the face recognition stand-in: any uploaded picture passes (see SchoolServer).
 * Sent SMS codes are kept in the store list "sms" (phone, code, smsToken): no SMS leaves this server.
 * User-info collection: events with their forms in "infoCollectEvents", submitted forms in "infoCollectResults".
 * Face sessions in "faceSessions"; registered faces in "faces" (userId, picture): the recognition stand-in takes a
 * picture's upload size as its face, so a register session always passes and a compare session passes when the
 * picture has the size of the registered one. A compare that fails for the face setting's "failedLimit"-th time in
 * a row (counted in the user's "faceFailed") is the last failed one.
 */
final class UserAreaRoutes {

    private static final String REGISTERED = "该手机号码已被其他用户绑定";

    private UserAreaRoutes() {
    }

    static void register() {
        // register by phone (v2): SMS code, then phone + code + password; errors come in the body
        route("POST", "/mapi_v2/User/smsSend", c -> {
            JsonObject result = new JsonObject();
            if (SchoolServer.find("users", "verifiedMobile", c.param("phoneNumber")) != null) {
                result.add("error", error(REGISTERED));
                return result;
            }
            sms(c.param("phoneNumber"));
            result.addProperty("code", 200);
            result.addProperty("msg", "验证码已发送");
            return result;
        });
        route("POST", "/mapi_v2/User/regist", c -> {
            if (!codeMatches(c.param("phone"), c.param("smsCode"), null)) {
                JsonObject result = new JsonObject();
                result.add("error", error("验证码错误"));
                return result;
            }
            if (SchoolServer.find("users", "verifiedMobile", c.param("phone")) != null) {
                JsonObject result = new JsonObject();
                result.add("error", error(REGISTERED));
                return result;
            }
            return SchoolRoutes.userResult(newUser(c.param("phone"), c.param("password")));
        });
        // SMS login: code with a token, then login (an unknown phone is registered)
        route("POST", "/api/sms_center", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("smsToken", sms(c.param("mobile")).get("smsToken").getAsString());
            return result;
        });
        route("POST", "/api/tokens/sms", c -> {
            if (!codeMatches(c.param("mobile"), c.param("smsCode"), c.param("smsToken"))) {
                throw new SchoolServer.Fail(400, 4030201, "验证码错误");
            }
            JsonObject user = SchoolServer.find("users", "verifiedMobile", c.param("mobile"));
            return SchoolRoutes.userResult(user != null ? user : newUser(c.param("mobile"), null));
        });
        // a user by nickname, email or mobile ("{}" when none)
        registerInfoCollect();
        registerFace();
        route("GET", "/api/users/{name}", c -> {
            String field = "mobile".equals(c.param("identifyType")) ? "verifiedMobile" : c.param("identifyType");
            JsonObject user = SchoolServer.find("users", field, c.var("name"));
            return user == null ? new JsonObject() : SchoolRoutes.publicUser(user);
        });
    }

    private static void registerInfoCollect() {
        // the event of a target and action ("{}" when none), its form, and the user's submission
        route("GET", "/api/information_collect_event", c -> {
            for (JsonElement e : SchoolServer.list("infoCollectEvents")) {
                JsonObject event = e.getAsJsonObject();
                if (event.get("action").getAsString().equals(c.param("action"))
                        && event.get("targetType").getAsString().equals(c.param("targetType"))
                        && event.get("targetId").getAsString().equals(c.param("targetId"))) {
                    JsonObject result = event.deepCopy();
                    result.remove("items");
                    result.addProperty("isSubmited", submitted(event, c.requireUser()));
                    return result;
                }
            }
            return new JsonObject();
        });
        route("GET", "/api/information_collect_form/{eventId}", c -> form(c.var("eventId")));
        route("POST", "/api/information_collect_form/{eventId}", c -> {
            JsonObject result = new JsonObject();
            result.addProperty("eventId", c.var("eventId"));
            result.addProperty("userId", c.requireUser().get("id").getAsInt());
            result.add("form", SchoolServer.jsonBody(c));
            SchoolServer.list("infoCollectResults").add(result);
            return form(c.var("eventId"));
        });
    }

    private static void registerFace() {
        // a register session is the token's user's, a compare session the user of loginField's
        route("POST", "/api/face_sessions", c -> {
            JsonObject user = "compare".equals(c.param("type")) ? account(c.param("loginField")) : c.requireUser();
            if (user == null) throw new SchoolServer.Fail(404, 4040102, "用户不存在");
            String id = UUID.randomUUID().toString();
            JsonObject params = new JsonObject();
            params.addProperty("sessionId", id);
            JsonObject form = new JsonObject();
            form.addProperty("action", SchoolServer.baseUrl() + "/face_uploads/" + id);
            form.add("params", params);
            JsonObject upload = new JsonObject();
            upload.add("form", form);
            JsonObject session = new JsonObject();
            session.addProperty("id", id);
            session.addProperty("type", c.param("type"));
            session.addProperty("status", "created");
            session.addProperty("lastFailed", "0");
            session.add("upload", upload);
            session.add("userId", user.get("id"));
            own("faceSessions").add(session);
            return session;
        });
        // the picture storage: keeps the picture's size on the session
        route("POST", "/face_uploads/{id}", c -> {
            faceSession(c.var("id")).addProperty("picture", c.headers.get("content-length"));
            JsonObject result = new JsonObject();
            result.addProperty("key", "face/" + c.var("id"));
            return result;
        });
        // the upload is finished: the session is decided
        route("PATCH", "/api/face_sessions/{id}", c -> {
            JsonObject session = faceSession(c.var("id"));
            JsonObject user = SchoolServer.find("users", "id", session.get("userId").getAsString());
            JsonObject face = registeredFace(user);
            boolean passed;
            if ("register".equals(session.get("type").getAsString())) {
                if (face == null) {
                    face = new JsonObject();
                    face.add("userId", user.get("id"));
                    own("faces").add(face);
                }
                face.add("picture", session.get("picture"));
                user.addProperty("faceRegistered", 1);
                passed = true;
            } else {
                passed = face != null && face.get("picture").equals(session.get("picture"));
                // failed compares in a row; the one that reaches the school's limit is the last
                int failed = passed ? 0 : (user.has("faceFailed") ? user.get("faceFailed").getAsInt() : 0) + 1;
                user.addProperty("faceFailed", failed);
                JsonObject setting = store().getAsJsonObject("settings").getAsJsonObject("face");
                session.addProperty("lastFailed", failed >= setting.get("failedLimit").getAsInt() ? "1" : "0");
            }
            session.addProperty("status", passed ? "successed" : "failed");
            if (passed) session.add("login", SchoolRoutes.userResult(user));
            JsonObject result = new JsonObject();
            result.addProperty("success", "true");
            return result;
        });
        route("GET", "/api/face_sessions/{id}", c -> faceSession(c.var("id")));
    }

    private static JsonObject faceSession(String id) {
        own("faceSessions");
        JsonObject session = SchoolServer.find("faceSessions", "id", id);
        if (session == null) throw new SchoolServer.Fail(404, 4040601, "会话不存在");
        return session;
    }

    private static JsonObject registeredFace(JsonObject user) {
        own("faces");
        return SchoolServer.find("faces", "userId", user.get("id").getAsString());
    }

    private static JsonObject account(String name) {
        for (String field : new String[]{"nickname", "email", "verifiedMobile"}) {
            JsonObject user = SchoolServer.find("users", field, name);
            if (user != null) return user;
        }
        return null;
    }

    private static JsonObject form(String eventId) {
        JsonObject event = SchoolServer.find("infoCollectEvents", "id", eventId);
        if (event == null) throw new SchoolServer.Fail(404, 404, "表单不存在");
        JsonObject form = new JsonObject();
        form.addProperty("eventId", eventId);
        form.add("formTitle", event.get("formTitle"));
        form.addProperty("allowSkip", event.get("allowSkip").getAsString());
        form.add("items", event.get("items"));
        return form;
    }

    private static boolean submitted(JsonObject event, JsonObject user) {
        for (JsonElement e : SchoolServer.list("infoCollectResults")) {
            JsonObject result = e.getAsJsonObject();
            if (result.get("eventId").getAsString().equals(event.get("id").getAsString())
                    && result.get("userId").getAsInt() == user.get("id").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray own(String name) {
        if (!store().has(name)) store().add(name, new JsonArray());
        return store().getAsJsonArray(name);
    }

    private static JsonObject sms(String phone) {
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("code", String.format("%06d", new Random().nextInt(1000000)));
        sms.addProperty("smsToken", UUID.randomUUID().toString());
        own("sms").add(sms);
        return sms;
    }

    /** The code (and token, when given) of the last SMS sent to the phone. */
    private static boolean codeMatches(String phone, String code, String smsToken) {
        JsonArray list = own("sms");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject sms = list.get(i).getAsJsonObject();
            if (sms.get("phone").getAsString().equals(phone)) {
                return sms.get("code").getAsString().equals(code)
                        && (smsToken == null || sms.get("smsToken").getAsString().equals(smsToken));
            }
        }
        return false;
    }

    private static JsonObject newUser(String phone, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", SchoolServer.list("users").size() + 1);
        user.addProperty("nickname", "user" + phone.substring(phone.length() - 4));
        user.addProperty("verifiedMobile", phone);
        user.addProperty("password", password);
        SchoolServer.list("users").add(user);
        return user;
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", 400);
        error.addProperty("message", message);
        return error;
    }
}
