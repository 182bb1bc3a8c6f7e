package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.route;
import static school.SchoolServer.store;

/**
 * The school server stand-in's discover endpoints: collecting a coupon of the discovery feed (by its token), and
 * the open courses of the feed (a course of the store with its first task as its lesson, the lesson's live ticket,
 * which needs no login, and its replay). Collected coupons are kept in the store list "userCoupons"; a coupon with
 * no copies left answers 5004508.
 */
final class DiscoverRoutes {

    private DiscoverRoutes() {
    }

    static void register() {
        route("POST", "/api/me/coupons", c -> {
            JsonObject user = c.requireUser();
            JsonObject coupon = coupon(c.param("token"));
            if (coupon == null) throw new SchoolServer.Fail(404, 5004501, "优惠券不存在");
            int left = coupon.get("unreceivedNum").getAsInt();
            if (left <= 0) throw new SchoolServer.Fail(400, 5004508, "优惠券已领完");
            coupon.addProperty("unreceivedNum", left - 1);
            JsonObject mine = coupon.deepCopy();
            mine.remove("currentUserCoupon");
            mine.addProperty("userId", user.get("id").getAsInt());
            mine.addProperty("status", "receive");
            mine.addProperty("deadline", String.valueOf(System.currentTimeMillis() / 1000
                    + coupon.get("fixedDay").getAsLong() * 86400));
            if (!store().has("userCoupons")) store().add("userCoupons", new JsonArray());
            store().getAsJsonArray("userCoupons").add(mine);
            return mine;
        });
        route("GET", "/api/open_courses/{courseId}", DiscoverRoutes::openCourse);
        route("POST", "/api/open_lessons/{taskId}/live_tickets", CourseRoutes::ticket);
        route("GET", "/api/open_courses/{courseId}/lessons/{taskId}/replay",
                c -> CourseRoutes.replay(CourseRoutes.taskById(c.var("taskId"))));
    }

    /** An open course of the feed: the course with its lesson (its first task). */
    private static JsonObject openCourse(SchoolServer.Call c) {
        JsonObject course = CourseRoutes.course(c.var("courseId"));
        JsonArray tasks = course.getAsJsonArray("tasks");
        if (tasks.size() == 0) throw new SchoolServer.Fail(404, 4040502, "任务不存在");
        JsonObject result = CourseRoutes.course(course);
        result.add("lesson", CourseRoutes.task(c, c.var("courseId"), tasks.get(0).getAsJsonObject()));
        return result;
    }

    private static JsonObject coupon(String token) {
        for (JsonElement card : store().getAsJsonArray("discovery")) {
            if (!"coupon".equals(card.getAsJsonObject().get("type").getAsString())) continue;
            for (JsonElement item : card.getAsJsonObject().getAsJsonObject("data").getAsJsonArray("items")) {
                if (token != null && token.equals(item.getAsJsonObject().get("token").getAsString())) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
