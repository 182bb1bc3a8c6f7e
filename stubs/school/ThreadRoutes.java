package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.find;
import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's course Q&A endpoints (see SchoolServer): a course's question threads, searched by
 * keyword in their title or content, and the search keywords (hot ones, or those matching what is typed).
 * Threads are the store list "threads" {id, courseId, type, title, content, userId, createdTime, posts[]};
 * keywords are the store list "threadSearchKeywords" {name}.
 */
final class ThreadRoutes {

    private ThreadRoutes() {
    }

    static void register() {
        route("GET", "/api/courses/{courseId}/threads", c -> {
            String keyword = c.param("keyword");
            JsonArray result = new JsonArray();
            for (JsonElement e : list("threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("courseId").getAsInt() != c.intVar("courseId")) continue;
                if (c.param("type") != null && !c.param("type").equals(t.get("type").getAsString())) continue;
                if (keyword != null && !(text(t, "title").contains(keyword) || text(t, "content").contains(keyword))) continue;
                result.add(thread(t));
            }
            return SchoolServer.page(c, result);
        });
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

    private static JsonObject thread(JsonObject t) {
        JsonObject copy = t.deepCopy();
        copy.remove("posts");
        copy.addProperty("postNum", t.getAsJsonArray("posts").size());
        JsonObject user = find("users", "id", t.get("userId").getAsString());
        JsonObject u = new JsonObject();
        u.addProperty("id", user.get("id").getAsInt());
        u.addProperty("nickname", user.get("nickname").getAsString());
        JsonObject avatar = new JsonObject();
        avatar.addProperty("middle", "");
        u.add("avatar", avatar);
        copy.add("user", u);
        return copy;
    }

}
