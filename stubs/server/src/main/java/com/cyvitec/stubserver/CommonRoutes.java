// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The calls every part shares: data updates and file downloads, subjects, the user's info, and
 * uploads.
 */
class CommonRoutes {
    /**
     * Host of the files the server holds, as the data set and the handlers name them; answers name
     * them at the server's own address instead (StubServer), where the app fetches them by absolute URL.
     */
    static final String FILES_HOST = "files.example";
    static final String FILES = "http://" + FILES_HOST + "/";

    static void register(StubServer s) {
        Store store = s.store;

        // Data updates newer than the app's database, with where to download each.
        // The splash sends the database's baseSerialNum, the update check the app's appSerialNum.
        s.post("ydmApp/getEdition", r -> {
            JsonObject body = r.jsonObject();
            long base = (body.has("baseSerialNum") ? body.get("baseSerialNum") : body.get("appSerialNum")).getAsLong();
            JsonArray list = new JsonArray();
            for (JsonElement e : store.table("editions")) {
                JsonObject edition = e.getAsJsonObject();
                if (edition.get("serialNum").getAsLong() > base) {
                    JsonObject item = edition.deepCopy();
                    item.addProperty("qiNiuPath", FILES + edition.get("path").getAsString());
                    list.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("editionBaseVoList", list);
            return result;
        });

        // Any file the server holds (data updates, uploads, the placeholder images in resources/files),
        // by its path on the files host.
        s.get(FILES_HOST, "{dir}/{name}", r -> file(store, r.path("dir") + "/" + r.path("name")));

        // The evaluation (学业测评) entitlement, read by the home page and the exercises.
        s.post("xueyeceping/auth", r -> {
            boolean paid = store.paidUntil(ExercisesRoutes.EVALUATION, MainRoutes.user(store)) > 0;
            JsonObject result = new JsonObject();
            result.addProperty("auth", paid);
            result.addProperty("isAuth", paid);
            return result;
        });

        s.get("ydmOnline/course/getAllSubject", r -> store.where("subjects", "phase", store.phase()));

        s.get("ydmOnline/settings/findByStudentId", r -> userInfo(store));

        // genderCode 2 male, 3 female, 1 none; each region id also sets its name (table "regions").
        s.post("ydmOnline/settings/createOrUpdateStudentInfo", r -> {
            JsonObject info = store.currentUser.getAsJsonObject("info");
            for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                if (e.getKey().equals("genderCode")) {
                    int code = e.getValue().getAsInt();
                    info.addProperty("gender", code == 2 ? "男" : code == 3 ? "女" : "");
                    continue;
                }
                info.add(e.getKey(), e.getValue());
                if (e.getKey().matches("(province|city|county)Id")) {
                    JsonObject region = e.getValue().isJsonNull() ? null : store.find("regions", "id", e.getValue().getAsString());
                    info.addProperty(e.getKey().replace("Id", "Name"), region == null ? "" : region.get("name").getAsString());
                }
            }
            return userInfo(store);
        });

        // Multipart upload (part "file"): kept by the server, answered with its download URL.
        s.post("upload/single", r -> {
            Part part = Part.find(r, "file");
            if (part == null) {
                return StubServer.fail("没有文件");
            }
            String saveName = store.nextId() + extension(part.fileName);
            String path = "upload/" + saveName;
            store.files.put(path, part.content);
            JsonObject result = new JsonObject();
            result.addProperty("fileLocation", path);
            result.addProperty("originalFileName", part.fileName);
            result.addProperty("saveFileName", saveName);
            result.addProperty("status", "SUCCESS");
            result.addProperty("type", r.query.get("type"));
            result.addProperty("url", FILES + path);
            return result;
        });
    }

    /** The user's info as the app reads it: gender as MALE / FEMALE. */
    private static JsonObject userInfo(Store store) {
        JsonObject info = store.currentUser.getAsJsonObject("info").deepCopy();
        String gender = info.has("gender") ? info.get("gender").getAsString() : "";
        info.addProperty("gender", gender.equals("男") ? "MALE" : gender.equals("女") ? "FEMALE" : "");
        return info;
    }

    private static Object file(Store store, String path) throws IOException {
        byte[] content = store.files.get(path);
        if (content == null) content = resource("/files/" + path);
        // A picture it holds no file for: the placeholder of its kind (resources/files/<dir>.png).
        if (content == null && path.matches(".+\\.(png|jpg)")) content = resource("/files/" + path.substring(0, path.indexOf('/')) + ".png");
        return content == null ? StubServer.fail("文件不存在") : new StubServer.Raw(content, "application/octet-stream");
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = CommonRoutes.class.getResourceAsStream(name)) {
            return in == null ? null : StubServer.readAll(in);
        }
    }

    private static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String fileName;
        byte[] content;

        static Part find(StubServer.Request r, String name) {
            return find(r, name, false);
        }

        /** The first part that carries a file, whatever its name. */
        static Part file(StubServer.Request r) {
            return find(r, null, true);
        }

        private static Part find(StubServer.Request r, String name, boolean needFile) {
            if (r.contentType == null || !r.contentType.contains("boundary=")) {
                return null;
            }
            String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9).replace("\"", "");
            String body = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String section : body.split(java.util.regex.Pattern.quote(boundary))) {
                int headerEnd = section.indexOf("\r\n\r\n");
                if (headerEnd < 0 || (name != null && !section.substring(0, headerEnd).contains("name=\"" + name + "\""))
                        || (needFile && !section.substring(0, headerEnd).contains("filename=\""))) {
                    continue;
                }
                String headers = section.substring(0, headerEnd);
                Part part = new Part();
                int fn = headers.indexOf("filename=\"");
                part.fileName = fn < 0 ? name : headers.substring(fn + 10, headers.indexOf('"', fn + 10));
                String content = section.substring(headerEnd + 4, section.length() - 2);
                part.content = content.getBytes(StandardCharsets.ISO_8859_1);
                return part;
            }
            return null;
        }
    }
}
