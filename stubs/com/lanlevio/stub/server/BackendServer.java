package com.lanlevio.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.to.base.network2.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's backend (what {@code com.to.base.network2.RemoteApi} talks to), not reachable
 * here: a small HTTP server on 127.0.0.1 that speaks {@code ApiClient}'s wire format. A request is a
 * POST of {@code {api, caller, requestId, time, traceId, sign, param:{...}}} to {@code <base>/<api>};
 * the reply is {@code {status, msg, data}}, status 200 with {@code data} encrypted by
 * {@link CryptoUtils#encrypt} under ApiClient's response key and iv names, or a business error status
 * with its message and no data. The answers come from {@link BackendState} (users, wallet, check-ins,
 * withdraw orders, lottery, events, feedback, kept in memory) and from the settings file
 * ({@code stubs/backend-settings.json}, re-read when a tester edits it).
 *
 * <p>The sign is not checked: a JSON round trip turns a signed {@code 0.0} into {@code 0}, so a strict
 * check would refuse requests that the real server accepts.
 */
public class BackendServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** ApiClient's defaults, used while its own fields cannot be read. */
    private static final String DEFAULT_RESP_KEY = "AES_RESP_KEY";
    private static final String DEFAULT_RESP_IV = "AES_RESP_IV";

    /** The size of the file that a GET downloads. */
    static final int TEST_FILE_BYTES = 512 * 1024;

    private final BackendState state;
    private final WeChatApi wechat;
    private final Map<String, Integer> received = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    /** @param settingsFile the JSON settings (remote config, ad config, tiers, lottery...) */
    public BackendServer(File settingsFile) {
        Settings settings = new Settings(settingsFile);
        this.state = new BackendState(settings);
        this.wechat = new WeChatApi(settings);
    }

    /**
     * Listens on a free port of 127.0.0.1 ({@code port} 0) or the given one.
     *
     * @return the base URL for {@code RemoteApi.setBaseUrlOverride}, e.g. "http://127.0.0.1:4321/"
     */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.createContext("/sns/", wechat::serve);
        http.start();
        return baseUrl();
    }

    public String start() throws IOException {
        return start(0);
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** How many requests of this api arrived. */
    public int received(String api) {
        Integer n = received.get(api);
        return n == null ? 0 : n;
    }

    /** The server's state: what tests count (events, feedback) and what the rules act on. */
    public BackendState state() {
        return state;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if ("GET".equals(exchange.getRequestMethod()) || "HEAD".equals(exchange.getRequestMethod())) {
                sendTestFile(exchange);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{}");
                return;
            }
            send(exchange, 200, answer(exchange.getRequestURI().getPath(), readAll(exchange.getRequestBody())).toString());
        } finally {
            exchange.close();
        }
    }

    /**
     * The file server's part (the start points cdn.base.url here): a GET of a file answers with
     * {@link #TEST_FILE_BYTES} bytes, what the app's network speed test downloads and times.
     */
    private void sendTestFile(HttpExchange exchange) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        received.merge(exchange.getRequestMethod() + " file", 1, Integer::sum);
        if (Boolean.getBoolean("backend.log")) {
            System.out.println("backend: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, head ? -1 : TEST_FILE_BYTES);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[TEST_FILE_BYTES]);
            out.close();
        }
    }

    /** One request body in, one reply body out (HTTP 200 either way, as the client expects). */
    JSONObject answer(String path, String body) {
        JSONObject reply = new JSONObject();
        try {
            JSONObject request;
            try {
                request = new JSONObject(body);
            } catch (JSONException e) {
                throw new BackendState.ApiException(BackendState.BAD_REQUEST, "请求格式错误");
            }
            String api = request.optString("api");
            // The client posts to the base URL plus the api name, and names the api in the body too.
            if (!path.equals("/" + api)) {
                throw new BackendState.ApiException(BackendState.BAD_REQUEST, "接口路径与api不符: " + path);
            }
            JSONObject param = request.optJSONObject("param");
            received.merge(api, 1, Integer::sum);
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + api);
            }
            Object data = state.handle(api, param != null ? param : new JSONObject());
            reply.put("status", 200);
            reply.put("msg", "success");
            reply.put("data", CryptoUtils.encrypt(String.valueOf(data),
                    apiClientField("aesRespKeyName", DEFAULT_RESP_KEY), apiClientField("aesRespIvName", DEFAULT_RESP_IV)));
        } catch (BackendState.ApiException e) {
            put(reply, e.status, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            put(reply, BackendState.SERVER_ERROR, "服务器错误: " + e);
        }
        return reply;
    }

    private static void put(JSONObject reply, int status, String msg) {
        try {
            reply.put("status", status);
            reply.put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ApiClient's response key and iv names, read at each reply so that a later
     * {@code ApiClient.setAesKeys} applies; its defaults while ApiClient cannot be loaded.
     */
    private static String apiClientField(String name, String fallback) {
        try {
            Field field = Class.forName("com.to.base.network2.ApiClient").getDeclaredField(name);
            field.setAccessible(true);
            Object value = field.get(null);
            return value instanceof String ? (String) value : fallback;
        } catch (Throwable e) {
            return fallback;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The settings file, read again whenever it has changed on disk; the last good copy otherwise. */
    static final class Settings {
        private final File file;
        private long loadedModified = -1;
        private JSONObject root = new JSONObject();

        Settings(File file) {
            this.file = file;
        }

        synchronized JSONObject root() {
            long modified = file.lastModified();
            if (modified != loadedModified) {
                try {
                    root = new JSONObject(new String(Files.readAllBytes(file.toPath()), UTF_8));
                    loadedModified = modified;
                } catch (IOException | JSONException e) {
                    System.err.println("backend stub: cannot read " + file + ": " + e);
                }
            }
            return root;
        }
    }

    /** Runs the stand-in alone: {@code BackendServer [settings.json] [port]}; prints its base URL. */
    public static void main(String[] args) throws IOException {
        File settings = new File(args.length > 0 ? args[0] : "stubs/backend-settings.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer server = new BackendServer(settings);
        System.out.println(server.start(port));
    }
}
