package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's item-bank endpoints (see SchoolServer): item bank detail, modules, chapter
 * categories and assessments (plain and "me/" with the user's latest answer record), members, free join
 * (a paid item bank answers an empty member: it is bought through an order), reviews, chapter and assessment
 * exercises (start, continue, save, pause, submit with marking, report) and question favourites.
 * Store: "itemBankExercises" {id, title, price, studentNum, modules [{id, title, type}], categories
 * [{id, moduleId, name, itemIds}], assessments [{id, moduleId, name, itemIds}], items [{id, type, stem, answer,
 * options}]}, "itemBankExerciseMembers" {exerciseId, userId}, "reviews" {targetType, targetId, userId, rating,
 * content}, "answerRecords" and "questionFavorites" {id, userId, itemId, targetType, targetId}. A paid order of
 * the item bank also makes its user a member.
 */
final class ItemBankRoutes {

    private ItemBankRoutes() {
    }

    static void register() {
        route("GET", "/api/item_bank_exercises/{id}", c -> project(c, exercise(c)));
        route("GET", "/api/item_bank_exercises/{id}/modules", c -> modules(exercise(c)));
        route("GET", "/api/item_bank_exercises/{id}/modules/{m}/categories", c -> categories(c, exercise(c), false));
        route("GET", "/api/me/item_bank_exercises/{id}/modules/{m}/categories", c -> categories(c, member(c), true));
        route("GET", "/api/item_bank_exercises/{id}/modules/{m}/assessments", c -> SchoolServer.page(c, assessments(c, exercise(c), false)));
        route("GET", "/api/me/item_bank_exercises/{id}/modules/{m}/assessments", c -> SchoolServer.page(c, assessments(c, member(c), true)));
        route("GET", "/api/item_bank_exercise/{id}/members", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : list("itemBankExerciseMembers")) {
                if (e.getAsJsonObject().get("exerciseId").getAsString().equals(c.var("id"))) {
                    all.add(memberOf(e.getAsJsonObject().get("userId").getAsString(), c.intVar("id")));
                }
            }
            return SchoolServer.page(c, all);
        });
        route("POST", "/api/item_bank_exercises/{id}/members", c -> {
            JsonObject user = c.requireUser();
            JsonObject ex = exercise(c);
            if (ex.get("price").getAsFloat() > 0) return new JsonObject();
            if (!isMember(user, ex)) {
                JsonObject m = new JsonObject();
                m.addProperty("exerciseId", ex.get("id").getAsInt());
                m.addProperty("userId", user.get("id").getAsInt());
                list("itemBankExerciseMembers").add(m);
                ex.addProperty("studentNum", ex.get("studentNum").getAsInt() + 1);
            }
            return memberOf(user.get("id").getAsString(), ex.get("id").getAsInt());
        });
        route("GET", "/api/reviews", c -> {
            JsonArray all = new JsonArray();
            for (JsonElement e : list("reviews")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("targetType").getAsString().equals(c.param("targetType")) && r.get("targetId").getAsString().equals(c.param("targetId"))) {
                    JsonObject copy = r.deepCopy();
                    copy.add("user", user(r.get("userId").getAsString()));
                    all.add(copy);
                }
            }
            return SchoolServer.page(c, all);
        });
        route("POST", "/api/item_bank_exercises/{id}/chapter_exercise_records", c -> start(c, "categories", c.param("categoryId")));
        route("POST", "/api/item_bank_exercises/{id}/assessment_exercise_records", c -> start(c, "assessments", c.param("assessmentId")));
        route("POST", "/api/continue_answer", c -> data(record(c, c.param("answer_record_id")), false));
        route("POST", "/api/save_answer", c -> {
            JsonObject response = SchoolServer.jsonBody(c);
            record(c, response.get("answer_record_id").getAsString()).add("response", response);
            return response;
        });
        route("POST", "/api/pause_answer", c -> {
            JsonObject response = SchoolServer.jsonBody(c);
            JsonObject record = record(c, response.get("answer_record_id").getAsString());
            record.add("response", response);
            record.addProperty("status", "paused");
            return recordBean(record);
        });
        route("POST", "/api/submit_answer", c -> {
            JsonObject response = SchoolServer.jsonBody(c);
            JsonObject record = record(c, response.get("answer_record_id").getAsString());
            record.add("response", response);
            record.addProperty("status", "finished");
            return recordBean(record);
        });
        route("GET", "/api/answer_record/{id}", c -> data(record(c, c.var("id")), true));
        route("GET", "/api/me/question_favorites", c -> {
            String userId = c.requireUser().get("id").getAsString();
            JsonArray all = new JsonArray();
            for (JsonElement e : list("questionFavorites")) {
                JsonObject f = e.getAsJsonObject();
                if (!f.get("userId").getAsString().equals(userId)) continue;
                JsonObject item = item(f.get("itemId").getAsString());
                JsonObject fav = new JsonObject();
                fav.add("id", f.get("id"));
                fav.add("item_id", f.get("itemId"));
                fav.add("question_id", f.get("itemId"));
                fav.add("target_type", f.get("targetType"));
                fav.add("target_id", f.get("targetId"));
                fav.addProperty("created_time", "1765324800");
                JsonObject assessment = new JsonObject();
                assessment.add("id", f.get("targetId"));
                assessment.addProperty("name", "模拟卷");
                fav.add("assessment", assessment);
                fav.add("question", item.getAsJsonArray("questions").get(0));
                all.add(fav);
            }
            return SchoolServer.page(c, all);
        });
        route("DELETE", "/api/me/question_favorite/{id}", c -> {
            String userId = c.requireUser().get("id").getAsString();
            JsonObject f = find("questionFavorites", "id", c.var("id"));
            boolean own = f != null && f.get("userId").getAsString().equals(userId);
            if (own) list("questionFavorites").remove(f);
            JsonObject result = new JsonObject();
            result.addProperty("result", own);
            return result;
        });
        route("GET", "/api/items/{id}", c -> {
            c.requireUser();
            return item(c.var("id"));
        });
    }

    private static JsonObject exercise(SchoolServer.Call c) {
        JsonObject ex = find("itemBankExercises", "id", c.var("id"));
        if (ex == null) throw new SchoolServer.Fail(404, 4040401, "题库练习不存在");
        return ex;
    }

    /** The item bank if the user is its member, else a 403. */
    private static JsonObject member(SchoolServer.Call c) {
        JsonObject ex = exercise(c);
        if (!isMember(c.requireUser(), ex)) throw new SchoolServer.Fail(403, 4030401, "您不是该题库练习的学员");
        return ex;
    }

    private static boolean isMember(JsonObject user, JsonObject ex) {
        String userId = user.get("id").getAsString();
        String id = ex.get("id").getAsString();
        for (JsonElement e : list("itemBankExerciseMembers")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("exerciseId").getAsString().equals(id) && m.get("userId").getAsString().equals(userId)) return true;
        }
        for (JsonElement e : list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ("item_bank_exercise".equals(o.get("targetType").getAsString()) && o.get("targetId").getAsString().equals(id)
                    && o.get("userId").getAsString().equals(userId) && "paid".equals(o.get("status").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject project(SchoolServer.Call c, JsonObject ex) {
        JsonObject user = c.user();
        JsonObject p = new JsonObject();
        for (String key : new String[]{"id", "title", "studentNum"}) p.add(key, ex.get(key));
        float price = ex.get("price").getAsFloat();
        JsonObject cover = new JsonObject();
        cover.addProperty("large", "");
        p.add("cover", cover);
        p.addProperty("rating", 4.5);
        p.addProperty("isFree", price > 0 ? 0 : 1);
        p.addProperty("price", price);
        JsonObject price2 = new JsonObject();
        price2.addProperty("currency", "RMB");
        price2.addProperty("amount", ex.get("price").getAsString());
        p.add("price2", price2);
        p.add("originPrice2", price2);
        p.addProperty("isMember", user != null && isMember(user, ex));
        JsonObject access = new JsonObject();
        access.addProperty("code", "success");
        access.addProperty("msg", "");
        p.add("access", access);
        return p;
    }

    private static JsonArray modules(JsonObject ex) {
        JsonArray result = new JsonArray();
        for (JsonElement e : ex.getAsJsonArray("modules")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.add("exerciseId", ex.get("id"));
            result.add(m);
        }
        return result;
    }

    private static JsonArray categories(SchoolServer.Call c, JsonObject ex, boolean mine) {
        JsonArray result = new JsonArray();
        for (JsonElement e : ex.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (!cat.get("moduleId").getAsString().equals(c.var("m"))) continue;
            JsonObject out = new JsonObject();
            out.add("id", cat.get("id"));
            out.add("name", cat.get("name"));
            out.addProperty("depth", "1");
            out.addProperty("parent_id", "0");
            out.addProperty("question_num", String.valueOf(cat.getAsJsonArray("itemIds").size()));
            if (mine) latest(c, out, "categoryId", cat.get("id").getAsString());
            result.add(out);
        }
        return result;
    }

    private static JsonArray assessments(SchoolServer.Call c, JsonObject ex, boolean mine) {
        JsonArray result = new JsonArray();
        for (JsonElement e : ex.getAsJsonArray("assessments")) {
            JsonObject a = e.getAsJsonObject();
            if (!a.get("moduleId").getAsString().equals(c.var("m"))) continue;
            JsonObject out = new JsonObject();
            out.add("id", a.get("id"));
            out.add("moduleId", a.get("moduleId"));
            out.add("exerciseId", ex.get("id"));
            JsonObject assessment = new JsonObject();
            assessment.addProperty("id", a.get("id").getAsString());
            assessment.add("name", a.get("name"));
            assessment.addProperty("question_count", String.valueOf(a.getAsJsonArray("itemIds").size()));
            out.add("assessment", assessment);
            if (mine) latest(c, out, "assessmentId", a.get("id").getAsString());
            result.add(out);
        }
        return result;
    }

    /** Adds the user's latest answer record of a category or assessment. */
    private static void latest(SchoolServer.Call c, JsonObject out, String field, String id) {
        String userId = c.requireUser().get("id").getAsString();
        for (JsonElement e : list("answerRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsString().equals(userId) && r.get("exerciseId").getAsString().equals(c.var("id"))
                    && r.has(field) && r.get(field).getAsString().equals(id)) {
                out.add("latestAnswerRecord", recordBean(r));
            }
        }
    }

    private static JsonObject start(SchoolServer.Call c, String kind, String id) {
        JsonObject ex = member(c);
        JsonObject target = find(ex.getAsJsonArray(kind), "id", id);
        if (target == null) throw new SchoolServer.Fail(404, 4040402, "练习不存在");
        JsonObject record = new JsonObject();
        record.addProperty("id", list("answerRecords").size() + 1);
        record.add("userId", c.requireUser().get("id"));
        record.add("exerciseId", ex.get("id"));
        record.addProperty("moduleId", c.param("moduleId"));
        record.addProperty("categories".equals(kind) ? "categoryId" : "assessmentId", id);
        record.add("name", target.get("name"));
        record.add("itemIds", target.get("itemIds"));
        record.addProperty("status", "doing");
        list("answerRecords").add(record);
        return data(record, false);
    }

    private static JsonObject record(SchoolServer.Call c, String id) {
        String userId = c.requireUser().get("id").getAsString();
        JsonObject record = find("answerRecords", "id", id);
        if (record == null || !record.get("userId").getAsString().equals(userId)) {
            throw new SchoolServer.Fail(404, 4040403, "答题记录不存在");
        }
        return record;
    }

    private static JsonObject recordBean(JsonObject r) {
        JsonObject b = new JsonObject();
        b.addProperty("id", r.get("id").getAsString());
        b.addProperty("answerRecordId", r.get("id").getAsString());
        b.addProperty("user_id", r.get("userId").getAsString());
        b.addProperty("assessment_id", r.get("id").getAsString());
        b.addProperty("answer_scene_id", r.get("id").getAsString());
        b.addProperty("answer_report_id", r.get("id").getAsString());
        b.add("status", r.get("status"));
        b.addProperty("questionNum", String.valueOf(r.getAsJsonArray("itemIds").size()));
        b.addProperty("doneQuestionNum", String.valueOf(answers(r).size()));
        return b;
    }

    /** The assessment, scene and record of an answer record, with its report when asked. */
    private static JsonObject data(JsonObject r, boolean withReport) {
        String exerciseId = r.get("exerciseId").getAsString();
        JsonObject ex = find("itemBankExercises", "id", exerciseId);
        JsonArray items = new JsonArray();
        for (JsonElement id : r.getAsJsonArray("itemIds")) items.add(item(find(ex.getAsJsonArray("items"), "id", id.getAsString())));
        JsonObject section = new JsonObject();
        section.addProperty("id", "1");
        section.addProperty("name", "单选题");
        section.addProperty("seq", "1");
        section.addProperty("total_score", String.valueOf(2 * items.size()));
        section.addProperty("item_count", String.valueOf(items.size()));
        section.addProperty("question_count", String.valueOf(items.size()));
        section.add("items", items);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject assessment = new JsonObject();
        assessment.addProperty("id", r.get("id").getAsString());
        assessment.add("name", r.get("name"));
        assessment.addProperty("total_score", String.valueOf(2 * items.size()));
        assessment.addProperty("item_count", String.valueOf(items.size()));
        assessment.addProperty("question_count", String.valueOf(items.size()));
        assessment.add("sections", sections);
        JsonObject scene = new JsonObject();
        scene.addProperty("id", r.get("id").getAsString());
        scene.add("name", r.get("name"));
        for (String key : new String[]{"limited_time", "do_times", "redo_interval", "start_time", "pass_score", "manual_marking", "doing_look_analysis"}) {
            scene.addProperty(key, "0");
        }
        scene.addProperty("need_score", "1");
        JsonObject data = new JsonObject();
        data.add("assessment", assessment);
        data.add("answer_scene", scene);
        data.add("answer_record", recordBean(r));
        if (r.has("response")) data.add("assessment_response", r.get("response"));
        if (withReport) data.add("answer_report", report(r, items));
        return data;
    }

    /** Marks the saved answers against the items' answers. */
    private static JsonObject report(JsonObject r, JsonArray items) {
        JsonObject answers = answers(r);
        JsonArray itemReports = new JsonArray();
        int right = 0;
        for (JsonElement e : items) {
            JsonObject question = e.getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject();
            String qid = question.get("id").getAsString();
            JsonArray response = answers.has(qid) ? answers.getAsJsonArray(qid) : new JsonArray();
            String status = response.size() == 0 ? "no_answer" : response.equals(question.getAsJsonArray("answer")) ? "right" : "wrong";
            if ("right".equals(status)) right++;
            JsonObject qr = new JsonObject();
            qr.addProperty("id", qid);
            qr.addProperty("question_id", qid);
            qr.addProperty("total_score", "2");
            qr.addProperty("score", "right".equals(status) ? "2" : "0");
            qr.add("response", response);
            qr.addProperty("status", status);
            JsonArray qrs = new JsonArray();
            qrs.add(qr);
            JsonObject ir = new JsonObject();
            ir.addProperty("item_id", qid);
            ir.addProperty("total_score", "2");
            ir.add("score", qr.get("score"));
            ir.addProperty("question_count", "1");
            ir.add("question_reports", qrs);
            itemReports.add(ir);
        }
        JsonObject sr = new JsonObject();
        sr.addProperty("section_id", "1");
        sr.addProperty("section_name", "单选题");
        sr.addProperty("total_score", String.valueOf(2 * items.size()));
        sr.addProperty("score", String.valueOf(2 * right));
        sr.addProperty("question_count", String.valueOf(items.size()));
        sr.addProperty("right_question_num", String.valueOf(right));
        sr.addProperty("wrong_question_num", String.valueOf(answers.size() - right));
        sr.addProperty("reviewing_question_num", "0");
        sr.addProperty("no_answer_question_num", String.valueOf(items.size() - answers.size()));
        sr.addProperty("part_right_question_num", "0");
        sr.add("item_reports", itemReports);
        JsonArray srs = new JsonArray();
        srs.add(sr);
        JsonObject report = new JsonObject();
        report.addProperty("id", r.get("id").getAsString());
        report.addProperty("answer_record_id", r.get("id").getAsString());
        report.addProperty("assessment_id", r.get("id").getAsString());
        report.addProperty("total_score", String.valueOf(2 * items.size()));
        report.addProperty("score", String.valueOf(2 * right));
        report.addProperty("right_question_count", String.valueOf(right));
        report.addProperty("right_rate", items.size() == 0 ? "0" : String.valueOf(100 * right / items.size()));
        report.addProperty("comment", "");
        report.add("section_reports", srs);
        return report;
    }

    /** question id → response of the record's saved answers (non-empty ones). */
    private static JsonObject answers(JsonObject r) {
        JsonObject result = new JsonObject();
        if (!r.has("response") || !r.getAsJsonObject("response").has("section_responses")) return result;
        for (JsonElement s : r.getAsJsonObject("response").getAsJsonArray("section_responses")) {
            for (JsonElement i : s.getAsJsonObject().getAsJsonArray("item_responses")) {
                for (JsonElement q : i.getAsJsonObject().getAsJsonArray("question_responses")) {
                    JsonArray response = q.getAsJsonObject().getAsJsonArray("response");
                    if (response != null && response.size() > 0 && !response.get(0).getAsString().isEmpty()) {
                        result.add(q.getAsJsonObject().get("question_id").getAsString(), response);
                    }
                }
            }
        }
        return result;
    }

    /** A stored item ({id, type, stem, answer, options}) in the shape of the item card: one question. */
    private static JsonObject item(String id) {
        for (JsonElement e : list("itemBankExercises")) {
            JsonObject item = find(e.getAsJsonObject().getAsJsonArray("items"), "id", id);
            if (item != null) return item(item);
        }
        throw new SchoolServer.Fail(404, 4040404, "题目不存在");
    }

    private static JsonObject item(JsonObject stored) {
        String id = stored.get("id").getAsString();
        JsonArray points = new JsonArray();
        JsonArray answer = new JsonArray();
        JsonArray options = stored.getAsJsonArray("options");
        for (int i = 0; i < options.size(); i++) {
            String val = String.valueOf((char) ('A' + i));
            JsonObject radio = new JsonObject();
            radio.addProperty("val", val);
            radio.add("text", options.get(i));
            JsonObject point = new JsonObject();
            point.add("radio", radio);
            points.add(point);
            if (stored.getAsJsonArray("answer").contains(options.get(i))) answer.add(val);
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.add("stem", stored.get("stem"));
        q.addProperty("score", "2");
        q.addProperty("seq", "1");
        q.add("answer_mode", stored.get("type"));
        q.add("answer", answer);
        q.add("response_points", points);
        q.addProperty("analysis", "");
        q.addProperty("isDelete", "0");
        JsonArray questions = new JsonArray();
        questions.add(q);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("type", stored.get("type"));
        item.addProperty("analysis", "");
        item.addProperty("isDelete", "0");
        item.add("questions", questions);
        return item;
    }

    private static JsonObject memberOf(String userId, int exerciseId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", userId);
        m.addProperty("exerciseId", exerciseId);
        m.addProperty("role", "student");
        m.add("user", user(userId));
        return m;
    }

    private static JsonObject user(String userId) {
        JsonObject u = find("users", "id", userId);
        JsonObject out = new JsonObject();
        out.add("id", u.get("id"));
        out.add("nickname", u.get("nickname"));
        out.addProperty("avatar", "");
        return out;
    }

    private static JsonObject find(String name, String field, String value) {
        return SchoolServer.find(name, field, value);
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

}
