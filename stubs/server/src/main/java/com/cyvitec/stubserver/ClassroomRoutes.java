// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Classroom: books with their chapters, lessons and videos, the video details and files (a
 * textbook's videos are paid for through store.buy("textbook", id, deadline)), bookmarks, errata
 * pictures, study records and the watch history, screenshot notes and study goals. Videos, lessons,
 * chapters and books come from the shared catalogue; bookmark points, errata, teachers, the
 * student's bookmarks, records and goals from data-classroom.json and from what the app stores.
 */
class ClassroomRoutes {
    /** Size of a video file; its bytes are computed from the video id. */
    static final int VIDEO_BYTES = 300 * 1024;

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-classroom.json");
        Catalog c = new Catalog(store);

        s.get("ydmOnline/course/getTextBookBySubjectId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("textbooks", "subjectId", r.query.get("subjectId"))) {
                JsonObject book = e.getAsJsonObject();
                JsonObject item = c.buyState("textbook", book.get("id"));
                item.addProperty("textbookId", book.get("id").getAsInt());
                item.addProperty("textbookName", str(book, "name"));
                item.addProperty("description", str(book, "description"));
                item.addProperty("hasElectronicPage", book.get("hasElectronicPage").getAsInt());
                TreeSet<String> teachers = new TreeSet<>();
                for (JsonObject v : c.videosOf(book)) teachers.add(str(v, "teacher"));
                JsonArray names = new JsonArray();
                teachers.forEach(names::add);
                item.add("teacherNames", names);
                list.add(item);
            }
            return list;
        });

        s.get("ydmOnline/course/getInfosByTextbookId", r -> {
            JsonObject book = store.find("textbooks", "id", r.query.get("textbookId"));
            if (book == null) return StubServer.fail("教材不存在");
            JsonArray chapters = new JsonArray();
            for (JsonObject chapter : sorted(store.where("chapters", "textbookId", book.get("id").getAsString()))) {
                JsonObject chapterVo = new JsonObject();
                chapterVo.addProperty("id", chapter.get("id").getAsInt());
                chapterVo.addProperty("courseName", str(book, "name"));
                chapterVo.addProperty("chapterName", str(chapter, "name"));
                JsonArray speeches = new JsonArray();
                for (JsonObject speech : sorted(store.where("speeches", "chapterId", chapter.get("id").getAsString()))) {
                    JsonObject speechVo = new JsonObject();
                    speechVo.addProperty("id", speech.get("id").getAsInt());
                    speechVo.addProperty("codeStartNumber", speech.get("codeStartNumber").getAsInt());
                    JsonArray videos = new JsonArray();
                    for (JsonElement e : store.where("videos", "speechId", speech.get("id").getAsString())) {
                        JsonObject v = e.getAsJsonObject();
                        if (v.get("type").getAsInt() != 1) continue;
                        JsonObject videoVo = new JsonObject();
                        videoVo.addProperty("id", v.get("id").getAsInt());
                        videoVo.addProperty("videoName", str(v, "name"));
                        videoVo.addProperty("videoCover", c.cover(v));
                        videoVo.addProperty("durationMilli", v.get("durationMs").getAsLong());
                        JsonObject item = new JsonObject();
                        item.add("videoVo", videoVo);
                        JsonObject last = c.lastRecord(v.get("id"));
                        if (last != null) {
                            JsonObject recordVo = new JsonObject();
                            recordVo.add("studyProgress", last.get("studyProgress"));
                            recordVo.add("studyPercent", last.get("studyPercent"));
                            item.add("recordVo", recordVo);
                        }
                        videos.add(item);
                    }
                    JsonObject item = new JsonObject();
                    item.add("speechVo", speechVo);
                    item.add("videoVos", videos);
                    speeches.add(item);
                }
                JsonObject item = new JsonObject();
                item.add("chapterVo", chapterVo);
                item.add("speechVos", speeches);
                chapters.add(item);
            }
            JsonObject result = new JsonObject();
            List<JsonObject> videos = c.videosOf(book);
            result.add("textbookVo", videos.isEmpty() ? null : c.teacher(videos.get(0)));
            result.add("chapterVos", chapters);
            return result;
        });

        s.get("ydmOnline/course/getVideoInfoById", r -> {
            JsonObject v = store.find("videos", "id", r.query.get("id"));
            if (v == null) return StubServer.fail("视频不存在");
            JsonObject info = c.videoRes(v);
            JsonObject last = c.lastRecord(v.get("id"));
            if (last != null) {
                info.add("studyProgress", last.get("studyProgress"));
                info.add("studyPercent", last.get("studyPercent"));
            }
            return info;
        });

        // The video file, byte ranges for a download that resumes.
        s.get("video/{id}/{file}", r -> {
            int id = Integer.parseInt(r.path("id"));
            if (store.find("videos", "id", id) == null) return StubServer.fail("文件不存在");
            // Only the first number of the Range header is read, so "bytes=100-199" gets bytes 100
            // through the end of the file. A standard HTTP byte range would stop at byte 199.
            int from = r.range == null ? 0 : Integer.parseInt(r.range.replaceAll("bytes=(\\d+)-.*", "$1"));
            byte[] bytes = new byte[Math.max(0, VIDEO_BYTES - from)];
            for (int i = 0; i < bytes.length; i++) bytes[i] = videoByte(id, from + i);
            StubServer.Raw part = new StubServer.Raw(bytes, "video/mp4");
            if (r.range != null) part.status = 206;
            return part;
        });

        s.get("ydmOnline/course/getPopupImgByVideoId", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("errata", "videoId", r.query.get("videoId"))) {
                JsonObject erratum = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.add("id", erratum.get("id"));
                item.add("videoId", erratum.get("videoId"));
                item.add("startTimeMilli", erratum.get("startTimeMilli"));
                item.addProperty("ossPath", CommonRoutes.FILES + str(erratum, "path"));
                list.add(item);
            }
            return list;
        });

        // Bookmarks: the points a video offers, and the ones the student keeps.
        s.get("ydmOnline/userMark/findUserBookMarkByVideoId", r -> {
            List<JsonObject> points = sorted(store.where("videoBookmarks", "videoId", r.query.get("videoId")),
                    p -> p.get("startTimeMilli").getAsLong());
            JsonArray list = new JsonArray();
            for (JsonObject point : points) {
                JsonObject kept = c.first(c.marks(), m -> m.get("bookmarkId").getAsInt() == point.get("id").getAsInt());
                list.add(c.bookMark(point, kept));
            }
            return list;
        });

        s.post("ydmOnline/userMark/saveUserBooMark", r -> {
            JsonObject body = r.jsonObject();
            JsonObject point = store.find("videoBookmarks", "id", body.get("bookMarkId").getAsString());
            if (point == null || !point.get("videoId").getAsString().equals(body.get("videoId").getAsString())) {
                return StubServer.fail("书签不存在");
            }
            if (c.first(c.marks(), m -> m.get("bookmarkId").getAsInt() == point.get("id").getAsInt()) != null) {
                return StubServer.fail("已添加该书签");
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("id", store.nextId());
            mark.addProperty("username", c.user());
            mark.add("bookmarkId", point.get("id"));
            mark.add("videoId", point.get("videoId"));
            mark.addProperty("createdAt", System.currentTimeMillis());
            store.table("userBookMarks").add(mark);
            return null;
        });

        s.get("ydmOnline/userMark/deleteUserBookMarkByVideoId", r -> {
            JsonObject mark = c.first(c.marks(), m -> m.get("id").getAsString().equals(r.query.get("id")));
            if (mark == null) return StubServer.fail("书签不存在");
            store.table("userBookMarks").remove(mark);
            return null;
        });

        s.post("ydmOnline/userMark/findUserBookMarkByCondition", r -> {
            JsonObject body = r.jsonObject();
            int count = body.has("count") ? body.get("count").getAsInt() : Integer.MAX_VALUE;
            return c.markList(m -> c.is(c.book(m), "subjectId", body.get("subjectId")), count);
        });

        s.post("ydmOnline/userMark/findMarkInfoByCondition", r -> {
            JsonObject b = r.jsonObject();
            return c.markList(m -> c.is(c.book(m), "subjectId", b.get("subjectId"))
                    && (!b.has("textbookId") || c.is(c.book(m), "id", b.get("textbookId")))
                    && (!b.has("chapterId") || c.is(c.chapter(m), "id", b.get("chapterId")))
                    && (!b.has("speechId") || c.is(c.speech(m), "id", b.get("speechId"))), Integer.MAX_VALUE);
        });

        s.get("ydmOnline/userMark/findAllTextBookMarkBySubjectId", r -> c.markCatalog(
                m -> c.is(c.book(m), "subjectId", r.query.get("subjectId")), c::book, "textbookId", "textbookName"));
        s.get("ydmOnline/userMark/findAllChapterMarkByTextBookId", r -> c.markCatalog(
                m -> c.is(c.book(m), "id", r.query.get("textBookId")), c::chapter, "chapterId", "chapterName"));
        s.get("ydmOnline/userMark/findAllSpeechMarkByChapterId", r -> c.markCatalog(
                m -> c.is(c.chapter(m), "id", r.query.get("chapterId")), c::speech, "speechId", "speechName"));

        // Study records and the watch history.
        s.post("ydmOnline/studyRecord/saveStudyRecord", r -> c.saveRecord(r.jsonObject(), "studyRecords"));
        s.post("ydmOnline/question/saveQuestionVideoRecord", r -> c.saveRecord(r.jsonObject(), "questionVideoRecords"));
        s.post("ydmOnline/studentLearningSituation/reportStudyRecord", r -> c.saveRecord(r.jsonObject(), "learningSituationRecords"));

        s.get("ydmOnline/studyRecord/findByLastRecord", r -> {
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject record : c.records(r.query.get("subjectId"))) {
                latest.putIfAbsent(str(record, "videoId"), record);
            }
            JsonArray list = new JsonArray();
            latest.values().forEach(record -> list.add(c.recordRes(record)));
            JsonObject result = new JsonObject();
            result.add("recordVos", list);
            result.add("teacherVo", latest.isEmpty() ? null
                    : c.teacher(store.find("videos", "id", latest.values().iterator().next().get("videoId").getAsString())));
            return result;
        });

        s.get("ydmOnline/studyRecord/getAllSubjectCount/1", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("subjects", "phase", store.phase())) {
                JsonObject subject = e.getAsJsonObject().deepCopy();
                TreeSet<String> videos = new TreeSet<>();
                for (JsonObject record : c.records(str(subject, "subjectId"))) videos.add(str(record, "videoId"));
                subject.addProperty("count", videos.size());
                list.add(subject);
            }
            return list;
        });

        s.get("ydmOnline/studyRecord/findYearMonthBySubjectId", r -> {
            TreeSet<String> months = new TreeSet<>();
            for (JsonObject record : c.records(r.query.get("subjectId"))) {
                months.add(day(record).substring(0, 7));
            }
            JsonArray list = new JsonArray();
            months.forEach(list::add);
            return list;
        });

        s.get("ydmOnline/studyRecord/findDayStudyRecord", r -> {
            long start = Long.parseLong(r.query.get("startTime"));
            long end = Long.parseLong(r.query.get("endTime"));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject record : c.records(r.query.get("subjectId"))) {
                long time = record.get("endTime").getAsLong();
                if (time >= start && time <= end) {
                    days.computeIfAbsent(day(record), k -> new JsonArray()).add(c.recordRes(record));
                }
            }
            JsonArray list = new JsonArray();
            days.forEach((day, videos) -> {
                JsonObject item = new JsonObject();
                item.addProperty("day", day);
                item.add("videoInfoVos", videos);
                list.add(item);
            });
            return list;
        });

        // Screenshot notes of a video.
        s.get("ydmOnline/userNote/findCountByVideoIdAndNoteType", r -> {
            int count = 0;
            for (JsonElement e : store.where("userNotes", "username", c.user())) {
                JsonObject note = e.getAsJsonObject();
                if (c.is(note, "videoId", r.query.get("videoId")) && c.is(note, "noteType", r.query.get("noteType"))) {
                    count++;
                }
            }
            return count;
        });
    }

    /** Byte i of the video's file. */
    static byte videoByte(int videoId, int i) {
        return (byte) (i * 31 + videoId);
    }

    static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }

    static List<JsonObject> sorted(JsonArray rows) {
        return sorted(rows, o -> o.get("sort").getAsLong());
    }

    static List<JsonObject> sorted(JsonArray rows, Function<JsonObject, Long> key) {
        List<JsonObject> list = new ArrayList<>();
        rows.forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparing(key));
        return list;
    }

    /** The local date ("yyyy-MM-dd") of a record's end. */
    static String day(JsonObject record) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(record.get("endTime").getAsLong()));
    }

    /** Joins of the shared catalogue: a video's lesson, chapter, book and subject. */
    static class Catalog {
        final Store store;

        Catalog(Store store) {
            this.store = store;
        }

        String user() {
            return store.currentUser.get("username").getAsString();
        }

        JsonObject video(JsonObject row) {
            return store.find("videos", "id", row.get("videoId").getAsString());
        }

        JsonObject speech(JsonObject row) {
            return store.find("speeches", "id", video(row).get("speechId").getAsString());
        }

        JsonObject chapter(JsonObject row) {
            return store.find("chapters", "id", speech(row).get("chapterId").getAsString());
        }

        JsonObject book(JsonObject row) {
            return store.find("textbooks", "id", chapter(row).get("textbookId").getAsString());
        }

        /** Whether the row's field equals the value, compared as text. */
        boolean is(JsonObject row, String field, Object value) {
            String v = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
            return v.equals(str(row, field));
        }

        JsonObject first(List<JsonObject> rows, Predicate<JsonObject> test) {
            return rows.stream().filter(test).findFirst().orElse(null);
        }

        List<JsonObject> videosOf(JsonObject book) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement v : store.table("videos")) {
                JsonObject video = v.getAsJsonObject();
                if (video.get("type").getAsInt() == 1) {
                    JsonObject row = new JsonObject();
                    row.add("videoId", video.get("id"));
                    if (is(book(row), "id", book.get("id"))) list.add(video);
                }
            }
            return list;
        }

        String cover(JsonObject video) {
            return CommonRoutes.FILES + "cover/" + video.get("id").getAsString() + ".png";
        }

        JsonObject teacher(JsonObject video) {
            JsonObject teacher = store.find("teachers", "name", str(video, "teacher"));
            if (teacher == null) return null;
            JsonObject vo = new JsonObject();
            vo.addProperty("teacherCover", CommonRoutes.FILES + str(teacher, "cover"));
            return vo;
        }

        /** isBuy (1 paid, 2 expired, 0 not bought) and deadlineDate of a purchase. */
        JsonObject buyState(String kind, Object id) {
            long deadline = store.paidUntil(kind, String.valueOf(id instanceof JsonElement ? ((JsonElement) id).getAsString() : id));
            long expired = 0;
            for (JsonElement e : store.table("purchases")) {
                JsonObject p = e.getAsJsonObject();
                if (is(p, "kind", kind) && is(p, "id", id)) expired = Math.max(expired, p.get("deadlineDate").getAsLong());
            }
            JsonObject state = new JsonObject();
            state.addProperty("isBuy", deadline > 0 ? 1 : expired > 0 ? 2 : 0);
            state.addProperty("deadlineDate", deadline > 0 ? deadline : expired);
            return state;
        }

        /** The video's details as the player reads them. */
        JsonObject videoRes(JsonObject v) {
            JsonObject row = new JsonObject();
            row.add("videoId", v.get("id"));
            JsonObject speech = speech(row), chapter = chapter(row), book = book(row);
            JsonObject subject = store.find("subjects", "subjectId", book.get("subjectId").getAsString());
            JsonObject info = buyState("textbook", book.get("id"));
            info.add("id", v.get("id"));
            info.add("videoId", v.get("id"));
            info.addProperty("videoName", str(v, "name"));
            String id = v.get("id").getAsString();
            info.addProperty("videoUrl", CommonRoutes.FILES + "video/" + id + "/" + id + ".mp4");
            info.addProperty("videoCover", cover(v));
            info.add("durationMilli", v.get("durationMs"));
            info.add("videoDuration", v.get("durationMs"));
            info.add("type", v.get("type"));
            info.add("speechId", speech.get("id"));
            info.addProperty("speechName", str(speech, "name"));
            info.add("chapterId", chapter.get("id"));
            info.addProperty("chapterName", str(chapter, "name"));
            info.add("textbookId", book.get("id"));
            info.addProperty("textbookName", str(book, "name"));
            info.add("courseId", book.get("id"));
            info.addProperty("subjectId", book.get("subjectId").getAsInt());
            info.addProperty("subjectName", str(subject, "subjectName"));
            if (v.get("type").getAsInt() == 2) {
                JsonObject question = store.find("questions", "videoId", id);
                JsonObject workChapter = question == null ? null : store.find("workChapters", "id", question.get("workChapterId").getAsString());
                if (workChapter != null) {
                    JsonObject workbook = buyState("workbook", workChapter.get("workbookId"));
                    info.add("workbookId", workChapter.get("workbookId"));
                    info.add("workbookIsBuy", workbook.get("isBuy"));
                    info.add("workbookDeadlineDate", workbook.get("deadlineDate"));
                }
            }
            return info;
        }

        /** The student's records, newest first, of a subject ("0" or none: all subjects). */
        List<JsonObject> records(String subjectId) {
            List<JsonObject> list = sorted(store.where("studyRecords", "username", user()), o -> -o.get("endTime").getAsLong());
            if (subjectId != null && !subjectId.equals("0")) list.removeIf(o -> !is(book(o), "subjectId", subjectId));
            return list;
        }

        JsonObject lastRecord(Object videoId) {
            return first(records(null), o -> is(o, "videoId", videoId));
        }

        JsonObject recordRes(JsonObject record) {
            JsonObject res = videoRes(video(record));
            res.add("id", record.get("id"));
            res.add("endTime", record.get("endTime"));
            res.add("studyProgress", record.get("studyProgress"));
            res.add("studyPercent", record.get("studyPercent"));
            return res;
        }

        Object saveRecord(JsonObject body, String table) {
            if (!body.has("videoId") || store.find("videos", "id", body.get("videoId").getAsString()) == null) {
                return StubServer.fail("视频不存在");
            }
            JsonObject record = body.deepCopy();
            record.addProperty("id", store.nextId());
            record.addProperty("username", user());
            store.table(table).add(record);
            return null;
        }

        /** The student's kept bookmarks, newest first. */
        List<JsonObject> marks() {
            return sorted(store.where("userBookMarks", "username", user()), o -> -o.get("createdAt").getAsLong());
        }

        JsonObject bookMark(JsonObject point, JsonObject kept) {
            JsonObject video = store.find("videos", "id", point.get("videoId").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("id", kept == null ? 0 : kept.get("id").getAsLong());
            item.add("videoId", point.get("videoId"));
            item.addProperty("videoName", str(video, "name"));
            item.addProperty("videoCover", cover(video));
            item.add("bookmarkId", point.get("id"));
            item.addProperty("bookmarkName", str(point, "name"));
            item.add("startTimeMilli", point.get("startTimeMilli"));
            item.addProperty("collection", kept != null);
            return item;
        }

        JsonArray markList(Predicate<JsonObject> test, int count) {
            JsonArray list = new JsonArray();
            for (JsonObject mark : marks()) {
                if (list.size() < count && test.test(mark)) {
                    list.add(bookMark(store.find("videoBookmarks", "id", mark.get("bookmarkId").getAsString()), mark));
                }
            }
            return list;
        }

        /** The books, chapters or lessons holding the student's bookmarks, each with its count. */
        JsonArray markCatalog(Predicate<JsonObject> test, Function<JsonObject, JsonObject> level, String idField, String nameField) {
            Map<String, JsonObject> items = new LinkedHashMap<>();
            for (JsonObject mark : marks()) {
                if (!test.test(mark)) continue;
                JsonObject row = level.apply(mark);
                JsonObject item = items.computeIfAbsent(str(row, "id"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty(idField, row.get("id").getAsInt());
                    o.addProperty(nameField, str(row, "name"));
                    o.addProperty("count", 0);
                    return o;
                });
                item.addProperty("count", item.get("count").getAsInt() + 1);
            }
            JsonArray list = new JsonArray();
            items.values().forEach(list::add);
            return list;
        }
    }
}
