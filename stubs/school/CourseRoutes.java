package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.find;
import static school.SchoolServer.list;
import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's course-learning endpoints (see SchoolServer): the course with its learn mode, its
 * task catalog with the user's task results, one task, the learn control, the task events
 * (start, doing, watching, finish; v1 doing and finish) and live tickets and replays. A course's tasks are the
 * "tasks" of its store object; the user's results are the store list "taskResults" {userId, courseId, taskId,
 * status, time}. A task that is not free needs the course membership (store list "courseMembers").
 */
final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register() {
        route("GET", "/api/courses/{id}", c -> course(course(c.var("id"))));
        route("GET", "/api/courses/{id}/item_with_lessons", c -> {
            JsonArray lessons = new JsonArray();
            for (JsonElement e : course(c.var("id")).getAsJsonArray("tasks")) {
                JsonObject task = task(c, c.var("id"), e.getAsJsonObject());
                JsonArray tasks = new JsonArray();
                tasks.add(task);
                JsonObject lesson = item("lesson", task.get("title").getAsString(), null);
                lesson.add("number", task.get("number"));
                lesson.add("tasks", tasks);
                lessons.add(lesson);
            }
            JsonArray units = new JsonArray();
            units.add(item("unit", "", lessons));
            JsonArray tree = new JsonArray();
            tree.add(item("chapter", "", units));
            return tree;
        });
        route("GET", "/api/courses/{courseId}/tasks/{taskId}", c -> task(c, c.var("courseId"), learnable(c)));
        route("GET", "/api/courses/{courseId}/tasks/{taskId}/learn_control", c -> {
            learnable(c);
            return allowLearn();
        });
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/start", c -> event(c, "start", 0, null));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/doing", c -> event(c, "doing", number(c, "duration"), null));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/watching", c -> event(c, "doing", number(c, "watchTime"), null));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/finish", c -> event(c, "finish", number(c, "duration"), "finish"));
        route("PUT", "/api/courses/{courseId}/tasks/{taskId}/events/doing", c -> event(c, "doing", 60, null));
        route("PUT", "/api/courses/{courseId}/tasks/{taskId}/events/finish", c -> event(c, "finish", 0, "finish"));
        route("POST", "/api/lessons/{taskId}/live_tickets", c -> {
            c.requireUser();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("no", "ticket-" + c.var("taskId"));
            return ticket;
        });
        route("GET", "/api/lessons/{taskId}/live_tickets/{no}", c -> {
            JsonObject user = c.requireUser();
            JsonObject ticket = new JsonObject();
            ticket.addProperty("no", c.var("no"));
            ticket.add("extra", new JsonObject());
            JsonObject u = new JsonObject();
            u.add("id", user.get("id"));
            u.add("nickname", user.get("nickname"));
            ticket.add("user", u);
            ticket.addProperty("roomUrl", SchoolServer.baseUrl() + "/live/rooms/" + c.var("taskId"));
            return ticket;
        });
        route("GET", "/api/lessons/{taskId}/replay", c -> {
            c.requireUser();
            JsonObject replay = new JsonObject();
            replay.addProperty("url", SchoolServer.baseUrl() + "/live/replays/" + c.var("taskId"));
            return replay;
        });
    }

    private static JsonObject course(String id) {
        JsonObject course = find("courses", "id", id);
        if (course == null) throw new SchoolServer.Fail(404, 4040501, "课程不存在");
        return course;
    }

    /** The course as the app reads it (without its tasks). */
    private static JsonObject course(JsonObject course) {
        JsonObject result = course.deepCopy();
        result.remove("tasks");
        result.add("courseSet", find("courseSets", "id", course.get("courseSetId").getAsString()));
        if (!result.has("learnMode")) result.addProperty("learnMode", "freeMode");
        if (!result.has("enableFinish")) result.addProperty("enableFinish", 0);
        if (!result.has("tryLookable")) result.addProperty("tryLookable", 0);
        return result;
    }

    /** The task of the path, if the user may learn it: free, or the user is a member of its course. */
    private static JsonObject learnable(SchoolServer.Call c) {
        JsonObject user = c.requireUser();
        JsonObject task = taskById(c.var("taskId"));
        if (!task.get("courseId").getAsString().equals(c.var("courseId"))) throw new SchoolServer.Fail(404, 4040502, "任务不存在");
        if (task.get("isFree").getAsInt() != 1 && !member(user, c.var("courseId"))) {
            throw new SchoolServer.Fail(403, 4030501, "请先加入课程");
        }
        return task;
    }

    private static boolean member(JsonObject user, String courseId) {
        for (JsonElement e : list("courseMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(user.get("id").getAsString()) && m.get("courseId").getAsString().equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    /** The store task with this id, with its courseId. */
    private static JsonObject taskById(String taskId) {
        for (JsonElement c : list("courses")) {
            for (JsonElement t : c.getAsJsonObject().getAsJsonArray("tasks")) {
                JsonObject task = t.getAsJsonObject();
                if (task.get("id").getAsString().equals(taskId)) {
                    JsonObject result = task.deepCopy();
                    result.add("courseId", c.getAsJsonObject().get("id"));
                    return result;
                }
            }
        }
        throw new SchoolServer.Fail(404, 4040502, "任务不存在");
    }

    /** The task as the app reads it: mode, activity and the user's result. */
    private static JsonObject task(SchoolServer.Call c, String courseId, JsonObject task) {
        JsonObject result = task.deepCopy();
        result.addProperty("courseId", Integer.parseInt(courseId));
        result.addProperty("mode", "lesson");
        if (!result.has("activity")) result.add("activity", new JsonObject());
        JsonObject user = c.user();
        JsonObject record = user == null ? null : result(user, task.get("id").getAsString(), false);
        if (record != null) result.add("result", status(record));
        return result;
    }

    /** The user's result of the task; created (status start) when asked. */
    private static JsonObject result(JsonObject user, String taskId, boolean create) {
        if (!store().has("taskResults")) store().add("taskResults", new JsonArray());
        for (JsonElement e : list("taskResults")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(user.get("id").getAsString()) && r.get("taskId").getAsString().equals(taskId)) {
                return r;
            }
        }
        if (!create) return null;
        JsonObject r = new JsonObject();
        r.add("userId", user.get("id"));
        r.addProperty("taskId", Integer.parseInt(taskId));
        r.addProperty("status", "start");
        r.addProperty("time", 0);
        list("taskResults").add(r);
        return r;
    }

    /**
     * A task event: records the learned seconds and the status ("finish" when asked, or when a task that finishes
     * by time has reached its minutes), and answers the event with the result, the flow sign and the learn control.
     */
    private static JsonObject event(SchoolServer.Call c, String name, int seconds, String status) {
        JsonObject user = c.requireUser();
        JsonObject task = learnable(c);
        JsonObject record = result(user, c.var("taskId"), true);
        record.addProperty("courseId", Integer.parseInt(c.var("courseId")));
        record.addProperty("time", record.get("time").getAsInt() + seconds);
        JsonObject activity = task.has("activity") ? task.getAsJsonObject("activity") : new JsonObject();
        if ("time".equals(activity.has("finishType") ? activity.get("finishType").getAsString() : null)
                && record.get("time").getAsInt() >= activity.get("finishDetail").getAsInt() * 60) {
            status = "finish";
        }
        if (status != null) record.addProperty("status", status);
        JsonObject event = new JsonObject();
        event.addProperty("event", name);
        event.add("result", status(record));
        event.addProperty("lastTime", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject flow = new JsonObject();
        flow.addProperty("flowSign", "flow-" + user.get("id").getAsString() + "-" + c.var("taskId"));
        event.add("record", flow);
        event.add("learnControl", allowLearn());
        return event;
    }

    private static JsonObject status(JsonObject record) {
        JsonObject result = new JsonObject();
        result.add("status", record.get("status"));
        return result;
    }

    private static JsonObject allowLearn() {
        JsonObject control = new JsonObject();
        control.addProperty("allowLearn", true);
        return control;
    }

    private static int number(SchoolServer.Call c, String name) {
        return c.param(name) == null ? 0 : Integer.parseInt(c.param(name));
    }

    private static JsonObject item(String type, String title, JsonArray children) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.addProperty("title", title);
        item.addProperty("isExist", 0);
        if (children != null) item.add("children", children);
        return item;
    }
}
