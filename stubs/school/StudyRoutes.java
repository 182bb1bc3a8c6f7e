/*
 * Registers study routes on SchoolServer that answer from its in-memory JSON lists. The list
 * routes keep the membership rows whose userId matches the caller and map each one to its target
 * row. Leaving removes every matching membership, or fails with 404 if there is none. The
 * test-paper routes create a "doing" result and return it unmarked; finishing stores the submitted
 * answers, and reading returns a marked result. When marking, a question or sub-question whose
 * answer array equals the stored one earns its score, and an empty answer counts as noAnswer.
 * accuracy is the percentage of right answers, or 0 when there are no questions.
 */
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
 * Course test papers: start, hand in (marking each answer) and read a result; store "testpapers" {id, name,
 * items [{id, type, stem, metas, answer, analysis, score, subs}]} and "testpaperResults" {id, testpaperId, userId,
 * status, answers {questionId: [..]}}.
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
            if (exercise == null) return study;
            JsonObject copy = exercise.deepCopy();
            copy.remove("modules");
            copy.remove("items");
            study.add("itemBankExercise", copy);
            return study;
        })));
        route("POST", "/api/testpapers/{id}/results", c -> {
            JsonObject testpaper = SchoolServer.find("testpapers", "id", c.var("id"));
            if (testpaper == null) throw new SchoolServer.Fail(404, 4040501, "试卷不存在");
            JsonObject result = new JsonObject();
            result.addProperty("id", list("testpaperResults").size() + 1);
            result.add("testpaperId", testpaper.get("id"));
            result.add("userId", c.requireUser().get("id"));
            result.addProperty("status", "doing");
            list("testpaperResults").add(result);
            return testpaperResult(result, false);
        });
        route("POST", "/api/testpaper_results/{id}/finish", c -> {
            JsonObject result = myTestpaperResult(c);
            result.add("answers", SchoolServer.jsonBody(c).getAsJsonObject("answers"));
            result.addProperty("status", "finished");
            return testpaperResult(result, true);
        });
        route("GET", "/api/testpaper_results/{id}", c -> testpaperResult(myTestpaperResult(c), true));
    }

    private static JsonObject myTestpaperResult(SchoolServer.Call c) {
        JsonObject result = SchoolServer.find("testpaperResults", "id", c.var("id"));
        if (result == null || !result.get("userId").getAsString().equals(c.requireUser().get("id").getAsString())) {
            throw new SchoolServer.Fail(404, 4040502, "考试记录不存在");
        }
        return result;
    }

    /** The test paper, its items grouped by type and the record; marked items carry questionResult. */
    private static JsonObject testpaperResult(JsonObject result, boolean marked) {
        JsonObject testpaper = SchoolServer.find("testpapers", "id", result.get("testpaperId").getAsString());
        JsonObject answers = result.has("answers") ? result.getAsJsonObject("answers") : new JsonObject();
        JsonObject items = new JsonObject();
        double total = 0;
        int right = 0, count = 0;
        for (JsonElement e : testpaper.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            String type = item.get("type").getAsString();
            if (!items.has(type)) items.add(type, new JsonArray());
            items.getAsJsonArray(type).add(item);
            JsonArray questions = item.has("subs") ? item.getAsJsonArray("subs") : new JsonArray();
            if (!item.has("subs")) questions.add(item);
            for (JsonElement q : questions) {
                if (!marked) continue;
                JsonObject question = q.getAsJsonObject();
                String id = question.get("id").getAsString();
                JsonArray answer = answers.has(id) ? answers.getAsJsonArray(id) : new JsonArray();
                String status = answer.size() == 0 ? "noAnswer" : answer.equals(question.getAsJsonArray("answer")) ? "right" : "wrong";
                JsonObject questionResult = new JsonObject();
                questionResult.addProperty("status", status);
                questionResult.add("answer", answer);
                double score = "right".equals(status) ? question.get("score").getAsDouble() : 0;
                questionResult.addProperty("score", score);
                question.add("questionResult", questionResult);
                total += score;
                count++;
                if ("right".equals(status)) right++;
            }
        }
        JsonObject record = new JsonObject();
        record.add("id", result.get("id"));
        record.add("status", result.get("status"));
        record.addProperty("score", total);
        JsonObject out = new JsonObject();
        out.add("testpaper", testpaper.deepCopy());
        out.getAsJsonObject("testpaper").remove("items");
        out.add("testpaperResult", record);
        out.add("items", items);
        out.add("favorites", new JsonArray());
        out.addProperty("accuracy", count == 0 ? 0 : 100.0 * right / count);
        return out;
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
