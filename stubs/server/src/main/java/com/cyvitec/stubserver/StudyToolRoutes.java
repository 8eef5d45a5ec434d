// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The study tools: module switches and counts, the study report, the counts of favourite and wrong
 * questions and taking a question off the wrong-question book, the new-word book, English essays,
 * photo search, and the AI teacher; with stand-ins for the cloud services they call (essay grading,
 * handwriting recognition, composition scoring, photo search, AI suggestions). The report reads the
 * shared watch records (studyRecords); favourites and answer marks are the exercises' (favourites,
 * questionRecords). Its own tables are in /data-study_tool.json; rows with daysAgo (and hour) are
 * dated relative to today, rows written by calls carry their time in "at".
 */
class StudyToolRoutes {
    static final String PIGAI = "api.pigai.org";
    static final String XFYUN = "webapi.xfyun.cn";
    static final String BAIDU = "educloud.baidu.com";
    static final String AFANTI = "api-report.afanti100.com";
    static final String YOUDAO = "openapi.youdao.com";

    private final Store store;

    private StudyToolRoutes(Store store) {
        this.store = store;
    }

    static void register(StubServer s) {
        s.store.load("/data-study_tool.json");
        StudyToolRoutes t = new StudyToolRoutes(s.store);
        Store store = s.store;

        // ---- tools tab
        s.post("ydmApp/findAppConfigList", r -> store.table("appConfigs"));
        s.get("ydmOnline/studyTool/getStudyToolStatistics", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("englishPiGaiCount", t.mine("essays").size());
            o.addProperty("newWordCount", t.mine("newWords").size());
            o.addProperty("searchQuestion", t.mine("searchQuestions").size());
            o.addProperty("studyPlanCount", t.mine("studyPlans").size());
            o.addProperty("collectQuestionCount", t.collected().size());
            o.addProperty("wrongQuestionCount", t.wrong().size());
            return o;
        });

        // ---- favourite and wrong questions: counts, filters, pages, removal
        s.post("ydmOnline/exerciseFavorites/getCollectQuestionStatistics", r -> t.statistics(t.collected(), r.jsonObject()));
        s.post("ydmOnline/exerciseFavorites/getWrongQuestionStatistics", r -> t.statistics(t.wrong(), r.jsonObject()));
        s.post("ydmOnline/exerciseFavorites/getCollectQuestionStatisticsByBook", r -> t.byBook(t.collected(), r.jsonObject()));
        s.post("ydmOnline/exerciseFavorites/getWrongQuestionStatisticsByBook", r -> t.byBook(t.wrong(), r.jsonObject()));
        s.post("ydmOnline/question/detachQuestion", r -> {
            int questionId = r.jsonObject().get("questionId").getAsInt();
            if (ExercisesRoutes.mark(store, questionId) != 2) {
                return StubServer.fail("该题不在错题本中");
            }
            for (JsonElement e : t.mine("questionRecords")) {
                if (e.getAsJsonObject().get("questionId").getAsInt() == questionId) {
                    e.getAsJsonObject().addProperty("detached", true);
                }
            }
            return null;
        });

        // ---- study report
        s.post("ydmOnline/homePage/study_duration_total_statistics", r -> {
            long total = 0;
            for (JsonObject row : t.inPeriod(t.watched(), r.jsonObject())) {
                total += row.get("studyProgress").getAsLong();
            }
            return total;
        });
        s.post("ydmOnline/homePage/study_duration_statistics", r -> {
            JsonObject body = r.jsonObject();
            boolean byDay = body.has("studyMonth");
            Map<String, Long> sums = new java.util.TreeMap<>();
            for (JsonObject row : t.inPeriod(t.watched(), body)) {
                LocalDate day = t.date(row).toLocalDate();
                sums.merge(String.format("%02d", byDay ? day.getDayOfMonth() : day.getMonthValue()), row.get("studyProgress").getAsLong(), Long::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : sums.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty(byDay ? "studyDay" : "studyMonth", e.getKey());
                o.addProperty("studyDuration", e.getValue());
                list.add(o);
            }
            return list;
        });
        s.post("ydmOnline/homePage/subject_duration_distribution", r -> {
            Map<Integer, Long> sums = new LinkedHashMap<>();
            for (JsonObject row : t.inPeriod(t.watched(), r.jsonObject())) {
                sums.merge(MainRoutes.video(store, row.get("videoId").getAsInt()).get("subjectId").getAsInt(), row.get("studyProgress").getAsLong(), Long::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Long> e : sums.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("subjectId", e.getKey());
                o.addProperty("studyDuration", e.getValue());
                list.add(o);
            }
            return list;
        });
        s.post("ydmOnline/homePage/study_habit_analysis", r -> {
            Map<Integer, Long> sums = new java.util.TreeMap<>();
            for (JsonObject row : t.inPeriod(t.watched(), r.jsonObject())) {
                sums.merge(t.date(row).getHour(), row.get("studyProgress").getAsLong(), Long::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Long> e : sums.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("studyHour", String.valueOf(e.getKey()));
                o.addProperty("studyDuration", e.getValue());
                list.add(o);
            }
            return list;
        });

        // ---- new-word book
        s.get("ydmOnline/studyTool/checkNewWordsIsExist/{word}", r -> {
            String word = r.path("word").replace(" ", "");
            JsonObject known = t.word(word);
            JsonObject o = new JsonObject();
            o.addProperty("word", word);
            o.addProperty("id", known == null ? 0 : known.get("id").getAsInt());
            o.addProperty("isExist", known != null);
            o.addProperty("statusCode", known != null && t.mineWhere("newWords", "wordId", known.get("id")) != null ? 1 : 0);
            return o;
        });
        s.post("ydmOnline/studyTool/saveNewWords", r -> {
            String word = r.jsonObject().get("word").getAsString().trim();
            if (word.isEmpty()) {
                return StubServer.fail("单词为空");
            }
            JsonObject known = t.word(word);
            if (known == null) {
                known = obj("id", store.nextId(), "word", word);
                store.table("words").add(known);
            }
            if (t.mineWhere("newWords", "wordId", known.get("id")) == null) {
                t.newRow("newWords").add("wordId", known.get("id"));
            }
            return known.get("id").getAsInt();
        });
        s.get("ydmOnline/studyTool/addNewWord/{id}", r -> {
            JsonObject known = store.find("words", "id", r.path("id"));
            if (known == null) {
                return StubServer.fail("单词不存在");
            }
            if (t.mineWhere("newWords", "wordId", known.get("id")) == null) {
                t.newRow("newWords").add("wordId", known.get("id"));
            }
            return "加入成功";
        });
        s.get("ydmOnline/studyTool/removeNewWord/{id}", r -> {
            JsonObject row = t.mineWhere("newWords", "wordId", r.path("id"));
            if (row == null) {
                return StubServer.fail("生词本中没有该单词");
            }
            store.table("newWords").remove(row);
            return "移除成功";
        });
        s.post("ydmOnline/studyTool/getNewWordByPage", r -> {
            JsonObject body = r.jsonObject();
            boolean initial = "initial".equals(body.getAsJsonObject("bean").get("orderBy").getAsString());
            Comparator<JsonObject> order = initial
                    ? Comparator.comparing((JsonObject o) -> o.get("word").getAsString().toLowerCase())
                    : Comparator.comparingLong((JsonObject o) -> o.get("updatedAt").getAsLong());
            if ("DESC".equalsIgnoreCase(body.get("sort").getAsString())) {
                order = order.reversed();
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.mine("newWords")) {
                JsonObject w = store.find("words", "id", e.getAsJsonObject().get("wordId"));
                JsonObject o = obj("id", w.get("id"), "word", w.get("word"));
                o.addProperty("updatedAt", t.time(e.getAsJsonObject()));
                o.addProperty("statusCode", 1);
                rows.add(o);
            }
            rows.sort(order);
            return t.page(rows, body.get("page").getAsInt(), body.get("size").getAsInt());
        });

        // ---- English essays: the app's records, the grading service and the handwriting recognition
        s.post("ydmOnline/studyTool/saveEnglishPiGaiInfo", r -> {
            JsonObject body = r.jsonObject();
            JsonObject row = t.newRow("essays");
            row.addProperty("id", store.nextId());
            row.add("content", body.get("content"));
            row.add("keyValue", body.get("key"));
            row.addProperty("version", 0);
            return row.get("id").getAsLong();
        });
        s.post("ydmOnline/studyTool/modifyEnglishPiGaiInfo", r -> {
            JsonObject body = r.jsonObject();
            JsonObject row = t.mineWhere("essays", "id", body.get("id").getAsString());
            if (row == null) {
                return StubServer.fail("作文记录不存在");
            }
            row.add("content", body.get("content"));
            row.add("keyValue", body.get("key"));
            row.addProperty("version", row.get("version").getAsInt() + 1);
            row.addProperty("at", System.currentTimeMillis());
            return null;
        });
        s.post("ydmOnline/studyTool/findEnglishPiGaiInfoByPage", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.mine("essays")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("updatedAt", t.time(o));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("updatedAt").getAsLong()).reversed());
            JsonObject body = r.jsonObject();
            return t.page(rows, body.get("page").getAsInt(), body.get("size").getAsInt());
        });
        s.get("ydmOnline/studyTool/deleteEnglishPiGaiInfo/{id}", r -> {
            JsonObject row = t.mineWhere("essays", "id", r.path("id"));
            if (row == null) {
                return StubServer.fail("作文记录不存在");
            }
            store.table("essays").remove(row);
            return null;
        });
        s.get("pigai/getEnglishPiGaiResult/{key}", r -> {
            JsonObject submitted = store.find("pigaiSubmissions", "key", r.path("key"));
            JsonObject saved = store.find("essays", "keyValue", r.path("key"));
            if (submitted == null && saved == null) {
                return StubServer.fail("批改结果不存在");
            }
            return gradeEnglish(submitted != null ? submitted.get("text").getAsString() : saved.get("content").getAsString());
        });
        s.post(PIGAI, "oauth2/access_token", r -> {
            Map<String, String> form = form(r);
            // Any non-blank client_id and client_secret get a token here, because neither is
            // looked up anywhere, whereas an OAuth 2 client-credentials grant is refused for a
            // client the service does not recognise.
            if (!"client_credentials".equals(form.get("grant_type")) || isEmpty(form.get("client_id")) || isEmpty(form.get("client_secret"))) {
                return raw(obj("error", "invalid_client", "error_description", "client credentials required"));
            }
            String token = "pg" + store.nextId();
            store.table("pigaiTokens").add(obj("token", token, "at", System.currentTimeMillis()));
            JsonObject o = obj("access_token", token, "token_type", "Bearer");
            // The reply says the token lasts 7200 seconds, but nothing ever compares a pigaiTokens
            // row's "at" with the clock, so the token is accepted for as long as the stub runs,
            // unlike an OAuth 2 token, which is rejected once expires_in has passed.
            o.addProperty("expires_in", 7200);
            return raw(o);
        });
        s.post(PIGAI, "essays/rapid_experience_async", r -> {
            Map<String, String> form = form(r);
            if (store.find("pigaiTokens", "token", form.get("access_token")) == null) {
                return raw(obj("error", "invalid_token", "error_code", 21327));
            }
            if (isEmpty(form.get("comcontext"))) {
                return raw(obj("error", "empty content", "error_code", 21330));
            }
            String key = "PG2_" + store.nextId();
            store.table("pigaiSubmissions").add(obj("key", key, "text", form.get("comcontext")));
            JsonObject o = obj("error", "success", "error_description", "success");
            o.addProperty("error_code", 0);
            o.add("data", obj("key", key, "page_url", "http://" + PIGAI + "/guest.html?key=" + key));
            return raw(o);
        });
        s.post(XFYUN, "v1/service/v1/ocr/handwriting", r -> {
            String checkSum = r.header("X-CheckSum");
            String param = r.header("X-Param");
            // The stub checks X-CheckSum only for its shape (32 lowercase hex digits) and never
            // recomputes it from the other headers, so any such string passes; the real service
            // derives the checksum from the request and rejects one that does not match.
            if (isEmpty(r.header("X-Appid")) || isEmpty(r.header("X-CurTime")) || checkSum == null || !checkSum.matches("[0-9a-f]{32}")
                    || param == null || !new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8).contains("\"language\"")) {
                return raw(obj("code", "10105", "desc", "illegal access"));
            }
            if (isEmpty(form(r).get("image"))) {
                return raw(obj("code", "10106", "desc", "invalid parameter|image is empty"));
            }
            JsonArray block = new JsonArray();
            // The uploaded image is only checked for being non-blank and is never read; the
            // recognised text is always the last row of the handwritings table, split into its
            // non-blank lines, whereas the real service reads the words from the picture it is
            // sent.
            for (String para : t.handwriting()) {
                block.add(obj("type", "text", "blockContent", para));
            }
            JsonObject data = obj("result", String.join("\n", t.handwriting()));
            data.add("block", block);
            JsonObject o = obj("code", "0", "desc", "success");
            o.add("data", data);
            return raw(o);
        });

        // ---- Chinese composition scoring
        s.post(BAIDU, "v1/token", r -> {
            JsonObject body = r.jsonObject();
            // Any non-empty ak and sk are accepted, because neither is checked against a known
            // key, unlike the real service, which issues a token only for valid credentials.
            if (!body.has("ak") || !body.has("sk") || body.get("ak").getAsString().isEmpty() || body.get("sk").getAsString().isEmpty()) {
                return raw(obj("error_code", 110, "error_msg", "Access token invalid"));
            }
            String token = "bd" + store.nextId();
            store.table("baiduTokens").add(obj("token", token));
            String expire = LocalDateTime.now().plusDays(30).format(DateTimeFormatter.ofPattern("yyyy-MM-dd hh:mm"));
            return raw(obj("token", token, "expireDate", expire));
        });
        s.post(BAIDU, "v1/composition", r -> {
            if (store.find("baiduTokens", "token", r.query.get("access_token")) == null) {
                return raw(obj("error_code", 110, "error_msg", "Access token invalid"));
            }
            Map<String, String> form = form(r);
            List<String> paras = new ArrayList<>();
            if ("score2".equals(r.query.get("action"))) {
                if (isEmpty(form.get("image_base64"))) {
                    return raw(obj("error_code", 216201, "error_msg", "image format error"));
                }
                // For score2, the image_base64 field only has to be non-blank; the paragraphs
                // scored come from the last handwritings row rather than from the picture.
                paras.addAll(t.handwriting());
            } else {
                for (JsonElement p : JsonParser.parseString(form.get("content")).getAsJsonObject().getAsJsonArray("paras")) {
                    paras.add(p.getAsString());
                }
            }
            if (paras.isEmpty()) {
                return raw(obj("error_code", 282810, "error_msg", "no text recognized"));
            }
            // The result comes from gradeChinese's fixed counting rules over characters, sentence
            // marks, paragraphs and title characters, not from the real service's assessment of
            // the composition.
            return raw(gradeChinese(form.get("title"), paras));
        });

        // ---- photo search: the search service, the app's records
        s.post(AFANTI, "v1/label/", r -> {
            CommonRoutes.Part file = CommonRoutes.Part.file(r);
            CommonRoutes.Part key = CommonRoutes.Part.find(r, "submit_key");
            // submit_key only has to be present and non-empty, since its value is never checked,
            // whereas the real search service rejects a key it does not know.
            if (key == null || key.content.length == 0) {
                return raw(obj("status", 403, "msg", "submit_key required"));
            }
            if (file == null || file.content.length == 0) {
                return raw(obj("status", 400, "msg", "no picture"));
            }
            JsonObject data = new JsonObject();
            JsonArray knowledges = new JsonArray();
            // The picture's bytes are never examined beyond being non-empty; the subject and
            // knowledge points come from the question named by the last row of the photos table,
            // so every upload gets the same answer until that table changes.
            JsonObject question = t.photographed();
            if (question != null) {
                data.addProperty("subject", question.get("subjectId").getAsInt());
                for (JsonElement v : question.getAsJsonArray("knowledgeVideoIds")) {
                    knowledges.add(obj("name", store.find("videos", "id", v.getAsInt()).get("name")));
                }
            }
            CommonRoutes.Part grade = CommonRoutes.Part.find(r, "grade");
            data.addProperty("grade", grade == null ? 3 : Integer.parseInt(new String(grade.content, StandardCharsets.UTF_8).trim()));
            data.add("knowledges", knowledges);
            JsonObject o = obj("msg", "ok");
            o.addProperty("status", 0);
            o.add("data", data);
            return raw(o);
        });
        s.post("ydmOnline/questionSearch/saveSearchQuestion", r -> {
            JsonObject body = r.jsonObject();
            JsonObject row = t.newRow("searchQuestions");
            row.addProperty("id", store.nextId());
            row.add("createDateStr", body.get("createDateStr"));
            row.add("imageUrl", body.get("imageUrl"));
            row.add("subjectType", body.get("subjectType"));
            row.add("searchResultJson", body.get("searchResultJson"));
            return t.searchDetail(row);
        });
        s.post("ydmOnline/questionSearch/getSearchQuestionByPage", r -> {
            JsonObject body = r.jsonObject();
            JsonObject bean = body.getAsJsonObject("bean");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.mine("searchQuestions")) {
                JsonObject row = e.getAsJsonObject();
                if (bean != null && bean.has("subjectId") && !bean.get("subjectId").getAsString().equals(row.get("subjectType").getAsString())) {
                    continue;
                }
                JsonObject o = obj("id", row.get("id"), "imageUrl", row.get("imageUrl"));
                o.addProperty("createDateStr", t.dateStr(row));
                o.addProperty("createdAt", t.time(row));
                o.addProperty("updatedAt", t.time(row));
                o.add("subjectCode", row.get("subjectType"));
                o.addProperty("subjectName", t.subjectName(row.get("subjectType").getAsString()));
                o.add("subjectType", row.get("subjectType"));
                o.addProperty("phase", store.phase());
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("createdAt").getAsLong()).reversed());
            return t.page(rows, body.get("page").getAsInt(), body.get("size").getAsInt());
        });
        s.get("ydmOnline/questionSearch/getSearchQuestionDetailInfo/{recordId}", r -> {
            JsonObject row = t.mineWhere("searchQuestions", "id", r.path("recordId"));
            return row == null ? StubServer.fail("搜题记录不存在") : t.searchDetail(row);
        });
        s.get("ydmOnline/questionSearch/deleteSearchQuestion/{recordId}", r -> {
            JsonObject row = t.mineWhere("searchQuestions", "id", r.path("recordId"));
            if (row == null) {
                return StubServer.fail("搜题记录不存在");
            }
            store.table("searchQuestions").remove(row);
            JsonObject o = obj("msg", "操作成功");
            o.addProperty("code", StubServer.SUCCESS);
            return raw(o);
        });
        s.get("ydmOnline/questionSearch/countSearchQuestionGroupBySubject", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject subject : t.subjects()) {
                String id = subject.get("subjectId").getAsString();
                int count = t.count(t.mine("searchQuestions"), q -> q.get("subjectType").getAsString().equals(id));
                if (count > 0) {
                    JsonObject o = obj("subjectId", subject.get("subjectId"), "subjectName", subject.get("subjectName"));
                    o.addProperty("count", count);
                    list.add(o);
                }
            }
            return list;
        });

        // ---- AI teacher: the purchase, the conversation, the suggested questions
        s.post("chatai/message", r -> {
            if (store.paidUntil("aigc", t.user()) == 0) {
                return StubServer.fail("您尚未购买AI老师或已过期");
            }
            JsonObject body = r.jsonObject();
            String question = body.get("userQuestion").getAsString();
            if (question.trim().isEmpty()) {
                return StubServer.fail("问题不能为空");
            }
            int type = body.get("questionType").getAsInt();
            JsonObject row = t.newRow("aiMessages");
            row.addProperty("id", store.nextId());
            row.addProperty("questionType", type);
            row.addProperty("userQuestion", question);
            row.addProperty("chatContent", type == 3 ? t.answerPicture() : t.answer(question));
            row.addProperty("send", false);
            return row;
        });
        s.post("chatai/pageMessage", r -> {
            JsonObject body = r.jsonObject();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : t.mine("aiMessages")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("createdAt", t.time(o));
                rows.add(o);
            }
            rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed());
            return t.page(rows, body.get("page").getAsInt(), body.get("size").getAsInt());
        });
        s.post(YOUDAO, "llmserver/plugin/suggest", r -> {
            Map<String, String> form = form(r);
            String sign = form.get("sign");
            if (isEmpty(form.get("app_key")) || isEmpty(form.get("salt")) || isEmpty(form.get("curtime"))
                    || !"v3".equals(form.get("sign_type")) || sign == null || !sign.matches("[0-9a-f]{64}")) {
                return raw(obj("code", "108", "msg", "appKey or sign invalid"));
            }
            JsonObject o = obj("code", "0");
            o.add("data", t.suggest(form.get("q") == null ? "" : form.get("q")));
            return raw(o);
        });
    }

    // ------------------------------------------------------------------ the student's rows

    private String user() {
        return store.currentUser.get("username").getAsString();
    }

    private JsonArray mine(String table) {
        return store.where(table, "username", user());
    }

    private JsonObject mineWhere(String table, String field, Object value) {
        for (JsonElement e : mine(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(String.valueOf(value instanceof JsonElement ? ((JsonElement) value).getAsString() : value))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new row of the student's, dated now. */
    private JsonObject newRow(String table) {
        JsonObject row = new JsonObject();
        row.addProperty("username", user());
        row.addProperty("at", System.currentTimeMillis());
        store.table(table).add(row);
        return row;
    }

    private LocalDateTime date(JsonObject row) {
        for (String field : new String[]{"at", "studyTime", "startTime", "endTime"}) {
            if (row.has(field)) {
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(row.get(field).getAsLong()), ZoneId.systemDefault());
            }
        }
        return LocalDate.now().minusDays(row.get("daysAgo").getAsLong()).atTime(row.has("hour") ? row.get("hour").getAsInt() : 8, 0);
    }

    private long time(JsonObject row) {
        return date(row).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private String dateStr(JsonObject row) {
        return row.has("createDateStr") ? row.get("createDateStr").getAsString() : date(row).format(DateTimeFormatter.ofPattern("yyyyMMdd"));
    }

    /** Rows dated in the body's studyYear (and studyMonth); no year means all of them. */
    private List<JsonObject> inPeriod(JsonArray rows, JsonObject body) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            LocalDateTime d = date(e.getAsJsonObject());
            if ((!body.has("studyYear") || d.getYear() == body.get("studyYear").getAsInt())
                    && (!body.has("studyMonth") || d.getMonthValue() == body.get("studyMonth").getAsInt())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private int count(JsonArray rows, Predicate<JsonObject> test) {
        int n = 0;
        for (JsonElement e : rows) {
            n += test.test(e.getAsJsonObject()) ? 1 : 0;
        }
        return n;
    }

    /** One page (1-based) of the rows, with the totals. */
    private JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonArray content = new JsonArray();
        long from = (long) Math.max(page - 1, 0) * size;
        for (long i = from; i < rows.size() && i < from + size; i++) {
            content.add(rows.get((int) i));
        }
        JsonObject o = new JsonObject();
        o.add("content", content);
        o.addProperty("totalElements", rows.size());
        o.addProperty("totalPages", size <= 0 ? 0 : (rows.size() + size - 1) / size);
        return o;
    }

    // ------------------------------------------------------------------ subjects and questions

    private List<JsonObject> subjects() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.where("subjects", "phase", store.phase())) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private String subjectName(String subjectId) {
        JsonObject s = store.find("subjects", "subjectId", subjectId);
        return s == null ? "" : s.get("subjectName").getAsString();
    }

    /** The student's favourites (as the exercises keep them): question id and when it was collected. */
    private List<JsonObject> collected() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mine("favourites")) {
            JsonObject row = e.getAsJsonObject();
            list.add(obj("questionId", row.get("questionId"), "time", row.get("time")));
        }
        return list;
    }

    /**
     * The student's wrong questions as the exercises mark them (the last mark is wrong, on the
     * question or one of its sub-questions), with when they were marked.
     */
    private List<JsonObject> wrong() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.table("questions")) {
            JsonObject q = e.getAsJsonObject();
            int id = q.get("id").getAsInt();
            boolean wrongSub = false;
            if (q.has("subQuestions")) {
                for (JsonElement sub : q.getAsJsonArray("subQuestions")) {
                    wrongSub |= ExercisesRoutes.mark(store, sub.getAsJsonObject().get("id").getAsInt()) == 2;
                }
            }
            if (ExercisesRoutes.mark(store, id) == 2 || wrongSub) {
                list.add(obj("questionId", id, "time", ExercisesRoutes.markTime(store, id)));
            }
        }
        return list;
    }

    /**
     * The student's watch records of videos of the phase (shared with the home page and the
     * classroom): the time watched in studyProgress, when in studyTime, startTime or endTime.
     */
    private JsonArray watched() {
        JsonArray list = new JsonArray();
        for (JsonElement e : MainRoutes.records(store)) {
            JsonObject row = e.getAsJsonObject();
            if (row.has("studyProgress") && (row.has("studyTime") || row.has("startTime") || row.has("endTime"))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Counts per subject, or per book of the body's subjectId. */
    private JsonObject statistics(List<JsonObject> rows, JsonObject body) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        boolean byBook = body.has("subjectId");
        for (JsonObject row : rows) {
            JsonObject q = store.find("questions", "id", row.get("questionId").getAsInt());
            JsonObject subject = store.find("subjects", "subjectId", q.get("subjectId").getAsString());
            if (!subject.get("phase").getAsString().equals(body.has("phase") ? body.get("phase").getAsString() : store.phase())
                    || (byBook && !q.get("subjectId").getAsString().equals(body.get("subjectId").getAsString()))) {
                continue;
            }
            JsonObject book = byBook ? store.find("workbooks", "id", store.find("workChapters", "id", q.get("workChapterId").getAsInt()).get("workbookId").getAsInt()) : null;
            String id = byBook ? book.get("id").getAsString() : subject.get("subjectId").getAsString();
            JsonObject g = groups.computeIfAbsent(id, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("resourceId", Integer.parseInt(k));
                o.add("resourceName", byBook ? book.get("name") : subject.get("subjectName"));
                o.addProperty("bookType", 0);
                o.addProperty("collectCount", 0);
                return o;
            });
            g.addProperty("collectCount", g.get("collectCount").getAsInt() + 1);
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        o.add("statisticsList", list);
        return o;
    }

    /** Counts per chapter of the body's book (bookId). */
    private JsonObject byBook(List<JsonObject> rows, JsonObject body) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject q = store.find("questions", "id", row.get("questionId").getAsInt());
            JsonObject chapter = store.find("workChapters", "id", q.get("workChapterId").getAsInt());
            if (!chapter.get("workbookId").getAsString().equals(body.get("bookId").getAsString())) {
                continue;
            }
            JsonObject g = groups.computeIfAbsent(chapter.get("id").getAsInt(),
                    k -> obj("resourceId", chapter.get("id"), "resourceName", chapter.get("name"), "collectCount", 0));
            g.addProperty("collectCount", g.get("collectCount").getAsInt() + 1);
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        o.add("statisticsList", list);
        return o;
    }

    // ------------------------------------------------------------------ words

    private JsonObject word(String word) {
        for (JsonElement e : store.table("words")) {
            if (e.getAsJsonObject().get("word").getAsString().equalsIgnoreCase(word)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ pictures and handwriting

    /** The paragraphs of what the student last wrote with the pen (the "handwritings" table). */
    private List<String> handwriting() {
        JsonArray rows = store.table("handwritings");
        List<String> paras = new ArrayList<>();
        if (rows.size() > 0) {
            for (String p : rows.get(rows.size() - 1).getAsJsonObject().get("text").getAsString().split("\n")) {
                if (!p.trim().isEmpty()) {
                    paras.add(p.trim());
                }
            }
        }
        return paras;
    }

    /** The question the last photograph shows (the "photos" table), or null. */
    private JsonObject photographed() {
        JsonArray rows = store.table("photos");
        return rows.size() == 0 ? null : store.find("questions", "id", rows.get(rows.size() - 1).getAsJsonObject().get("questionId").getAsInt());
    }

    /** A search record with the lessons of its knowledge points and the questions that use them. */
    private JsonObject searchDetail(JsonObject row) {
        JsonObject result = JsonParser.parseString(row.get("searchResultJson").getAsString()).getAsJsonObject();
        String subjectId = row.get("subjectType").getAsString();
        JsonArray infos = new JsonArray();
        for (JsonElement k : result.getAsJsonArray("knowledges")) {
            JsonObject video = store.find("videos", "name", k.getAsJsonObject().get("name").getAsString());
            if (video == null) {
                continue;
            }
            JsonObject speech = store.find("speeches", "id", video.get("speechId").getAsInt());
            JsonObject info = obj("videoId", video.get("id"), "videoName", video.get("name"));
            info.add("bookmarkId", speech.get("id"));
            info.add("bookmarkName", speech.get("name"));
            info.addProperty("startTimeMilli", 0);
            info.add("endTimeMilli", video.get("durationMs"));
            info.addProperty("subjectId", Integer.parseInt(subjectId));
            info.addProperty("subjectName", subjectName(subjectId));
            JsonArray refs = new JsonArray();
            for (JsonElement e : store.table("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (q.has("knowledgeVideoIds") && q.getAsJsonArray("knowledgeVideoIds").contains(video.get("id"))) {
                    refs.add(q.get("id"));
                }
            }
            info.add("refQuestionId", refs);
            infos.add(info);
        }
        JsonObject o = obj("createDateStr", dateStr(row), "subjectName", subjectName(subjectId));
        o.add("imageUrl", row.get("imageUrl"));
        o.addProperty("searchYdKnowledgeStatus", infos.size() > 0 ? 1 : 0);
        o.add("videoDetailInfo", infos);
        return o;
    }

    // ------------------------------------------------------------------ the AI teacher

    /** Lessons of the catalogue whose names the text mentions: speech (lesson) names and video names. */
    private List<JsonObject> topics(String text) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.table("speeches")) {
            String name = core(e.getAsJsonObject().get("name").getAsString());
            if (name.length() >= 2 && text.contains(name)) {
                found.add(e.getAsJsonObject());
            }
        }
        for (JsonElement e : store.table("videos")) {
            JsonObject speech = store.find("speeches", "id", e.getAsJsonObject().get("speechId").getAsInt());
            if (text.contains(e.getAsJsonObject().get("name").getAsString()) && !found.contains(speech)) {
                found.add(speech);
            }
        }
        return found;
    }

    private static String core(String name) {
        return name.replaceFirst("^[0-9.]+\\s*", "").trim();
    }

    private String answer(String question) {
        List<JsonObject> topics = topics(question);
        if (topics.isEmpty()) {
            return "这个问题暂时没有找到相关的课程和例题，可以换个说法再问我。";
        }
        StringBuilder sb = new StringBuilder();
        for (JsonObject speech : topics) {
            sb.append("「").append(core(speech.get("name").getAsString())).append("」\n");
            for (JsonElement v : store.where("videos", "speechId", speech.get("id").getAsInt())) {
                sb.append("推荐课程：《").append(v.getAsJsonObject().get("name").getAsString()).append("》\n");
                for (JsonElement e : store.table("questions")) {
                    JsonObject q = e.getAsJsonObject();
                    if (q.has("knowledgeVideoIds") && q.getAsJsonArray("knowledgeVideoIds").contains(v.getAsJsonObject().get("id"))
                            && !q.get("analysis").getAsString().isEmpty()) {
                        sb.append("例题：").append(q.get("content").getAsString()).append("\n答案：").append(q.get("answer").getAsString())
                                .append("\n解析：").append(q.get("analysis").getAsString()).append("\n");
                        break;
                    }
                }
            }
        }
        return sb.toString().trim();
    }

    private String answerPicture() {
        JsonObject q = photographed();
        if (q == null) {
            return "图片中没有识别到题目，请拍清楚后再试。";
        }
        return "题目：" + q.get("content").getAsString() + "\n答案：" + q.get("answer").getAsString() + "\n解析：" + q.get("analysis").getAsString();
    }

    /** Up to three questions to ask next: about the other lessons of the topic's chapter, or to start with. */
    private JsonArray suggest(String q) {
        Set<String> list = new LinkedHashSet<>();
        List<JsonObject> topics = topics(q);
        if (topics.isEmpty()) {
            for (JsonObject subject : subjects()) {
                for (JsonElement b : store.where("textbooks", "subjectId", subject.get("subjectId").getAsString())) {
                    for (JsonElement c : store.where("chapters", "textbookId", b.getAsJsonObject().get("id").getAsInt())) {
                        for (JsonObject sp : sorted(store.where("speeches", "chapterId", c.getAsJsonObject().get("id").getAsInt()), "sort")) {
                            list.add("什么是" + core(sp.get("name").getAsString()) + "？");
                            break;
                        }
                    }
                }
            }
        } else {
            for (JsonObject speech : topics) {
                for (JsonObject sp : sorted(store.where("speeches", "chapterId", speech.get("chapterId").getAsInt()), "sort")) {
                    if (sp != speech) {
                        list.add(core(sp.get("name").getAsString()) + "怎么学？");
                    }
                }
                for (JsonElement v : store.where("videos", "speechId", speech.get("id").getAsInt())) {
                    list.add("《" + v.getAsJsonObject().get("name").getAsString() + "》讲了什么？");
                }
            }
        }
        JsonArray out = new JsonArray();
        list.stream().limit(3).forEach(out::add);
        return out;
    }

    // ------------------------------------------------------------------ grading

    private static final Pattern SENTENCE = Pattern.compile("[^.!?]+[.!?]*");

    /** Grades an English essay by its sentences: capitals, the pronoun I, spaces after punctuation. */
    static JsonObject gradeEnglish(String text) {
        // The grade is built from four surface checks per sentence (a lowercase first letter, a
        // lowercase pronoun i, no space after , ; :, and a double space) plus word counts. It is
        // not the real grading service's assessment.
        JsonArray sentences = new JsonArray();
        int errors = 0, words = 0, paragraphs = 0, sentenceCount = 0;
        Set<String> distinct = new LinkedHashSet<>();
        for (String para : text.split("\n")) {
            if (para.trim().isEmpty()) {
                continue;
            }
            paragraphs++;
            Matcher m = SENTENCE.matcher(para);
            while (m.find()) {
                String s = m.group().trim();
                if (s.isEmpty()) {
                    continue;
                }
                JsonArray comments = new JsonArray();
                if (Character.isLowerCase(s.charAt(0))) {
                    comments.add(obj("cat", "大小写错误", "msgFotmat", "请确认句首单词<b>" + s.split("\\s+")[0] + "</b>大写。"));
                }
                if (Pattern.compile("(^|\\s)i(\\s|'|$)").matcher(s).find()) {
                    comments.add(obj("cat", "大小写错误", "msgFotmat", "确认 <b>i</b> 大小写使用正确。"));
                }
                if (Pattern.compile("[,;:][^\\s]").matcher(s).find()) {
                    comments.add(obj("cat", "标点警示", "msgFotmat", "英文标点符号之后需要空格。"));
                }
                if (s.contains("  ")) {
                    comments.add(obj("cat", "标点警示", "msgFotmat", "英文单词之间只需一个空格。"));
                }
                errors += comments.size();
                for (String w : s.toLowerCase().split("[^a-z']+")) {
                    if (!w.isEmpty()) {
                        words++;
                        distinct.add(w);
                    }
                }
                JsonObject sentence = obj("textFromat", s);
                sentence.addProperty("pid", paragraphs);
                sentence.addProperty("sid", sentenceCount++);
                sentence.add("comment", comments);
                sentences.add(sentence);
            }
        }
        JsonArray points = new JsonArray();
        points.add(obj("name", "词汇", "score", words == 0 ? 0 : distinct.size() * 100 / words));
        points.add(obj("name", "句子", "score", Math.max(0, 100 - errors * 10)));
        points.add(obj("name", "篇章结构", "score", Math.min(100, 40 + paragraphs * 20)));
        points.add(obj("name", "内容相关", "score", Math.min(100, words * 2)));
        JsonObject result = new JsonObject();
        result.addProperty("score", Math.max(0, Math.min(100, 60 + Math.min(words, 40) - errors * 5)));
        result.add("pointScore", points);
        result.addProperty("comment", "共" + sentenceCount + "句，" + words + "词，" + errors + "处需要修改。"
                + (errors == 0 ? "书写规范，继续保持。" : "请注意句首大写、代词 I 的大写和标点后的空格。"));
        result.add("sentences", sentences);
        return result;
    }

    /** Scores a Chinese composition by its length, paragraphs, sentences and use of the title. */
    static JsonObject gradeChinese(String title, List<String> paras) {
        int chars = 0, sentences = 0;
        Set<Integer> distinct = new LinkedHashSet<>();
        StringBuilder all = new StringBuilder();
        for (String p : paras) {
            all.append(p);
            for (int c : p.codePoints().toArray()) {
                if (Character.isIdeographic(c)) {
                    chars++;
                    distinct.add(c);
                } else if ("。！？".indexOf(c) >= 0) {
                    sentences++;
                }
            }
        }
        int titleHits = 0;
        String t = title == null ? "" : title;
        for (int c : t.codePoints().toArray()) {
            titleHits += all.indexOf(new String(Character.toChars(c))) >= 0 ? 1 : 0;
        }
        double topic = t.isEmpty() ? 3 : 1 + 4.0 * titleHits / t.codePointCount(0, t.length());
        double rich = chars == 0 ? 0 : Math.min(5, 5.0 * distinct.size() / chars + 1);
        double para = Math.min(5, paras.size() + 1);
        double fluent = Math.min(5, 1 + sentences / (double) paras.size());
        JsonObject comments = new JsonObject();
        comments.addProperty("titleComment", "全文" + paras.size() + "段，" + chars + "字，" + sentences + "句。"
                + (chars < 300 ? "篇幅偏短，可以再充实内容。" : "篇幅充足。"));
        comments.add("topic", aspect(topic, "紧扣题目「" + t + "」", "题目中的字在文中出现" + titleHits + "个"));
        comments.add("express_rich", aspect(rich, "用字丰富程度", "不同的字共" + distinct.size() + "个"));
        comments.add("para", aspect(para, "段落安排", "共" + paras.size() + "段"));
        comments.add("express_fluent", aspect(fluent, "语句通顺", "平均每段" + String.format("%.1f", sentences / (double) paras.size()) + "句"));
        JsonObject o = new JsonObject();
        o.addProperty("title", t);
        o.addProperty("score", String.valueOf(Math.min(100, 40 + chars / 10 + paras.size() * 5)));
        JsonArray list = new JsonArray();
        paras.forEach(list::add);
        o.add("para_list", list);
        o.add("comments", comments);
        return o;
    }

    private static JsonObject aspect(double stars, String comment, String extra) {
        return obj("comment", comment, "star", String.format("%.1f", Math.round(stars * 2) / 2.0), "extra_comment", extra);
    }

    // ------------------------------------------------------------------ small helpers

    private static List<JsonObject> sorted(JsonArray rows, String field) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparingInt(o -> o.get(field).getAsInt()));
        return list;
    }

    /** An object of the given name/value pairs (values: JsonElement, Number, Boolean or text). */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) pairs[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) pairs[i], (Boolean) v);
            } else {
                o.addProperty((String) pairs[i], v == null ? null : String.valueOf(v));
            }
        }
        return o;
    }

    /** A third-party service's own JSON body (not the app's envelope). */
    private static StubServer.Raw raw(JsonObject o) {
        return new StubServer.Raw(o.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
    }

    /** The fields of a form-encoded body. */
    private static Map<String, String> form(StubServer.Request r) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
