// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Class schedule: the student's own day plans (videos of the shared catalogue), the teacher's
 * plans, the school timetable by weekday and date range, and the school feedback messages
 * (data-classschedule.json). Days are dates of this machine's time zone, as the app's are.
 */
class ClassScheduleRoutes {
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-classschedule.json");

        s.get("ydmOnline/studyPlan/getByStudyDate/{date}", r -> {
            JsonArray plans = new JsonArray();
            for (JsonObject plan : plans(store, day(Long.parseLong(r.path("date"))))) {
                JsonObject video = video(store, plan.get("videoId").getAsInt());
                long progress = MainRoutes.watched(store, plan.get("videoId").getAsInt());
                video.addProperty("id", plan.get("id").getAsInt());
                video.addProperty("studyProgress", progress);
                video.addProperty("studyPercent", (float) progress / store.find("videos", "id", video.get("videoId").getAsInt()).get("durationMs").getAsLong());
                plans.add(video);
            }
            return plans;
        });

        s.get("ydmOnline/studyPlan/weekCountByStudyDate/{date}", r -> {
            LocalDate monday = day(Long.parseLong(r.path("date")));
            JsonArray counts = new JsonArray();
            for (int i = 0; i < 7; i++) {
                counts.add(plans(store, monday.plusDays(i)).size());
            }
            return counts;
        });

        // The day's plan becomes the given videos (at most eight).
        s.post("ydmOnline/studyPlan/saveStudyPlan", r -> {
            JsonObject body = r.jsonObject();
            JsonArray videos = body.getAsJsonArray("studyPlanDto");
            if (videos.size() > 8) {
                return StubServer.fail("每天最多添加8个视频");
            }
            LocalDate date = day(body.get("studyDate").getAsLong());
            List<JsonObject> old = plans(store, date);
            removeIf(store.table("studyPlans"), old::contains);
            for (JsonElement e : videos) {
                JsonObject plan = new JsonObject();
                plan.addProperty("id", store.nextId());
                plan.addProperty("studentId", SettingsRoutes.studentId(store));
                plan.addProperty("studyDate", date.toString());
                plan.addProperty("videoId", e.getAsJsonObject().get("videoId").getAsInt());
                store.table("studyPlans").add(plan);
            }
            return "保存成功";
        });

        s.post("ydmOnline/studyPlan/deleteStudyPlan", r -> {
            Set<Long> ids = new HashSet<>();
            for (JsonElement id : r.jsonObject().getAsJsonArray("planIdList")) {
                ids.add(id.getAsLong());
            }
            removeIf(store.table("studyPlans"), plan -> ids.contains(plan.get("id").getAsLong())
                    && plan.get("studentId").getAsLong() == SettingsRoutes.studentId(store));
            return null;
        });

        s.get("ydmOnline/studyPlan/getAllSubject", r -> {
            JsonArray subjects = new JsonArray();
            for (JsonElement e : store.where("subjects", "phase", store.phase())) {
                JsonObject subject = new JsonObject();
                subject.addProperty("id", e.getAsJsonObject().get("subjectId").getAsInt());
                subject.addProperty("subjectName", e.getAsJsonObject().get("subjectName").getAsString());
                subjects.add(subject);
            }
            return subjects;
        });

        s.get("ydmOnline/studyPlan/getTextBookKeyInfoBySubjectId/{subjectId}", r -> {
            JsonArray books = new JsonArray();
            for (JsonElement e : store.where("textbooks", "subjectId", r.path("subjectId"))) {
                JsonObject book = new JsonObject();
                int id = e.getAsJsonObject().get("id").getAsInt();
                book.addProperty("id", id);
                book.addProperty("textbookName", e.getAsJsonObject().get("name").getAsString());
                book.add("textbookCover", JsonNull.INSTANCE);
                book.addProperty("isBuy", store.paidUntil("textbook", id) > 0 ? 1 : 0);
                books.add(book);
            }
            return books;
        });

        // The book's chapters, their lessons and the lessons' course videos.
        s.get("ydmOnline/studyPlan/getTextbookCourseContentsByTextbookId/{textbookId}", r -> {
            JsonArray chapters = new JsonArray();
            for (JsonObject chapter : sorted(store.where("chapters", "textbookId", r.path("textbookId")))) {
                JsonArray lessons = new JsonArray();
                for (JsonObject speech : sorted(store.where("speeches", "chapterId", chapter.get("id").getAsInt()))) {
                    JsonArray videos = new JsonArray();
                    for (JsonElement v : store.where("videos", "speechId", speech.get("id").getAsInt())) {
                        if (v.getAsJsonObject().get("type").getAsInt() == 1) {
                            videos.add(video(store, v.getAsJsonObject().get("id").getAsInt()));
                        }
                    }
                    JsonObject lesson = new JsonObject();
                    lesson.addProperty("courseId", speech.get("id").getAsInt());
                    lesson.addProperty("courseName", speech.get("name").getAsString());
                    lesson.addProperty("speechId", speech.get("id").getAsInt());
                    lesson.addProperty("speechName", speech.get("name").getAsString());
                    lesson.add("courseVideo", videos);
                    lessons.add(lesson);
                }
                JsonObject item = new JsonObject();
                item.addProperty("chapterId", chapter.get("id").getAsInt());
                item.addProperty("chapterName", chapter.get("name").getAsString());
                item.add("speech", lessons);
                chapters.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("chapters", chapters);
            return result;
        });

        // The teacher's plans of the student's phase that start within (beginTime, endTime].
        s.post("ydmOnline/studentLearningSituation/getCoursePage", r -> {
            JsonObject bean = r.jsonObject().getAsJsonObject("bean");
            JsonArray content = new JsonArray();
            for (JsonElement e : store.where("teacherPlans", "studentId", SettingsRoutes.studentId(store))) {
                JsonObject plan = e.getAsJsonObject();
                long start = ms(plan.get("planStartTime").getAsString());
                if (!plan.get("phase").getAsString().equals(bean.get("phase").getAsString())
                        || start <= bean.get("beginTime").getAsLong() || start > bean.get("endTime").getAsLong()) {
                    continue;
                }
                JsonObject item = video(store, plan.get("videoId").getAsInt());
                item.addProperty("studyPlanId", plan.get("id").getAsLong());
                item.addProperty("knowledgeId", plan.get("knowledgeId").getAsInt());
                item.addProperty("knowledgeName", plan.get("knowledgeName").getAsString());
                item.addProperty("pageNo", plan.get("pageNo").getAsString());
                item.addProperty("planStartTime", start);
                item.addProperty("planEndTime", ms(plan.get("planEndTime").getAsString()));
                item.addProperty("videoStartTimeMills", plan.get("videoStartSeconds").getAsInt());
                item.addProperty("videoEndTimeMills", plan.get("videoEndSeconds").getAsInt());
                item.addProperty("studyPercent", 0);
                item.addProperty("isSpeedUp", 0);
                content.add(item);
            }
            JsonObject page = new JsonObject();
            page.add("content", content);
            page.addProperty("totalElements", content.size());
            return page;
        });

        // A weekday's courses for the dates from start to end; a later entry overrides.
        s.post("ydmOnline/timetable/createStuTimetable", r -> {
            JsonObject body = r.jsonObject();
            JsonArray items = body.getAsJsonArray("itemVoList");
            LocalDate start = day(body.get("startTimetableDate").getAsLong());
            LocalDate end = day(body.get("endTimetableDate").getAsLong());
            if (items.size() == 0 || items.size() > 12 || end.isBefore(start)) {
                return StubServer.fail("课表信息有误");
            }
            JsonArray names = new JsonArray();
            for (JsonElement item : items) {
                names.add(item.getAsJsonObject().get("name").getAsString());
            }
            JsonObject timetable = new JsonObject();
            timetable.addProperty("id", store.nextId());
            timetable.addProperty("studentId", SettingsRoutes.studentId(store));
            timetable.addProperty("weekOfDay", body.get("weekOfDay").getAsInt());
            timetable.addProperty("start", start.toString());
            timetable.addProperty("end", end.toString());
            timetable.add("items", names);
            store.table("timetables").add(timetable);
            return null;
        });

        s.post("ydmOnline/timetable/getStuTimetable", r -> {
            LocalDate date = day(r.jsonObject().get("timetableDate").getAsLong());
            JsonObject found = null;
            for (JsonElement e : store.where("timetables", "studentId", SettingsRoutes.studentId(store))) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("weekOfDay").getAsInt() == date.getDayOfWeek().getValue()
                        && !date.isBefore(LocalDate.parse(t.get("start").getAsString()))
                        && !date.isAfter(LocalDate.parse(t.get("end").getAsString()))) {
                    found = t;
                }
            }
            if (found == null) {
                return null;
            }
            JsonArray itemList = new JsonArray();
            for (JsonElement name : found.getAsJsonArray("items")) {
                JsonObject item = new JsonObject();
                item.add("name", name);
                itemList.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("itemList", itemList);
            return result;
        });

        s.post("ydmOnline/timetable/createSchoolFeedback", r -> {
            JsonObject body = r.jsonObject();
            JsonObject message = new JsonObject();
            message.addProperty("id", store.nextId());
            message.addProperty("studentId", SettingsRoutes.studentId(store));
            message.addProperty("phase", Integer.parseInt(store.phase()));
            message.addProperty("timetableDate", day(body.get("timetableDate").getAsLong()).toString());
            message.addProperty("createdAt", LocalDateTime.now(ZONE).format(MINUTE));
            message.add("content", JsonParser.parseString(body.get("content").getAsString()));
            store.table("schoolFeedbacks").add(message);
            return null;
        });

        s.post("ydmOnline/timetable/getStuSchoolFeedback", r -> {
            String date = day(r.jsonObject().get("timetableDate").getAsLong()).toString();
            JsonArray messages = new JsonArray();
            for (JsonElement e : store.where("schoolFeedbacks", "studentId", SettingsRoutes.studentId(store))) {
                JsonObject row = e.getAsJsonObject();
                if (!row.get("timetableDate").getAsString().equals(date)) {
                    continue;
                }
                JsonObject message = new JsonObject();
                message.add("id", row.get("id"));
                message.addProperty("createdAt", ms(row.get("createdAt").getAsString()));
                message.addProperty("updatedAt", ms(row.get("createdAt").getAsString()));
                message.addProperty("validStatus", "VALID");
                message.addProperty("content", row.get("content").toString());
                message.add("phase", row.get("phase"));
                message.add("studentId", row.get("studentId"));
                message.addProperty("timetableDate", LocalDate.parse(date).atStartOfDay(ZONE).toInstant().toEpochMilli());
                messages.add(message);
            }
            return messages;
        });
    }

    /** The date (of this machine's zone) of a time in epoch millis. */
    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZONE).toLocalDate();
    }

    private static long ms(String minute) {
        return LocalDateTime.parse(minute, MINUTE).atZone(ZONE).toInstant().toEpochMilli();
    }

    /** The current student's plans of the day, in the order they were made. */
    private static List<JsonObject> plans(Store store, LocalDate date) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonElement e : store.where("studyPlans", "studyDate", date.toString())) {
            if (e.getAsJsonObject().get("studentId").getAsLong() == SettingsRoutes.studentId(store)
                    && MainRoutes.matches(store, MainRoutes.video(store, e.getAsJsonObject().get("videoId").getAsInt()), "0")) {
                plans.add(e.getAsJsonObject());
            }
        }
        return plans;
    }

    private static void removeIf(JsonArray rows, Predicate<JsonObject> test) {
        for (Iterator<JsonElement> it = rows.iterator(); it.hasNext(); ) {
            if (test.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static List<JsonObject> sorted(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        return list;
    }

    /** A catalogue video with its lesson, chapter, book and subject, as the plan beans name them. */
    private static JsonObject video(Store store, int videoId) {
        JsonObject video = store.find("videos", "id", videoId);
        JsonObject speech = store.find("speeches", "id", video.get("speechId").getAsInt());
        JsonObject chapter = store.find("chapters", "id", speech.get("chapterId").getAsInt());
        JsonObject book = store.find("textbooks", "id", chapter.get("textbookId").getAsInt());
        JsonObject subject = store.find("subjects", "subjectId", book.get("subjectId").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("videoId", videoId);
        bean.addProperty("videoName", video.get("name").getAsString());
        bean.add("videoCover", JsonNull.INSTANCE);
        bean.addProperty("courseId", speech.get("id").getAsInt());
        bean.addProperty("courseName", speech.get("name").getAsString());
        bean.addProperty("speechId", speech.get("id").getAsInt());
        bean.addProperty("speechName", speech.get("name").getAsString());
        bean.addProperty("chapterId", chapter.get("id").getAsInt());
        bean.addProperty("chapterName", chapter.get("name").getAsString());
        bean.addProperty("textbookId", book.get("id").getAsInt());
        bean.addProperty("textbookName", book.get("name").getAsString());
        bean.addProperty("subjectId", subject.get("subjectId").getAsInt());
        bean.addProperty("subjectName", subject.get("subjectName").getAsString());
        return bean;
    }
}
