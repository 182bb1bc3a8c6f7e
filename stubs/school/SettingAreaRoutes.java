package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldemex.kuozhi.util.encrypt.XXTEA;

import fi.iki.elonen.NanoHTTPD;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import static school.SchoolServer.find;
import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's certificate, account-removal and APK file endpoints (see SchoolServer).
 * Certificates and the user's certificate records come from the store lists "certificates" and
 * "certificateRecords"; removal requests are kept in "accountDestroys" (userId, reason).
 */
final class SettingAreaRoutes {

    private SettingAreaRoutes() {
    }

    static void register() {
        // certificates of a course or classroom, with whether the user has obtained each
        route("GET", "/api/certificates", c -> {
            JsonObject user = c.user();
            JsonArray data = new JsonArray();
            for (JsonElement e : list("certificates")) {
                JsonObject cert = e.getAsJsonObject().deepCopy();
                if (!cert.get("targetId").getAsString().equals(c.param("targetId"))
                        || !cert.get("targetType").getAsString().equals(c.param("targetType"))) continue;
                cert.addProperty("isObtained", user != null && record(user, cert.get("id").getAsString()) != null);
                data.add(cert);
            }
            return page(data, c);
        });
        // my certificate records grouped by year of issue
        route("GET", "/api/me/certificate_records", c -> {
            JsonObject user = c.requireUser();
            Map<String, JsonArray> years = new LinkedHashMap<>();
            for (JsonElement e : list("certificateRecords")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.get("userId").getAsString().equals(user.get("id").getAsString())) continue;
                Calendar issued = Calendar.getInstance();
                issued.setTimeInMillis(r.get("issueTime").getAsLong() * 1000);
                years.computeIfAbsent(String.valueOf(issued.get(Calendar.YEAR)), y -> new JsonArray()).add(withCertificate(r));
            }
            JsonArray data = new JsonArray();
            years.forEach((year, records) -> {
                JsonObject group = new JsonObject();
                group.addProperty("issueYear", year);
                group.add("certificateRecords", records);
                data.add(group);
            });
            return page(data, c);
        });
        route("GET", "/api/certificate_records/{id}", c -> {
            JsonObject r = find("certificateRecords", "id", c.var("id"));
            if (r == null || !r.get("userId").getAsString().equals(c.requireUser().get("id").getAsString())) {
                throw new SchoolServer.Fail(404, 404, "证书不存在");
            }
            return withCertificate(r);
        });

        // account removal: password check (XXTEA with the school domain as key), status, apply, cancel
        route("POST", "/api/me/password_check", c -> {
            String domain = URI.create(SchoolServer.baseUrl()).getAuthority();
            String password = c.requireUser().get("password").getAsString();
            return XXTEA.encryptToBase64String(password, domain).equals(c.param("password"));
        });
        route("GET", "/api/me/destroy_account", c -> {
            JsonObject info = new JsonObject();
            info.addProperty("applied", destroy(c.requireUser()) != null);
            info.addProperty("agreement", "<p>帐号注销后，帐号下的学习记录、订单与证书将无法找回。</p>");
            return info;
        });
        route("POST", "/api/me/destroy_account", c -> {
            JsonObject apply = new JsonObject();
            apply.add("userId", c.requireUser().get("id"));
            apply.addProperty("reason", c.param("reason"));
            list("accountDestroys").add(apply);
            return apply;
        });
        route("POST", "/api/me/destroy_account/cancel", c -> list("accountDestroys").remove(destroy(c.requireUser())));

        // the APK that the update check names: the bytes of the app record's "apk"
        route("GET", "/files/kuozhi.apk", SettingAreaRoutes::apk);
        route("HEAD", "/files/kuozhi.apk", SettingAreaRoutes::apk);
    }

    private static NanoHTTPD.Response apk(SchoolServer.Call c) {
        String apk = SchoolServer.store().getAsJsonObject("app").get("apk").getAsString();
        return SchoolServer.file(c, "application/vnd.android.package-archive", apk.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject record(JsonObject user, String certificateId) {
        for (JsonElement e : list("certificateRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(user.get("id").getAsString())
                    && r.get("certificateId").getAsString().equals(certificateId)) return r;
        }
        return null;
    }

    private static JsonObject withCertificate(JsonObject record) {
        JsonObject r = record.deepCopy();
        r.add("certificate", find("certificates", "id", r.get("certificateId").getAsString()));
        return r;
    }

    private static JsonObject destroy(JsonObject user) {
        return find("accountDestroys", "userId", user.get("id").getAsString());
    }

    private static JsonObject page(JsonArray data, SchoolServer.Call c) {
        JsonObject paging = new JsonObject();
        paging.addProperty("total", data.size());
        paging.addProperty("offset", c.param("offset") == null ? 0 : Integer.parseInt(c.param("offset")));
        paging.addProperty("limit", c.param("limit") == null ? 10 : Integer.parseInt(c.param("limit")));
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("paging", paging);
        return result;
    }
}
