package com.cyvitec.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The smart pen: the whitelist of the maker's pens (the pens bound to the pads and those of
 * data-smartpen.json), and the pen's note calls (lib_common PenNoteServer): the book page a pen
 * page lies on, computed from the shared catalogue (a textbook with electronic pages, its lesson
 * the last one starting at or before the page; a workbook), and the student's textbook and workbook
 * pen notes. The notes' creation is the classroom's createUserNote (table userNotes).
 */
class SmartPenRoutes {
    static final String PEN_HOST = "openapi.smartpen.example";

    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-smartpen.json");

        // Whether the pen (its MAC without colons) is one of the maker's.
        s.get(PEN_HOST, "goods/findZBBlueBarCodByPadCode", r -> {
            String mac = r.query.getOrDefault("padCode", "").replace(":", "");
            return store.find("penWhitelist", "penMac", mac.toUpperCase()) != null
                    || store.find("pads", "penMac", mac.toUpperCase()) != null;
        });

        s.get("ydmOnline/textbookElectronicPage/findBookByCodeAndCodePage", r -> {
            long code = num(r.query.get("code"));
            long codePage = num(r.query.get("codePage"));
            JsonObject result = new JsonObject();
            JsonObject book = store.find("textbooks", "code", code);
            JsonObject speech = book == null || codePage < 1 || num(book, "hasElectronicPage") != 1 ? null : lessonAt(store, book, codePage);
            if (speech != null) {
                JsonObject vo = new JsonObject();
                vo.addProperty("id", code * 1000 + codePage);
                vo.add("textBookId", book.get("id"));
                vo.add("courseId", book.get("id"));
                vo.addProperty("subjectId", num(book, "subjectId"));
                vo.add("chapterId", speech.get("chapterId"));
                vo.add("speechId", speech.get("id"));
                vo.addProperty("pageNumber", codePage);
                result.add("textbookElectronicVo", vo);
            }
            JsonObject workbook = store.find("workbooks", "code", code);
            if (workbook != null && codePage >= 1) {
                JsonObject vo = new JsonObject();
                vo.addProperty("id", code * 1000 + codePage);
                vo.addProperty("codeNumber", codePage);
                vo.addProperty("pageNumber", codePage);
                vo.add("workbookId", workbook.get("id"));
                vo.addProperty("workbookCode", workbook.get("code").getAsString());
                vo.add("workbookName", workbook.get("name"));
                vo.addProperty("statusCode", 1);
                vo.addProperty("validStatus", "1");
                result.add("workbookElectronicVo", vo);
            }
            return result.size() == 0 ? StubServer.fail("没有该页") : result;
        });

        s.get("ydmOnline/userNote/getUserNoteByCodeAndCodePage", r -> {
            List<JsonObject> notes = mine(store, "userNotes", n -> num(n, "code") == num(r.query.get("code"))
                    && num(n, "codePage") == num(r.query.get("codePage")) && num(n, "noteType") == num(r.query.get("noteType")));
            return notes.isEmpty() ? null : notes.get(0);
        });

        s.post("ydmOnline/userNote/updateUserNote", r -> update(store, "userNotes", r.jsonObject()));

        s.post("ydmOnline/workbookNote/findByCondition", r -> {
            JsonObject body = r.jsonObject();
            return mine(store, "workbookNotes", n -> num(n, "code") == num(body, "code") && num(n, "codePage") == num(body, "codePage"));
        });

        s.post("ydmOnline/workbookNote/createWorkbookNote", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject note = e.getAsJsonObject().deepCopy();
                note.addProperty("id", store.nextId());
                note.addProperty("username", store.currentUser.get("username").getAsString());
                note.addProperty("createTime", System.currentTimeMillis());
                note.addProperty("updateTime", System.currentTimeMillis());
                store.table("workbookNotes").add(note);
            }
            return null;
        });

        s.post("ydmOnline/workbookNote/updateWorkbookNote", r -> update(store, "workbookNotes", r.jsonObject()));
    }

    /** The lesson of the book that the pen page lies in: the last one starting at or before it. */
    static JsonObject lessonAt(Store store, JsonObject book, long codePage) {
        JsonObject lesson = null;
        for (JsonElement c : store.where("chapters", "textbookId", book.get("id").getAsString())) {
            for (JsonElement e : store.where("speeches", "chapterId", c.getAsJsonObject().get("id").getAsString())) {
                JsonObject speech = e.getAsJsonObject();
                long start = num(speech, "codeStartNumber");
                if (start <= codePage && (lesson == null || start > num(lesson, "codeStartNumber"))) {
                    lesson = speech;
                }
            }
        }
        return lesson;
    }

    /** The current student's rows of a note table that pass the test. */
    static List<JsonObject> mine(Store store, String table, Predicate<JsonObject> test) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store.where(table, "username", store.currentUser.get("username").getAsString())) {
            if (test.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** Sets a note's stroke file (imagePath) and content from the body {id, imagePath, content}. */
    static Object update(Store store, String table, JsonObject body) {
        List<JsonObject> notes = mine(store, table, n -> num(n, "id") == num(body, "id"));
        if (notes.isEmpty()) return StubServer.fail("笔记不存在");
        JsonObject note = notes.get(0);
        for (String key : new String[]{"imagePath", "content"}) {
            if (body.has(key)) note.add(key, body.get(key));
        }
        note.addProperty("updateTime", System.currentTimeMillis());
        return note;
    }

    static long num(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? 0 : num(v.getAsString());
    }

    static long num(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
