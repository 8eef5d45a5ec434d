package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
    private static final String[] TYPES = {"single", "multiple", "", "composite", "subjective"};
    private static final String[] TYPE_NAMES = {"单选题", "多选题", "", "复合题", "主观题"};

    static void register(StubServer s) {
        Store st = s.store;
        st.load("/data-exercises.json");
        for (JsonElement p : st.table("examPapers")) {
            score(st, p.getAsJsonObject());
        }

        // ---- workbooks ----
        s.get("ydmOnline/workbook/getWorkbookList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject wb : rows(st, "workbooks", "subjectId", r.query.get("subjectId"))) {
                if (!wb.get("phase").getAsString().equals(r.query.getOrDefault("phase", st.phase()))) continue;
                long paid = st.paidUntil("workbook", wb.get("id").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("workBookId", wb.get("id").getAsInt());
                o.addProperty("workBookName", wb.get("name").getAsString());
                o.addProperty("isBuy", paid > 0 ? 1 : 0);
                o.addProperty("deadlineDate", paid);
                out.add(o);
            }
            return out;
        });
        s.get("ydmOnline/workbook/getWorkbookFirstNode", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject wc : sections(st, Integer.parseInt(r.query.get("workBookId")))) {
                JsonObject o = new JsonObject();
                o.addProperty("chapterId", wc.get("id").getAsInt());
                o.addProperty("chapterName", wc.get("name").getAsString());
                o.addProperty("chapterPid", 0);
                out.add(o);
            }
            return out;
        });
        s.get("ydmOnline/workbook/getWorkbookNodeQuestionTree/{workNodeId}", r -> {
            JsonObject wc = find(st, "workChapters", "id", r.path("workNodeId"));
            if (wc == null) return StubServer.fail("节点不存在");
            JsonObject node = new JsonObject();
            node.addProperty("id", wc.get("id").getAsInt());
            node.addProperty("isChildren", 0);
            node.addProperty("nodeName", wc.get("name").getAsString());
            node.addProperty("parentNodeId", 0);
            node.addProperty("serial", wc.get("sort").getAsInt());
            node.addProperty("workbookId", wc.get("workbookId").getAsInt());
            JsonArray questions = new JsonArray();
            int n = 0;
            for (JsonObject q : rows(st, "questions", "workChapterId", wc.get("id"))) {
                JsonObject o = new JsonObject();
                o.addProperty("questionId", id(q));
                o.addProperty("questionName", "第" + (++n) + "题");
                o.addProperty("serial", n);
                o.addProperty("isDone", mark(st, id(q)) != 0 ? 1 : 0);
                questions.add(o);
            }
            node.add("question", questions);
            JsonArray out = new JsonArray();
            out.add(node);
            return out;
        });
        s.get("ydmOnline/workbook/getChapter", r -> chapterRef(st, Integer.parseInt(r.query.get("workbookId")),
                Integer.parseInt(r.query.get("chapterId")), 0));
        s.get("ydmOnline/workbook/getWorkbookByQuestionId", r -> {
            JsonObject q = question(st, Integer.parseInt(r.query.get("questionId")));
            if (q == null) return null;
            JsonObject top = top(st, q);
            JsonObject wc = find(st, "workChapters", "id", top.get("workChapterId"));
            return chapterRef(st, wc.get("workbookId").getAsInt(), id(wc), top == q ? 0 : id(top));
        });

        // ---- questions, marks, favourites, notes ----
        s.post("ydmOnline/question/getQuestionDetail", r -> {
            JsonObject body = r.jsonObject();
            JsonObject q = question(st, body.get("questionId").getAsInt());
            return q == null ? StubServer.fail("试题不存在") : bean(st, q, body.has("bookType") ? body.get("bookType").getAsInt() : 0);
        });
        s.post("ydmOnline/question/submitQuestion", r -> {
            JsonObject body = r.jsonObject();
            if (question(st, body.get("questionId").getAsInt()) == null) return StubServer.fail("试题不存在");
            JsonObject row = new JsonObject();
            row.addProperty("username", user(st));
            row.addProperty("questionId", body.get("questionId").getAsInt());
            row.addProperty("userAnswer", body.get("userAnswer").getAsInt());
            row.addProperty("time", System.currentTimeMillis());
            st.table("questionRecords").add(row);
            return "提交成功";
        });
        s.post("ydmOnline/exerciseFavorites/collectQuestion", r -> {
            JsonObject body = r.jsonObject();
            int qid = body.get("questionId").getAsInt();
            JsonObject fav = favourite(st, qid);
            boolean collect = body.has("collectStatus") ? body.get("collectStatus").getAsInt() == 1 : fav == null;
            if (collect && fav == null) {
                fav = new JsonObject();
                fav.addProperty("username", user(st));
                fav.addProperty("questionId", qid);
                fav.addProperty("time", System.currentTimeMillis());
                st.table("favourites").add(fav);
            } else if (!collect && fav != null) {
                st.table("favourites").remove(fav);
            }
            JsonObject out = new JsonObject();
            out.addProperty("isCollect", collect ? 1 : 0);
            return out;
        });
        s.post("ydmOnline/questionNote/createQuestionNote", r -> {
            JsonObject body = r.jsonObject();
            if (!body.has("imagePath") || question(st, body.get("questionId").getAsInt()) == null) {
                return StubServer.fail("笔记参数错误");
            }
            JsonObject note = body.deepCopy();
            note.addProperty("id", st.nextId());
            note.addProperty("username", user(st));
            note.addProperty("createdAt", System.currentTimeMillis());
            st.table("questionNotes").add(note);
            return note.get("id").getAsLong();
        });
        s.get("ydmOnline/question/getRefQuestionByQuestionId", r -> {
            JsonArray out = new JsonArray();
            JsonObject q = question(st, Integer.parseInt(r.query.get("questionId")));
            if (q != null) {
                for (JsonObject rel : related(st, top(st, q))) {
                    JsonObject b = bean(st, rel, 0);
                    b.addProperty("questionKind", 2);
                    out.add(b);
                }
            }
            return out;
        });
        s.get("ydmOnline/question/getRefKnowledgeList", r -> {
            JsonObject q = question(st, Integer.parseInt(r.query.get("questionId")));
            return q == null ? new JsonArray() : knowledge(st, top(st, q));
        });
        s.get("ydmOnline/question/getQuestionVideo", r -> {
            JsonObject q = question(st, Integer.parseInt(r.query.get("questionId")));
            JsonObject video = q == null || !top(st, q).has("videoId") ? null : find(st, "videos", "id", top(st, q).get("videoId"));
            if (video == null) return StubServer.fail("该题暂无视频解析");
            JsonObject wc = find(st, "workChapters", "id", top(st, q).get("workChapterId"));
            long paid = st.paidUntil("workbook", wc.get("workbookId").getAsInt());
            JsonObject o = videoRow(video);
            o.addProperty("type", 2);
            o.addProperty("videoDuration", video.get("durationMs").getAsLong());
            o.addProperty("workbookId", wc.get("workbookId").getAsInt());
            o.addProperty("workbookIsBuy", paid > 0 ? 1 : 0);
            o.addProperty("workbookDeadlineDate", paid);
            return o;
        });
        s.post("ydmOnline/exerciseFavorites/getWrongQuestionPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) {
                if (mark(st, id(q)) == 2 || anySub(st, q, 2)) list.add(q);
            }
            return page(st, r.jsonObject(), list);
        });
        s.post("ydmOnline/exerciseFavorites/getCollectQuestionPage", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) {
                if (favourite(st, id(q)) != null) list.add(q);
            }
            return page(st, r.jsonObject(), list);
        });

        // ---- evaluation: entitlement, textbooks, papers ----
        s.post("xueyeceping/auth", r -> {
            boolean paid = st.paidUntil(EVALUATION, user(st)) > 0;
            JsonObject out = new JsonObject();
            out.addProperty("auth", paid);
            out.addProperty("isAuth", paid);
            return out;
        });
        s.get("ydmOnline/exampaper/getModuleTextBookList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject tb : rows(st, "textbooks", "subjectId", r.query.get("subjectId"))) {
                if (tb.get("phase").getAsString().equals(r.query.getOrDefault("phase", st.phase()))) {
                    out.add(catalog(id(tb), tb.get("name").getAsString(), tb.get("code").getAsInt()));
                }
            }
            return out;
        });
        s.get("ydmOnline/exampaper/getModuleTextBookChapterList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : sorted(rows(st, "chapters", "textbookId", r.query.get("courseId")))) {
                out.add(catalog(id(c), c.get("name").getAsString(), c.get("sort").getAsInt()));
            }
            return out;
        });
        s.post("ydmOnline/exampaper/buildExamPaper", r -> {
            if (st.paidUntil(EVALUATION, user(st)) == 0) return StubServer.fail("未开通学业测评，请联系老师开通");
            JsonObject body = r.jsonObject();
            int module = body.get("moduleType").getAsInt();
            Set<Integer> chapters = new HashSet<>();
            StringBuilder names = new StringBuilder();
            for (JsonElement c : body.getAsJsonArray("chapterList")) {
                chapters.add(c.getAsJsonObject().get("chapterId").getAsInt());
                names.append(' ').append(c.getAsJsonObject().get("chapterName").getAsString());
            }
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject q : all(st, "questions")) {
                // the pre-test's page answers choice questions only
                if (chapters.contains(chapterOf(st, q)) && (module != 1 || category(q) <= 2)) picked.add(q);
            }
            if (picked.isEmpty()) return StubServer.fail("所选章节暂无试题");
            JsonObject paper = newPaper(st, st.nextId(), body.get("courseName").getAsString() + names, module, picked);
            st.table("examPapers").add(paper);
            return paper(st, paper, false);
        });
        s.post("ydmOnline/studentLearningSituation/getIndexPostExamPage", r -> {
            JsonObject bean = r.jsonObject().getAsJsonObject("bean");
            JsonArray content = new JsonArray();
            for (JsonObject a : rows(st, "assignedPapers", "subjectId", bean.get("subjectId"))) {
                if (a.get("phase").getAsString().equals(bean.get("phase").getAsString())) {
                    content.add(paper(st, assigned(st, a), false));
                }
            }
            JsonObject out = new JsonObject();
            out.add("content", content);
            out.addProperty("totalElements", content.size());
            return out;
        });
        s.post("ydmOnline/studentLearningSituation/getExamPaperInfo", r -> {
            JsonObject a = find(st, "assignedPapers", "examPaperId", r.jsonObject().get("examPaperId"));
            return a == null ? StubServer.fail("试卷不存在") : paper(st, assigned(st, a), false);
        });
        s.post("ydmOnline/exampaper/submitFrontExamPaper", r -> submit(st, r.jsonObject(), 1));
        s.post("ydmOnline/exampaper/submitBehindExamPaper", r -> submit(st, r.jsonObject(), 2));
        s.post("ydmOnline/studentLearningSituation/submitPostExamPaper", r -> submit(st, r.jsonObject(), 3));
        s.get("ydmOnline/exampaper/getExamPaperReport", r -> {
            JsonObject p = record(st, r.query.get("examPaperId"));
            return p == null ? StubServer.fail("暂无测评报告") : paper(st, p, true);
        });

        // ---- evaluation: home lists, records, recommendations ----
        s.get("ydmOnline/exampaper/getHomepageExamPaperRecord", r -> {
            List<JsonObject> records = records(st, r.query.get("subjectId"), r.query.get("moduleType"), 0);
            JsonArray list = new JsonArray();
            for (JsonObject p : records.subList(0, Math.min(3, records.size()))) list.add(summary(st, p));
            JsonObject out = new JsonObject();
            out.addProperty("totalCount", records.size());
            out.add("examRecordList", list);
            return out;
        });
        s.get("ydmOnline/exampaper/getHomepageRecommendCourse", r -> homeVideos(st, r, "recommendCourseList"));
        s.post("ydmOnline/exampaper/getHomepageWeakKnowledge", r -> homeVideos(st, r, "weakKnowledgeList"));
        s.get("ydmOnline/exampaper/getExamPaperRecordStatistics", r -> {
            Map<Integer, JsonObject> courses = new LinkedHashMap<>();
            for (JsonObject p : records(st, r.query.get("subjectId"), r.query.get("moduleType"), 0)) {
                JsonObject c = courses.computeIfAbsent(p.get("courseId").getAsInt(), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("courseId", k);
                    o.addProperty("courseName", p.get("courseName").getAsString());
                    o.addProperty("totalCount", 0);
                    return o;
                });
                c.addProperty("totalCount", c.get("totalCount").getAsInt() + 1);
            }
            JsonArray out = new JsonArray();
            courses.values().forEach(out::add);
            return out;
        });
        s.get("ydmOnline/exampaper/getExamRecordTimeStatistics", r -> {
            TreeMap<Integer, TreeSet<Integer>> years = new TreeMap<>();
            for (JsonObject p : records(st, r.query.get("subjectId"), r.query.get("moduleType"), courseOf(r))) {
                String t = p.get("submitTime").getAsString();
                years.computeIfAbsent(Integer.parseInt(t.substring(0, 4)), k -> new TreeSet<>()).add(Integer.parseInt(t.substring(5, 7)));
            }
            JsonArray out = new JsonArray();
            years.forEach((year, months) -> {
                JsonObject y = new JsonObject();
                y.addProperty("year", year);
                JsonArray ms = new JsonArray();
                for (int m : months) {
                    JsonObject o = new JsonObject();
                    o.addProperty("month", m);
                    ms.add(o);
                }
                y.add("monthStatisticsList", ms);
                out.add(y);
            });
            return out;
        });
        s.get("ydmOnline/exampaper/getExamPaperRecord", r -> {
            String prefix = String.format(Locale.US, "%s-%02d", r.query.get("year"), Integer.parseInt(r.query.get("month")));
            JsonArray out = new JsonArray();
            for (JsonObject p : records(st, r.query.get("subjectId"), r.query.get("moduleType"), courseOf(r))) {
                if (p.get("submitTime").getAsString().startsWith(prefix)) out.add(summary(st, p));
            }
            return out;
        });
        s.get("ydmOnline/exampaper/getStudyTextBootList", r -> {
            Map<Integer, JsonObject> courses = new LinkedHashMap<>();
            for (Map.Entry<Integer, Map<Integer, int[]>> chapter : lessons(st, r.query.get("subjectId"), modules(r)).entrySet()) {
                JsonObject c = find(st, "chapters", "id", chapter.getKey());
                JsonObject tb = find(st, "textbooks", "id", c.get("textbookId"));
                JsonObject course = courses.computeIfAbsent(id(tb), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("courseId", k);
                    o.addProperty("courseName", tb.get("name").getAsString());
                    o.addProperty("subjectId", tb.get("subjectId").getAsInt());
                    o.addProperty("textBookId", k);
                    o.addProperty("textBookName", tb.get("name").getAsString());
                    o.add("chapterList", new JsonArray());
                    return o;
                });
                int urgent = 0, consolidation = 0, right = 0, wrong = 0;
                for (int[] v : chapter.getValue().values()) {
                    if (v[1] * 2 > v[0]) urgent++; else consolidation++;
                    right += v[0] - v[1];
                    wrong += v[1];
                }
                JsonObject o = new JsonObject();
                o.addProperty("chapterId", chapter.getKey());
                o.addProperty("chapterName", c.get("name").getAsString());
                o.addProperty("questionTotalCount", right + wrong);
                o.addProperty("rightQuestionCount", right);
                o.addProperty("errorQuestionCount", wrong);
                o.addProperty("recommendCount", chapter.getValue().size());
                o.addProperty("urgentCount", urgent);
                o.addProperty("consolidation", consolidation);
                course.getAsJsonArray("chapterList").add(o);
            }
            JsonArray out = new JsonArray();
            courses.values().forEach(out::add);
            return out;
        });
        s.get("ydmOnline/exampaper/getRecommendCoursePage", r -> chapterVideos(st, r));
        s.get("ydmOnline/exampaper/getWeakKnowledgeList", r -> chapterVideos(st, r));
    }

    // ---- questions ----

    static int id(JsonObject o) {
        return o.has("examPaperId") ? o.get("examPaperId").getAsInt() : o.get("id").getAsInt();
    }

    static String user(Store st) {
        return st.currentUser.get("username").getAsString();
    }

    static JsonObject find(Store st, String table, String field, Object value) {
        return st.find(table, field, value instanceof JsonElement ? ((JsonElement) value).getAsString() : value);
    }

    static List<JsonObject> rows(Store st, String table, String field, Object value) {
        return all(st.where(table, field, value instanceof JsonElement ? ((JsonElement) value).getAsString() : value));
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
        list.sort(Comparator.comparingInt(o -> o.get("sort").getAsInt()));
        return list;
    }

    static List<JsonObject> sections(Store st, int workbookId) {
        return sorted(rows(st, "workChapters", "workbookId", workbookId));
    }

    /** A question or a sub-question, by id. */
    static JsonObject question(Store st, int id) {
        for (JsonObject q : all(st, "questions")) {
            if (id(q) == id) return q;
            for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) {
                if (id(sub) == id) return sub;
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

    /** The view's question codes: single 1, multiple 2, composite 4, subjective 5. */
    static int category(JsonObject q) {
        return Arrays.asList(TYPES).indexOf(q.get("type").getAsString()) + 1;
    }

    static boolean subjective(JsonObject q) {
        if (category(q) == 4) {
            for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) if (subjective(sub)) return true;
        }
        return category(q) == 5;
    }

    static int suggestTime(JsonObject q) {
        int sum = 0;
        for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) sum += suggestTime(sub);
        return category(q) == 4 ? sum : Math.max(1, q.get("score").getAsInt() * 2 / 5);
    }

    /** The textbook chapter a (top-level) question's workbook section belongs to. */
    static int chapterOf(Store st, JsonObject q) {
        JsonObject node = find(st, "workChapterNodes", "workChapterId", top(st, q).get("workChapterId"));
        return node == null ? 0 : node.get("chapterId").getAsInt();
    }

    /** The student's last right (1) / wrong (2) mark of the question, 0 when none. */
    static int mark(Store st, int questionId) {
        int mark = 0;
        for (JsonObject row : rows(st, "questionRecords", "questionId", questionId)) {
            if (row.get("username").getAsString().equals(user(st))) mark = row.get("userAnswer").getAsInt();
        }
        return mark;
    }

    static boolean anySub(Store st, JsonObject q, int mark) {
        for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) if (mark(st, id(sub)) == mark) return true;
        return false;
    }

    static JsonObject favourite(Store st, int questionId) {
        for (JsonObject row : rows(st, "favourites", "questionId", questionId)) {
            if (row.get("username").getAsString().equals(user(st))) return row;
        }
        return null;
    }

    /** Other top-level questions that teach one of the same lessons. */
    static List<JsonObject> related(Store st, JsonObject top) {
        Set<Integer> videos = videoIds(st, top);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : all(st, "questions")) {
            Set<Integer> shared = videoIds(st, q);
            shared.retainAll(videos);
            if (q != top && !shared.isEmpty()) list.add(q);
        }
        return list;
    }

    static Set<Integer> videoIds(Store st, JsonObject top) {
        Set<Integer> ids = new TreeSet<>();
        for (JsonObject k : all(knowledge(st, top))) ids.add(k.get("videoId").getAsInt());
        return ids;
    }

    /** Knowledge points: each knowledge video whole, then the clips of knowledgePoints. */
    static JsonArray knowledge(Store st, JsonObject top) {
        JsonArray out = new JsonArray();
        if (top.has("knowledgeVideoIds")) {
            for (JsonElement v : top.getAsJsonArray("knowledgeVideoIds")) {
                JsonObject video = find(st, "videos", "id", v.getAsInt());
                out.add(point(video, video.get("name").getAsString(), 0, video.get("durationMs").getAsLong()));
            }
        }
        for (JsonObject p : rows(st, "knowledgePoints", "questionId", id(top))) {
            out.add(point(find(st, "videos", "id", p.get("videoId")), p.get("name").getAsString(),
                    p.get("startTimeMilli").getAsLong(), p.get("endTimeMilli").getAsLong()));
        }
        return out;
    }

    static JsonObject point(JsonObject video, String name, long start, long end) {
        JsonObject o = new JsonObject();
        o.addProperty("videoId", id(video));
        o.addProperty("videoName", video.get("name").getAsString());
        o.addProperty("bookmarkId", id(video));
        o.addProperty("bookmarkName", name);
        o.addProperty("startTimeMilli", start);
        o.addProperty("endTimeMilli", end);
        return o;
    }

    static JsonObject videoRow(JsonObject video) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(video));
        o.addProperty("videoId", id(video));
        o.addProperty("videoName", video.get("name").getAsString());
        o.addProperty("durationMilli", video.get("durationMs").getAsLong());
        return o;
    }

    /** A question as the app's QuestionBean reads it; bookType 1 names the textbook, else the workbook. */
    static JsonObject bean(Store st, JsonObject q, int bookType) {
        JsonObject top = top(st, q);
        int id = id(q);
        JsonObject wc = find(st, "workChapters", "id", top.get("workChapterId"));
        JsonObject wb = find(st, "workbooks", "id", wc.get("workbookId"));
        JsonObject chapter = find(st, "chapters", "id", chapterOf(st, top));
        JsonObject b = new JsonObject();
        b.addProperty("questionId", id);
        b.addProperty("parentId", top == q ? 0 : id(top));
        b.addProperty("questionKind", 1);
        int serial = top == q ? rows(st, "questions", "workChapterId", top.get("workChapterId")).indexOf(q)
                : all(top.getAsJsonArray("subQuestions")).indexOf(q);
        b.addProperty("serial", serial + 1);
        b.addProperty("questionCategory", category(q));
        b.addProperty("questionStem", q.get("content").getAsString());
        List<String> keys = Arrays.asList(q.get("answer").getAsString().split(","));
        JsonArray options = new JsonArray();
        for (JsonObject opt : all(q.getAsJsonArray("options"))) {
            JsonObject o = new JsonObject();
            o.addProperty("itemCode", opt.get("key").getAsString());
            o.addProperty("content", opt.get("content").getAsString());
            o.addProperty("isAnswer", keys.contains(opt.get("key").getAsString()) ? 1 : 0);
            options.add(o);
        }
        b.add("qstOptionsVos", options);
        JsonArray analysis = new JsonArray();
        String text = q.get("analysis").getAsString();
        if (category(q) <= 2) {
            for (int i = 0; i < keys.size(); i++) {
                JsonObject a = new JsonObject();
                a.addProperty("questionId", id);
                a.addProperty("itemCode", keys.get(i));
                if (i == keys.size() - 1) a.addProperty("content", text);
                analysis.add(a);
            }
        } else if (category(q) == 5) {
            JsonObject a = new JsonObject();
            a.addProperty("questionId", id);
            a.addProperty("content", "答案：" + q.get("answer").getAsString() + "<br>" + text);
            analysis.add(a);
        }
        b.add("analysis", analysis);
        b.addProperty("isCollect", favourite(st, id) != null ? 1 : 0);
        b.addProperty("userAnswer", mark(st, id));
        b.addProperty("refQuestionCount", top == q ? related(st, top).size() : 0);
        b.addProperty("refKnowCount", top == q ? knowledge(st, top).size() : 0);
        int notes = 0;
        for (JsonObject n : rows(st, "questionNotes", "questionId", id)) {
            if (n.get("username").getAsString().equals(user(st))) notes++;
        }
        b.addProperty("noteCount", notes);
        JsonArray subs = new JsonArray();
        for (JsonObject sub : all(q.getAsJsonArray("subQuestions"))) subs.add(bean(st, sub, bookType));
        b.add("subQuestionList", subs);
        JsonObject book = bookType == 1 ? find(st, "textbooks", "id", chapter.get("textbookId")) : wb;
        b.addProperty("bookId", id(book));
        b.addProperty("bookName", book.get("name").getAsString());
        b.addProperty("parentNodeId", id(chapter));
        b.addProperty("parentNodeName", chapter.get("name").getAsString());
        b.addProperty("nodeId", id(wc));
        b.addProperty("nodeName", wc.get("name").getAsString());
        b.addProperty("questionDifficulty", top.get("difficulty").getAsInt());
        b.addProperty("questionTypeName", TYPE_NAMES[category(q) - 1]);
        b.addProperty("suggestTime", suggestTime(q));
        b.addProperty("bookType", bookType);
        b.addProperty("isSubjective", subjective(q));
        return b;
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
        JsonObject cur = sections.get(index);
        JsonObject o = new JsonObject();
        o.addProperty("allPreChapterCount", before);
        o.addProperty("curChapterId", chapterId);
        o.addProperty("curChapterName", cur.get("name").getAsString());
        o.addProperty("preChapterId", index > 0 ? id(sections.get(index - 1)) : 0);
        o.addProperty("nextChapterId", index < sections.size() - 1 ? id(sections.get(index + 1)) : 0);
        JsonObject node = find(st, "workChapterNodes", "workChapterId", chapterId);
        JsonObject chapter = node == null ? null : find(st, "chapters", "id", node.get("chapterId"));
        o.addProperty("parentChapterName", chapter == null ? "" : chapter.get("name").getAsString());
        o.addProperty("parentQuestionId", parentQuestionId);
        JsonArray refs = new JsonArray();
        for (JsonObject q : rows(st, "questions", "workChapterId", chapterId)) {
            JsonObject ref = new JsonObject();
            ref.addProperty("id", id(q));
            ref.addProperty("workBookId", workbookId);
            ref.addProperty("chapterId", chapterId);
            ref.addProperty("questionId", id(q));
            refs.add(ref);
        }
        o.add("chapterQuestionList", refs);
        o.addProperty("subjectName", find(st, "subjects", "subjectId", wb.get("subjectId")).get("subjectName").getAsString());
        o.addProperty("workBookId", workbookId);
        o.addProperty("workBookName", wb.get("name").getAsString());
        o.addProperty("workBookQuestionCount", total);
        return o;
    }

    /** One page (1-based page, size) of wrong or favourite questions, newest workbook order. */
    static JsonObject page(Store st, JsonObject body, List<JsonObject> list) {
        JsonObject bean = body.has("bean") ? body.getAsJsonObject("bean") : new JsonObject();
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject q : list) {
            JsonObject wc = find(st, "workChapters", "id", q.get("workChapterId"));
            if ((!bean.has("subjectId") || q.get("subjectId").getAsInt() == bean.get("subjectId").getAsInt())
                    && (!bean.has("bookId") || wc.get("workbookId").getAsInt() == bean.get("bookId").getAsInt())) {
                matching.add(q);
            }
        }
        int size = body.has("size") ? body.get("size").getAsInt() : 5;
        int from = Math.max(0, (body.has("page") ? body.get("page").getAsInt() : 1) - 1) * size;
        JsonArray content = new JsonArray();
        for (JsonObject q : matching.subList(Math.min(from, matching.size()), Math.min(from + size, matching.size()))) {
            JsonObject b = bean(st, q, 0);
            JsonObject wc = find(st, "workChapters", "id", q.get("workChapterId"));
            JsonObject wb = find(st, "workbooks", "id", wc.get("workbookId"));
            JsonObject o = new JsonObject();
            o.addProperty("questionId", id(q));
            o.addProperty("subjectId", q.get("subjectId").getAsInt());
            o.addProperty("subjectName", find(st, "subjects", "subjectId", q.get("subjectId")).get("subjectName").getAsString());
            o.addProperty("speechId", id(wc));
            o.addProperty("speechName", wc.get("name").getAsString());
            o.addProperty("chapterId", b.get("parentNodeId").getAsInt());
            o.addProperty("chapterName", b.get("parentNodeName").getAsString());
            o.addProperty("workbookId", id(wb));
            o.addProperty("workbookName", wb.get("name").getAsString());
            o.addProperty("serial", b.get("serial").getAsInt());
            o.addProperty("category", category(q));
            o.addProperty("questionKind", 1);
            o.addProperty("difficulty", q.get("difficulty").getAsInt());
            o.addProperty("questionStem", q.get("content").getAsString());
            o.add("qstOptionsVos", b.get("qstOptionsVos"));
            JsonObject fav = favourite(st, id(q));
            o.addProperty("collectTime", fav == null ? 0 : fav.get("time").getAsLong());
            content.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("content", content);
        out.addProperty("totalElements", matching.size());
        return out;
    }

    // ---- papers ----

    static JsonObject catalog(int id, String name, int serial) {
        JsonObject o = new JsonObject();
        o.addProperty("objId", id);
        o.addProperty("objName", name);
        o.addProperty("serial", serial);
        return o;
    }

    /** A paper of the given questions, with one empty answer each. */
    static JsonObject newPaper(Store st, long id, String name, int module, List<JsonObject> questions) {
        JsonObject paper = new JsonObject();
        paper.addProperty("examPaperId", id);
        paper.addProperty("username", user(st));
        paper.addProperty("examPaperName", name);
        paper.addProperty("moduleType", module);
        JsonObject chapter = find(st, "chapters", "id", chapterOf(st, questions.get(0)));
        JsonObject tb = find(st, "textbooks", "id", chapter.get("textbookId"));
        paper.addProperty("subjectId", tb.get("subjectId").getAsString());
        paper.addProperty("courseId", id(tb));
        paper.addProperty("courseName", tb.get("name").getAsString());
        paper.addProperty("submitted", false);
        JsonArray list = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject a = new JsonObject();
            a.addProperty("questionId", id(q));
            a.addProperty("questionCategory", category(q));
            a.addProperty("serial", list.size() + 1);
            a.addProperty("isSubjective", subjective(q));
            a.addProperty("userAnswerResult", 0);
            a.addProperty("userAnswerContent", "");
            list.add(a);
        }
        paper.add("questionList", list);
        return paper;
    }

    static JsonObject assigned(Store st, JsonObject a) {
        List<JsonObject> questions = new ArrayList<>();
        for (JsonElement id : a.getAsJsonArray("questionIds")) questions.add(question(st, id.getAsInt()));
        return newPaper(st, id(a), a.get("examPaperName").getAsString(), 3, questions);
    }

    /** A submitted paper (a record) of the current student. */
    static JsonObject record(Store st, Object examPaperId) {
        for (JsonObject p : rows(st, "examPapers", "examPaperId", examPaperId)) {
            if (p.get("username").getAsString().equals(user(st)) && p.get("submitted").getAsBoolean()) return p;
        }
        return null;
    }

    /** Stores the answers given and scores them; a post-test assigned by the teacher makes a new record. */
    static Object submit(Store st, JsonObject body, int module) {
        JsonObject paper;
        if (module == 3) {
            JsonObject a = find(st, "assignedPapers", "examPaperId", body.get("examPaperId"));
            if (a == null) return StubServer.fail("试卷不存在");
            paper = assigned(st, a);
            paper.addProperty("examPaperId", st.nextId());
            st.table("examPapers").add(paper);
        } else {
            paper = null;
            for (JsonObject p : rows(st, "examPapers", "examPaperId", body.get("examPaperId"))) {
                if (p.get("username").getAsString().equals(user(st))) paper = p;
            }
            if (paper == null) return StubServer.fail("试卷不存在");
            if (paper.get("submitted").getAsBoolean()) return StubServer.fail("试卷已提交");
        }
        paper.add("questionList", body.getAsJsonArray("questionAnswerList"));
        paper.addProperty("studentUseTime", Math.max(0, body.get("studentUseTime").getAsInt()));
        paper.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        paper.addProperty("submitted", true);
        score(st, paper);
        return paper.get("examPaperId").getAsInt();
    }

    static void score(Store st, JsonObject paper) {
        for (JsonObject a : all(paper.getAsJsonArray("questionList"))) a.addProperty("userAnswerResult", result(st, a));
    }

    /** 1 right, 2 wrong, 0 not answered: choices from the letters given, subjective ones as self-graded. */
    static int result(Store st, JsonObject a) {
        JsonObject q = question(st, a.get("questionId").getAsInt());
        int category = category(q);
        if (category == 4) {
            Set<Integer> results = new HashSet<>();
            for (JsonObject sub : all(a.has("subQuestionAns") && a.get("subQuestionAns").isJsonArray() ? a.getAsJsonArray("subQuestionAns") : null)) {
                sub.addProperty("userAnswerResult", result(st, sub));
                results.add(sub.get("userAnswerResult").getAsInt());
            }
            int subs = q.getAsJsonArray("subQuestions").size();
            return results.isEmpty() || results.equals(new HashSet<>(Arrays.asList(0))) ? 0
                    : results.equals(new HashSet<>(Arrays.asList(1))) && all(a.getAsJsonArray("subQuestionAns")).size() == subs ? 1 : 2;
        }
        if (category == 5) {
            int given = a.has("userAnswerResult") ? a.get("userAnswerResult").getAsInt() : 0;
            return given == 1 || given == 2 ? given : 0;
        }
        String content = a.has("userAnswerContent") && !a.get("userAnswerContent").isJsonNull() ? a.get("userAnswerContent").getAsString() : "";
        if (content.trim().isEmpty()) return 0;
        Set<String> given = new TreeSet<>(Arrays.asList(content.replace(" ", "").split(",")));
        return given.equals(new TreeSet<>(Arrays.asList(q.get("answer").getAsString().split(",")))) ? 1 : 2;
    }

    /** The paper as the app's EvaRecordBean reads it; a report adds counts, chapters and lessons. */
    static JsonObject paper(Store st, JsonObject p, boolean report) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"examPaperId", "examPaperName", "moduleType", "courseId", "courseName"}) o.add(key, p.get(key));
        List<JsonObject> answers = all(p.getAsJsonArray("questionList"));
        int suggest = 0, right = 0, rightTime = 0;
        JsonArray list = new JsonArray();
        for (JsonObject a : answers) {
            JsonObject q = question(st, a.get("questionId").getAsInt());
            suggest += suggestTime(q);
            JsonObject item = a.deepCopy();
            if (report) {
                if (a.get("userAnswerResult").getAsInt() == 1) {
                    right++;
                    rightTime += suggestTime(q);
                }
                JsonArray videos = new JsonArray();
                for (int v : videoIds(st, q)) videos.add(videoRow(find(st, "videos", "id", v)));
                item.add("refCourseVideoList", videos);
            }
            list.add(item);
        }
        o.addProperty("suggestTime", suggest);
        o.addProperty("questionCount", answers.size());
        o.add("questionList", list);
        if (report) {
            o.addProperty("studentUseTime", p.get("studentUseTime").getAsInt());
            o.addProperty("totalQuestionCount", answers.size());
            o.addProperty("rightQuestionCount", right);
            o.addProperty("rightQstTime", rightTime);
            JsonArray chapters = new JsonArray();
            for (Map.Entry<Integer, List<JsonObject>> e : byChapter(st, answers).entrySet()) {
                JsonObject c = counts(e.getValue());
                c.addProperty("chapterId", e.getKey());
                c.addProperty("chapterName", find(st, "chapters", "id", e.getKey()).get("name").getAsString());
                Map<Integer, int[]> lessons = new TreeMap<>();
                for (JsonObject a : e.getValue()) tally(st, a, lessons);
                JsonArray courses = new JsonArray();
                int recommended = 0;
                for (Map.Entry<Integer, int[]> v : lessons.entrySet()) {
                    JsonObject video = find(st, "videos", "id", v.getKey());
                    JsonObject course = new JsonObject();
                    course.addProperty("videoId", v.getKey());
                    course.addProperty("videoName", video.get("name").getAsString());
                    int[] n = v.getValue();
                    course.addProperty("levelName", n[1] * 2 > n[0] ? "急需提升" : n[1] > 0 ? "巩固加强" : "已掌握");
                    course.add("studyRecord", study(st, v.getKey()));
                    if (n[1] > 0) recommended++;
                    courses.add(course);
                }
                c.addProperty("recommendCourseCount", lessons.size());
                c.addProperty("courseTotalCount", recommended);
                c.add("examReportCourseList", courses);
                chapters.add(c);
            }
            o.add("chapterList", chapters);
        }
        return o;
    }

    static Map<Integer, List<JsonObject>> byChapter(Store st, List<JsonObject> answers) {
        Map<Integer, List<JsonObject>> map = new TreeMap<>();
        for (JsonObject a : answers) {
            map.computeIfAbsent(chapterOf(st, question(st, a.get("questionId").getAsInt())), k -> new ArrayList<>()).add(a);
        }
        return map;
    }

    static JsonObject counts(List<JsonObject> answers) {
        int[] n = new int[3];
        for (JsonObject a : answers) n[a.get("userAnswerResult").getAsInt()]++;
        JsonObject c = new JsonObject();
        c.addProperty("questionTotalCount", answers.size());
        c.addProperty("rightQuestionCount", n[1]);
        c.addProperty("errorQuestionCount", n[2]);
        c.addProperty("notDoneQuestionCount", n[0]);
        return c;
    }

    /** Adds an answer to its lessons' counts: [answers, not right]. */
    static void tally(Store st, JsonObject a, Map<Integer, int[]> lessons) {
        for (int v : videoIds(st, question(st, a.get("questionId").getAsInt()))) {
            int[] n = lessons.computeIfAbsent(v, k -> new int[2]);
            n[0]++;
            if (a.get("userAnswerResult").getAsInt() != 1) n[1]++;
        }
    }

    static JsonElement study(Store st, int videoId) {
        for (JsonObject row : rows(st, "studyRecords", "videoId", videoId)) {
            if (row.get("username").getAsString().equals(user(st))) {
                JsonObject o = row.deepCopy();
                o.remove("username");
                return o;
            }
        }
        return null;
    }

    /** The current student's records of a subject and module ("1" pre-test, "23" post-tests), newest first. */
    static List<JsonObject> records(Store st, String subjectId, String modules, int courseId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : all(st, "examPapers")) {
            if (p.get("username").getAsString().equals(user(st)) && p.get("submitted").getAsBoolean()
                    && p.get("subjectId").getAsString().equals(subjectId) && modules.contains(p.get("moduleType").getAsString())
                    && (courseId == 0 || p.get("courseId").getAsInt() == courseId)) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparing((JsonObject p) -> p.get("submitTime").getAsString()).reversed());
        return list;
    }

    /** The records a module type of the recommendations reads: the pre-test's, or both post-tests'. */
    static String modules(StubServer.Request r) {
        return r.query.get("moduleType").equals("1") ? "1" : "23";
    }

    static int courseOf(StubServer.Request r) {
        return Integer.parseInt(r.query.getOrDefault("courseId", "0"));
    }

    /** A record as the home list and the records page read it. */
    static JsonObject summary(Store st, JsonObject p) {
        JsonObject o = paper(st, p, true);
        JsonObject s = new JsonObject();
        for (String key : new String[]{"examPaperId", "examPaperName", "moduleType", "courseId", "courseName", "rightQuestionCount", "suggestTime", "studentUseTime"}) {
            s.add(key, o.get(key));
        }
        s.add("questionTotalCount", o.get("totalQuestionCount"));
        s.add("submitTime", p.get("submitTime"));
        JsonArray chapters = new JsonArray();
        for (JsonObject c : all(o.getAsJsonArray("chapterList"))) {
            JsonObject ch = new JsonObject();
            for (String key : new String[]{"chapterId", "chapterName", "questionTotalCount", "rightQuestionCount", "errorQuestionCount"}) {
                ch.add(key, c.get(key));
            }
            chapters.add(ch);
        }
        s.add("chapterList", chapters);
        return s;
    }

    /** Lessons to relearn, by textbook chapter: lesson -> [answers, not right], over the records of the module. */
    static Map<Integer, Map<Integer, int[]>> lessons(Store st, String subjectId, String modules) {
        Map<Integer, Map<Integer, int[]>> chapters = new TreeMap<>();
        for (JsonObject p : records(st, subjectId, modules, 0)) {
            for (JsonObject a : all(p.getAsJsonArray("questionList"))) {
                tally(st, a, chapters.computeIfAbsent(chapterOf(st, question(st, a.get("questionId").getAsInt())), k -> new TreeMap<>()));
            }
        }
        chapters.values().forEach(m -> m.values().removeIf(n -> n[1] == 0));
        chapters.values().removeIf(Map::isEmpty);
        return chapters;
    }

    /** The home's lessons to relearn; the list is left out when there are none. */
    static JsonObject homeVideos(Store st, StubServer.Request r, String key) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Map<Integer, int[]>> e : lessons(st, r.query.get("subjectId"), modules(r)).entrySet()) {
            JsonObject chapter = find(st, "chapters", "id", e.getKey());
            JsonObject tb = find(st, "textbooks", "id", chapter.get("textbookId"));
            for (Map.Entry<Integer, int[]> v : e.getValue().entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("chapterId", e.getKey());
                o.addProperty("chapterName", chapter.get("name").getAsString());
                o.addProperty("courseId", id(tb));
                o.addProperty("courseName", tb.get("name").getAsString());
                o.addProperty("videoId", v.getKey());
                o.addProperty("videoName", find(st, "videos", "id", v.getKey()).get("name").getAsString());
                o.addProperty("recommendCount", e.getValue().size());
                o.addProperty("urgentCount", v.getValue()[1] * 2 > v.getValue()[0] ? 1 : 0);
                o.addProperty("consolidation", v.getValue()[1] * 2 > v.getValue()[0] ? 0 : 1);
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("totalCount", list.size());
        if (list.size() > 0) out.add(key, list);
        return out;
    }

    /** A chapter's lessons to relearn, with the wrong and total answers of their questions. */
    static JsonArray chapterVideos(Store st, StubServer.Request r) {
        int chapterId = Integer.parseInt(r.query.get("chapterId"));
        JsonArray out = new JsonArray();
        Map<Integer, int[]> lessons = lessons(st, r.query.get("subjectId"), modules(r)).get(chapterId);
        JsonObject chapter = find(st, "chapters", "id", chapterId);
        if (lessons == null || chapter == null) return out;
        for (Map.Entry<Integer, int[]> v : lessons.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("chapterId", chapterId);
            o.addProperty("chapterName", chapter.get("name").getAsString());
            o.addProperty("courseId", chapter.get("textbookId").getAsInt());
            o.addProperty("courseName", find(st, "textbooks", "id", chapter.get("textbookId")).get("name").getAsString());
            o.addProperty("videoId", v.getKey());
            o.addProperty("videoName", find(st, "videos", "id", v.getKey()).get("name").getAsString());
            o.addProperty("questionTotalCount", v.getValue()[0]);
            o.addProperty("questionWrongCount", v.getValue()[1]);
            o.add("studyRecordVo", study(st, v.getKey()));
            out.add(o);
        }
        return out;
    }
}
