package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's material endpoints (see SchoolServer): a "download" (materials) task's list of
 * files and links, the address of one file, and the file itself. Materials are the store list "materials"
 * {id, courseId, taskId, title, description, type file|link, fileType, fileId, fileName, content | url}.
 * A file is served as the bytes of its content (SchoolServer.file, with ranges); its fileSize is their length.
 */
final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register() {
        route("GET", "/api/courses/{courseId}/tasks/{taskId}/materials", c -> {
            c.requireUser();
            JsonArray media = new JsonArray();
            for (JsonElement e : list("materials")) {
                JsonObject material = e.getAsJsonObject();
                if (!material.get("courseId").getAsString().equals(c.var("courseId"))
                        || !material.get("taskId").getAsString().equals(c.var("taskId"))) continue;
                JsonObject copy = material.deepCopy();
                copy.remove("content");
                copy.addProperty("materialId", material.get("id").getAsInt());
                if (material.has("content")) copy.addProperty("fileSize", body(material).length);
                media.add(copy);
            }
            JsonObject result = new JsonObject();
            result.addProperty("mediaType", "download");
            result.add("downloadMedia", media);
            return result;
        });
        route("GET", "/api/courses/{courseId}/tasks/{taskId}/materials/{id}/url", c -> {
            c.requireUser();
            material(c.var("id"));
            JsonObject result = new JsonObject();
            result.addProperty("url", SchoolServer.baseUrl() + "/files/materials/" + c.var("id"));
            return result;
        });
        route("GET", "/files/materials/{id}", c -> SchoolServer.file(c, "application/octet-stream", body(material(c.var("id")))));
    }

    private static JsonObject material(String id) {
        JsonObject material = SchoolServer.find("materials", "id", id);
        if (material == null) throw new SchoolServer.Fail(404, 4040801, "资料不存在");
        return material;
    }

    private static byte[] body(JsonObject material) {
        return material.get("content").getAsString().getBytes(StandardCharsets.UTF_8);
    }
}
