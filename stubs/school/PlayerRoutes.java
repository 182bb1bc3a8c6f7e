package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static school.SchoolServer.find;
import static school.SchoolServer.jsonBody;
import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's lesson player endpoints (see SchoolServer): a task as a lesson item, the cloud
 * resource of a task, the cloud player's play answer, a video's playlists (one per definition), its HLS playlist, key,
 * segments and subtitles, document pages, a ppt's page images, in-video questions and their answers, the last played
 * position of a task and watched segments.
 * Store: "taskMedias" {taskId, courseId, title, type, resNo, mediaUri, content, remainTime} (course tasks are
 * looked up in "courses".tasks), "cloudResources" {no, type, version, pages; a video also definitions, key, schoolId,
 * segments [{name, content}], subtitles [{name, content (WebVTT)}]; a ppt also images [{name, content (base64 PNG)}]},
 * "questionMarkers" {id, taskId, second, markerItems [{id, item {id, questions [{id, stem, answer, response_points}]},
 * item_report}]}, "questionMarkerResults", "taskRecords" {userId, courseId, taskId, lastLearnTime} and "watchRecords".
 */
final class PlayerRoutes {

    private PlayerRoutes() {
    }

    static void register() {
        route("GET", "/api/lessons/{taskId}", c -> lesson(c.var("taskId")));
        route("GET", "/api/courses/{courseId}/task_medias/{taskId}", c -> {
            c.requireUser();
            JsonObject media = taskMedia(c.var("taskId"));
            JsonObject resource = new JsonObject();
            resource.addProperty("resNo", media.get("resNo").getAsString());
            resource.addProperty("token", playToken(media.get("resNo").getAsString()));
            JsonObject answer = new JsonObject();
            answer.add("mediaType", media.get("type"));
            answer.add("media", resource);
            return answer;
        });
        route("GET", "/sdk_api/play", c -> play(c.param("resNo")));
        route("GET", "/sdk_api/playlist", c -> {
            JsonArray playlist = new JsonArray();
            for (JsonElement definition : resource(c.param("resNo")).getAsJsonArray("definitions")) {
                JsonObject item = new JsonObject();
                item.addProperty("url", SchoolServer.baseUrl() + "/files/media/" + c.param("resNo") + "_" + definition.getAsString() + ".m3u8");
                playlist.add(item);
            }
            return playlist;
        });
        route("GET", "/sdk_api/key", c -> SchoolServer.file(c, "application/octet-stream",
                resource(c.param("resNo")).get("key").getAsString().getBytes(StandardCharsets.UTF_8)));
        route("GET", "/sdk_api/pages/{no}", c -> resource(c.var("no")).get("pages"));
        route("GET", "/files/media/{name}", c -> {
            String name = c.var("name");
            int at = name.lastIndexOf('_');
            JsonObject resource = at > 0 && name.endsWith(".m3u8") ? find("cloudResources", "no", name.substring(0, at)) : null;
            if (resource == null || !resource.has("definitions")
                    || !resource.getAsJsonArray("definitions").contains(new JsonPrimitive(name.substring(at + 1, name.length() - 5)))) {
                throw new SchoolServer.Fail(404, 4040504, "文件不存在");
            }
            return SchoolServer.file(c, "application/vnd.apple.mpegurl", m3u8(resource).getBytes(StandardCharsets.UTF_8));
        });
        route("GET", "/files/media/{no}/{name}", c -> {
            JsonObject resource = resource(c.var("no"));
            for (String[] files : new String[][]{{"segments", "video/mp2t"}, {"subtitles", "text/vtt"}, {"images", "image/png"}}) {
                for (JsonElement e : resource.has(files[0]) ? resource.getAsJsonArray(files[0]) : new JsonArray()) {
                    if (e.getAsJsonObject().get("name").getAsString().equals(c.var("name"))) {
                        String content = e.getAsJsonObject().get("content").getAsString();
                        return SchoolServer.file(c, files[1], "images".equals(files[0])
                                ? Base64.getDecoder().decode(content) : content.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            throw new SchoolServer.Fail(404, 4040504, "文件不存在");
        });
        route("GET", "/api/tasks/{taskId}/question_markers", c -> {
            JsonArray markers = new JsonArray();
            for (JsonElement e : list("questionMarkers")) {
                if (e.getAsJsonObject().get("taskId").getAsString().equals(c.var("taskId"))) markers.add(e);
            }
            return markers;
        });
        route("POST", "/api/tasks/{taskId}/question_marker_results", c -> answerMarker(c));
        route("GET", "/api/courses/{courseId}/tasks/{taskId}/learn_record", c -> {
            JsonObject record = record(c);
            if (record != null) return record;
            JsonObject none = new JsonObject();
            none.addProperty("lastLearnTime", "0");
            return none;
        });
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/learn_record", c -> {
            JsonObject record = record(c);
            if (record == null) {
                record = new JsonObject();
                record.addProperty("userId", c.requireUser().get("id").getAsString());
                record.addProperty("courseId", c.var("courseId"));
                record.addProperty("taskId", c.var("taskId"));
                list("taskRecords").add(record);
            }
            record.addProperty("lastLearnTime", c.param("lastLearnTime"));
            return record;
        });
        route("POST", "/api/me/watch_records", c -> {
            String userId = c.requireUser().get("id").getAsString();
            for (JsonElement e : new JsonParser().parse(c.body).getAsJsonArray()) {
                JsonObject record = e.getAsJsonObject();
                record.addProperty("userId", userId);
                list("watchRecords").add(record);
            }
            JsonObject ok = new JsonObject();
            ok.addProperty("success", true);
            return ok;
        });
    }

    private static JsonObject taskMedia(String taskId) {
        JsonObject media = find("taskMedias", "taskId", taskId);
        if (media == null) throw new SchoolServer.Fail(404, 4040501, "任务资源不存在");
        return media;
    }

    private static JsonObject resource(String no) {
        JsonObject resource = find("cloudResources", "no", no);
        if (resource == null) throw new SchoolServer.Fail(404, 4040502, "资源不存在");
        return resource;
    }

    /** The task as a lesson item: the course task with its media. */
    private static JsonObject lesson(String taskId) {
        JsonObject media = taskMedia(taskId);
        JsonObject lesson = new JsonObject();
        for (JsonElement course : list("courses")) {
            for (JsonElement task : course.getAsJsonObject().getAsJsonArray("tasks")) {
                if (task.getAsJsonObject().get("id").getAsString().equals(taskId)) lesson = task.getAsJsonObject().deepCopy();
            }
        }
        lesson.addProperty("id", Integer.parseInt(taskId));
        for (String field : new String[]{"courseId", "title", "type", "mediaUri", "content", "remainTime"}) {
            if (media.has(field)) lesson.add(field, media.get(field));
        }
        if (!lesson.has("mediaSource")) lesson.addProperty("mediaSource", "self");
        if ("self".equals(lesson.get("mediaSource").getAsString()) && "video".equals(lesson.get("type").getAsString())
                && media.has("resNo") && !lesson.has("mediaUri")) {
            lesson.addProperty("mediaUri", SchoolServer.baseUrl() + "/api/lessons/" + taskId + "/streams");
        }
        if (lesson.has("activity") && lesson.getAsJsonObject("activity").has("mediaId")) {
            lesson.add("mediaId", lesson.getAsJsonObject("activity").get("mediaId"));
        }
        return lesson;
    }

    /** The token of a resource's play answers and its key address. */
    private static String playToken(String no) {
        return "play-" + no;
    }

    /**
     * A video resource's HLS playlist: its AES-128 key (the key route, by resNo and token) and its segments, each at
     * "/files/media/{no}/{name}?schoolId=", as the cloud serves them.
     */
    private static String m3u8(JsonObject resource) {
        String no = resource.get("no").getAsString();
        String base = SchoolServer.baseUrl();
        StringBuilder iv = new StringBuilder();
        for (byte b : resource.get("key").getAsString().getBytes(StandardCharsets.UTF_8)) iv.append(String.format("%02x", b));
        StringBuilder text = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n")
                .append("#EXT-X-KEY:METHOD=AES-128,URI=\"").append(base).append("/sdk_api/key?resNo=").append(no)
                .append("&token=").append(playToken(no)).append("\",IV=0x").append(iv).append('\n');
        for (JsonElement segment : resource.getAsJsonArray("segments")) {
            text.append("#EXTINF:10.0,\n").append(mediaFile(no, segment))
                    .append("?schoolId=").append(resource.get("schoolId").getAsString()).append('\n');
        }
        return text.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The address of a resource's segment, subtitle or image file ({name, content}), as the files route serves it. */
    private static String mediaFile(String no, JsonElement file) {
        return SchoolServer.baseUrl() + "/files/media/" + no + "/" + file.getAsJsonObject().get("name").getAsString();
    }

    /** The cloud player's answer for a resource number. */
    private static JsonObject play(String no) {
        JsonObject resource = resource(no);
        String type = resource.get("type").getAsString();
        String base = SchoolServer.baseUrl();
        JsonObject args = new JsonObject();
        if ("video".equals(type)) {
            args.addProperty("playlist", base + "/sdk_api/playlist?resNo=" + no);
            JsonArray subtitles = new JsonArray();
            for (JsonElement e : resource.has("subtitles") ? resource.getAsJsonArray("subtitles") : new JsonArray()) {
                JsonObject subtitle = new JsonObject();
                subtitle.add("name", e.getAsJsonObject().get("name"));
                subtitle.addProperty("url", mediaFile(no, e));
                subtitles.add(subtitle);
            }
            args.add("subtitles", subtitles);
        } else if ("audio".equals(type)) {
            args.addProperty("playlist", base + "/files/media/" + no + ".mp3");
        } else {
            args.addProperty("webViewUrl", base + "/sdk_api/pages/" + no);
            JsonArray images = new JsonArray();
            for (JsonElement e : resource.has("images") ? resource.getAsJsonArray("images") : new JsonArray()) {
                images.add(mediaFile(no, e));
            }
            args.add("images", images);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", type);
        answer.add("version", resource.get("version"));
        answer.add("args", args);
        return answer;
    }

    /** Marks one answered question item: right when every response equals the question's answer. */
    private static JsonObject answerMarker(SchoolServer.Call c) {
        String userId = c.requireUser().get("id").getAsString();
        JsonObject body = jsonBody(c);
        JsonObject response = body.getAsJsonObject("item_response");
        JsonObject item = null;
        for (JsonElement m : list("questionMarkers")) {
            for (JsonElement mi : m.getAsJsonObject().getAsJsonArray("markerItems")) {
                if (mi.getAsJsonObject().get("id").getAsString().equals(body.get("markerItemId").getAsString())) {
                    item = mi.getAsJsonObject().getAsJsonObject("item");
                }
            }
        }
        if (item == null) throw new SchoolServer.Fail(404, 4040503, "题目不存在");
        JsonArray reports = new JsonArray();
        for (JsonElement q : item.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonArray given = new JsonArray();
            for (JsonElement r : response.getAsJsonArray("question_responses")) {
                if (r.isJsonObject() && r.getAsJsonObject().get("question_id").getAsString().equals(question.get("id").getAsString())) {
                    given = r.getAsJsonObject().getAsJsonArray("response");
                }
            }
            JsonObject report = new JsonObject();
            report.add("question_id", question.get("id"));
            report.add("response", given);
            report.addProperty("status", given.size() == 0 ? "no_answer" : given.equals(question.get("answer")) ? "right" : "wrong");
            reports.add(report);
        }
        JsonObject itemReport = new JsonObject();
        itemReport.add("item_id", item.get("id"));
        itemReport.add("question_reports", reports);
        JsonObject saved = itemReport.deepCopy();
        saved.addProperty("userId", userId);
        saved.add("markerItemId", body.get("markerItemId"));
        list("questionMarkerResults").add(saved);
        return itemReport;
    }

    private static JsonObject record(SchoolServer.Call c) {
        String userId = c.requireUser().get("id").getAsString();
        for (JsonElement e : list("taskRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("courseId").getAsString().equals(c.var("courseId"))
                    && r.get("taskId").getAsString().equals(c.var("taskId"))) return r;
        }
        return null;
    }
}
