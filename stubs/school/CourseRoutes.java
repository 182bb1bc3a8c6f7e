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
 * (start, doing, watching, finish; v1 doing and finish), a video lesson's streams, and live tickets and replays.
 * A course's tasks are the "tasks" of its store object, grouped by its "units" [{title, taskIds}]; the user's results
 * are the store list "taskResults" {userId, courseId, taskId, status, time}. A task that is not free needs the
 * course membership (store list "courseMembers").
 */
final class CourseRoutes {

    private CourseRoutes() {
    }

    static void register() {
        route("GET", "/api/courses/{id}", c -> course(course(c.var("id"))));
        route("GET", "/api/courses/{id}/item_with_lessons", c -> {
            JsonObject course = course(c.var("id"));
            JsonArray stored = course.has("units") ? course.getAsJsonArray("units") : new JsonArray();
            JsonArray units = new JsonArray();
            units.add(item("unit", "", new JsonArray()));
            for (int i = 0; i < stored.size(); i++) {
                JsonObject unit = item("unit", stored.get(i).getAsJsonObject().get("title").getAsString(), new JsonArray());
                unit.addProperty("isExist", 1);
                unit.addProperty("number", i + 1);
                units.add(unit);
            }
            for (JsonElement e : course.getAsJsonArray("tasks")) {
                JsonObject task = task(c, c.var("id"), e.getAsJsonObject());
                JsonArray tasks = new JsonArray();
                tasks.add(task);
                JsonObject lesson = item("lesson", task.get("title").getAsString(), null);
                lesson.add("number", task.get("number"));
                lesson.add("tasks", tasks);
                int unit = 0;
                for (int i = 0; i < stored.size(); i++) {
                    if (stored.get(i).getAsJsonObject().getAsJsonArray("taskIds").contains(task.get("id"))) unit = i + 1;
                }
                units.get(unit).getAsJsonObject().getAsJsonArray("children").add(lesson);
            }
            if (units.size() > 1 && units.get(0).getAsJsonObject().getAsJsonArray("children").size() == 0) units.remove(0);
            JsonArray tree = new JsonArray();
            tree.add(item("chapter", "", units));
            return tree;
        });
        route("GET", "/api/courses/{courseId}/tasks/{taskId}", c -> task(c, c.var("courseId"), learnable(c)));
        route("GET", "/api/courses/{courseId}/tasks/{taskId}/learn_control", c -> {
            learnable(c);
            return control(c.requireUser(), c.param("lastSign"));
        });
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/start", c -> event(c, "start", 0, null, c.param("lastSign")));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/doing", c -> event(c, "doing", number(c, "duration"), null, c.param("sign")));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/watching", c -> event(c, "doing", number(c, "watchTime"), null, c.param("sign")));
        route("POST", "/api/courses/{courseId}/tasks/{taskId}/events_v2/finish", c -> event(c, "finish", number(c, "duration"), "finish", c.param("sign")));
        // v1 events carry no flow sign
        route("PUT", "/api/courses/{courseId}/tasks/{taskId}/events/doing", c -> event(c, "doing", number(c, "watchTime"), null, null));
        route("PUT", "/api/courses/{courseId}/tasks/{taskId}/events/finish", c -> event(c, "finish", 0, "finish", null));
        route("POST", "/api/lessons/{taskId}/live_tickets", c -> {
            c.requireUser();
            return ticket(c);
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
            return replay(taskById(c.var("taskId")));
        });
        // a video lesson's mediaUri: the streams of its task's cloud resource
        route("GET", "/api/lessons/{taskId}/streams", c -> {
            JsonObject media = find("taskMedias", "taskId", c.var("taskId"));
            JsonObject resource = media == null || !media.has("resNo") ? null : find("cloudResources", "no", media.get("resNo").getAsString());
            if (resource == null || !resource.has("definitions")) {
                throw new SchoolServer.Fail(404, 4040503, "视频不存在");
            }
            JsonArray streams = new JsonArray();
            for (JsonElement definition : resource.getAsJsonArray("definitions")) {
                JsonObject stream = new JsonObject();
                stream.addProperty("src", SchoolServer.baseUrl() + "/files/media/" + resource.get("no").getAsString()
                        + "_" + definition.getAsString() + ".m3u8");
                streams.add(stream);
            }
            return streams;
        });
        // the replay of a cloud live, as a video lesson of its cloud resource
        route("GET", "/api/lessons/{taskId}/live_replay", c -> {
            c.requireUser();
            JsonObject task = taskById(c.var("taskId"));
            if (find("cloudResources", "no", c.param("resNo")) == null) throw new SchoolServer.Fail(404, 4040503, "回放不存在");
            JsonObject lesson = new JsonObject();
            lesson.add("id", task.get("id"));
            lesson.add("courseId", task.get("courseId"));
            lesson.add("title", task.get("title"));
            lesson.addProperty("type", "video");
            lesson.addProperty("mediaSource", "self");
            lesson.addProperty("mediaStorage", "cloud");
            return lesson;
        });
    }

    /** A live ticket of the task. */
    static JsonObject ticket(SchoolServer.Call c) {
        JsonObject ticket = new JsonObject();
        ticket.addProperty("no", "ticket-" + c.var("taskId"));
        return ticket;
    }

    static JsonObject course(String id) {
        JsonObject course = find("courses", "id", id);
        if (course == null) throw new SchoolServer.Fail(404, 4040501, "课程不存在");
        return course;
    }

    /** The course as the app reads it (without its tasks). */
    static JsonObject course(JsonObject course) {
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
    static JsonObject taskById(String taskId) {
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
    static JsonObject task(SchoolServer.Call c, String courseId, JsonObject task) {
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
     * An event of a flow that the learn control denies records nothing; a start that it allows makes its flow the
     * user's latest.
     */
    private static JsonObject event(SchoolServer.Call c, String name, int seconds, String status, String sign) {
        JsonObject user = c.requireUser();
        JsonObject task = learnable(c);
        JsonObject control = control(user, sign);
        String flowSign = "flow-" + user.get("id").getAsString() + "-" + c.var("taskId");
        if (!control.get("allowLearn").getAsBoolean()) {
            seconds = 0;
            status = null;
        } else if ("start".equals(name)) {
            JsonObject latest = find("learnFlows", "userId", user.get("id").getAsString());
            if (latest == null) {
                latest = new JsonObject();
                latest.add("userId", user.get("id"));
                list("learnFlows").add(latest);
            }
            latest.addProperty("sign", flowSign);
        }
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
        flow.addProperty("flowSign", flowSign);
        event.add("record", flow);
        event.add("learnControl", control);
        return event;
    }

    private static JsonObject status(JsonObject record) {
        JsonObject result = new JsonObject();
        result.add("status", record.get("status"));
        return result;
    }

    /**
     * The learn control of a flow sign (null: no flow, as v1 events): with learning on several devices off
     * (store "learnControl" {multipleLearnEnabled, denyReason}), a sign other than the user's latest flow (store
     * "learnFlows" {userId, sign}) is denied.
     */
    private static JsonObject control(JsonObject user, String sign) {
        JsonObject setting = store().getAsJsonObject("learnControl");
        JsonObject latest = find("learnFlows", "userId", user.get("id").getAsString());
        boolean allow = setting.get("multipleLearnEnabled").getAsBoolean() || sign == null
                || latest == null || latest.get("sign").getAsString().equals(sign);
        JsonObject control = new JsonObject();
        control.addProperty("allowLearn", allow);
        if (!allow) control.add("denyReason", setting.get("denyReason"));
        return control;
    }

    /**
     * A live task's replay as the store keeps it in the task ("replay": {url}, {replays [{title, url}]},
     * {cloud_sdk {resNo}} or {nonsupport}); without one, an error.
     */
    static JsonObject replay(JsonObject task) {
        if (task.has("replay")) return task.getAsJsonObject("replay").deepCopy();
        JsonObject none = new JsonObject();
        none.addProperty("error", "回放未生成");
        return none;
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
