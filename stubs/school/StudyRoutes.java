package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's my-study endpoints (see SchoolServer): my courses, classrooms, live course sets,
 * today's lives and item-bank exercises, and leaving a course or classroom. Memberships are the store lists
 * "courseMembers" {courseId, userId}, "classroomMembers" {classroomId, userId} and "itemBankExerciseMembers"
 * {exerciseId, userId, completionRate, masteryRate}; today's lives are the store list "lives" {userId, ...}.
 */
final class StudyRoutes {

    private StudyRoutes() {
    }

    static void register() {
        route("GET", "/api/me/courses", c -> SchoolServer.page(c, mine(c, "courseMembers", "courseId", "courses", StudyRoutes::studyCourse)));
        route("DELETE", "/api/me/course_members/{id}", c -> leave(c, "courseMembers", "courseId"));
        route("GET", "/api/me/classrooms", c -> SchoolServer.page(c, mine(c, "classroomMembers", "classroomId", "classrooms", StudyRoutes::classroom)));
        route("DELETE", "/api/me/classroom_members/{id}", c -> leave(c, "classroomMembers", "classroomId"));
        route("GET", "/api/me/live_course_sets", c -> {
            JsonArray result = new JsonArray();
            for (JsonElement e : mine(c, "courseMembers", "courseId", "courses", StudyRoutes::studyCourse)) {
                JsonObject set = e.getAsJsonObject().getAsJsonObject("courseSet");
                if ("live".equals(set.get("type").getAsString())) result.add(set);
            }
            return result;
        });
        route("GET", "/api/me/today_lives", c -> {
            String userId = c.requireUser().get("id").getAsString();
            JsonArray result = new JsonArray();
            for (JsonElement e : list("lives")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) result.add(e);
            }
            return result;
        });
        route("GET", "/api/me/item_bank_exercises", c -> SchoolServer.page(c, mine(c, "itemBankExerciseMembers", "exerciseId", "itemBankExercises", (member, exercise) -> {
            JsonObject study = member.deepCopy();
            JsonObject copy = exercise.deepCopy();
            copy.remove("modules");
            copy.remove("items");
            study.add("itemBankExercise", copy);
            return study;
        })));
    }

    interface Mapper {
        JsonObject map(JsonObject member, JsonObject target);
    }

    /** The targets (from the list named) of the user's memberships, mapped. */
    private static JsonArray mine(SchoolServer.Call c, String members, String field, String targets, Mapper mapper) {
        String userId = c.requireUser().get("id").getAsString();
        JsonArray result = new JsonArray();
        for (JsonElement e : list(members)) {
            JsonObject member = e.getAsJsonObject();
            if (!member.get("userId").getAsString().equals(userId)) continue;
            result.add(mapper.map(member, SchoolServer.find(targets, "id", member.get(field).getAsString())));
        }
        return result;
    }

    private static JsonObject studyCourse(JsonObject member, JsonObject course) {
        JsonObject study = new JsonObject();
        study.add("id", course.get("id"));
        study.add("title", course.get("title"));
        JsonObject set = SchoolServer.find("courseSets", "id", course.get("courseSetId").getAsString());
        study.add("courseSet", set);
        study.add("studentNum", set.get("studentNum"));
        study.addProperty("learnedNum", member.has("learnedNum") ? member.get("learnedNum").getAsInt() : 0);
        study.addProperty("publishedTaskNum", course.getAsJsonArray("tasks").size());
        return study;
    }

    private static JsonObject classroom(JsonObject member, JsonObject classroom) {
        JsonObject copy = classroom.deepCopy();
        copy.addProperty("courseNum", classroom.getAsJsonArray("courseIds").size());
        return copy;
    }

    private static JsonObject leave(SchoolServer.Call c, String members, String field) {
        String userId = c.requireUser().get("id").getAsString();
        JsonArray list = list(members);
        boolean left = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject member = list.get(i).getAsJsonObject();
            if (member.get("userId").getAsString().equals(userId) && member.get(field).getAsString().equals(c.var("id"))) {
                list.remove(i);
                left = true;
            }
        }
        if (!left) throw new SchoolServer.Fail(404, 4040201, "未加入");
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        return result;
    }
}
