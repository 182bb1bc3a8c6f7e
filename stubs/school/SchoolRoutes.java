package school;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's school, settings, app and user endpoints (see SchoolServer).
 */
final class SchoolRoutes {

    private SchoolRoutes() {
    }

    static void register() {
        // settings: "settings?includes=site,mobile" and "settings/{name}" (v3), "School/{action}" (v2)
        route("GET", "/api/settings", c -> {
            JsonObject result = new JsonObject();
            for (String name : c.param("includes").split(",")) result.add(name, setting(name));
            return result;
        });
        route("GET", "/api/settings/{name}", c -> setting(c.var("name")));
        // the school's documents as pages (v2): the service agreement and privacy policy of the user setting's auth
        route("GET", "/mapi_v2/School/getUserterms", c -> document(c, "user_terms_body"));
        route("GET", "/mapi_v2/School/getPrivacyPolicy", c -> document(c, "privacy_policy_body"));
        route("GET", "/mapi_v2/School/{action}", c -> setting(c.var("action").replaceFirst("^get", "")
                .replaceFirst("Setting$", "").replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase()));
        route("GET", "/api/pages/apps/discovery", c -> store().get("discovery"));
        route("POST", "/api/feedback", c -> saved("feedbacks", c));

        // devices and installs
        route("POST", "/api/devices", c -> saved("devices", c));
        route("POST", "/mobstat/installed", c -> saved("installs", c).get("success"));
        route("GET", "/version/{code}-android", c -> store().get("app"));

        // users: login with Basic auth, me, register
        route("POST", "/api/tokens", c -> {
            String[] auth = SchoolServer.basicAuth(c);
            JsonObject user = auth == null ? null : findUser(auth[0]);
            if (user == null || !user.get("password").getAsString().equals(auth[1])) {
                throw new SchoolServer.Fail(400, 4040104, "用户名或密码错误");
            }
            return userResult(user);
        });
        route("GET", "/api/me", c -> publicUser(c.requireUser()));
        route("POST", "/api/users", c -> {
            String account = c.param("mobile") != null ? c.param("mobile") : c.param("email");
            if (account == null || findUser(account) != null) throw new SchoolServer.Fail(400, 4030101, "该帐号已存在");
            JsonObject user = new JsonObject();
            user.addProperty("id", SchoolServer.list("users").size() + 1);
            user.addProperty("nickname", c.param("nickname") != null ? c.param("nickname") : account);
            user.addProperty(account.contains("@") ? "email" : "verifiedMobile", account);
            user.addProperty("password", c.param("password"));
            SchoolServer.list("users").add(user);
            return userResult(user);
        });
    }

    private static JsonObject setting(String name) {
        JsonObject settings = store().getAsJsonObject("settings");
        if (!settings.has(name)) throw new SchoolServer.Fail(404, 404, "Setting not found: " + name);
        return settings.getAsJsonObject(name);
    }

    /** A document of the user setting's auth (its HTML body) as the page a web view shows. */
    private static Object document(SchoolServer.Call c, String body) {
        String html = setting("user").getAsJsonObject("auth").get(body).getAsString();
        return SchoolServer.file(c, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the request's parameters (or JSON body) in the store list; answers {"success": true}. */
    private static JsonObject saved(String list, SchoolServer.Call c) {
        JsonObject entry = SchoolServer.jsonBody(c);
        c.params.forEach(entry::addProperty);
        SchoolServer.list(list).add(entry);
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }

    private static JsonObject findUser(String account) {
        for (String field : new String[]{"nickname", "email", "verifiedMobile"}) {
            JsonObject user = SchoolServer.find("users", field, account);
            if (user != null) return user;
        }
        return null;
    }

    static JsonObject userResult(JsonObject user) {
        String token = UUID.randomUUID().toString();
        store().getAsJsonObject("tokens").addProperty(token, user.get("id").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.add("user", publicUser(user));
        return result;
    }

    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }
}
