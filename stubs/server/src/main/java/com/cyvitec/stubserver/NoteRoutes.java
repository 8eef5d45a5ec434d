// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * Notes: the student's notes (textbook pen pages, images, pen manuscripts, video snapshots and
 * undivided pen pages) by subject, textbook (course), chapter and lesson, with counts, paging,
 * moving, deleting and handwritten sub-notes; question notes; workbook pen notes; the electronic
 * pages of textbooks and workbooks. Also the smart pen's note calls (lib_common PenNoteServer).
 * Books, chapters, lessons, videos and questions come from the shared catalogue; the pages, the
 * student's notes and their stroke files (the app's UploadPenFile JSON) from data-note.json and
 * from what the app stores.
 */
class NoteRoutes {
    /** Host of the note service (NoteService); its book information differs from the classroom's. */
    static final String NOTE_HOST = "api.notes.example";
    /** Note fields that hold numbers (the app sends some of them as text). */
    static final String[] NUMBERS = {"noteType", "subjectId", "courseId", "chapterId", "speechId", "textbookId",
            "code", "codePage", "pageNo", "videoId", "offsetTime", "questionId", "workbookId", "workbookNoteId",
            "parentId", "userNoteId", "type"};

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-note.json");
        for (JsonElement e : store.table("noteFiles")) {
            JsonObject f = e.getAsJsonObject();
            store.files.put(str(f, "path"), str(f, "content").getBytes(StandardCharsets.UTF_8));
        }
        Notes n = new Notes(store);

        // The notes tab: each subject of the student's phase, then the undivided pen pages last.
        s.get("ydmOnline/userNote/getAllSubjectNoteCount", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.where("subjects", "phase", store.phase())) {
                JsonObject subject = e.getAsJsonObject();
                list.add(n.count(subject.get("subjectId").getAsInt(), str(subject, "subjectName"),
                        note -> num(note, "noteType") > 0 && is(note, "subjectId", subject.get("subjectId"))));
            }
            list.add(n.count(0, "未分科手稿", note -> num(note, "noteType") == 0));
            return list;
        });

        s.get("ydmOnline/userNote/findCourseNoteBySubjectId", r -> {
            String subjectId = r.query.get("subjectId");
            JsonObject subject = store.find("subjects", "subjectId", subjectId);
            if (subject == null) return StubServer.fail("科目不存在");
            JsonArray courses = new JsonArray();
            for (JsonObject book : sorted(store.where("textbooks", "subjectId", subjectId), "id")) {
                JsonObject item = new JsonObject();
                item.addProperty("courseId", book.get("id").getAsInt());
                item.addProperty("courseName", str(book, "name"));
                item.addProperty("count", n.typed(note -> is(note, "courseId", book.get("id"))).size());
                courses.add(item);
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", n.typed(note -> is(note, "subjectId", subjectId)).size());
            result.addProperty("subjectId", Integer.parseInt(subjectId));
            result.addProperty("subjectName", str(subject, "subjectName"));
            result.add("courseNoteVoList", courses);
            return result;
        });

        s.get("ydmOnline/userNote/findChapterNoteByCourseId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject chapter : sorted(store.where("chapters", "textbookId", r.query.get("courseId")), "sort")) {
                JsonObject item = new JsonObject();
                item.addProperty("chapterId", chapter.get("id").getAsInt());
                item.addProperty("chapterName", str(chapter, "name"));
                item.addProperty("count", n.typed(note -> is(note, "chapterId", chapter.get("id"))).size());
                list.add(item);
            }
            return list;
        });

        s.get("ydmOnline/userNote/findSpeechNoteByChapterId", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject speech : sorted(store.where("speeches", "chapterId", r.query.get("chapterId")), "sort")) {
                JsonObject item = new JsonObject();
                item.addProperty("speechId", speech.get("id").getAsInt());
                item.addProperty("speechName", str(speech, "name"));
                item.addProperty("count", n.typed(note -> is(note, "speechId", speech.get("id"))).size());
                list.add(item);
            }
            return list;
        });

        // Counts of the four note types at the chosen place (ids sent as text).
        s.post("ydmOnline/userNote/findNoteTypeCountByCondition", r -> {
            JsonObject place = r.jsonObject();
            JsonArray list = new JsonArray();
            for (int type = 1; type <= 4; type++) {
                int noteType = type;
                int count = n.mine(note -> num(note, "noteType") == noteType && n.at(note, place)).size();
                if (count > 0) {
                    JsonObject item = new JsonObject();
                    item.addProperty("noteType", type);
                    item.addProperty("count", count);
                    list.add(item);
                }
            }
            return list;
        });

        // A page of notes: {page (from 1), size, bean{noteType, place or videoId, field id|pageNo, sort}}.
        s.post("ydmOnline/userNote/findByPage", r -> {
            JsonObject body = r.jsonObject();
            JsonObject bean = body.getAsJsonObject("bean");
            String field = bean.has("field") ? str(bean, "field") : "id";
            boolean desc = !bean.has("sort") || str(bean, "sort").equalsIgnoreCase("DESC");
            List<JsonObject> notes = n.mine(note -> n.at(note, bean) && (!bean.has("noteType") || is(note, "noteType", bean.get("noteType"))));
            Comparator<JsonObject> order = Comparator.comparingLong(note -> num(note, field));
            notes.sort((desc ? order.reversed() : order).thenComparing(Comparator.comparingLong((JsonObject note) -> num(note, "id")).reversed()));
            long size = num(body, "size");
            long from = Math.max(0, num(body, "page") - 1) * size;
            JsonArray content = new JsonArray();
            for (long i = from; i < notes.size() && i < from + size; i++) {
                content.add(n.view(notes.get((int) i)));
            }
            JsonObject result = new JsonObject();
            result.add("content", content);
            result.addProperty("totalElements", notes.size());
            return result;
        });

        // Deletes the student's notes with the given ids ([12,15] or ["12","15"]) and their sub-notes.
        s.post("ydmOnline/userNote/deleteByIds", r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : r.json().getAsJsonArray()) ids.add(parse(e.getAsString()));
            List<JsonObject> gone = n.mine(note -> ids.contains(num(note, "id")));
            if (gone.isEmpty()) return StubServer.fail("笔记不存在");
            for (JsonObject note : gone) {
                store.table("userNotes").remove(note);
                removeAll(store.table("subNotes"), sub -> is(sub, "userNoteId", note.get("id")));
            }
            return null;
        });

        // The smart pen's and the note screens' creation of notes: an array of notes.
        s.post("ydmOnline/userNote/createUserNote", r -> {
            JsonArray created = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject note = n.stamp(normal(e.getAsJsonObject()));
                if (!note.has("noteType") || str(note, "imagePath").isEmpty()) return StubServer.fail("笔记信息不完整");
                if (!note.has("content")) note.addProperty("content", "");
                created.add(note);
            }
            for (JsonElement note : created) store.table("userNotes").add(note);
            return created;
        });

        s.post("ydmOnline/userNote/updateUserNote", r -> {
            JsonObject body = r.jsonObject();
            JsonObject note = n.note(body.get("id"));
            if (note == null) return StubServer.fail("笔记不存在");
            if (body.has("content")) note.add("content", body.get("content"));
            if (body.has("imagePath")) note.add("imagePath", body.get("imagePath"));
            note.addProperty("updateTime", System.currentTimeMillis());
            return n.view(note);
        });

        // The pen page's note of one type, or none.
        s.get("ydmOnline/userNote/getUserNoteByCodeAndCodePage", r -> {
            List<JsonObject> notes = n.mine(note -> is(note, "code", r.query.get("code"))
                    && is(note, "codePage", r.query.get("codePage")) && is(note, "noteType", r.query.get("noteType")));
            return notes.isEmpty() ? null : n.view(notes.get(0));
        });

        // Handwritten sub-notes of a note.
        s.post("ydmOnline/userNote/createSubNote", r -> {
            JsonObject sub = normal(r.jsonObject());
            if (n.note(sub.get("userNoteId")) == null) return StubServer.fail("笔记不存在");
            if (str(sub, "imagePath").isEmpty()) return StubServer.fail("没有笔记图片");
            long now = System.currentTimeMillis();
            sub.addProperty("id", store.nextId());
            sub.addProperty("createdAt", now);
            sub.addProperty("updatedAt", now);
            sub.addProperty("validStatus", "1");
            sub.addProperty("version", 0);
            store.table("subNotes").add(sub);
            return sub;
        });

        s.get("ydmOnline/userNote/findSubNoteByUserNoteId", r -> {
            if (n.note(r.query.get("userNoteId")) == null) return StubServer.fail("笔记不存在");
            return store.where("subNotes", "userNoteId", r.query.get("userNoteId"));
        });

        s.get("ydmOnline/userNote/deleteSubNoteById/{id}", r -> {
            JsonObject sub = store.find("subNotes", "id", r.path("id"));
            if (sub == null || n.note(sub.get("userNoteId")) == null) return StubServer.fail("笔记不存在");
            store.table("subNotes").remove(sub);
            return null;
        });

        // Question notes.
        s.post("ydmOnline/questionNote/createQuestionNote", r -> {
            JsonObject body = r.jsonObject();
            if (store.find("questions", "id", body.get("questionId").getAsString()) == null) return StubServer.fail("题目不存在");
            if (str(body, "imagePath").isEmpty()) return StubServer.fail("没有笔记图片");
            if (body.has("CodePage")) body.add("codePage", body.remove("CodePage"));
            JsonObject note = n.stamp(normal(body));
            store.table("questionNotes").add(note);
            return note;
        });

        s.get("ydmOnline/questionNote/findByQuestionId", r -> {
            List<JsonObject> notes = n.own("questionNotes", note -> is(note, "questionId", r.query.get("questionId")));
            notes.sort(Comparator.comparingLong(note -> num(note, "id")));
            return notes;
        });

        s.get("ydmOnline/questionNote/deleteById/{id}", r -> {
            List<JsonObject> notes = n.own("questionNotes", note -> is(note, "id", r.path("id")));
            if (notes.isEmpty()) return StubServer.fail("笔记不存在");
            store.table("questionNotes").remove(notes.get(0));
            return null;
        });

        // Workbook pen notes (the pen's pages of a workbook), by book code and pen page.
        s.post("ydmOnline/workbookNote/findByCondition", r -> {
            JsonObject body = r.jsonObject();
            return n.own("workbookNotes", note -> is(note, "code", body.get("code")) && is(note, "codePage", body.get("codePage")));
        });

        s.post("ydmOnline/workbookNote/createWorkbookNote", r -> {
            JsonArray created = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject note = n.stamp(normal(e.getAsJsonObject()));
                if (str(note, "imagePath").isEmpty()) return StubServer.fail("没有笔记文件");
                created.add(note);
            }
            for (JsonElement note : created) store.table("workbookNotes").add(note);
            return created;
        });

        s.post("ydmOnline/workbookNote/updateWorkbookNote", r -> {
            JsonObject body = r.jsonObject();
            List<JsonObject> notes = n.own("workbookNotes", note -> is(note, "id", body.get("id")));
            if (notes.isEmpty()) return StubServer.fail("笔记不存在");
            notes.get(0).add("imagePath", body.get("imagePath"));
            notes.get(0).addProperty("updateTime", System.currentTimeMillis());
            return notes.get(0);
        });

        // The book page a pen page (book code, page) lies on: a textbook or a workbook page.
        s.get("ydmOnline/textbookElectronicPage/findBookByCodeAndCodePage", r -> {
            String codePage = r.query.get("codePage");
            JsonObject result = new JsonObject();
            JsonObject book = store.find("textbooks", "code", r.query.get("code"));
            JsonObject page = book == null ? null : n.page("textbookPages", "textbookId", book, codePage);
            if (page != null) {
                JsonObject speech = store.find("speeches", "id", page.get("speechId"));
                JsonObject vo = new JsonObject();
                vo.add("id", page.get("id"));
                vo.add("textBookId", book.get("id"));
                vo.add("courseId", book.get("id"));
                vo.addProperty("subjectId", book.get("subjectId").getAsInt());
                vo.add("chapterId", speech.get("chapterId"));
                vo.add("speechId", speech.get("id"));
                vo.add("pageNumber", page.get("pageNumber"));
                vo.addProperty("ossPath", Notes.pageImage(book, page));
                result.add("textbookElectronicVo", vo);
            }
            JsonObject workbook = store.find("workbooks", "code", r.query.get("code"));
            page = workbook == null ? null : n.page("workbookPages", "workbookId", workbook, codePage);
            if (page != null) {
                JsonObject vo = new JsonObject();
                vo.add("id", page.get("id"));
                vo.add("codeNumber", page.get("codeNumber"));
                vo.add("pageNumber", page.get("pageNumber"));
                vo.addProperty("ossPath", Notes.pageImage(workbook, page));
                vo.add("workbookId", workbook.get("id"));
                vo.addProperty("workbookCode", str(workbook, "code"));
                vo.addProperty("workbookName", str(workbook, "name"));
                vo.addProperty("statusCode", 1);
                vo.addProperty("validStatus", "1");
                result.add("workbookElectronicVo", vo);
            }
            return result.size() == 0 ? StubServer.fail("没有该页") : result;
        });

        // Where a question lies in its workbook: the workbook's code, the question's page and the
        // workbook's page range.
        s.get("ydmOnline/workbook/getWorkbookQuestionCodeVoByQuestionId", r -> {
            JsonObject question = store.find("questions", "id", r.query.get("questionId"));
            JsonObject workChapter = question == null ? null : store.find("workChapters", "id", question.get("workChapterId"));
            JsonObject workbook = workChapter == null ? null : store.find("workbooks", "id", workChapter.get("workbookId"));
            if (workbook == null || !str(workbook, "phase").equals(r.query.get("phase"))) return StubServer.fail("题目不在练习册中");
            List<JsonObject> pages = sorted(store.where("workbookPages", "workbookId", workbook.get("id")), "codeNumber");
            if (pages.isEmpty()) return StubServer.fail("练习册没有电子页");
            JsonObject result = new JsonObject();
            result.add("questionId", question.get("id"));
            result.add("questionCodeNumber", workChapter.get("pageStart"));
            result.add("codeStart", pages.get(0).get("codeNumber"));
            result.add("codeEnd", pages.get(pages.size() - 1).get("codeNumber"));
            result.addProperty("workBookQuestionName", str(workChapter, "name"));
            result.addProperty("workbookCode", str(workbook, "code"));
            result.add("workbookId", workbook.get("id"));
            result.addProperty("workbookName", str(workbook, "name"));
            return result;
        });

        // A textbook with its electronic page range, chapters and lessons (where each starts).
        s.get(NOTE_HOST, "ydmOnline/course/getInfosByTextbookId", r -> {
            JsonObject book = store.find("textbooks", "id", r.query.get("textbookId"));
            if (book == null) return StubServer.fail("教材不存在");
            List<JsonObject> pages = sorted(store.where("textbookPages", "textbookId", book.get("id")), "codeNumber");
            JsonObject subject = store.find("subjects", "subjectId", book.get("subjectId"));
            JsonObject textbookVo = new JsonObject();
            textbookVo.add("id", book.get("id"));
            textbookVo.addProperty("textbookName", str(book, "name"));
            textbookVo.addProperty("textbookCode", str(book, "code"));
            textbookVo.addProperty("description", str(book, "description"));
            textbookVo.addProperty("subjectId", book.get("subjectId").getAsInt());
            textbookVo.addProperty("subjectName", str(subject, "subjectName"));
            textbookVo.addProperty("codeStartNumber", pages.isEmpty() ? 0 : pages.get(0).get("codeNumber").getAsInt());
            textbookVo.addProperty("codeEndNumber", pages.isEmpty() ? 0 : pages.get(pages.size() - 1).get("codeNumber").getAsInt());
            JsonArray chapters = new JsonArray();
            for (JsonObject chapter : sorted(store.where("chapters", "textbookId", book.get("id")), "sort")) {
                JsonArray speeches = new JsonArray();
                Integer chapterStart = null;
                for (JsonObject speech : sorted(store.where("speeches", "chapterId", chapter.get("id")), "sort")) {
                    JsonObject speechVo = n.place(book, chapter);
                    speechVo.add("id", speech.get("id"));
                    speechVo.addProperty("speechName", str(speech, "name"));
                    speechVo.add("codeStartNumber", speech.get("codeStartNumber"));
                    if (chapterStart == null) chapterStart = speech.get("codeStartNumber").getAsInt();
                    JsonObject item = new JsonObject();
                    item.add("speechVo", speechVo);
                    speeches.add(item);
                }
                JsonObject chapterVo = n.place(book, chapter);
                chapterVo.add("id", chapter.get("id"));
                chapterVo.addProperty("codeStartNumber", chapterStart);
                JsonObject item = new JsonObject();
                item.add("chapterVo", chapterVo);
                item.add("speechVos", speeches);
                chapters.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("textbookVo", textbookVo);
            result.add("chapterVos", chapters);
            return result;
        });

        // Up to size electronic pages of a textbook from codeNumber on.
        s.post("ydmOnline/textbookElectronicPage/getTextbookElectronicPageInfo", r -> {
            JsonObject body = r.jsonObject();
            JsonObject book = store.find("textbooks", "code", str(body, "textbookCode"));
            if (book == null) return StubServer.fail("教材不存在");
            long from = num(body, "codeNumber");
            long to = from + num(body, "size");
            JsonArray list = new JsonArray();
            for (JsonObject page : sorted(store.where("textbookPages", "textbookId", book.get("id")), "codeNumber")) {
                long code = num(page, "codeNumber");
                if (code < from || code >= to) continue;
                JsonObject speech = store.find("speeches", "id", page.get("speechId"));
                JsonObject chapter = store.find("chapters", "id", speech.get("chapterId"));
                JsonObject item = new JsonObject();
                item.add("codeNumber", page.get("codeNumber"));
                item.add("pageNumber", page.get("pageNumber"));
                item.addProperty("textbookCode", str(book, "code"));
                item.add("courseId", book.get("id"));
                item.add("chapterId", chapter.get("id"));
                item.addProperty("chapterName", str(chapter, "name"));
                item.add("speechId", speech.get("id"));
                item.addProperty("speechName", str(speech, "name"));
                item.addProperty("ossPath", Notes.pageImage(book, page));
                list.add(item);
            }
            return list;
        });
    }

    /** The current student's rows of the note tables, and what the app sees of a note. */
    static class Notes {
        final Store store;

        Notes(Store store) {
            this.store = store;
        }

        String user() {
            return str(store.currentUser, "username");
        }

        List<JsonObject> own(String table, Predicate<JsonObject> filter) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : store.where(table, "username", user())) {
                if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
            }
            return rows;
        }

        List<JsonObject> mine(Predicate<JsonObject> filter) {
            return own("userNotes", filter);
        }

        /** Notes of the four types that belong to a subject (not the undivided pen pages). */
        List<JsonObject> typed(Predicate<JsonObject> filter) {
            return mine(note -> num(note, "noteType") > 0 && filter.test(note));
        }

        JsonObject note(JsonElement id) {
            List<JsonObject> notes = id == null ? new ArrayList<>() : mine(note -> is(note, "id", id.getAsString()));
            return notes.isEmpty() ? null : notes.get(0);
        }

        JsonObject note(String id) {
            return id == null ? null : note(new JsonPrimitive(id));
        }

        /** Whether the note lies at the place the given ids name (each id given, any other free). */
        boolean at(JsonObject note, JsonObject place) {
            for (String key : new String[]{"subjectId", "courseId", "chapterId", "speechId", "videoId"}) {
                if (place.has(key) && !place.get(key).isJsonNull() && !is(note, key, place.get(key))) return false;
            }
            return true;
        }

        JsonObject count(int subjectId, String subjectName, Predicate<JsonObject> filter) {
            List<JsonObject> notes = mine(filter);
            JsonObject item = new JsonObject();
            item.addProperty("subjectId", subjectId);
            item.addProperty("subjectName", subjectName);
            item.addProperty("subjectCode", "");
            item.addProperty("count", notes.size());
            item.addProperty("lastUpdateTime", notes.stream().mapToLong(note -> num(note, "updateTime")).max().orElse(0));
            return item;
        }

        /** A new row of a note table: the student's, with an id and times. */
        JsonObject stamp(JsonObject row) {
            long now = System.currentTimeMillis();
            row.addProperty("id", store.nextId());
            row.addProperty("username", user());
            row.addProperty("createTime", now);
            row.addProperty("updateTime", now);
            return row;
        }

        /** The page of a book (textbook or workbook row) at a pen page. */
        JsonObject page(String table, String bookField, JsonObject book, String codePage) {
            for (JsonElement e : store.where(table, bookField, book.get("id"))) {
                if (is(e.getAsJsonObject(), "codeNumber", codePage)) return e.getAsJsonObject();
            }
            return null;
        }

        static String pageImage(JsonObject book, JsonObject page) {
            return CommonRoutes.FILES + "pages/" + str(book, "code") + "-" + str(page, "codeNumber") + ".png";
        }

        /** The names of the place (subject, textbook, chapter) that the book's chapter lies in. */
        JsonObject place(JsonObject book, JsonObject chapter) {
            JsonObject vo = new JsonObject();
            vo.addProperty("subjectId", book.get("subjectId").getAsInt());
            vo.addProperty("subjectName", str(store.find("subjects", "subjectId", book.get("subjectId")), "subjectName"));
            vo.add("courseId", book.get("id"));
            vo.addProperty("courseName", str(book, "name"));
            vo.add("textbookId", book.get("id"));
            vo.addProperty("textbookName", str(book, "name"));
            vo.add("chapterId", chapter.get("id"));
            vo.addProperty("chapterName", str(chapter, "name"));
            return vo;
        }

        /** A note as the lists show it: with the names of its place, its video, page and sub-notes. */
        JsonObject view(JsonObject note) {
            JsonObject v = note.deepCopy();
            v.remove("username");
            name(v, "subjectName", store.find("subjects", "subjectId", num(note, "subjectId")), "subjectName");
            JsonObject book = store.find("textbooks", "id", num(note, "courseId"));
            name(v, "courseName", book, "name");
            name(v, "chapterName", store.find("chapters", "id", num(note, "chapterId")), "name");
            name(v, "speechName", store.find("speeches", "id", num(note, "speechId")), "name");
            name(v, "videoName", store.find("videos", "id", num(note, "videoId")), "name");
            JsonObject pageBook = store.find("textbooks", "code", num(note, "code"));
            JsonObject page = pageBook == null ? null : page("textbookPages", "textbookId", pageBook, String.valueOf(num(note, "codePage")));
            if (page != null) v.addProperty("ossPath", pageImage(pageBook, page));
            v.add("subUserNotes", store.where("subNotes", "userNoteId", num(note, "id")));
            return v;
        }

        private static void name(JsonObject v, String key, JsonObject row, String field) {
            if (row != null) v.addProperty(key, str(row, field));
        }
    }

    /** The row with its number fields as numbers (text that is no number counts as 0). */
    static JsonObject normal(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String key : NUMBERS) {
            if (copy.has(key) && !copy.get(key).isJsonNull()) copy.addProperty(key, parse(copy.get(key).getAsString()));
        }
        return copy;
    }

    static long num(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? 0 : parse(v.getAsString());
    }

    static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the row's number field equals the value (a number, or text holding one). */
    static boolean is(JsonObject row, String key, Object value) {
        String text = value instanceof JsonElement ? ((JsonElement) value).getAsString() : String.valueOf(value);
        return num(row, key) == parse(text);
    }

    static String str(JsonObject row, String key) {
        return row == null || !row.has(key) || row.get(key).isJsonNull() ? "" : row.get(key).getAsString();
    }

    static List<JsonObject> sorted(JsonArray rows, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingLong(row -> num(row, key)));
        return list;
    }

    static void removeAll(JsonArray rows, Predicate<JsonObject> filter) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (filter.test(rows.get(i).getAsJsonObject())) rows.remove(i);
        }
    }
}
