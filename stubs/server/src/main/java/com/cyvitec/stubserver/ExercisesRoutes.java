// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Exercises: workbooks and their question tree, question details with the student's marks,
 * favourites and notes, related questions and knowledge points, the wrong-question and favourite
 * pages, and the pre- and post-tests: papers built from textbook chapters (behind the evaluation
 * entitlement) or assigned by the teacher, scored from the answers given, with reports, records
 * and lesson recommendations. Workbook sections belong to textbook chapters (workChapterNodes in
 * data-exercises.json); a question's lessons are its knowledgeVideoIds and knowledgePoints.
 */
class ExercisesRoutes {
    /** Purchase kind of the evaluation (学业测评) entitlement, bought per student. */
    static final String EVALUATION = "evaluation";
    private static final List<String> TYPES = Arrays.asList("single", "multiple", "", "composite", "subjective");
    private static final String[] TYPE_NAMES = {"单选题", "多选题", "", "复合题", "主观题"};
    private static final Gson GSON = new Gson();

    static void register(StubServer s) {
        Store st = s.store;
        st.load("/data-exercises.json");
        all(st, "examPapers").forEach(p -> score(st, p));

        // ---- workbooks ----
        s.get("ydmOnline/workbook/getWorkbookList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject wb : rows(st, "workbooks", "subjectId", r.query.get("subjectId"))) {
                long paid = st.paidUntil("workbook", id(wb));
                if (str(wb, "phase").equals(r.query.getOrDefault("phase", st.phase()))) {
                    out.add(obj("workBookId", id(wb), "workBookName", str(wb, "name"), "isBuy", paid > 0 ? 1 : 0, "deadlineDate", paid));
                }
            }
            return out;
        });
        s.get("ydmOnline/workbook/getWorkbookFirstNode", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject wc : sections(st, r.query.get("workBookId"))) {
                out.add(obj("chapterId", id(wc), "chapterName", str(wc, "name"), "chapterPid", 0));
            }
            return out;
        });
        s.get("ydmOnline/workbook/getWorkbookNodeQuestionTree/{workNodeId}", r -> {
            JsonObject wc = find(st, "workChapters", "id", r.path("workNodeId"));
            if (wc == null) return StubServer.fail("节点不存在");
            JsonArray questions = new JsonArray();
            for (JsonObject q : rows(st, "questions", "workChapterId", id(wc))) {
                int n = questions.size() + 1;
                questions.add(obj("questionId", id(q), "questionName", "第" + n + "题", "serial", n, "isDone", mark(st, id(q)) != 0 ? 1 : 0));
            }
            return array(obj("id", id(wc), "isChildren", 0, "nodeName", str(wc, "name"), "parentNodeId", 0,
                    "serial", num(wc, "sort"), "workbookId", num(wc, "workbookId"), "question", questions));
        });
        s.get("ydmOnline/workbook/getChapter", r -> chapterRef(st, Integer.parseInt(r.query.get("workbookId")),
                Integer.parseInt(r.query.get("chapterId")), 0));
        s.get("ydmOnline/workbook/getWorkbookByQuestionId", r -> {
            JsonObject q = question(st, r.query.get("questionId"));
            if (q == null) return null;
            JsonObject top = top(st, q), wc = section(st, q);
            return chapterRef(st, num(wc, "workbookId"), id(wc), top == q ? 0 : id(top));
        });

        // ---- questions, marks, favourites, notes ----
        s.post("ydmOnline/question/getQuestionDetail", r -> {
            JsonObject body = r.jsonObject();
            JsonObject q = question(st, body.get("questionId"));
            return q == null ? StubServer.fail("试题不存在") : bean(st, q, body.has("bookType") ? num(body, "bookType") : 0);
        });
        s.post("ydmOnline/question/submitQuestion", r -> {
            JsonObject body = r.jsonObject();
            if (question(st, body.get("questionId")) == null) return StubServer.fail("试题不存在");
            st.table("questionRecords").add(obj("username", user(st), "questionId", num(body, "questionId"),
                    "userAnswer", num(body, "userAnswer"), "time", System.currentTimeMillis()));
            return "提交成功";
        });
        s.post("ydmOnline/exerciseFavorites/collectQuestion", r -> {
            JsonObject body = r.jsonObject();
            JsonObject fav = favourite(st, num(body, "questionId"));
            boolean collect = body.has("collectStatus") ? num(body, "collectStatus") == 1 : fav == null;
            if (collect && fav == null) {
                st.table("favourites").add(obj("username", user(st), "questionId", num(body, "questionId"), "time", System.currentTimeMillis()));
            } else if (!collect && fav != null) {
                st.table("favourites").remove(fav);
            }
            return obj("isCollect", collect ? 1 : 0);
        });
        s.get("ydmOnline/question/getRefQuestionByQuestionId", r -> {
            JsonArray out = new JsonArray();
            JsonObject q = question(st, r.query.get("questionId"));
            for (JsonObject rel : q == null ? new ArrayList<JsonObject>() : related(st, top(st, q))) {
                JsonObject b = bean(st, rel, 0);
                b.addProperty("questionKind", 2);
                out.add(b);
            }
            return out;
        });
        s.get("ydmOnline/question/getRefKnowledgeList", r -> {
            JsonObject q = question(st, r.query.get("questionId"));
            return q == null ? new JsonArray() : knowledge(st, top(st, q));
        });
        s.get("ydmOnline/question/getQuestionVideo", r -> {
            JsonObject q = question(st, r.query.get("questionId"));
            JsonObject video = q == null || !top(st, q).has("videoId") ? null : find(st, "videos", "id", top(st, q).get("videoId"));
            if (video == null) return StubServer.fail("该题暂无视频解析");
            int workbookId = num(section(st, q), "workbookId");
            long paid = st.paidUntil("workbook", workbookId);
            JsonObject o = videoRow(video);
            merge(o, obj("type", 2, "videoDuration", video.get("durationMs"), "workbookId", workbookId,
                    "workbookIsBuy", paid > 0 ? 1 : 0, "workbookDeadlineDate", paid));
            return o;
        });
        s.post("ydmOnline/exerciseFavorites/getWrongQuestionPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) {
                boolean wrongSub = all(q.getAsJsonArray("subQuestions")).stream().anyMatch(sub -> mark(st, id(sub)) == 2);
                if (mark(st, id(q)) == 2 || wrongSub) list.add(q);
            }
            return page(st, r.jsonObject(), list, q -> markTime(st, id(q)));
        });
        s.post("ydmOnline/exerciseFavorites/getCollectQuestionPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) if (favourite(st, id(q)) != null) list.add(q);
            return page(st, r.jsonObject(), list, q -> favourite(st, id(q)).get("time").getAsLong());
        });

        // ---- evaluation: entitlement, textbooks, papers ----
        s.get("ydmOnline/exampaper/getModuleTextBookList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject tb : rows(st, "textbooks", "subjectId", r.query.get("subjectId"))) {
                if (str(tb, "phase").equals(r.query.getOrDefault("phase", st.phase()))) {
                    out.add(obj("objId", id(tb), "objName", str(tb, "name"), "serial", num(tb, "code")));
                }
            }
            return out;
        });
        s.get("ydmOnline/exampaper/getModuleTextBookChapterList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sorted(rows(st, "chapters", "textbookId", r.query.get("courseId")))) {
                out.add(obj("objId", id(c), "objName", str(c, "name"), "serial", num(c, "sort")));
            }
            return out;
        });
        s.post("ydmOnline/exampaper/buildExamPaper", r -> {
            if (st.paidUntil(EVALUATION, user(st)) == 0) return StubServer.fail("未开通学业测评，请联系老师开通");
            JsonObject body = r.jsonObject();
            int module = num(body, "moduleType");
            Set<Integer> chapters = new HashSet<>();
            StringBuilder name = new StringBuilder(str(body, "courseName"));
            for (JsonObject c : all(body.getAsJsonArray("chapterList"))) {
                chapters.add(num(c, "chapterId"));
                name.append(' ').append(str(c, "chapterName"));
            }
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) {
                // the pre-test's page answers choice questions only
                if (chapters.contains(chapterOf(st, q)) && (module != 1 || category(q) <= 2)) picked.add(q);
            }
            if (picked.isEmpty()) return StubServer.fail("所选章节暂无试题");
            JsonObject paper = newPaper(st, st.nextId(), name.toString(), module, picked);
            st.table("examPapers").add(paper);
            return paper(st, paper, false);
        });
        s.post("ydmOnline/studentLearningSituation/getIndexPostExamPage", r -> {
            JsonObject bean = r.jsonObject().getAsJsonObject("bean");
            JsonArray content = new JsonArray();
            for (JsonObject a : rows(st, "assignedPapers", "subjectId", bean.get("subjectId"))) {
                if (str(a, "phase").equals(str(bean, "phase"))) content.add(paper(st, assigned(st, a), false));
            }
            return obj("content", content, "totalElements", content.size());
        });
        s.post("ydmOnline/studentLearningSituation/getExamPaperInfo", r -> {
            JsonObject a = find(st, "assignedPapers", "examPaperId", r.jsonObject().get("examPaperId"));
            return a == null ? StubServer.fail("试卷不存在") : paper(st, assigned(st, a), false);
        });
        s.post("ydmOnline/exampaper/submitFrontExamPaper", r -> submit(st, r.jsonObject(), 1));
        s.post("ydmOnline/exampaper/submitBehindExamPaper", r -> submit(st, r.jsonObject(), 2));
        s.post("ydmOnline/studentLearningSituation/submitPostExamPaper", r -> submit(st, r.jsonObject(), 3));
        s.get("ydmOnline/exampaper/getExamPaperReport", r -> {
            for (JsonObject p : rows(st, "examPapers", "examPaperId", r.query.get("examPaperId"))) {
                if (str(p, "username").equals(user(st)) && p.get("submitted").getAsBoolean()) return paper(st, p, true);
            }
            return StubServer.fail("暂无测评报告");
        });

        // ---- evaluation: home lists, records, recommendations ----
        s.get("ydmOnline/exampaper/getHomepageExamPaperRecord", r -> {
            List<JsonObject> records = records(st, r);
            JsonArray list = new JsonArray();
            for (JsonObject p : records.subList(0, Math.min(3, records.size()))) list.add(summary(st, p));
            return obj("totalCount", records.size(), "examRecordList", list);
        });
        s.get("ydmOnline/exampaper/getHomepageRecommendCourse", r -> homeLessons(st, r, "recommendCourseList"));
        s.post("ydmOnline/exampaper/getHomepageWeakKnowledge", r -> homeLessons(st, r, "weakKnowledgeList"));
        s.get("ydmOnline/exampaper/getExamPaperRecordStatistics", r -> {
            Map<Integer, JsonObject> courses = new LinkedHashMap<>();
            for (JsonObject p : records(st, r)) {
                JsonObject c = courses.computeIfAbsent(num(p, "courseId"), k -> obj("courseId", k, "courseName", str(p, "courseName"), "totalCount", 0));
                c.addProperty("totalCount", num(c, "totalCount") + 1);
            }
            return array(courses.values());
        });
        s.get("ydmOnline/exampaper/getExamRecordTimeStatistics", r -> {
            TreeMap<Integer, TreeSet<Integer>> years = new TreeMap<>();
            for (JsonObject p : records(st, r)) {
                String t = str(p, "submitTime");
                years.computeIfAbsent(Integer.parseInt(t.substring(0, 4)), k -> new TreeSet<>()).add(Integer.parseInt(t.substring(5, 7)));
            }
            JsonArray out = new JsonArray();
            years.forEach((year, months) -> {
                JsonArray list = new JsonArray();
                months.forEach(m -> list.add(obj("month", m)));
                out.add(obj("year", year, "monthStatisticsList", list));
            });
            return out;
        });
        s.get("ydmOnline/exampaper/getExamPaperRecord", r -> {
            String month = String.format(Locale.US, "%s-%02d", r.query.get("year"), Integer.parseInt(r.query.get("month")));
            JsonArray out = new JsonArray();
            for (JsonObject p : records(st, r)) if (str(p, "submitTime").startsWith(month)) out.add(summary(st, p));
            return out;
        });
        s.get("ydmOnline/exampaper/getStudyTextBootList", r -> {
            Map<Integer, JsonObject> courses = new LinkedHashMap<>();
            for (Map.Entry<Integer, Map<Integer, int[]>> chapter : lessons(st, r).entrySet()) {
                JsonObject c = find(st, "chapters", "id", chapter.getKey());
                JsonObject tb = find(st, "textbooks", "id", c.get("textbookId"));
                JsonObject course = courses.computeIfAbsent(id(tb), k -> obj("courseId", k, "courseName", str(tb, "name"),
                        "subjectId", num(tb, "subjectId"), "textBookId", k, "textBookName", str(tb, "name"), "chapterList", new JsonArray()));
                int urgent = 0, answers = 0, wrong = 0;
                for (int[] n : chapter.getValue().values()) {
                    if (n[1] * 2 > n[0]) urgent++;
                    answers += n[0];
                    wrong += n[1];
                }
                course.getAsJsonArray("chapterList").add(obj("chapterId", chapter.getKey(), "chapterName", str(c, "name"),
                        "questionTotalCount", answers, "rightQuestionCount", answers - wrong, "errorQuestionCount", wrong,
                        "recommendCount", chapter.getValue().size(), "urgentCount", urgent, "consolidation", chapter.getValue().size() - urgent));
            }
            return array(courses.values());
        });
        s.get("ydmOnline/exampaper/getRecommendCoursePage", r -> chapterLessons(st, r));
        s.get("ydmOnline/exampaper/getWeakKnowledgeList", r -> chapterLessons(st, r));
    }

    // ---- data ----

    /** A JSON object of key, value pairs (values: JSON, numbers, text, booleans or null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static JsonArray array(Iterable<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    static JsonArray array(JsonObject item) {
        return array(Arrays.asList(item));
    }

    static void merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
    }

    static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    static int id(JsonObject o) {
        return num(o, o.has("examPaperId") ? "examPaperId" : "id");
    }

    static String user(Store st) {
        return str(st.currentUser, "username");
    }

    static boolean mine(Store st, JsonObject row) {
        return str(row, "username").equals(user(st));
    }

    static Object plain(Object value) {
        return value instanceof JsonElement ? ((JsonElement) value).getAsString() : value;
    }

    static JsonObject find(Store st, String table, String field, Object value) {
        return st.find(table, field, plain(value));
    }

    static List<JsonObject> rows(Store st, String table, String field, Object value) {
        return all(st.where(table, field, plain(value)));
    }

    static List<JsonObject> all(Store st, String table) {
        return all(st.table(table));
    }

    static List<JsonObject> all(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort(Comparator.comparingInt(o -> num(o, "sort")));
        return list;
    }

    static List<JsonObject> sections(Store st, Object workbookId) {
        return sorted(rows(st, "workChapters", "workbookId", workbookId));
    }

    // ---- questions ----

    /** A question or a sub-question, by id. */
    static JsonObject question(Store st, Object id) {
        for (JsonObject q : all(st, "questions")) {
            if (String.valueOf(id(q)).equals(String.valueOf(plain(id)))) return q;
            for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) {
                if (String.valueOf(id(sub)).equals(String.valueOf(plain(id)))) return sub;
            }
        }
        return null;
    }

    /** The top-level question holding q (q itself when it is one). */
    static JsonObject top(Store st, JsonObject q) {
        for (JsonObject t : all(st, "questions")) {
            if (t == q || all(t.getAsJsonArray("subQuestions")).contains(q)) return t;
        }
        return q;
    }

    static JsonObject section(Store st, JsonObject q) {
        return find(st, "workChapters", "id", top(st, q).get("workChapterId"));
    }

    /** The textbook chapter a question's workbook section belongs to. */
    static int chapterOf(Store st, JsonObject q) {
        JsonObject node = find(st, "workChapterNodes", "workChapterId", top(st, q).get("workChapterId"));
        return node == null ? 0 : num(node, "chapterId");
    }

    /** The view's question codes: single 1, multiple 2, composite 4, subjective 5. */
    static int category(JsonObject q) {
        return TYPES.indexOf(str(q, "type")) + 1;
    }

    /** Subjective, or composite with a subjective sub-question: graded by the student. */
    static boolean subjective(JsonObject q) {
        return category(q) == 5 || all(q.getAsJsonArray("subQuestions")).stream().anyMatch(ExercisesRoutes::subjective);
    }

    /** Minutes: 2 per 5 points, a composite question the sum of its sub-questions. */
    static int suggestTime(JsonObject q) {
        return category(q) == 4 ? all(q.getAsJsonArray("subQuestions")).stream().mapToInt(ExercisesRoutes::suggestTime).sum()
                : Math.max(1, num(q, "score") * 2 / 5);
    }

    /** The student's last right (1) / wrong (2) mark of the question, 0 when none. */
    static int mark(Store st, int questionId) {
        int mark = 0;
        for (JsonObject row : rows(st, "questionRecords", "questionId", questionId)) {
            // rows of other screens' records (no answer mark) are skipped; a question taken off
            // the wrong-question book (detached by the study tools) has no mark
            if (mine(st, row) && row.has("userAnswer")) mark = row.has("detached") ? 0 : num(row, "userAnswer");
        }
        return mark;
    }

    /** When the student last marked the question, or 0. */
    static long markTime(Store st, int questionId) {
        long time = 0;
        for (JsonObject row : rows(st, "questionRecords", "questionId", questionId)) {
            if (mine(st, row) && row.has("userAnswer") && row.has("time")) time = row.get("time").getAsLong();
        }
        return time;
    }

    static JsonObject favourite(Store st, int questionId) {
        for (JsonObject row : rows(st, "favourites", "questionId", questionId)) if (mine(st, row)) return row;
        return null;
    }

    /** Other top-level questions that teach one of the same lessons. */
    static List<JsonObject> related(Store st, JsonObject top) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : all(st, "questions")) {
            Set<Integer> shared = videoIds(st, q);
            shared.retainAll(videoIds(st, top));
            if (q != top && !shared.isEmpty()) list.add(q);
        }
        return list;
    }

    static Set<Integer> videoIds(Store st, JsonObject q) {
        Set<Integer> ids = new TreeSet<>();
        all(knowledge(st, top(st, q))).forEach(k -> ids.add(num(k, "videoId")));
        return ids;
    }

    /** Knowledge points: each knowledge video whole, then the clips of knowledgePoints. */
    static JsonArray knowledge(Store st, JsonObject top) {
        JsonArray out = new JsonArray();
        for (JsonElement v : top.has("knowledgeVideoIds") ? top.getAsJsonArray("knowledgeVideoIds") : new JsonArray()) {
            JsonObject video = find(st, "videos", "id", v);
            out.add(point(video, str(video, "name"), 0, video.get("durationMs").getAsLong()));
        }
        for (JsonObject p : rows(st, "knowledgePoints", "questionId", id(top))) {
            out.add(point(find(st, "videos", "id", p.get("videoId")), str(p, "name"),
                    p.get("startTimeMilli").getAsLong(), p.get("endTimeMilli").getAsLong()));
        }
        return out;
    }

    static JsonObject point(JsonObject video, String name, long start, long end) {
        return obj("videoId", id(video), "videoName", str(video, "name"), "bookmarkId", id(video), "bookmarkName", name,
                "startTimeMilli", start, "endTimeMilli", end);
    }

    static JsonObject videoRow(JsonObject video) {
        return obj("id", id(video), "videoId", id(video), "videoName", str(video, "name"), "durationMilli", video.get("durationMs"));
    }

    /** A question as the app's QuestionBean reads it; bookType 1 names the textbook, else the workbook. */
    static JsonObject bean(Store st, JsonObject q, int bookType) {
        JsonObject top = top(st, q), wc = section(st, q);
        JsonObject chapter = find(st, "chapters", "id", chapterOf(st, q));
        JsonObject book = bookType == 1 ? find(st, "textbooks", "id", chapter.get("textbookId")) : find(st, "workbooks", "id", wc.get("workbookId"));
        int id = id(q);
        List<String> keys = Arrays.asList(str(q, "answer").split(","));
        JsonArray options = new JsonArray();
        for (JsonObject opt : all(q.getAsJsonArray("options"))) {
            options.add(obj("itemCode", str(opt, "key"), "content", str(opt, "content"), "isAnswer", keys.contains(str(opt, "key")) ? 1 : 0));
        }
        JsonArray analysis = new JsonArray();
        if (category(q) <= 2) {
            for (String key : keys) {
                analysis.add(obj("questionId", id, "itemCode", key, "content", key.equals(keys.get(keys.size() - 1)) ? str(q, "analysis") : null));
            }
        } else if (category(q) == 5) {
            analysis.add(obj("questionId", id, "content", "答案：" + str(q, "answer") + "<br>" + str(q, "analysis")));
        }
        JsonArray subs = new JsonArray();
        all(q.getAsJsonArray("subQuestions")).forEach(sub -> subs.add(bean(st, sub, bookType)));
        int serial = top == q ? rows(st, "questions", "workChapterId", id(wc)).indexOf(q) : all(top.getAsJsonArray("subQuestions")).indexOf(q);
        long notes = rows(st, "questionNotes", "questionId", id).stream().filter(n -> mine(st, n)).count();
        return obj("questionId", id, "parentId", top == q ? 0 : id(top), "questionKind", 1, "serial", serial + 1,
                "questionCategory", category(q), "questionStem", str(q, "content"), "qstOptionsVos", options, "analysis", analysis,
                "isCollect", favourite(st, id) != null ? 1 : 0, "userAnswer", mark(st, id),
                "refQuestionCount", top == q ? related(st, top).size() : 0, "refKnowCount", top == q ? knowledge(st, top).size() : 0,
                "noteCount", notes, "subQuestionList", subs, "bookId", id(book), "bookName", str(book, "name"),
                "parentNodeId", id(chapter), "parentNodeName", str(chapter, "name"), "nodeId", id(wc), "nodeName", str(wc, "name"),
                "questionDifficulty", num(top, "difficulty"), "questionTypeName", TYPE_NAMES[category(q) - 1],
                "suggestTime", suggestTime(q), "bookType", bookType, "isSubjective", subjective(q));
    }

    /** Where a workbook section sits in its workbook, and its questions, for paging through the book. */
    static JsonObject chapterRef(Store st, int workbookId, int chapterId, int parentQuestionId) {
        JsonObject wb = find(st, "workbooks", "id", workbookId);
        List<JsonObject> sections = sections(st, workbookId);
        int index = -1, before = 0, total = 0;
        for (int i = 0; i < sections.size(); i++) {
            int n = rows(st, "questions", "workChapterId", id(sections.get(i))).size();
            if (id(sections.get(i)) == chapterId) index = i;
            if (index < 0) before += n;
            total += n;
        }
        if (wb == null || index < 0) return null;
        JsonArray refs = new JsonArray();
        for (JsonObject q : rows(st, "questions", "workChapterId", chapterId)) {
            refs.add(obj("id", id(q), "workBookId", workbookId, "chapterId", chapterId, "questionId", id(q)));
        }
        JsonObject node = find(st, "workChapterNodes", "workChapterId", chapterId);
        JsonObject chapter = node == null ? null : find(st, "chapters", "id", node.get("chapterId"));
        return obj("allPreChapterCount", before, "curChapterId", chapterId, "curChapterName", str(sections.get(index), "name"),
                "preChapterId", index > 0 ? id(sections.get(index - 1)) : 0,
                "nextChapterId", index < sections.size() - 1 ? id(sections.get(index + 1)) : 0,
                "parentChapterName", chapter == null ? "" : str(chapter, "name"), "parentQuestionId", parentQuestionId,
                "chapterQuestionList", refs, "subjectName", str(find(st, "subjects", "subjectId", wb.get("subjectId")), "subjectName"),
                "workBookId", workbookId, "workBookName", str(wb, "name"), "workBookQuestionCount", total);
    }

    /** One page (1-based page, size) of wrong or favourite questions, filtered by subject and workbook. */
    /**
     * A page of the questions (as QuestionCWBean), filtered by the bean's subject, book and
     * section (parentNodeId); ordered by section when the bean has an orderList, else by the time
     * (favoured or marked) when it names an order or a direction; isDesc desc reverses. collectTime is that time.
     */
    static JsonObject page(Store st, JsonObject body, List<JsonObject> list, java.util.function.ToLongFunction<JsonObject> timeOf) {
        JsonObject bean = body.has("bean") ? body.getAsJsonObject("bean") : new JsonObject();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject q : list) {
            if ((!bean.has("subjectId") || num(q, "subjectId") == num(bean, "subjectId"))
                    && (!bean.has("bookId") || num(section(st, q), "workbookId") == num(bean, "bookId"))
                    && (!bean.has("parentNodeId") || id(section(st, q)) == num(bean, "parentNodeId"))) {
                matching.add(q);
            }
        }
        Comparator<JsonObject> order = bean.has("orderList")
                ? Comparator.comparingInt((JsonObject q) -> num(section(st, q), "sort")).thenComparingInt(q -> id(q))
                : bean.has("order") || bean.has("isDesc") ? Comparator.comparingLong(timeOf) : null;
        if (order != null) {
            matching.sort(bean.has("isDesc") && "desc".equalsIgnoreCase(str(bean, "isDesc")) ? order.reversed() : order);
        }
        int size = body.has("size") ? num(body, "size") : 5;
        int from = Math.max(0, (body.has("page") ? num(body, "page") : 1) - 1) * size;
        JsonArray content = new JsonArray();
        for (JsonObject q : matching.subList(Math.min(from, matching.size()), Math.min(from + size, matching.size()))) {
            JsonObject b = bean(st, q, 0), wc = section(st, q);
            content.add(obj("questionId", id(q), "subjectId", num(q, "subjectId"),
                    "subjectName", str(find(st, "subjects", "subjectId", q.get("subjectId")), "subjectName"),
                    "speechId", id(wc), "speechName", str(wc, "name"), "chapterId", b.get("parentNodeId"), "chapterName", b.get("parentNodeName"),
                    "workbookId", b.get("bookId"), "workbookName", b.get("bookName"), "serial", b.get("serial"), "category", category(q),
                    "questionKind", 1, "difficulty", num(q, "difficulty"), "questionStem", str(q, "content"),
                    "qstOptionsVos", b.get("qstOptionsVos"), "collectTime", timeOf.applyAsLong(q)));
        }
        return obj("content", content, "totalElements", matching.size());
    }

    // ---- papers ----

    /** A paper of the given questions, with one empty answer each. */
    static JsonObject newPaper(Store st, long id, String name, int module, List<JsonObject> questions) {
        JsonObject tb = find(st, "textbooks", "id", find(st, "chapters", "id", chapterOf(st, questions.get(0))).get("textbookId"));
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            list.add(obj("questionId", id(q), "questionCategory", category(q), "serial", list.size() + 1,
                    "isSubjective", subjective(q), "userAnswerResult", 0, "userAnswerContent", ""));
        }
        return obj("examPaperId", id, "username", user(st), "examPaperName", name, "moduleType", module, "subjectId", str(tb, "subjectId"),
                "courseId", id(tb), "courseName", str(tb, "name"), "submitted", false, "questionList", list);
    }

    static JsonObject assigned(Store st, JsonObject a) {
        List<JsonObject> questions = new ArrayList<>();
        a.getAsJsonArray("questionIds").forEach(id -> questions.add(question(st, id)));
        return newPaper(st, id(a), str(a, "examPaperName"), 3, questions);
    }

    /** Stores the answers given and scores them; a post-test assigned by the teacher makes a new record. */
    static Object submit(Store st, JsonObject body, int module) {
        JsonObject paper = null;
        if (module == 3) {
            JsonObject a = find(st, "assignedPapers", "examPaperId", body.get("examPaperId"));
            if (a == null) return StubServer.fail("试卷不存在");
            paper = assigned(st, a);
            paper.addProperty("examPaperId", st.nextId());
            st.table("examPapers").add(paper);
        } else {
            for (JsonObject p : rows(st, "examPapers", "examPaperId", body.get("examPaperId"))) if (mine(st, p)) paper = p;
            if (paper == null) return StubServer.fail("试卷不存在");
            if (paper.get("submitted").getAsBoolean()) return StubServer.fail("试卷已提交");
        }
        merge(paper, obj("questionList", body.get("questionAnswerList"), "studentUseTime", Math.max(0, num(body, "studentUseTime")),
                "submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()), "submitted", true));
        score(st, paper);
        return num(paper, "examPaperId");
    }

    static void score(Store st, JsonObject paper) {
        all(paper.getAsJsonArray("questionList")).forEach(a -> a.addProperty("userAnswerResult", result(st, a)));
    }

    /** 1 right, 2 wrong, 0 not answered: choices by the letters given, subjective ones as self-graded. */
    static int result(Store st, JsonObject a) {
        JsonObject q = question(st, a.get("questionId"));
        if (category(q) == 4) {
            List<JsonObject> subs = all(a.has("subQuestionAns") && a.get("subQuestionAns").isJsonArray() ? a.getAsJsonArray("subQuestionAns") : null);
            Set<Integer> results = new HashSet<>();
            for (JsonObject sub : subs) {
                sub.addProperty("userAnswerResult", result(st, sub));
                results.add(num(sub, "userAnswerResult"));
            }
            boolean all = subs.size() == q.getAsJsonArray("subQuestions").size();
            return results.isEmpty() || results.equals(new HashSet<>(Arrays.asList(0))) ? 0 : all && results.equals(new HashSet<>(Arrays.asList(1))) ? 1 : 2;
        }
        if (category(q) == 5) {
            int given = a.has("userAnswerResult") ? num(a, "userAnswerResult") : 0;
            return given == 1 || given == 2 ? given : 0;
        }
        String content = a.has("userAnswerContent") && !a.get("userAnswerContent").isJsonNull() ? str(a, "userAnswerContent").replace(" ", "") : "";
        return content.isEmpty() ? 0 : new TreeSet<>(Arrays.asList(content.split(","))).equals(new TreeSet<>(Arrays.asList(str(q, "answer").split(",")))) ? 1 : 2;
    }

    /** The paper as the app's EvaRecordBean reads it; a report adds counts, chapters and their lessons. */
    static JsonObject paper(Store st, JsonObject p, boolean report) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"examPaperId", "examPaperName", "moduleType", "courseId", "courseName"}) o.add(key, p.get(key));
        List<JsonObject> answers = all(p.getAsJsonArray("questionList"));
        int suggest = 0, right = 0, rightTime = 0;
        JsonArray list = new JsonArray();
        for (JsonObject a : answers) {
            JsonObject q = question(st, a.get("questionId")), item = a.deepCopy();
            suggest += suggestTime(q);
            if (report) {
                if (num(a, "userAnswerResult") == 1) {
                    right++;
                    rightTime += suggestTime(q);
                }
                JsonArray videos = new JsonArray();
                videoIds(st, q).forEach(v -> videos.add(videoRow(find(st, "videos", "id", v))));
                item.add("refCourseVideoList", videos);
            }
            list.add(item);
        }
        merge(o, obj("suggestTime", suggest, "questionCount", answers.size(), "questionList", list));
        if (!report) return o;
        JsonArray chapters = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : byChapter(st, answers).entrySet()) {
            Map<Integer, int[]> lessons = new TreeMap<>();
            e.getValue().forEach(a -> tally(st, a, lessons));
            JsonArray courses = new JsonArray();
            int recommended = 0;
            for (Map.Entry<Integer, int[]> v : lessons.entrySet()) {
                int[] n = v.getValue();
                if (n[1] > 0) recommended++;
                courses.add(obj("videoId", v.getKey(), "videoName", str(find(st, "videos", "id", v.getKey()), "name"),
                        "levelName", n[1] * 2 > n[0] ? "急需提升" : n[1] > 0 ? "巩固加强" : "已掌握", "studyRecord", study(st, v.getKey())));
            }
            JsonObject c = counts(e.getValue());
            merge(c, obj("chapterId", e.getKey(), "chapterName", str(find(st, "chapters", "id", e.getKey()), "name"),
                    "recommendCourseCount", lessons.size(), "courseTotalCount", recommended, "examReportCourseList", courses));
            chapters.add(c);
        }
        merge(o, obj("studentUseTime", p.get("studentUseTime"), "totalQuestionCount", answers.size(), "rightQuestionCount", right,
                "rightQstTime", rightTime, "chapterList", chapters));
        return o;
    }

    static Map<Integer, List<JsonObject>> byChapter(Store st, List<JsonObject> answers) {
        Map<Integer, List<JsonObject>> map = new TreeMap<>();
        answers.forEach(a -> map.computeIfAbsent(chapterOf(st, question(st, a.get("questionId"))), k -> new ArrayList<>()).add(a));
        return map;
    }

    static JsonObject counts(List<JsonObject> answers) {
        int[] n = new int[3];
        answers.forEach(a -> n[num(a, "userAnswerResult")]++);
        return obj("questionTotalCount", answers.size(), "rightQuestionCount", n[1], "errorQuestionCount", n[2], "notDoneQuestionCount", n[0]);
    }

    /** Adds an answer to its lessons' counts: [answers, not right]. */
    static void tally(Store st, JsonObject a, Map<Integer, int[]> lessons) {
        for (int v : videoIds(st, question(st, a.get("questionId")))) {
            int[] n = lessons.computeIfAbsent(v, k -> new int[2]);
            n[0]++;
            if (num(a, "userAnswerResult") != 1) n[1]++;
        }
    }

    /** The student's study record of a lesson (video), or null when not studied. */
    static JsonElement study(Store st, int videoId) {
        for (JsonObject row : rows(st, "studyRecords", "videoId", videoId)) {
            if (mine(st, row)) {
                JsonObject o = row.deepCopy();
                o.remove("username");
                return o;
            }
        }
        return JsonNull.INSTANCE;
    }

    /**
     * The student's records of the request's subject, module type ("1" pre-test, "2" or "23" the
     * post-tests) and course (when given, not 0), newest first.
     */
    static List<JsonObject> records(Store st, StubServer.Request r) {
        int courseId = Integer.parseInt(r.query.getOrDefault("courseId", "0"));
        String modules = r.query.get("moduleType").equals("1") ? "1" : "23";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all(st, "examPapers")) {
            if (mine(st, p) && p.get("submitted").getAsBoolean() && str(p, "subjectId").equals(r.query.get("subjectId"))
                    && modules.contains(str(p, "moduleType")) && (courseId == 0 || num(p, "courseId") == courseId)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> str(p, "submitTime")).reversed());
        return list;
    }

    /** A record as the home list and the records page read it. */
    static JsonObject summary(Store st, JsonObject p) {
        JsonObject o = paper(st, p, true), s = new JsonObject();
        for (String key : new String[]{"examPaperId", "examPaperName", "moduleType", "courseId", "courseName", "rightQuestionCount", "suggestTime", "studentUseTime"}) {
            s.add(key, o.get(key));
        }
        JsonArray chapters = new JsonArray();
        for (JsonObject c : all(o.getAsJsonArray("chapterList"))) {
            chapters.add(obj("chapterId", c.get("chapterId"), "chapterName", c.get("chapterName"), "questionTotalCount", c.get("questionTotalCount"),
                    "rightQuestionCount", c.get("rightQuestionCount"), "errorQuestionCount", c.get("errorQuestionCount")));
        }
        merge(s, obj("questionTotalCount", o.get("totalQuestionCount"), "submitTime", p.get("submitTime"), "chapterList", chapters));
        return s;
    }

    /** Lessons to relearn by textbook chapter: lesson -> [answers, not right], over the module's records. */
    static Map<Integer, Map<Integer, int[]>> lessons(Store st, StubServer.Request r) {
        Map<Integer, Map<Integer, int[]>> chapters = new TreeMap<>();
        for (JsonObject p : records(st, r)) {
            for (JsonObject a : all(p.getAsJsonArray("questionList"))) {
                tally(st, a, chapters.computeIfAbsent(chapterOf(st, question(st, a.get("questionId"))), k -> new TreeMap<>()));
            }
        }
        chapters.values().forEach(m -> m.values().removeIf(n -> n[1] == 0));
        chapters.values().removeIf(Map::isEmpty);
        return chapters;
    }

    /** The home's lessons to relearn; the list is left out when there are none. */
    static JsonObject homeLessons(Store st, StubServer.Request r, String key) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, int[]>> e : lessons(st, r).entrySet()) {
            JsonObject chapter = find(st, "chapters", "id", e.getKey());
            JsonObject tb = find(st, "textbooks", "id", chapter.get("textbookId"));
            for (Map.Entry<Integer, int[]> v : e.getValue().entrySet()) {
                boolean urgent = v.getValue()[1] * 2 > v.getValue()[0];
                list.add(obj("chapterId", e.getKey(), "chapterName", str(chapter, "name"), "courseId", id(tb), "courseName", str(tb, "name"),
                        "videoId", v.getKey(), "videoName", str(find(st, "videos", "id", v.getKey()), "name"),
                        "recommendCount", e.getValue().size(), "urgentCount", urgent ? 1 : 0, "consolidation", urgent ? 0 : 1));
            }
        }
        JsonObject out = obj("totalCount", list.size());
        if (list.size() > 0) out.add(key, list);
        return out;
    }

    /** A chapter's lessons to relearn, with the answers and wrong answers of their questions. */
    static JsonArray chapterLessons(Store st, StubServer.Request r) {
        int chapterId = Integer.parseInt(r.query.get("chapterId"));
        JsonArray out = new JsonArray();
        Map<Integer, int[]> lessons = lessons(st, r).get(chapterId);
        JsonObject chapter = find(st, "chapters", "id", chapterId);
        if (lessons == null || chapter == null) return out;
        for (Map.Entry<Integer, int[]> v : lessons.entrySet()) {
            out.add(obj("chapterId", chapterId, "chapterName", str(chapter, "name"), "courseId", chapter.get("textbookId"),
                    "courseName", str(find(st, "textbooks", "id", chapter.get("textbookId")), "name"),
                    "videoId", v.getKey(), "videoName", str(find(st, "videos", "id", v.getKey()), "name"),
                    "questionTotalCount", v.getValue()[0], "questionWrongCount", v.getValue()[1], "studyRecordVo", study(st, v.getKey())));
        }
        return out;
    }
}
