package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.find;
import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's goods, course and classroom endpoints (see SchoolServer): a goods with its specs
 * (price, membership and access of the user), components (recommended goods, classroom courses), reviews and
 * favourites; my course membership and free join (the course and its catalog tree: CourseRoutes); a classroom with its members,
 * reviews, my membership and free join (a paid course or classroom answers an error: it is bought through an order).
 * Store: "goods" {id, title, type, summary, product {targetType, targetId}, specs [{id, title, price, displayPrice
 * (the sale price during a "discount" {status, endTime} of the goods), targetId}], mpQrCode {title, content, imageUrl}},
 * "courses" {id, courseSetId, title, price, tasks [{id, title, type, number, isFree}]}, "courseSets",
 * "classrooms" {id, title, about, price, courseIds, studentNum, headTeacherId}, "courseMembers",
 * "classroomMembers", "reviews" {targetType, targetId, userId, rating, content} and "favorites"
 * {userId, targetType, targetId}.
 */
final class GoodsRoutes {

    private GoodsRoutes() {
    }

    static void register() {
        route("GET", "/api/goods/{id}", c -> goods(c, get("goods", c.var("id"))));
        route("GET", "/api/goods/{id}/components", c -> {
            JsonObject goods = get("goods", c.var("id"));
            JsonObject result = new JsonObject();
            JsonArray recommend = new JsonArray();
            for (JsonElement e : list("goods")) {
                if (e != goods) recommend.add(goods(c, e.getAsJsonObject()));
            }
            result.add("recommendGoods", recommend);
            JsonArray courses = new JsonArray();
            if ("classroom".equals(goods.get("type").getAsString())) {
                JsonObject classroom = get("classrooms", goods.getAsJsonObject("product").get("targetId").getAsString());
                for (JsonElement id : classroom.getAsJsonArray("courseIds")) courses.add(course(get("courses", id.getAsString())));
            }
            result.add("classroomCourses", courses);
            if (goods.has("mpQrCode")) result.add("mpQrCode", goods.get("mpQrCode"));
            return result;
        });
        route("GET", "/api/goods/{id}/reviews", c -> SchoolServer.page(c, reviews("goods", c.var("id"))));
        route("POST", "/api/me/favorites", c -> {
            JsonObject user = c.requireUser();
            JsonObject favorite = favorite(user, c.param("targetType"), c.param("targetId"));
            if (favorite == null) {
                favorite = new JsonObject();
                favorite.addProperty("id", list("favorites").size() + 1);
                favorite.addProperty("userId", user.get("id").getAsInt());
                favorite.addProperty("targetType", c.param("targetType"));
                favorite.addProperty("targetId", Integer.parseInt(c.param("targetId")));
                list("favorites").add(favorite);
            }
            return favorite;
        });
        route("DELETE", "/api/me/favorites/{id}", c -> {
            JsonObject favorite = favorite(c.requireUser(), c.param("targetType"), c.var("id"));
            if (favorite == null) throw new SchoolServer.Fail(404, 4040401, "收藏不存在");
            list("favorites").remove(favorite);
            JsonObject result = new JsonObject();
            result.addProperty("success", true);
            return result;
        });

        route("GET", "/api/me/course_members/{id}", c -> member(c.requireUser(), "courseMembers", "courseId", c.var("id")));
        route("POST", "/api/courses/{id}/members", c -> join(c, get("courses", c.var("id")), "courseMembers", "courseId"));

        route("GET", "/api/classrooms/{id}", c -> classroom(get("classrooms", c.var("id"))));
        route("GET", "/api/classrooms/{id}/members", c -> {
            JsonArray members = new JsonArray();
            for (JsonElement e : list("classroomMembers")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("classroomId").getAsString().equals(c.var("id"))) {
                    JsonObject member = new JsonObject();
                    member.add("user", user(m.get("userId").getAsString()));
                    members.add(member);
                }
            }
            return resources(members);
        });
        route("GET", "/api/classrooms/{id}/reviews", c -> {
            JsonArray all = reviews("classroom", c.var("id"));
            JsonObject page = SchoolServer.page(c, all);
            JsonObject result = resources(page.getAsJsonArray("data"));
            result.addProperty("total", all.size());
            return result;
        });
        route("GET", "/api/me/classroom_members/{id}", c -> member(c.requireUser(), "classroomMembers", "classroomId", c.var("id")));
        route("POST", "/api/classrooms/{id}/members", c -> join(c, get("classrooms", c.var("id")), "classroomMembers", "classroomId"));
    }

    private static JsonObject get(String list, String id) {
        JsonObject o = find(list, "id", id);
        if (o == null) throw new SchoolServer.Fail(404, 4040402, "内容不存在");
        return o;
    }

    /** The goods as the app reads it: specs with prices, the user's membership and access, and the product. */
    private static JsonObject goods(SchoolServer.Call c, JsonObject goods) {
        JsonObject user = c.user();
        JsonObject result = goods.deepCopy();
        String type = goods.get("type").getAsString();
        JsonObject target = "course".equals(type)
                ? find("courseSets", "id", get("courses", goods.getAsJsonObject("product").get("targetId").getAsString()).get("courseSetId").getAsString())
                : classroom(get("classrooms", goods.getAsJsonObject("product").get("targetId").getAsString()));
        result.getAsJsonObject("product").add("target", target);
        result.add("images", target.get("cover"));
        float min = Float.MAX_VALUE;
        float max = 0;
        JsonArray specs = new JsonArray();
        for (JsonElement e : goods.getAsJsonArray("specs")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            String display = (s.has("displayPrice") ? s.get("displayPrice") : s.get("price")).getAsString();
            float price = Float.parseFloat(display);
            min = Math.min(min, price);
            max = Math.max(max, price);
            s.add("goodsId", goods.get("id"));
            s.add("priceObj", price(s.get("price").getAsString()));
            s.add("displayPriceObj", price(display));
            s.addProperty("displayPrice", display);
            boolean member = user != null && member(user, type + "Members", type + "Id", s.get("targetId").getAsString()).has("user");
            s.addProperty("isMember", member);
            JsonObject access = new JsonObject();
            access.addProperty("code", access(user, type, s.get("targetId").getAsString(), member));
            s.add("access", access);
            if (!s.has("usageMode")) s.addProperty("usageMode", "forever");
            JsonArray teachers = new JsonArray();
            JsonObject teacher = user("2");
            JsonObject t = new JsonObject();
            t.add("id", teacher.get("id"));
            t.add("nickname", teacher.get("nickname"));
            teachers.add(t);
            s.add("teachers", teachers);
            specs.add(s);
        }
        result.add("specs", specs);
        result.addProperty("minDisplayPrice", min);
        result.addProperty("maxDisplayPrice", max);
        result.add("minDisplayPriceObj", price(String.format("%.2f", min)));
        result.add("maxDisplayPriceObj", price(String.format("%.2f", max)));
        result.addProperty("isFavorite", user != null && favorite(user, "goods", goods.get("id").getAsString()) != null);
        return result;
    }

    /**
     * The user's access to a course or classroom, as the school decides it from the store: the user's "locked", the
     * target's "status" (unpublished, closed), "buyable", "maxStudentNum" (by its members), "buyExpiryTime" and
     * "expiryEndTime" (seconds) and "onlyVipJoinWay".
     */
    private static String access(JsonObject user, String type, String targetId, boolean member) {
        JsonObject target = find(type + "s", "id", targetId);
        long now = System.currentTimeMillis() / 1000;
        int members = 0;
        for (JsonElement m : list(type + "Members")) {
            if (m.getAsJsonObject().get(type + "Id").getAsString().equals(targetId)) members++;
        }
        if (user == null) return "user.not_login";
        if (user.has("locked") && user.get("locked").getAsBoolean()) return "user.locked";
        if (member) return "member.member_exist";
        if (target == null) return type + ".not_found";
        String status = target.has("status") ? target.get("status").getAsString() : "published";
        if (!"published".equals(status)) return type + "." + status;
        if (target.has("buyable") && !target.get("buyable").getAsBoolean()) return type + ".not_buyable";
        if (target.has("maxStudentNum") && members >= target.get("maxStudentNum").getAsInt()) return type + ".reach_max_student_num";
        if (target.has("buyExpiryTime") && target.get("buyExpiryTime").getAsLong() < now) return type + ".buy_expired";
        if (target.has("expiryEndTime") && target.get("expiryEndTime").getAsLong() < now) return type + ".expired";
        if (target.has("onlyVipJoinWay") && target.get("onlyVipJoinWay").getAsBoolean()) return type + ".only_vip_join_way";
        return "success";
    }

    private static JsonObject price(String amount) {
        JsonObject price = new JsonObject();
        price.addProperty("currency", "RMB");
        price.addProperty("amount", amount);
        return price;
    }

    private static JsonObject course(JsonObject course) {
        JsonObject result = new JsonObject();
        result.add("id", course.get("id"));
        result.add("title", course.get("title"));
        result.add("price", course.get("price"));
        result.add("courseSet", find("courseSets", "id", course.get("courseSetId").getAsString()));
        result.addProperty("tryLookable", 0);
        return result;
    }

    private static JsonObject classroom(JsonObject classroom) {
        JsonObject result = classroom.deepCopy();
        result.addProperty("courseNum", classroom.getAsJsonArray("courseIds").size());
        if (classroom.has("headTeacherId")) {
            JsonObject teacher = user(classroom.get("headTeacherId").getAsString());
            JsonObject t = new JsonObject();
            t.add("id", teacher.get("id"));
            t.add("nickname", teacher.get("nickname"));
            result.add("headTeacher", t);
        }
        return result;
    }

    /** My membership of a course or classroom: with user and access when I am a member, empty when not. */
    private static JsonObject member(JsonObject user, String members, String field, String id) {
        JsonObject result = new JsonObject();
        for (JsonElement e : list(members)) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(user.get("id").getAsString()) && m.get(field).getAsString().equals(id)) {
                result.add("user", user(user.get("id").getAsString()));
                JsonObject access = new JsonObject();
                access.addProperty("code", "success");
                result.add("access", access);
                result.addProperty("id", list(members).size());
            }
        }
        return result;
    }

    private static JsonObject join(SchoolServer.Call c, JsonObject target, String members, String field) {
        JsonObject user = c.requireUser();
        JsonObject member = member(user, members, field, target.get("id").getAsString());
        if (member.has("user")) return member;
        if (target.get("price").getAsFloat() > 0) throw new SchoolServer.Fail(403, 4030401, "请先购买");
        JsonObject m = new JsonObject();
        m.addProperty(field, target.get("id").getAsInt());
        m.addProperty("userId", user.get("id").getAsInt());
        list(members).add(m);
        return member(user, members, field, target.get("id").getAsString());
    }

    private static JsonObject favorite(JsonObject user, String targetType, String targetId) {
        for (JsonElement e : list("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(user.get("id").getAsString())
                    && f.get("targetType").getAsString().equals(targetType) && f.get("targetId").getAsString().equals(targetId)) {
                return f;
            }
        }
        return null;
    }

    private static JsonArray reviews(String targetType, String targetId) {
        JsonArray all = new JsonArray();
        for (JsonElement e : list("reviews")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("targetType").getAsString().equals(targetType) && r.get("targetId").getAsString().equals(targetId)) {
                JsonObject copy = r.deepCopy();
                copy.add("user", user(r.get("userId").getAsString()));
                all.add(copy);
            }
        }
        return all;
    }

    private static JsonObject resources(JsonArray data) {
        JsonObject result = new JsonObject();
        result.addProperty("total", data.size());
        result.add("resources", data);
        return result;
    }

    private static JsonObject user(String id) {
        JsonObject user = find("users", "id", id);
        JsonObject result = new JsonObject();
        result.add("id", user.get("id"));
        result.add("nickname", user.get("nickname"));
        return result;
    }
}
