// Stand-in for the shop's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// answers the app's endpoints from state kept in memory, seeded from seed.json. Every answer is the
// envelope {"status": 1, "msg": ..., "result": ...}; a refusal has another status and its message.
package mallserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class MallServer {

    /** A refusal: its status and message go back in the envelope. */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }

        public Fail(String msg) {
            this(0, msg);
        }
    }

    /** One request: its form fields, uploaded files and the member its token names. */
    public class Req {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, java.util.List<String>> files = new HashMap<>();
        public String token;

        public String get(String key) {
            return params.getOrDefault(key, "");
        }

        public String need(String key, String msg) {
            String v = get(key).trim();
            if (v.isEmpty()) throw new Fail(msg);
            return v;
        }

        public int num(String key, int def) {
            try {
                return Integer.parseInt(get(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The logged-in member, or a refusal when the token is missing or unknown. */
        public JsonObject member() {
            String id = token == null ? null : tokens.get(token);
            if (id == null) throw new Fail(401, "请先登录");
            return state.find("members", "memberId", id);
        }
    }

    public final State state;
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    public final Path uploads;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final HttpServer http;
    public final Gson gson = new GsonBuilder().serializeNulls().create();

    public MallServer(int port) throws IOException {
        try (InputStream in = MallServer.class.getResourceAsStream("/seed.json")) {
            state = new State(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        uploads = Files.createTempDirectory("mall-uploads");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        Accounts.register(this);
        Members.register(this);
        Shopping.register(this);
        Orders.register(this);
        Social.register(this);
        Live.register(this);
        WeChat.register(this, http);
    }

    public static MallServer start(int port) throws IOException {
        MallServer server = new MallServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base address the app puts before each path, as HttpIP.IP. */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void on(String path, Function<Req, Object> handler) {
        routes.put(path, handler);
    }

    /** Makes a random six-digit code for the phone, keeps it and writes it to the log. */
    public String sendCode(String mobile) {
        String code = String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000));
        smsCodes.put(mobile, code);
        System.out.println("[mallserver] SMS code for " + mobile + ": " + code);
        return code;
    }

    public void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Fail("验证码错误");
        smsCodes.remove(mobile);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (path.startsWith("files/")) {
            Path file = uploads.resolve(path.substring(6)).normalize();
            reply(ex, file.startsWith(uploads) && Files.exists(file) ? 200 : 404,
                    file.startsWith(uploads) && Files.exists(file) ? Files.readAllBytes(file) : new byte[0]);
            return;
        }
        JsonObject env = new JsonObject();
        Function<Req, Object> route = routes.get(path);
        try {
            if (route == null) throw new Fail(404, "没有这个接口: " + path);
            Req req = new Req();
            req.token = ex.getRequestHeaders().getFirst("Authentication");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, req);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), req);
            }
            Object result;
            synchronized (this) {
                result = route.apply(req);
            }
            env.addProperty("status", 1);
            env.addProperty("msg", "操作成功");
            env.add("result", result == null ? JsonNull.INSTANCE : gson.toJsonTree(result));
        } catch (Fail f) {
            env.addProperty("status", f.status);
            env.addProperty("msg", f.getMessage());
            env.add("result", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("status", 500);
            env.addProperty("msg", "服务器错误");
            env.add("result", JsonNull.INSTANCE);
        }
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        reply(ex, 200, gson.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Req req) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            req.params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body; each file part is kept under uploads and its URL recorded. */
    private void parseMultipart(byte[] body, String boundary, Req req) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                String file = System.nanoTime() + "-" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                Files.write(uploads.resolve(file), data.getBytes(StandardCharsets.ISO_8859_1));
                req.files.computeIfAbsent(name, k -> new java.util.ArrayList<>()).add(base() + "files/" + file);
            } else {
                req.params.put(name, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        MallServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[mallserver] listening at " + server.base());
    }
}
