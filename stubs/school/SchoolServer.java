package school;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the school server, which can't be had here: a small in-process HTTP server on 127.0.0.1
 * (a free port) for runs and tests. It keeps what the app sends in an in-memory store (a JSON tree seeded
 * from school.json beside this file; "{base}" there becomes the server's base URL) and answers from it.
 * <p>
 * Routes are a table of method + path pattern ("{name}" matches one path segment) to a handler; the school
 * API lives under "/api/" (v3) and "/mapi_v2/" (v2); vendor hosts reach it with their own paths. An area adds
 * its endpoints with one {@link #route} line per endpoint in a static method of its own class, called from
 * {@link #routes()}. Payments answer unpaid: only {@link #markOrderPaid} marks an order paid.
 */
public final class SchoolServer {

    /** Answers one request: returns the object to send as JSON, or throws {@link Fail}. */
    public interface Handler {
        Object handle(Call call);
    }

    /** One request: method, path, path variables, query and form parameters, headers, raw body. */
    public static final class Call {
        public String method;
        public String path;
        public final Map<String, String> vars = new HashMap<>();
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public String body;
        /** form field name → temporary file of a multipart upload (read while answering). */
        public Map<String, String> files = new HashMap<>();

        public String var(String name) {
            return vars.get(name);
        }

        public int intVar(String name) {
            return Integer.parseInt(vars.get(name));
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The user of the request's token, or null. */
        public JsonObject user() {
            String token = headers.get("x-auth-token");
            if (token == null) token = headers.get("token");
            if (token == null || !store.getAsJsonObject("tokens").has(token)) return null;
            return find("users", "id", store.getAsJsonObject("tokens").get(token).getAsString());
        }

        public JsonObject requireUser() {
            JsonObject user = user();
            if (user == null) throw new Fail(401, 4040101, "用户未登录");
            return user;
        }
    }

    /** An error answer: {"error": {"code", "message"}} with an HTTP status. */
    public static final class Fail extends RuntimeException {
        final int status;
        final int code;

        public Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private static final List<Object[]> ROUTES = new ArrayList<>();
    private static JsonObject store;
    private static NanoHTTPD http;
    private static String base;

    private SchoolServer() {
    }

    /** Starts the server on a free port with a fresh store; returns its base URL (http://127.0.0.1:port). */
    public static synchronized String start() {
        stop();
        java.util.logging.Logger.getLogger(NanoHTTPD.class.getName()).setLevel(java.util.logging.Level.OFF);
        try {
            http = new NanoHTTPD("127.0.0.1", 0) {
                @Override
                public Response serve(IHTTPSession session) {
                    return answer(session);
                }
            };
            http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        base = "http://127.0.0.1:" + http.getListeningPort();
        String seed;
        try (InputStream in = SchoolServer.class.getResourceAsStream("school.json")) {
            seed = in != null ? new Scanner(in, "UTF-8").useDelimiter("\\A").next()
                    : new String(Files.readAllBytes(Paths.get("stubs/school/school.json")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        store = new JsonParser().parse(seed.replace("{base}", base)).getAsJsonObject();
        if (ROUTES.isEmpty()) routes();
        return base;
    }

    public static synchronized void stop() {
        if (http != null) http.stop();
        http = null;
    }

    public static String baseUrl() {
        return base;
    }

    /** The whole store: what the seed holds and what the app has sent. */
    public static JsonObject store() {
        return store;
    }

    public static JsonArray list(String name) {
        return store.getAsJsonArray(name);
    }

    /** The first object of the store list whose field equals the value (as a string), or null. */
    public static JsonObject find(String list, String field, String value) {
        for (JsonElement e : store.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** One page of a list, by the call's offset and limit (default 0 and 10), with its paging. */
    public static JsonObject page(Call c, JsonArray all) {
        int offset = c.param("offset") != null ? Integer.parseInt(c.param("offset")) : 0;
        int limit = c.param("limit") != null ? Integer.parseInt(c.param("limit")) : 10;
        JsonArray data = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + limit); i++) data.add(all.get(i));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("offset", offset);
        paging.addProperty("limit", limit);
        JsonObject result = new JsonObject();
        result.add("data", data);
        result.add("paging", paging);
        return result;
    }

    /** Marks the order paid; only a test's own call does this. */
    public static void markOrderPaid(String sn) {
        find("orders", "sn", sn).addProperty("status", "paid");
    }

    /** Adds an endpoint: method (GET, POST, ...), path pattern such as "/api/courses/{id}". */
    public static synchronized void route(String method, String pattern, Handler handler) {
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(pattern);
        List<String> names = new ArrayList<>();
        StringBuffer regex = new StringBuffer();
        while (m.find()) {
            names.add(m.group(1));
            m.appendReplacement(regex, "([^/]+?)");
        }
        m.appendTail(regex);
        ROUTES.add(new Object[]{method, Pattern.compile(regex.toString()), names, handler});
    }

    /** The route table: one line per area. */
    private static void routes() {
        SchoolRoutes.register();
        UserAreaRoutes.register();
        DiscoverRoutes.register();
        OrderRoutes.register();
        SettingAreaRoutes.register();
        StudyRoutes.register();
        ItemBankRoutes.register();
        ThreadRoutes.register();
        VipRoutes.register();
        CourseRoutes.register();
        GoodsRoutes.register();
        PlayerRoutes.register();
        DownloadRoutes.register();
    }

    @SuppressWarnings("unchecked")
    private static NanoHTTPD.Response answer(NanoHTTPD.IHTTPSession session) {
        Call call = new Call();
        call.method = session.getMethod().name();
        call.path = session.getUri();
        call.headers = session.getHeaders();
        try {
            Map<String, String> files = new HashMap<>();
            session.parseBody(files);
            call.body = files.containsKey("content")
                    ? new String(Files.readAllBytes(Paths.get(files.get("content"))), StandardCharsets.UTF_8)
                    : files.get("postData");
            call.params = new HashMap<>(session.getParms());
            // NanoHTTPD decodes the form body of a POST only; a PUT's fields are parameters too
            if ("PUT".equals(call.method) && String.valueOf(call.headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
                call.params.putAll(form(call.body));
            }
            call.files = files;
            for (Object[] r : ROUTES) {
                Matcher m = ((Pattern) r[1]).matcher(call.path);
                if (!r[0].equals(call.method) || !m.matches()) continue;
                List<String> names = (List<String>) r[2];
                for (int i = 0; i < names.size(); i++) call.vars.put(names.get(i), m.group(i + 1));
                Object result;
                synchronized (SchoolServer.class) {
                    result = ((Handler) r[3]).handle(call);
                }
                if (result instanceof NanoHTTPD.Response) return (NanoHTTPD.Response) result;
                return json(NanoHTTPD.Response.Status.OK, GSON.toJson(result));
            }
            throw new Fail(404, 404, "Not found: " + call.method + " " + call.path);
        } catch (Fail f) {
            NanoHTTPD.Response.IStatus status = NanoHTTPD.Response.Status.lookup(f.status);
            return json(status != null ? status : NanoHTTPD.Response.Status.BAD_REQUEST, error(f.code, f.getMessage()));
        } catch (Exception e) {
            return json(NanoHTTPD.Response.Status.INTERNAL_ERROR, error(500, e.toString()));
        }
    }

    private static String error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body.toString();
    }

    /** A file's bytes, or the part that a "Range: bytes=a-b" header asks for (206), as a file server answers. */
    public static NanoHTTPD.Response file(Call call, String mime, byte[] bytes) {
        String range = call.headers.get("range");
        if (range == null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mime, new java.io.ByteArrayInputStream(bytes), bytes.length);
        }
        String[] ends = range.substring("bytes=".length()).split("-", -1);
        int from = Integer.parseInt(ends[0]), to = ends[1].isEmpty() ? bytes.length - 1 : Integer.parseInt(ends[1]);
        NanoHTTPD.Response part = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mime,
                new java.io.ByteArrayInputStream(bytes, from, to - from + 1), to - from + 1);
        part.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
        return part;
    }

    private static NanoHTTPD.Response json(NanoHTTPD.Response.IStatus status, String text) {
        return NanoHTTPD.newFixedLengthResponse(status, "application/json; charset=utf-8", text);
    }

    /** The JSON body as an object (empty when none). */
    public static JsonObject jsonBody(Call call) {
        return call.body == null || call.body.isEmpty() ? new JsonObject()
                : new JsonParser().parse(call.body).getAsJsonObject();
    }

    /** The fields of a form-encoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        if (body == null || body.isEmpty()) return fields;
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                fields.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }

    /** username and password of a "Basic" Authorization header, or null. */
    static String[] basicAuth(Call call) {
        String auth = call.headers.get("authorization");
        if (auth == null || !auth.startsWith("Basic ")) return null;
        return new String(Base64.getDecoder().decode(auth.substring(6)), StandardCharsets.UTF_8).split(":", 2);
    }
}
