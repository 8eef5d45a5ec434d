// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings: regions by parent, the password change, feedback, and the course-hour package with
 * its consumption records (data-settings.json). The package shows only while paid
 * (store.buy("keshibao", studentId, deadline)).
 */
class SettingsRoutes {
    static void register(StubServer s) {
        Store store = s.store;
        store.load("/data-settings.json");

        s.get("region/findByPid/{pid}", r -> store.where("regions", "pid", r.path("pid")));

        s.post("ydmOnline/settings/checkAndUpdatePassword", r -> {
            JsonObject body = r.jsonObject();
            String newPassword = body.get("newPassword").getAsString();
            if (!store.currentUser.get("password").getAsString().equals(body.get("oldPassword").getAsString())) {
                return StubServer.fail("原密码错误");
            }
            if (newPassword.length() < 6 || newPassword.length() > 12) {
                return StubServer.fail("密码为6-12位");
            }
            store.currentUser.addProperty("password", newPassword);
            return true;
        });

        // Form post to the feedback service, answered outside the envelope.
        s.post("api/pad_feedback/insertNewPadFeedback.action", r -> {
            JsonObject feedback = new JsonObject();
            for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    feedback.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            boolean ok = feedback.has("feedbackContent") && !feedback.get("feedbackContent").getAsString().trim().isEmpty();
            if (ok) {
                feedback.addProperty("id", store.nextId());
                feedback.addProperty("username", store.currentUser.get("username").getAsString());
                store.table("feedbacks").add(feedback);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("msg", ok ? "success" : "反馈内容不能为空");
            answer.add("result", ok ? feedback.get("id") : null);
            answer.addProperty("status", ok ? 1 : 0);
            answer.addProperty("success", ok);
            return new StubServer.Raw(answer.toString().getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        });

        s.get("ydmOnline/keshibao/getKeshibaoInfo", r -> {
            long studentId = studentId(store);
            JsonObject pack = store.find("keshibaoPackages", "studentId", studentId);
            if (pack == null || store.paidUntil("keshibao", studentId) == 0) {
                return null;
            }
            int used = 0;
            for (JsonObject record : records(store)) {
                used += record.get("currTime").getAsInt();
            }
            JsonObject info = new JsonObject();
            info.addProperty("totalTime", pack.get("totalTime").getAsInt());
            info.addProperty("usedTotalTime", used);
            info.addProperty("studentId", studentId);
            return info;
        });

        // 1-based pages, newest first; afterTotalTime is what was left after each use.
        s.post("ydmOnline/keshibao/pageList", r -> {
            JsonObject body = r.jsonObject();
            int page = body.get("page").getAsInt();
            int size = body.get("size").getAsInt();
            JsonObject pack = store.find("keshibaoPackages", "studentId", studentId(store));
            int left = pack == null ? 0 : pack.get("totalTime").getAsInt();
            List<JsonObject> list = records(store);
            for (JsonObject record : list) {
                left -= record.get("currTime").getAsInt();
                record.addProperty("afterTotalTime", Math.max(left, 0));
            }
            JsonArray content = new JsonArray();
            for (int i = list.size() - 1 - (page - 1) * size; i >= 0 && content.size() < size; i--) {
                content.add(list.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("content", content);
            result.addProperty("totalPages", (list.size() + size - 1) / size);
            return result;
        });
    }

    static long studentId(Store store) {
        return store.currentUser.getAsJsonObject("info").get("studentId").getAsLong();
    }

    /** The student's records, oldest first, as copies. */
    private static List<JsonObject> records(Store store) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.where("keshibaoRecords", "studentId", studentId(store))) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        list.sort((a, b) -> Long.compare(a.get("startTime").getAsLong(), b.get("startTime").getAsLong()));
        return list;
    }
}
