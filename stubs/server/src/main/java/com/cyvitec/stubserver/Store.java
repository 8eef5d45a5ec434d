// Part of the stand-in for the app's HTTP services (see StubServer), written for this project.
package com.cyvitec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in server's state: the data set of data.json, changed by the calls it answers. Tables
 * are JSON arrays of objects under the data set's top-level names.
 */
public class Store {
    public final JsonObject data;
    /** Files the app uploaded or may download, by path. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Codes sent by text message, by user name (a test reads them as the phone would). */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Logged-in tokens and their user names. */
    public final Map<String, String> tokens = new HashMap<>();
    /** The student the requests speak for: the last one to log in, else the first account. */
    public JsonObject currentUser;
    /** The request being answered. */
    StubServer.Request request;
    private long lastId = 100000;

    Store() {
        data = read("/data.json");
        currentUser = table("users").get(0).getAsJsonObject();
        for (JsonElement file : table("files")) {
            JsonObject f = file.getAsJsonObject();
            files.put(f.get("path").getAsString(), f.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject read(String resource) {
        try (InputStream in = Store.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds the tables of a part's own data file (a resource such as /data-classroom.json). A table
     * is defined once: parts that share it read one schema and one set of rows.
     */
    public void load(String resource) {
        for (Map.Entry<String, JsonElement> e : read(resource).entrySet()) {
            if (data.has(e.getKey())) throw new IllegalStateException(resource + ": table " + e.getKey() + " is already defined");
            data.add(e.getKey(), e.getValue());
        }
    }

    /**
     * Marks a purchase or entitlement (kind such as "textbook", "workbook" or a service name, and
     * the thing's id) as paid until the deadline. Nothing is paid unless a test's own call sets it.
     */
    public void buy(String kind, Object id, long deadlineDate) {
        JsonObject row = new JsonObject();
        row.addProperty("kind", kind);
        row.addProperty("id", String.valueOf(id));
        row.addProperty("deadlineDate", deadlineDate);
        table("purchases").add(row);
    }

    /** The deadline of a paid purchase still in force, or 0 when it is unpaid or expired. */
    public long paidUntil(String kind, Object id) {
        for (JsonElement e : table("purchases")) {
            JsonObject row = e.getAsJsonObject();
            long deadline = row.get("deadlineDate").getAsLong();
            if (row.get("kind").getAsString().equals(kind) && row.get("id").getAsString().equals(String.valueOf(id))
                    && deadline > System.currentTimeMillis()) {
                return deadline;
            }
        }
        return 0;
    }

    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first row of the table whose field equals the value (compared as text), or null. */
    public JsonObject find(String table, String field, Object value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** All rows of the table whose field equals the value (compared as text). */
    public JsonArray where(String table, String field, Object value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                rows.add(row);
            }
        }
        return rows;
    }

    public long nextId() {
        return ++lastId;
    }

    /**
     * The phase ("1" senior, "2" junior): the request's phase header (the section the app shows),
     * else the current student's.
     */
    public String phase() {
        String section = request == null ? null : request.header("phase");
        return section == null || section.isEmpty() ? currentUser.get("phase").getAsString() : section;
    }
}
