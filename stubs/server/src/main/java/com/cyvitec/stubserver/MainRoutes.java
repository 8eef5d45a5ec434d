// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home pages, score goals, search and the pushed plans and tests (the main part), for the
 * current student's phase. Tables of data-main.json: banners, hotWords, pushedStudyPlans,
 * postExams (days counted from today, daysFromToday); studyGoals holds the saved score goals.
 * Shared tables it reads: studyRecords (a watched time of a video, ended at endTime), studyPlans
 * (see ClassScheduleRoutes), questionRecords and favourites (see ExercisesRoutes).
 */
class MainRoutes {
    static final long DAY = 24L * 3600 * 1000;

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-main.json");
        s.post("ydmApp/findBannerList", r -> store.table("banners"));

        // Watched time per subject of the student's phase, over all records.
        s.post("ydmOnline/homePage/recentStudyBySubject", r -> {
            Map<String, Long> bySubject = new LinkedHashMap<>();
            for (JsonElement e : records(store)) {
                JsonObject v = video(store, e.getAsJsonObject().get("videoId").getAsInt());
                bySubject.merge(v.get("subjectId").getAsString(), e.getAsJsonObject().get("studyProgress").getAsLong(), Long::sum);
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : bySubject.entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("subjectId", e.getKey());
                item.addProperty("subjectName", store.find("subjects", "subjectId", e.getKey()).get("subjectName").getAsString());
                item.addProperty("studyProgress", e.getValue());
                list.add(item);
            }
            return list;
        });

        // The videos watched on the day of the given time, the latest first.
        s.post("ydmOnline/homePage/recentStudyByDate/{date}", r -> {
            long from = dayOf(Long.parseLong(r.path("date")));
            JsonArray list = new JsonArray();
            for (JsonElement e : records(store)) {
                JsonObject rec = e.getAsJsonObject();
                long t = rec.get("endTime").getAsLong();
                if (t >= from && t < from + DAY) {
                    JsonObject v = video(store, rec.get("videoId").getAsInt());
                    JsonObject item = new JsonObject();
                    for (String k : new String[]{"videoId", "videoName", "subjectId", "subjectName"}) item.add(k, v.get(k));
                    item.addProperty("studyProgress", rec.get("studyProgress").getAsLong());
                    item.addProperty("studyTime", t);
                    list.add(item);
                }
            }
            return sorted(list, (a, b) -> Long.compare(b.getAsJsonObject().get("studyTime").getAsLong(), a.getAsJsonObject().get("studyTime").getAsLong()));
        });

        // Days with study, the total time, and the time per subject name.
        s.post("ydmOnline/homePage/studyRecordStatistics", r -> {
            Set<Long> days = new HashSet<>();
            long total = 0;
            JsonObject subjectMap = new JsonObject();
            for (JsonElement e : records(store)) {
                JsonObject rec = e.getAsJsonObject();
                long ms = rec.get("studyProgress").getAsLong();
                days.add(dayOf(rec.get("endTime").getAsLong()));
                total += ms;
                String subject = video(store, rec.get("videoId").getAsInt()).get("subjectName").getAsString();
                subjectMap.addProperty(subject, (subjectMap.has(subject) ? subjectMap.get(subject).getAsLong() : 0) + ms);
            }
            JsonObject result = new JsonObject();
            result.addProperty("studyDays", days.size());
            result.addProperty("studyMilliseconds", total);
            result.add("subjectMap", subjectMap);
            return result;
        });

        // Answered questions of the month (of the year when no month is given), per subject: how
        // many, how many right, how many collected. The home page sums them; the study report
        // shows them per subject.
        s.post("ydmOnline/onlineStatistics/getCollectQuestionStatistics", r -> {
            JsonObject body = r.jsonObject();
            Map<Integer, JsonObject> bySubject = new LinkedHashMap<>();
            for (JsonElement e : mine(store, "questionRecords")) {
                JsonObject rec = e.getAsJsonObject();
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(rec.get("time").getAsLong());
                JsonObject book = workbookOf(store, rec.get("questionId").getAsInt());
                if (c.get(Calendar.YEAR) != body.get("studyYear").getAsInt()
                        || (body.has("studyMonth") && c.get(Calendar.MONTH) + 1 != body.get("studyMonth").getAsInt())
                        || !book.get("phase").getAsString().equals(body.get("phase").getAsString())) {
                    continue;
                }
                JsonObject subject = store.find("subjects", "subjectId", book.get("subjectId").getAsString());
                JsonObject item = bySubject.computeIfAbsent(subject.get("subjectId").getAsInt(), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("resourceId", id);
                    o.addProperty("resourceName", subject.get("subjectName").getAsString());
                    for (String k : new String[]{"questionCount", "questionRightCount", "collectCount"}) o.addProperty(k, 0);
                    return o;
                });
                add(item, "questionCount", 1);
                add(item, "questionRightCount", rec.get("userAnswer").getAsInt() == 1 ? 1 : 0);
                add(item, "collectCount", ExercisesRoutes.favourite(store, rec.get("questionId").getAsInt()) != null ? 1 : 0);
            }
            JsonArray list = new JsonArray();
            bySubject.values().forEach(list::add);
            return list;
        });

        // The target school: the body is the college name as it stands.
        s.post("ydmOnline/settings/updateExamGoal", r -> {
            String goal = new String(r.body, StandardCharsets.UTF_8).trim();
            if (goal.isEmpty()) return StubServer.fail("目标院校不能为空");
            store.currentUser.getAsJsonObject("info").addProperty("examGoal", goal);
            return null;
        });

        // Score goals: the saved ones in their order, then the other subjects of the phase at 0.
        s.post("ydmOnline/settings/getStudyGoal", r -> {
            JsonArray list = new JsonArray();
            Set<String> names = new HashSet<>();
            for (JsonElement e : mine(store, "studyGoals")) {
                JsonObject g = e.getAsJsonObject();
                list.add(goal(g.get("subjectName").getAsString(), g.get("subjectScore").getAsInt()));
                names.add(g.get("subjectName").getAsString());
            }
            for (JsonElement e : store.where("subjects", "phase", store.phase())) {
                String name = e.getAsJsonObject().get("subjectName").getAsString();
                if (names.add(name)) list.add(goal(name, 0));
            }
            return list;
        });

        s.post("ydmOnline/settings/updateStudyGoal", r -> {
            JsonArray goals = r.json().getAsJsonArray();
            for (JsonElement e : goals) {
                if (e.getAsJsonObject().get("subjectScore").getAsInt() <= 0) return StubServer.fail("目标分数须大于0");
            }
            for (Iterator<JsonElement> it = store.table("studyGoals").iterator(); it.hasNext(); ) {
                if (user(store).equals(it.next().getAsJsonObject().get("username").getAsString())) it.remove();
            }
            for (JsonElement e : goals) {
                JsonObject g = e.getAsJsonObject().deepCopy();
                g.addProperty("username", user(store));
                store.table("studyGoals").add(g);
            }
            return "目标已更新";
        });

        // Plans the study advisor pushed or stopped: each is delivered once, then counts as read.
        s.post("ydmOnline/studentLearningSituation/getNoReadStudyPlans", r -> unreadPlans(store, r, "push"));
        s.post("ydmOnline/studentLearningSituation/getDelStudyPlans", r -> unreadPlans(store, r, "deleted"));

        // Pushed tests stay unread until the student receives them.
        s.post("ydmOnline/studentLearningSituation/getNoReadPostExams", r -> {
            String phase = r.jsonObject().getAsJsonObject("bean").get("phase").getAsString();
            JsonArray content = new JsonArray();
            for (JsonElement e : mine(store, "postExams")) {
                JsonObject exam = e.getAsJsonObject();
                if (!exam.get("received").getAsBoolean() && phase.equals(exam.get("phase").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("examPaperId", exam.get("examPaperId"));
                    item.add("examPaperName", exam.get("examPaperName"));
                    item.add("subjectName", store.find("subjects", "subjectId", exam.get("subjectId").getAsString()).get("subjectName"));
                    content.add(item);
                }
            }
            return page(content);
        });

        s.post("ydmOnline/studentLearningSituation/receivePostExams", r -> {
            int received = 0;
            for (JsonElement id : r.jsonObject().getAsJsonArray("paperId")) {
                for (JsonElement e : mine(store, "postExams")) {
                    if (e.getAsJsonObject().get("examPaperId").getAsInt() == id.getAsInt()) {
                        e.getAsJsonObject().addProperty("received", true);
                        received++;
                    }
                }
            }
            return received == 0 ? StubServer.fail("没有可接收的试卷") : "已接收" + received + "份试卷";
        });

        // Hot words, the most searched first; a search for a hot word counts for it.
        s.post("ydmOnline/course/getHotSearchList", r -> {
            return sorted(store.table("hotWords"), (a, b) -> b.getAsJsonObject().get("number").getAsInt() - a.getAsJsonObject().get("number").getAsInt());
        });

        // Videos whose name or lesson names the key, and questions that name it or whose knowledge
        // videos do, grouped by workbook section; subjectId 0 (or none) means every subject.
        s.post("ydmOnline/course/bookmarkNameSearch", r -> {
            String key = r.query.getOrDefault("bookmarkName", "");
            String subjectId = r.query.getOrDefault("subjectId", "0");
            JsonObject hot = store.find("hotWords", "keywordName", key);
            if (hot != null) add(hot, "number", 1);
            JsonArray videos = new JsonArray();
            for (JsonElement e : store.table("videos")) {
                JsonObject v = video(store, e.getAsJsonObject().get("id").getAsInt());
                if (matches(store, v, subjectId) && (v.get("videoName").getAsString().contains(key) || v.get("speechName").getAsString().contains(key))) {
                    videos.add(v);
                }
            }
            Map<Integer, JsonObject> sections = new LinkedHashMap<>();
            for (JsonElement e : store.table("questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonObject book = workbookOf(store, q.get("id").getAsInt());
                boolean hit = q.get("content").getAsString().contains(key);
                for (JsonElement vid : q.has("knowledgeVideoIds") ? q.getAsJsonArray("knowledgeVideoIds") : new JsonArray()) {
                    hit |= store.find("videos", "id", vid.getAsInt()).get("name").getAsString().contains(key);
                }
                if (!hit || !store.phase().equals(book.get("phase").getAsString()) || !("0".equals(subjectId) || subjectId.equals(q.get("subjectId").getAsString()))) {
                    continue;
                }
                JsonObject node = store.find("workChapters", "id", q.get("workChapterId").getAsInt());
                JsonObject section = sections.computeIfAbsent(node.get("id").getAsInt(), id -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("nodeId", id);
                    o.add("nodeName", node.get("name"));
                    o.addProperty("parentId", 0);
                    o.addProperty("parentName", "");
                    o.add("workbookId", book.get("id"));
                    o.add("workbookName", book.get("name"));
                    o.add("questions", new JsonArray());
                    return o;
                });
                JsonObject question = new JsonObject();
                int serial = 0;
                for (JsonElement other : store.where("questions", "workChapterId", node.get("id").getAsInt())) {
                    serial++;
                    if (other == q) break;
                }
                question.add("id", q.get("id"));
                question.add("questionId", q.get("id"));
                question.addProperty("questionName", String.valueOf(serial));
                question.addProperty("serial", serial);
                question.add("subjectId", q.get("subjectId"));
                question.add("nodeId", node.get("id"));
                question.add("nodeName", node.get("name"));
                question.add("workbookId", book.get("id"));
                question.add("workbookName", book.get("name"));
                section.getAsJsonArray("questions").add(question);
            }
            JsonObject result = new JsonObject();
            result.add("videoInfo", videos);
            JsonArray books = new JsonArray();
            sections.values().forEach(books::add);
            result.add("exerciseBookInfo", books);
            return result;
        });

        // Entitlements: unpaid unless a purchase of the service is in force for the student.
        s.post("chatai/aigcauth", r -> {
            long deadline = store.paidUntil("aigc", user(store));
            if (deadline == 0) {
                return null;
            }
            JsonObject result = new JsonObject();
            result.addProperty("deadlineDate", deadline);
            return result;
        });
    }

    /** Midnight of today plus the given number of days. */
    static long day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return dayOf(c.getTimeInMillis());
    }

    /** Midnight of the day of the given time. */
    static long dayOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String user(Store store) {
        return store.currentUser.get("username").getAsString();
    }

    /** The current student's rows of a table. */
    static JsonArray mine(Store store, String table) {
        return store.where(table, "username", user(store));
    }

    /** The current student's study records of videos of the student's phase. */
    static JsonArray records(Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(store, "studyRecords")) {
            if (matches(store, video(store, e.getAsJsonObject().get("videoId").getAsInt()), "0")) list.add(e);
        }
        return list;
    }

    static void add(JsonObject o, String key, int n) {
        o.addProperty(key, o.get(key).getAsInt() + n);
    }

    /** A video with its lesson, chapter, textbook (course) and subject, in the app's field names. */
    static JsonObject video(Store store, int videoId) {
        JsonObject v = store.find("videos", "id", videoId);
        JsonObject speech = store.find("speeches", "id", v.get("speechId").getAsInt());
        JsonObject chapter = store.find("chapters", "id", speech.get("chapterId").getAsInt());
        JsonObject book = store.find("textbooks", "id", chapter.get("textbookId").getAsInt());
        JsonObject subject = store.find("subjects", "subjectId", book.get("subjectId").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("id", videoId);
        o.addProperty("videoId", videoId);
        o.add("videoName", v.get("name"));
        o.addProperty("bookmarkName", v.get("name").getAsString());
        o.addProperty("videoCover", CommonRoutes.FILES + "cover/" + videoId + ".png");
        o.add("durationMilli", v.get("durationMs"));
        o.addProperty("startTimeMilli", 0);
        o.add("endTimeMilli", v.get("durationMs"));
        o.add("speechId", speech.get("id"));
        o.add("speechName", speech.get("name"));
        o.add("serial", speech.get("sort"));
        o.add("chapterId", chapter.get("id"));
        o.add("chapterName", chapter.get("name"));
        o.add("textbookId", book.get("id"));
        o.add("textbookName", book.get("name"));
        o.add("courseId", book.get("id"));
        o.add("courseName", book.get("name"));
        o.addProperty("subjectId", subject.get("subjectId").getAsInt());
        o.add("subjectName", subject.get("subjectName"));
        o.add("phase", book.get("phase"));
        return o;
    }

    static boolean matches(Store store, JsonObject video, String subjectId) {
        return store.phase().equals(video.get("phase").getAsString())
                && ("0".equals(subjectId) || subjectId.equals(video.get("subjectId").getAsString()));
    }

    static JsonObject workbookOf(Store store, int questionId) {
        JsonObject q = store.find("questions", "id", questionId);
        JsonObject node = store.find("workChapters", "id", q.get("workChapterId").getAsInt());
        return store.find("workbooks", "id", node.get("workbookId").getAsInt());
    }

    /** The student's watched time of a video: the longest of its records. */
    static long watched(Store store, int videoId) {
        long ms = 0;
        for (JsonElement e : mine(store, "studyRecords")) {
            if (e.getAsJsonObject().get("videoId").getAsInt() == videoId) ms = Math.max(ms, e.getAsJsonObject().get("studyProgress").getAsLong());
        }
        return ms;
    }

    static JsonObject goal(String subjectName, int score) {
        JsonObject o = new JsonObject();
        o.addProperty("subjectName", subjectName);
        o.addProperty("subjectScore", score);
        return o;
    }

    static JsonArray sorted(JsonArray array, Comparator<JsonElement> order) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        list.sort(order);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    static JsonObject page(JsonArray content) {
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("totalElements", content.size());
        return page;
    }

    /** Unread pushed plans of the phase with the given status, as StudyPlanBean; marked read now. */
    static JsonObject unreadPlans(Store store, StubServer.Request r, String status) {
        String phase = r.jsonObject().getAsJsonObject("bean").get("phase").getAsString();
        JsonArray content = new JsonArray();
        for (JsonElement e : mine(store, "pushedStudyPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("read").getAsBoolean() || !status.equals(plan.get("status").getAsString()) || !phase.equals(plan.get("phase").getAsString())) {
                continue;
            }
            plan.addProperty("read", true);
            JsonObject bean = new JsonObject();
            for (String k : new String[]{"id", "agentStudyPlanName", "creatorId", "creatorName", "subjectId"}) bean.add(k, plan.get(k));
            bean.addProperty("phase", Integer.parseInt(phase));
            bean.addProperty("statusLabel", "push".equals(status) ? "已推送" : "已终止");
            bean.add("subjectName", store.find("subjects", "subjectId", plan.get("subjectId").getAsString()).get("subjectName"));
            JsonArray knowledgeList = new JsonArray();
            int n = 0;
            for (JsonElement item : plan.getAsJsonArray("items")) {
                JsonObject v = video(store, item.getAsJsonObject().get("videoId").getAsInt());
                long start = day(item.getAsJsonObject().get("daysFromToday").getAsInt()) + 19 * 3600 * 1000;
                JsonObject k = new JsonObject();
                k.addProperty("id", plan.get("id").getAsInt() * 100 + ++n);
                k.add("knowledgeName", v.get("videoName"));
                for (String f : new String[]{"videoId", "subjectId", "subjectName", "textbookId", "textbookName", "chapterId", "chapterName", "speechId"}) k.add(f, v.get(f));
                k.addProperty("startTime", String.valueOf(start));
                k.addProperty("endTime", String.valueOf(start + v.get("durationMilli").getAsLong()));
                k.addProperty("planStartTime", start);
                k.addProperty("planEndTime", start + v.get("durationMilli").getAsLong());
                knowledgeList.add(k);
            }
            bean.add("knowledgeList", knowledgeList);
            content.add(bean);
        }
        return page(content);
    }
}
