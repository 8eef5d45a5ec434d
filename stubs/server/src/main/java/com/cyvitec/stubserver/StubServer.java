// Stand-in for the app's HTTP services (written for this project; see README, "The server
// stand-in"). One small server on this machine answers the paths the app calls, for every host
// the code names: the app's RetrofitUtil sends each request here when the system property
// cyvitec.server is set, keeping the named host in the Host header. Answers are computed from the
// data set in data.json and from what earlier calls stored, all kept in memory. Requests made to
// the server's own address are for the files host: the file URLs it hands out name that address.
package com.cyvitec.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int SUCCESS = 1;
    public static final int FAIL = 0;

    /** A path's answer: a value for the envelope's result, a Raw body, or a Failure. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** An answer that is not wrapped in the envelope (files, third-party services). */
    public static class Raw {
        final byte[] body;
        final String contentType;
        /** 206 for the part of a file that a Range header asked for. */
        int status = 200;

        public Raw(byte[] body, String contentType) {
            this.body = body;
            this.contentType = contentType;
        }
    }

    /** An answer with a code other than success. */
    public static class Failure {
        final int code;
        final String msg;

        public Failure(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }

    public static Failure fail(String msg) {
        return new Failure(FAIL, msg);
    }

    private static class Route {
        final String host;
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String host, String method, String path, Handler handler) {
            this.host = host;
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(regex, "([^/]+)");
            }
            m.appendTail(regex);
            pattern = Pattern.compile("/*" + regex.toString().replaceFirst("^/+", ""));
        }
    }

    public final Store store;
    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer server;

    public StubServer() {
        store = new Store();
        LoginRoutes.register(this);
        CommonRoutes.register(this);
        ClassroomRoutes.register(this);
        MainRoutes.register(this);
        SettingsRoutes.register(this);
        ClassScheduleRoutes.register(this);
        NoteRoutes.register(this);
        ExercisesRoutes.register(this);
        StudyToolRoutes.register(this);
        SmartPenRoutes.register(this);
    }

    public void get(String path, Handler handler) {
        routes.add(new Route(null, "GET", path, handler));
    }

    public void post(String path, Handler handler) {
        routes.add(new Route(null, "POST", path, handler));
    }

    /** A path answered only for the given host. */
    public void get(String host, String path, Handler handler) {
        routes.add(new Route(host, "GET", path, handler));
    }

    /** A POST path answered only for the given host. */
    public void post(String host, String path, Handler handler) {
        routes.add(new Route(host, "POST", path, handler));
    }

    /** Starts on a free loopback port (or the given one) and returns its base address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            Request request = new Request(exchange);
            Route route = find(request);
            if (route == null) {
                status = 404;
                body = ("no stand-in for " + exchange.getRequestMethod() + " " + request.path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (store) {
                    store.request = request;
                    answer = route.handler.handle(request);
                }
                if (answer instanceof Raw) {
                    body = ((Raw) answer).body;
                    type = ((Raw) answer).contentType;
                    status = ((Raw) answer).status;
                } else {
                    JsonObject envelope = new JsonObject();
                    if (answer instanceof Failure) {
                        envelope.addProperty("code", ((Failure) answer).code);
                        envelope.addProperty("msg", ((Failure) answer).msg);
                    } else {
                        envelope.addProperty("code", SUCCESS);
                        envelope.addProperty("msg", "success");
                        envelope.add("result", answer == null ? JsonNull.INSTANCE
                                : answer instanceof JsonElement ? (JsonElement) answer : gson.toJsonTree(answer));
                    }
                    body = envelope.toString().replace(CommonRoutes.FILES, baseUrl() + "/").getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The route for the request: one answered only for its host first, else one for every host. */
    private Route find(Request request) {
        for (boolean forHost : new boolean[]{true, false}) {
            Route route = find(request, forHost);
            if (route != null) {
                return route;
            }
        }
        return null;
    }

    private Route find(Request request, boolean forHost) {
        for (Route route : routes) {
            if (!route.method.equals(request.method) || (route.host != null) != forHost
                    || (route.host != null && !route.host.equals(request.host))) {
                continue;
            }
            Matcher m = route.pattern.matcher(request.path);
            if (m.matches()) {
                for (int i = 0; i < route.names.size(); i++) {
                    request.pathParams.put(route.names.get(i), m.group(i + 1));
                }
                return route;
            }
        }
        return null;
    }

    /** One request: the host the app named, path, query, path parameters, body and token. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String token;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> pathParams = new LinkedHashMap<>();
        public final byte[] body;
        public final String contentType;
        /** The Range header of a download that resumes ("bytes=N-"), or null. */
        public final String range;
        private final com.sun.net.httpserver.Headers headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String named = exchange.getRequestHeaders().getFirst("Host");
            host = ("127.0.0.1:" + exchange.getLocalAddress().getPort()).equals(named) ? CommonRoutes.FILES_HOST : named;
            path = exchange.getRequestURI().getRawPath();
            token = exchange.getRequestHeaders().getFirst("token");
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            range = exchange.getRequestHeaders().getFirst("Range");
            headers = exchange.getRequestHeaders();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            body = readAll(exchange.getRequestBody());
        }

        /** A request header (third-party services read their signatures there). */
        public String header(String name) {
            return headers.getFirst(name);
        }

        public String path(String name) {
            return decode(pathParams.get(name));
        }

        /** The body as JSON (an object, or an array for the calls that send one). */
        public JsonElement json() {
            String text = new String(body, StandardCharsets.UTF_8);
            return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text);
        }

        public JsonObject jsonObject() {
            return json().getAsJsonObject();
        }

        private static String decode(String s) {
            try {
                return s == null ? null : URLDecoder.decode(s, "UTF-8");
            } catch (IOException e) {
                return s;
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server on its own: java com.cyvitec.stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer();
        System.out.println(stub.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
