package school;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;

import static school.SchoolServer.list;
import static school.SchoolServer.route;

/**
 * The school server stand-in's item-bank endpoints (see SchoolServer): item bank detail, modules, chapter
 * categories and assessments (plain and "me/" with the user's latest answer record), members, free join
 * (a paid item bank answers an empty member: it is bought through an order), reviews, chapter and assessment
 * exercises (start, continue, save, pause, submit with marking, self review, report), answer file uploads and
 * question favourites.
 * Store: "itemBankExercises" {id, title, price, studentNum, rating, cover, access, modules [{id, title, type}],
 * categories and assessments [{id, moduleId, name, sections [{name, itemIds}], answerScene {limited_time, do_times,
 * manual_marking, doing_look_analysis, ...}}], items [{id, type, stem, answer, options, score, analysis}]}: a choice item's
 * answer names its options, a "determine" item's is T or F, a "fill" item's has one entry per blank ("a|b" takes
 * either) and an "essay" is reviewed, not marked. "itemBankExerciseMembers" {exerciseId, userId}, "reviews"
 * {targetType, targetId, userId, rating, content}, "answerRecords", "uploadFiles" and "questionFavorites" {id,
 * userId, itemId, targetType, targetId, createdTime}. A paid order of the item bank also makes its user a member.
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
            record.addProperty("status", status(report(record, sections(record))));
            return recordBean(record);
        });
        // the self review of the reviewing questions: a score out of the question's own marks them
        route("POST", "/api/item_bank_exercises/{id}/review_report", c -> {
            member(c);
            JsonObject review = SchoolServer.jsonBody(c);
            JsonObject record = record(c, review.get("report_id").getAsString());
            if (!record.has("reviews")) record.add("reviews", new JsonObject());
            for (JsonElement e : review.getAsJsonArray("question_reports")) {
                JsonObject qr = e.getAsJsonObject();
                if (!"reviewing".equals(qr.get("status").getAsString())) record.getAsJsonObject("reviews").add(qr.get("question_id").getAsString(), qr);
            }
            JsonObject report = report(record, sections(record));
            record.addProperty("status", status(report));
            return report;
        });
        route("GET", "/api/answer_record/{id}", c -> data(record(c, c.var("id")), true));
        route("POST", "/api/files", c -> {
            JsonObject user = c.requireUser();
            if (c.files.get("file") == null) throw new SchoolServer.Fail(400, 4000401, "请选择上传的文件");
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(Paths.get(c.files.get("file")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            int id = list("uploadFiles").size() + 1;
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.add("userId", user.get("id"));
            file.addProperty("group", c.param("group"));
            file.addProperty("filename", c.param("file"));
            file.addProperty("size", bytes.length);
            file.addProperty("uri", SchoolServer.baseUrl() + "/files/uploads/" + id);
            JsonObject stored = file.deepCopy();
            stored.addProperty("data", Base64.getEncoder().encodeToString(bytes));
            list("uploadFiles").add(stored);
            return file;
        });
        route("GET", "/files/uploads/{id}", c -> {
            JsonObject file = find("uploadFiles", "id", c.var("id"));
            if (file == null) throw new SchoolServer.Fail(404, 4040405, "文件不存在");
            return SchoolServer.file(c, "image/jpeg", Base64.getDecoder().decode(file.get("data").getAsString()));
        });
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
                fav.add("created_time", f.get("createdTime"));
                JsonObject assessment = new JsonObject();
                assessment.add("id", f.get("targetId"));
                assessment.add("name", assessmentOf(f.get("targetId").getAsString()).get("name"));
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
        p.add("cover", ex.get("cover"));
        p.add("rating", ex.get("rating"));
        p.addProperty("isFree", price > 0 ? 0 : 1);
        p.addProperty("price", price);
        JsonObject price2 = new JsonObject();
        price2.addProperty("currency", "RMB");
        price2.addProperty("amount", ex.get("price").getAsString());
        p.add("price2", price2);
        p.add("originPrice2", price2);
        p.addProperty("isMember", user != null && isMember(user, ex));
        p.add("access", ex.get("access"));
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
            out.addProperty("question_num", String.valueOf(itemIds(cat).size()));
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
            assessment.addProperty("question_count", String.valueOf(itemIds(a).size()));
            int total = 0;
            for (JsonElement id : itemIds(a)) total += find(ex.getAsJsonArray("items"), "id", id.getAsString()).get("score").getAsInt();
            assessment.addProperty("total_score", String.valueOf(total));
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
        record.add("sections", target.get("sections"));
        record.add("answerScene", target.get("answerScene"));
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
        b.addProperty("questionNum", String.valueOf(itemIds(r).size()));
        b.addProperty("doneQuestionNum", String.valueOf(answers(r).size()));
        return b;
    }

    /** The item ids of a category, assessment or answer record, section by section. */
    private static JsonArray itemIds(JsonObject withSections) {
        JsonArray ids = new JsonArray();
        for (JsonElement s : withSections.getAsJsonArray("sections")) ids.addAll(s.getAsJsonObject().getAsJsonArray("itemIds"));
        return ids;
    }

    /** The sections of an answer record with their items, numbered in order, and their scores. */
    private static JsonArray sections(JsonObject r) {
        JsonObject ex = find("itemBankExercises", "id", r.get("exerciseId").getAsString());
        JsonArray sections = new JsonArray();
        int seq = 0;
        for (JsonElement e : r.getAsJsonArray("sections")) {
            JsonArray items = new JsonArray();
            int score = 0;
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("itemIds")) {
                JsonObject stored = find(ex.getAsJsonArray("items"), "id", id.getAsString());
                items.add(item(stored, ++seq));
                score += stored.get("score").getAsInt();
            }
            JsonObject section = new JsonObject();
            section.addProperty("id", String.valueOf(sections.size() + 1));
            section.add("name", e.getAsJsonObject().get("name"));
            section.addProperty("seq", String.valueOf(sections.size() + 1));
            section.addProperty("total_score", String.valueOf(score));
            section.addProperty("item_count", String.valueOf(items.size()));
            section.addProperty("question_count", String.valueOf(items.size()));
            section.add("items", items);
            sections.add(section);
        }
        return sections;
    }

    /** The assessment, scene and record of an answer record, with its report when asked. */
    private static JsonObject data(JsonObject r, boolean withReport) {
        JsonArray sections = sections(r);
        int total = 0;
        for (JsonElement s : sections) total += s.getAsJsonObject().get("total_score").getAsInt();
        JsonObject assessment = new JsonObject();
        assessment.addProperty("id", r.get("id").getAsString());
        assessment.add("name", r.get("name"));
        assessment.addProperty("total_score", String.valueOf(total));
        assessment.addProperty("item_count", String.valueOf(itemIds(r).size()));
        assessment.addProperty("question_count", String.valueOf(itemIds(r).size()));
        assessment.add("sections", sections);
        JsonObject scene = r.getAsJsonObject("answerScene").deepCopy();
        scene.addProperty("id", r.get("id").getAsString());
        scene.add("name", r.get("name"));
        JsonObject data = new JsonObject();
        data.add("assessment", assessment);
        data.add("answer_scene", scene);
        data.add("answer_record", recordBean(r));
        if (r.has("response")) data.add("assessment_response", r.get("response"));
        if (withReport) data.add("answer_report", report(r, sections));
        return data;
    }

    /** "reviewing" while a question of the record's report waits for its review, else "finished". */
    private static String status(JsonObject report) {
        for (JsonElement s : report.getAsJsonArray("section_reports")) {
            if (s.getAsJsonObject().get("reviewing_question_num").getAsInt() > 0) return "reviewing";
        }
        return "finished";
    }

    /**
     * Marks the saved answers against the items' answers; an answered essay is reviewing until its self review
     * gives it a score (all of the question's marks: right, some: part right).
     */
    private static JsonObject report(JsonObject r, JsonArray sections) {
        JsonObject answers = answers(r);
        JsonObject reviews = r.has("reviews") ? r.getAsJsonObject("reviews") : new JsonObject();
        JsonArray srs = new JsonArray();
        int total = 0, score = 0, right = 0, count = 0;
        for (JsonElement se : sections) {
            JsonObject section = se.getAsJsonObject();
            JsonArray itemReports = new JsonArray();
            int sectionScore = 0, sectionRight = 0, wrong = 0, reviewing = 0, noAnswer = 0, partRight = 0;
            for (JsonElement e : section.getAsJsonArray("items")) {
                JsonObject question = e.getAsJsonObject().getAsJsonArray("questions").get(0).getAsJsonObject();
                String qid = question.get("id").getAsString();
                int full = question.get("score").getAsInt();
                JsonArray response = answers.has(qid) ? answers.getAsJsonArray(qid) : new JsonArray();
                String status;
                int got = 0;
                if (response.size() == 0) {
                    status = "no_answer";
                } else if (reviews.has(qid)) {
                    got = (int) reviews.getAsJsonObject(qid).get("score").getAsDouble();
                    status = got >= full ? "right" : got > 0 ? "part_right" : "wrong";
                } else if ("rich_text".equals(question.get("answer_mode").getAsString())) {
                    status = "reviewing";
                } else {
                    status = matches(question.getAsJsonArray("answer"), response) ? "right" : "wrong";
                    got = "right".equals(status) ? full : 0;
                }
                if ("right".equals(status)) sectionRight++;
                else if ("wrong".equals(status)) wrong++;
                else if ("part_right".equals(status)) partRight++;
                else if ("reviewing".equals(status)) reviewing++;
                else noAnswer++;
                sectionScore += got;
                JsonObject qr = new JsonObject();
                qr.addProperty("id", qid);
                qr.addProperty("question_id", qid);
                qr.addProperty("total_score", String.valueOf(full));
                qr.addProperty("score", String.valueOf(got));
                qr.add("response", response);
                qr.addProperty("status", status);
                JsonArray qrs = new JsonArray();
                qrs.add(qr);
                JsonObject ir = new JsonObject();
                ir.addProperty("item_id", qid);
                ir.addProperty("total_score", String.valueOf(full));
                ir.add("score", qr.get("score"));
                ir.addProperty("question_count", "1");
                ir.add("question_reports", qrs);
                itemReports.add(ir);
            }
            JsonObject sr = new JsonObject();
            sr.add("section_id", section.get("id"));
            sr.add("section_name", section.get("name"));
            sr.add("total_score", section.get("total_score"));
            sr.addProperty("score", String.valueOf(sectionScore));
            sr.add("question_count", section.get("question_count"));
            sr.addProperty("right_question_num", String.valueOf(sectionRight));
            sr.addProperty("wrong_question_num", String.valueOf(wrong));
            sr.addProperty("reviewing_question_num", String.valueOf(reviewing));
            sr.addProperty("no_answer_question_num", String.valueOf(noAnswer));
            sr.addProperty("part_right_question_num", String.valueOf(partRight));
            sr.add("item_reports", itemReports);
            srs.add(sr);
            total += section.get("total_score").getAsInt();
            score += sectionScore;
            right += sectionRight;
            count += itemReports.size();
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", r.get("id").getAsString());
        report.addProperty("answer_record_id", r.get("id").getAsString());
        report.addProperty("assessment_id", r.get("id").getAsString());
        report.addProperty("answer_scene_id", r.get("id").getAsString());
        report.addProperty("total_score", String.valueOf(total));
        report.addProperty("score", String.valueOf(score));
        report.addProperty("right_question_count", String.valueOf(right));
        report.addProperty("right_rate", count == 0 ? "0" : String.valueOf(100 * right / count));
        report.addProperty("comment", "");
        report.add("section_reports", srs);
        return report;
    }

    /** Whether each answer entry (or one of its "|" alternatives) is the response at the same place. */
    private static boolean matches(JsonArray answer, JsonArray response) {
        if (answer.size() != response.size()) return false;
        for (int i = 0; i < answer.size(); i++) {
            if (!Arrays.asList(answer.get(i).getAsString().split("\\|")).contains(response.get(i).getAsString())) return false;
        }
        return true;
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

    /** A stored item ({id, type, stem, answer, options, score}) in the shape of the item card: one question. */
    private static JsonObject item(String id) {
        for (JsonElement e : list("itemBankExercises")) {
            JsonObject item = find(e.getAsJsonObject().getAsJsonArray("items"), "id", id);
            if (item != null) return item(item, 1);
        }
        throw new SchoolServer.Fail(404, 4040404, "题目不存在");
    }

    /** The assessment of any item bank with this id. */
    private static JsonObject assessmentOf(String id) {
        for (JsonElement e : list("itemBankExercises")) {
            JsonObject assessment = find(e.getAsJsonObject().getAsJsonArray("assessments"), "id", id);
            if (assessment != null) return assessment;
        }
        throw new SchoolServer.Fail(404, 4040402, "练习不存在");
    }

    /**
     * The question's answer mode follows the item's type; its response points and answer follow the mode: options
     * lettered A, B, ... (radio for a single choice, checkbox for the other choices), T/F for true or false, and one
     * empty point per answer entry for blanks and essays.
     */
    private static JsonObject item(JsonObject stored, int seq) {
        String id = stored.get("id").getAsString();
        String type = stored.get("type").getAsString();
        String mode = "determine".equals(type) ? "true_false" : "fill".equals(type) ? "text" : "essay".equals(type) ? "rich_text" : type;
        JsonArray points = new JsonArray();
        JsonArray answer = new JsonArray();
        if (stored.has("options")) {
            JsonArray options = stored.getAsJsonArray("options");
            for (int i = 0; i < options.size(); i++) {
                String val = String.valueOf((char) ('A' + i));
                points.add(point("single_choice".equals(mode) ? "radio" : "checkbox", val, options.get(i)));
                if (stored.getAsJsonArray("answer").contains(options.get(i))) answer.add(val);
            }
        } else {
            answer = stored.getAsJsonArray("answer");
            if ("true_false".equals(mode)) {
                points.add(point("radio", "T", new JsonPrimitive("正确")));
                points.add(point("radio", "F", new JsonPrimitive("错误")));
            } else {
                for (int i = 0; i < answer.size(); i++) {
                    JsonObject point = new JsonObject();
                    point.add(mode, new JsonArray());
                    points.add(point);
                }
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.add("stem", stored.get("stem"));
        q.addProperty("score", stored.get("score").getAsString());
        q.addProperty("seq", String.valueOf(seq));
        q.addProperty("answer_mode", mode);
        q.add("answer", answer);
        q.add("response_points", points);
        q.add("analysis", stored.has("analysis") ? stored.get("analysis") : new JsonPrimitive(""));
        q.addProperty("isDelete", "0");
        JsonArray questions = new JsonArray();
        questions.add(q);
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("type", stored.get("type"));
        item.add("analysis", q.get("analysis"));
        item.addProperty("isDelete", "0");
        item.add("questions", questions);
        return item;
    }

    private static JsonObject point(String kind, String val, JsonElement text) {
        JsonObject option = new JsonObject();
        option.addProperty("val", val);
        option.add("text", text);
        JsonObject point = new JsonObject();
        point.add(kind, option);
        return point;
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
