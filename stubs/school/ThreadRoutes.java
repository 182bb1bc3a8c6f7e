package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static school.SchoolServer.find;
import static school.SchoolServer.jsonBody;
import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's course Q&A endpoints (see SchoolServer): a course's question threads (searched by
 * keyword in their title or content, or the similar ones asked at a task), one thread with its replies, a reply,
 * asking a question, the student's asked and answered questions, the search keywords (hot ones, or those matching
 * what is typed), and attachment uploads (upload parameters, the cloud form post, the finish call, the file address).
 * Threads are the store list "threads" {id, courseId, type, title, content, userId, createdTime, taskId,
 * videoAskTime, askVideoThumbnail (asked at a video task: a still of its cloud video), fileIds[],
 * posts[{id, userId, content, source, createdTime, fileIds[]}]}; uploaded files are "threadFiles" {id, title,
 * length, md5, status, duration}; keywords are "threadSearchKeywords" {name}.
 */
final class ThreadRoutes {

    private ThreadRoutes() {
    }

    static void register() {
        route("GET", "/api/courses/{courseId}/threads", c -> {
            String keyword = c.param("keyword");
            int taskId = c.param("taskId") != null ? Integer.parseInt(c.param("taskId")) : 0;
            JsonArray result = new JsonArray();
            for (JsonElement e : list("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("courseId").getAsInt() != c.intVar("courseId")) continue;
                if (c.param("type") != null && !c.param("type").equals(t.get("type").getAsString())) continue;
                if (keyword != null && !(text(t, "title").contains(keyword) || text(t, "content").contains(keyword))) continue;
                if (taskId != 0 && number(t, "taskId") != taskId) continue;
                result.add(thread(t));
            }
            return SchoolServer.page(c, result);
        });
        route("GET", "/api/courses/{courseId}/threads/{threadId}", c -> thread(thread(c)));
        route("GET", "/api/courses/{courseId}/threads/{threadId}/posts", c -> {
            JsonObject t = thread(c);
            JsonArray result = new JsonArray();
            for (JsonElement p : t.getAsJsonArray("posts")) result.add(post(t, p.getAsJsonObject()));
            return SchoolServer.page(c, result);
        });
        route("POST", "/api/courses/{courseId}/threads/{threadId}/posts", c -> {
            JsonObject user = c.requireUser();
            JsonObject t = thread(c);
            JsonObject body = jsonBody(c);
            JsonArray fileIds = body.has("fileIds") ? body.getAsJsonArray("fileIds") : new JsonArray();
            if (text(body, "content").trim().isEmpty() && fileIds.size() == 0) {
                throw new SchoolServer.Fail(400, 4001, "回复内容不能为空");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", nextPostId());
            p.addProperty("userId", user.get("id").getAsInt());
            p.addProperty("content", text(body, "content"));
            p.addProperty("source", "app");
            p.addProperty("createdTime", now());
            p.add("fileIds", fileIds);
            t.getAsJsonArray("posts").add(p);
            return post(t, p);
        });
        route("GET", "/api/courses/{courseId}/thread_posts/{postId}", c -> {
            for (JsonElement e : list("threads")) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("posts")) {
                    if (p.getAsJsonObject().get("id").getAsString().equals(c.var("postId"))) {
                        return post(e.getAsJsonObject(), p.getAsJsonObject());
                    }
                }
            }
            throw new SchoolServer.Fail(404, 404, "回复不存在");
        });
        route("POST", "/api/courses/{courseId}/threads", c -> {
            JsonObject user = c.requireUser();
            JsonObject body = jsonBody(c);
            JsonArray fileIds = body.has("fileIds") ? body.getAsJsonArray("fileIds") : new JsonArray();
            if (text(body, "content").trim().isEmpty() && fileIds.size() == 0) {
                throw new SchoolServer.Fail(400, 4001, "提问内容不能为空");
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", list("threads").size() == 0 ? 1 : maxId(list("threads")) + 1);
            t.addProperty("courseId", c.intVar("courseId"));
            t.addProperty("type", body.has("type") ? body.get("type").getAsString() : "question");
            t.addProperty("title", "");
            t.addProperty("content", text(body, "content"));
            t.addProperty("userId", user.get("id").getAsInt());
            t.addProperty("createdTime", now());
            t.addProperty("taskId", number(body, "taskId"));
            t.addProperty("videoAskTime", number(body, "videoAskTime"));
            JsonObject media = find("taskMedias", "taskId", String.valueOf(number(body, "taskId")));
            if (media != null && "video".equals(media.get("type").getAsString()) && media.has("resNo")) {
                t.addProperty("askVideoThumbnail", SchoolServer.baseUrl() + "/files/media/" + media.get("resNo").getAsString() + ".jpg");
            }
            t.add("fileIds", fileIds);
            t.add("posts", new JsonArray());
            list("threads").add(t);
            return thread(t);
        });
        route("GET", "/api/me/question_threads", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonArray result = new JsonArray();
            for (JsonElement e : list("threads")) {
                if (e.getAsJsonObject().get("userId").getAsInt() == userId) result.add(myThread(e.getAsJsonObject()));
            }
            return result;
        });
        route("GET", "/api/me/answered_question_threads", c -> {
            int userId = c.requireUser().get("id").getAsInt();
            JsonArray result = new JsonArray();
            for (JsonElement e : list("threads")) {
                for (JsonElement p : e.getAsJsonObject().getAsJsonArray("posts")) {
                    if (p.getAsJsonObject().get("userId").getAsInt() == userId) {
                        result.add(myThread(e.getAsJsonObject()));
                        break;
                    }
                }
            }
            return result;
        });
        route("POST", "/api/courses/{courseId}/thread_upload_params", c -> {
            c.requireUser();
            JsonObject file = new JsonObject();
            file.addProperty("id", maxId(list("threadFiles")) + 1);
            file.addProperty("title", c.param("title"));
            file.addProperty("length", Long.parseLong(c.param("length")));
            file.addProperty("md5", c.param("md5"));
            file.addProperty("status", "created");
            list("threadFiles").add(file);
            JsonObject params = new JsonObject();
            params.addProperty("token", "upload-" + file.get("id").getAsInt());
            JsonObject form = new JsonObject();
            form.addProperty("action", "https://upload.qiniup.com/thread_files");
            form.add("params", params);
            JsonObject result = new JsonObject();
            result.addProperty("fileId", file.get("id").getAsInt());
            result.add("form", form);
            return result;
        });
        route("POST", "/thread_files", c -> {
            String token = c.param("token");
            JsonObject file = token == null ? null : find("threadFiles", "id", token.replace("upload-", ""));
            if (file == null) throw new SchoolServer.Fail(401, 401, "上传凭证无效");
            file.addProperty("status", "uploaded");
            JsonObject result = new JsonObject();
            result.addProperty("key", "thread_files/" + file.get("id").getAsInt());
            return result;
        });
        route("POST", "/api/upload_files/{fileId}/finish", c -> {
            c.requireUser();
            JsonObject file = find("threadFiles", "id", c.var("fileId"));
            if (file == null || !"uploaded".equals(file.get("status").getAsString())) {
                throw new SchoolServer.Fail(400, 4002, "文件未上传");
            }
            file.addProperty("status", "ok");
            file.addProperty("duration", Integer.parseInt(c.param("duration")));
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        });
        route("GET", "/api/courses/{courseId}/threads/{threadId}/attachments/{fileId}", c -> fileUrl(c.var("fileId")));
        route("GET", "/api/courses/{courseId}/thread_posts/{postId}/attachments/{fileId}", c -> fileUrl(c.var("fileId")));
        route("GET", "/api/thread_search_keywords", c -> {
            String keyword = c.param("keyword");
            int limit = c.param("limit") != null ? Integer.parseInt(c.param("limit")) : 10;
            JsonArray result = new JsonArray();
            for (JsonElement e : list("threadSearchKeywords")) {
                if (result.size() >= limit) break;
                if (keyword == null || text(e.getAsJsonObject(), "name").contains(keyword)) result.add(e);
            }
            return result;
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static int number(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    private static int maxId(JsonArray all) {
        int max = 0;
        for (JsonElement e : all) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max;
    }

    private static int nextPostId() {
        int max = 0;
        for (JsonElement e : list("threads")) max = Math.max(max, maxId(e.getAsJsonObject().getAsJsonArray("posts")));
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.CHINA).format(new Date());
    }

    private static String fileUrl(String fileId) {
        if (find("threadFiles", "id", fileId) == null) throw new SchoolServer.Fail(404, 404, "附件不存在");
        return SchoolServer.baseUrl() + "/thread_files/" + fileId;
    }

    private static JsonObject thread(SchoolServer.Call c) {
        JsonObject t = find("threads", "id", c.var("threadId"));
        if (t == null || t.get("courseId").getAsInt() != c.intVar("courseId")) {
            throw new SchoolServer.Fail(404, 404, "问题不存在");
        }
        return t;
    }

    private static JsonObject thread(JsonObject t) {
        JsonObject copy = t.deepCopy();
        copy.remove("posts");
        copy.remove("fileIds");
        copy.addProperty("postNum", t.getAsJsonArray("posts").size());
        copy.add("user", user(t.get("userId").getAsString()));
        JsonObject attachments = attachments(t);
        if (attachments != null) copy.add("attachments", attachments);
        return copy;
    }

    private static JsonObject post(JsonObject t, JsonObject p) {
        JsonObject copy = p.deepCopy();
        copy.remove("userId");
        copy.remove("fileIds");
        copy.addProperty("courseId", t.get("courseId").getAsInt());
        copy.addProperty("threadId", t.get("id").getAsInt());
        copy.add("user", user(p.get("userId").getAsString()));
        JsonObject attachments = attachments(p);
        if (attachments != null) copy.add("attachments", attachments);
        return copy;
    }

    private static JsonObject myThread(JsonObject t) {
        JsonObject result = new JsonObject();
        result.addProperty("id", t.get("id").getAsInt());
        result.addProperty("title", text(t, "title"));
        result.addProperty("content", text(t, "content"));
        result.addProperty("createdTime", text(t, "createdTime"));
        result.addProperty("notReadPostNum", 0);
        JsonObject course = new JsonObject();
        JsonObject stored = find("courses", "id", t.get("courseId").getAsString());
        course.addProperty("id", t.get("courseId").getAsInt());
        course.addProperty("title", stored != null ? text(stored, "title") : "");
        result.add("course", course);
        return result;
    }

    private static JsonObject user(String id) {
        JsonObject user = find("users", "id", id);
        JsonObject u = new JsonObject();
        u.addProperty("id", user.get("id").getAsInt());
        u.addProperty("nickname", user.get("nickname").getAsString());
        JsonObject avatar = new JsonObject();
        avatar.addProperty("middle", "");
        u.add("avatar", avatar);
        return u;
    }

    /** Audio (.mp3), video (.mp4) and pictures of the sent file ids, or null when there are none. */
    private static JsonObject attachments(JsonObject o) {
        if (!o.has("fileIds") || o.getAsJsonArray("fileIds").size() == 0) return null;
        JsonObject attachments = new JsonObject();
        JsonArray pictures = new JsonArray();
        for (JsonElement id : o.getAsJsonArray("fileIds")) {
            JsonObject file = find("threadFiles", "id", id.getAsString());
            if (file == null) continue;
            JsonObject a = new JsonObject();
            a.addProperty("id", file.get("id").getAsInt());
            String title = text(file, "title");
            if (title.endsWith(".mp3")) {
                a.addProperty("length", number(file, "duration"));
                attachments.add("audio", a);
            } else if (title.endsWith(".mp4")) {
                a.addProperty("length", number(file, "duration"));
                a.addProperty("thumbnail", "");
                attachments.add("video", a);
            } else {
                a.addProperty("thumbnail", SchoolServer.baseUrl() + "/thread_files/" + file.get("id").getAsInt());
                pictures.add(a);
            }
        }
        if (pictures.size() > 0) attachments.add("pictures", pictures);
        return attachments;
    }
}
