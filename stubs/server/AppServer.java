/*
 * Each HTTP exchange goes through handle, which answers media paths itself and otherwise builds a
 * Request, asks State.route for a Reply while holding the State's monitor, and writes that Reply
 * as a JSON envelope or as an HTML page. All mutable user data lives in the one State object, and
 * the static test hooks lock that same object, so a hook and a request never interleave. A
 * RuntimeException inside a route becomes code 400 in a body sent with HTTP 200. Only paths
 * outside /service/ get a plain HTTP 404.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's own server (app/net/ApiService.kt, BASE_URL ".../service/"): an HTTP
 * server on 127.0.0.1 at a free port answering every endpoint of ApiService in BaseResponse's shape
 * {code, message, data} (code 200 = success) with HTTP 200. Catalogue data comes from data.json on
 * the class path; everything the user does (wallet, unlocks, follows, history, orders, popups, ad
 * rewards, events) is kept as state for the run (reset by each start()). Prints one line per request.
 *
 * Ids: a play (drama) has the data's id; its episode n has id playId*1000+n and file id
 * playId*100000+n. Payments stay unpaid until a test calls markOrderPaid(..).
 */
public final class AppServer {

    public static final int OK = 200;
    /**
     * These are application codes for the body's code field; the HTTP status stays 200 for all of
     * them.
     */
    static final int BAD_REQUEST = 400, NOT_FOUND = 404, ALREADY_SUBSCRIBED = 10011, OFFER_USED = 10012,
            NOT_VERIFIED = 10021, NOT_PAID = 10030, LOCKED = 10040, INVALID_REWARD = 10050;

    /**
     * serializeNulls keeps null fields such as data or fileUrl in the output, so every envelope
     * carries all three keys.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static HttpServer server;
    private static ExecutorService executor;
    private static volatile String baseUrl;
    private static volatile State state;
    private static final AtomicInteger SERVED = new AtomicInteger();
    /** The port of the last run: the app builds its client once, so a restart binds the same port. */
    private static int lastPort;

    private AppServer() {
    }

    // ------------------------------------------------------------------ lifecycle and test hooks

    /** Starts (or returns the running) server; each new start begins with fresh state. */
    public static synchronized String start() {
        if (server != null) return baseUrl;
        try {
            // lastPort is 0 on the first start, which lets the OS pick a free port; after a stop,
            // the same port is bound again, so a client built with the first base URL still
            // reaches the server.
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
            lastPort = s.getAddress().getPort();
            // A fresh State on each start drops every wallet change, unlock and order of the
            // previous run.
            state = new State(loadData());
            // Daemon threads keep the pool from holding the JVM open; four requests can be read at
            // once, but routing still runs one at a time under the State lock.
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "app-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(executor);
            s.createContext("/", AppServer::handle);
            baseUrl = "http://127.0.0.1:" + s.getAddress().getPort() + "/service/";
            s.start();
            server = s;
            System.out.println("server: started at " + baseUrl);
            return baseUrl;
        } catch (IOException e) {
            throw new IllegalStateException("server: cannot bind 127.0.0.1", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        // Delay 0 closes the listener at once, and shutdownNow interrupts handlers still running;
        // state is kept, so the test hooks still read the last run's data after a stop.
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        baseUrl = null;
        System.out.println("server: stopped");
    }

    /** How many requests the server has answered since the JVM started (the start settles while the app asks). */
    public static int served() {
        return SERVED.get();
    }

    /** "http://127.0.0.1:PORT/service/" while running, else null. */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    /**
     * Marks a web order (Antom/ST) paid, as the payment network's callback would, and credits its
     * goods. Returns false for an unknown order.
     */
    public static boolean markOrderPaid(long orderId) {
        State st = state;
        if (st == null) return false;
        synchronized (st) {
            Order o = st.orders.get(orderId);
            if (o == null) return false;
            st.credit(o);
            return true;
        }
    }

    /**
     * Records that Google Play gave purchaseToken for this Android order (what the real server
     * learns from Play); app/order/verify/android then credits the order only for that token.
     */
    public static boolean markOrderPaid(long orderId, String purchaseToken) {
        State st = state;
        if (st == null || purchaseToken == null) return false;
        synchronized (st) {
            if (!st.orders.containsKey(orderId)) return false;
            st.purchaseTokens.put(orderId, purchaseToken);
            return true;
        }
    }

    /** Id of the newest order created in this run, or -1. */
    public static long lastOrderId() {
        State st = state;
        if (st == null) return -1;
        synchronized (st) {
            // nextOrderId only increments from FIRST_ORDER_ID, so equality means no order yet;
            // after two orders it is 100003 and this gives 100002.
            return st.nextOrderId == State.FIRST_ORDER_ID ? -1 : st.nextOrderId - 1;
        }
    }

    /** Events received so far (client events and batch entries), as JSON objects. */
    public static List<JsonObject> events() {
        State st = state;
        if (st == null) return Collections.emptyList();
        synchronized (st) {
            List<JsonObject> copy = new ArrayList<>();
            // Deep copies, so a caller's edits never reach the stored events.
            for (JsonObject e : st.events) copy.add(e.deepCopy());
            return copy;
        }
    }

    /** Paid (payBalance) and bonus coins of the wallet: {pay, bonus}. */
    public static long[] wallet() {
        State st = state;
        if (st == null) return new long[]{0, 0};
        synchronized (st) {
            return new long[]{st.payBalance, st.bonusBalance};
        }
    }

    private static JsonObject loadData() throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("/data.json")) {
            if (in == null) throw new IOException("data.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String rawPath = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        String line = method + " " + rawPath + (rawQuery == null ? "" : "?" + rawQuery);
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            State st = state;
            if (st == null || !rawPath.startsWith("/service/")) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                System.out.println("server: " + line + " -> HTTP 404");
                return;
            }
            String path = rawPath.substring("/service/".length());
            if (path.startsWith("media/")) {
                // Every media path gets the same fixed PNG bytes for .png and .jpg and an empty
                // body otherwise, whatever play or episode it names; nothing under media/ reaches
                // route.
                boolean image = path.endsWith(".png") || path.endsWith(".jpg");
                send(ex, 200, image ? "image/png" : "application/octet-stream", image ? PNG : new byte[0]);
                System.out.println("server: " + line + " -> media");
                return;
            }
            Request req = new Request(method, path, rawQuery, body, ex);
            Reply reply;
            // A RuntimeException from a route, such as a non-numeric query value, becomes code 400
            // instead of a failed exchange.
            synchronized (st) {
                try {
                    reply = st.route(req);
                } catch (RuntimeException e) {
                    reply = Reply.fail(BAD_REQUEST, "bad request: " + e);
                }
            }
            // Only payPage sets html; every other Reply is wrapped as {code, message, data}, in
            // that order because the map is a LinkedHashMap.
            if (reply.html != null) {
                send(ex, 200, "text/html; charset=utf-8", reply.html.getBytes(StandardCharsets.UTF_8));
            } else {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("code", reply.code);
                out.put("message", reply.message);
                out.put("data", reply.data);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
            System.out.println("server: " + line + " -> " + reply.code + " " + reply.message
                    + (reply.note == null ? "" : " " + reply.note));
        } catch (IOException | RuntimeException e) {
            System.out.println("server: " + line + " -> failed " + e);
            throw e;
        } finally {
            // This runs after failures too, so served() also counts exchanges that failed.
            ex.close();
            SERVED.incrementAndGet();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // Length -1 tells HttpServer that no body follows; 0 would instead announce a chunked
        // body.
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static final class Request {
        final String method, path, body;
        final String[] seg;
        final Map<String, String> query = new HashMap<>();
        final HttpExchange ex;

        Request(String method, String path, String rawQuery, String body, HttpExchange ex) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.ex = ex;
            String[] raw = path.split("/");
            seg = new String[raw.length];
            // Turning + into %2B before decoding keeps a literal plus in a path segment, which
            // URLDecoder would otherwise turn into a space; query values still decode + as a
            // space.
            for (int i = 0; i < raw.length; i++) seg[i] = decode(raw[i].replace("+", "%2B"));
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    // A pair without = maps to an empty value, and a repeated name keeps its last
                    // value.
                    if (eq < 0) query.put(decode(pair), "");
                    else query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            // JSON that is not an object gives an empty object, so the field readers fall back to
            // their defaults; malformed JSON throws and is answered with code 400.
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** True when the path has exactly these segments, "*" matching any one. */
        boolean is(String m, String pattern) {
            if (!method.equalsIgnoreCase(m)) return false;
            String[] p = pattern.split("/");
            // Segment counts must match exactly: "app/series/file/7/7001" has five segments and
            // matches only the pattern with two stars. Because split drops trailing empty strings,
            // "app/banner/" matches "app/banner".
            if (p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            return true;
        }

        String q(String name) {
            return query.get(name);
        }

        int qInt(String name, int def) {
            String v = query.get(name);
            if (v == null || v.isBlank()) return def;
            // A value that is not blank but not a number throws NumberFormatException, which
            // handle answers with code 400.
            return Integer.parseInt(v.trim());
        }
    }

    static final class Reply {
        int code = OK;
        String message = "success";
        Object data;
        String note;
        String html;

        static Reply ok(Object data) {
            Reply r = new Reply();
            r.data = data;
            return r;
        }

        static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.code = code;
            r.message = message;
            return r;
        }

        Reply note(String n) {
            note = n;
            return this;
        }
    }

    // ------------------------------------------------------------------ small JSON helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        // Arguments alternate key and value, and the map keeps their order in the JSON output.
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    static int num(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            // Numbers are rounded, so 2.6 gives 3; a value Gson cannot read as a number gives def
            // instead of throwing.
            return (int) Math.round(e.getAsDouble());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static Integer optInt(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        try {
            return (int) Math.round(e.getAsDouble());
        } catch (RuntimeException ex) {
            return null;
        }
    }

    static long lng(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return Math.round(e.getAsDouble());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String k, double def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsDouble();
    }

    static boolean bool(JsonObject o, String k, boolean def) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsBoolean();
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static boolean contains(JsonArray a, String v) {
        for (JsonElement e : a) if (!e.isJsonNull() && e.getAsString().equals(v)) return true;
        return false;
    }

    static double round2(double v) {
        // Rounds to cents: 3.336 gives 333.6, which rounds to 334, giving 3.34.
        return Math.round(v * 100.0) / 100.0;
    }

    static String fmt(long ms) {
        // Zero or a negative time gives an empty string, which is how an unpaid order shows no pay
        // time; the JVM's default time zone is used.
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ------------------------------------------------------------------ state

    static final class Order {
        long id;
        String channel; // ANDROID, ANTOM, ST
        int payMethod;
        JsonObject goods;
        int goodsType;
        double price;
        String scene, country;
        Integer popupId, popupRuleId;
        long createMs, payMs;
        boolean paid;
    }

    static final class H5 {
        long issuedMs;
        int seconds;
        boolean counted;
    }

    static final class State {
        static final long FIRST_ORDER_ID = 100001;
        static final long DAY = 86_400_000L;

        final JsonObject data;
        final long startMs = System.currentTimeMillis();
        long payBalance, bonusBalance;
        long vipExpireMs, passExpireMs;
        int vipGoodsId = -1, passGoodsId = -1;
        boolean everPass, autoUnlock;
        final Set<Long> unlocked = new HashSet<>();
        final Set<Integer> follows = new HashSet<>();
        /**
         * putHistory removes an entry before putting it back, so iteration runs from least to most
         * recently watched.
         */
        final Map<Integer, long[]> history = new LinkedHashMap<>(); // playId -> {episodeId, position, updatedMs}
        long watchedSeconds;
        final Map<Long, Order> orders = new LinkedHashMap<>();
        final Map<Long, String> purchaseTokens = new HashMap<>();
        long nextOrderId = FIRST_ORDER_ID;
        final Set<String> cancelledPopups = new HashSet<>();
        final Map<String, Integer> popupShown = new HashMap<>();
        final Map<Integer, Integer> popupAdCount = new HashMap<>();
        final Map<Integer, Boolean> popupLastUnlocked = new HashMap<>();
        LocalDate adDay = LocalDate.now();
        int adCompleted, adUnlocksToday;
        final Map<Integer, Integer> popupUnlocksToday = new HashMap<>();
        final Map<String, Integer> rewardsBySeries = new LinkedHashMap<>(); // "playId/episodeId" -> rewards
        final Set<String> issuedCompleteIds = new HashSet<>(), usedCompleteIds = new HashSet<>();
        long completeSeq;
        final Map<String, H5> h5 = new HashMap<>();
        long lastLockedEpisode = -1;
        final List<JsonObject> events = new ArrayList<>();
        final Set<Long> batchIds = new HashSet<>();
        String userGroup;
        LocalDate loginBonusDay;

        State(JsonObject data) {
            this.data = data;
            JsonObject u = obj(data, "user");
            payBalance = lng(u, "payBalance", 0);
            bonusBalance = lng(u, "bonusBalance", 0);
        }

        // ---------------------------------------------------------- catalogue lookups

        JsonObject user() {
            return obj(data, "user");
        }

        JsonObject play(int id) {
            for (JsonElement e : arr(data, "plays")) if (num(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
            return null;
        }

        JsonObject play(String id) {
            try {
                return id == null ? null : play(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static int episodes(JsonObject p) {
            return num(p, "episodes", 0);
        }

        static long episodeId(JsonObject p, int n) {
            return num(p, "id", 0) * 1000L + n;
        }

        static long fileId(JsonObject p, int n) {
            return num(p, "id", 0) * 100000L + n;
        }

        /** {play, n} for an episode id, or null. */
        Object[] episode(long episodeId) {
            // Decodes the id scheme: 7003 gives play 7 and episode 3; an episode number of 0, or
            // one above the play's count, gives null.
            JsonObject p = play((int) (episodeId / 1000));
            int n = (int) (episodeId % 1000);
            if (p == null || n < 1 || n > episodes(p)) return null;
            return new Object[]{p, n};
        }

        Object[] episode(String episodeId) {
            try {
                return episodeId == null ? null : episode(Long.parseLong(episodeId.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        static int price(JsonObject p, int n) {
            // An entry under prices keyed by the episode number wins over episodePrice: with
            // prices {"5": 80} and episodePrice 60, episode 5 costs 80 and episode 6 costs 60.
            return num(obj(p, "prices"), String.valueOf(n), num(p, "episodePrice", 0));
        }

        static boolean free(JsonObject p, int n) {
            return n <= num(p, "freeEpisodes", 0) || price(p, n) == 0;
        }

        boolean vip() {
            return vipExpireMs > System.currentTimeMillis();
        }

        boolean pass() {
            return passExpireMs > System.currentTimeMillis();
        }

        boolean playable(JsonObject p, int n) {
            // An active VIP opens every episode without adding it to unlocked, so those episodes
            // lock again when VIP ends.
            return free(p, n) || unlocked.contains(episodeId(p, n)) || vip();
        }

        String media(String kind, Object... parts) {
            StringBuilder sb = new StringBuilder(baseUrl).append("media/").append(kind);
            for (Object part : parts) sb.append('/').append(part);
            return sb.toString();
        }

        String cover(JsonObject p) {
            return media("cover", num(p, "id", 0) + ".png");
        }

        String video(JsonObject p, int n) {
            return media("video", num(p, "id", 0), n + ".mp4");
        }

        String poster(JsonObject p, int n) {
            return media("poster", num(p, "id", 0), n + ".png");
        }

        String signature(JsonObject p, int n) {
            return Integer.toHexString((user().toString() + ":" + fileId(p, n)).hashCode());
        }

        long trackNum(JsonObject p) {
            int id = num(p, "id", 0);
            return lng(p, "trackNum", 0) + (follows.contains(id) ? 1 : 0);
        }

        /** Episode the user is at in a play: the history episode, else 1. */
        int currentEpisode(JsonObject p) {
            long[] h = history.get(num(p, "id", 0));
            return h == null ? 1 : (int) (h[0] % 1000);
        }

        JsonObject goods(int id) {
            JsonObject g = obj(data, "goods");
            for (String kind : new String[]{"coins", "vip", "pass"}) {
                for (JsonElement e : arr(g, kind)) {
                    if (num(e.getAsJsonObject(), "id", -1) == id) return e.getAsJsonObject();
                }
            }
            return null;
        }

        JsonObject goodsByKey(String key) {
            if (key == null) return null;
            JsonObject g = obj(data, "goods");
            for (String kind : new String[]{"coins", "vip", "pass"}) {
                for (JsonElement e : arr(g, kind)) if (key.equals(str(e.getAsJsonObject(), "goodsKey", null))) return e.getAsJsonObject();
            }
            return null;
        }

        /** 0 coins, 1 VIP, 2 pass (the app's goodsType codes). */
        int goodsType(JsonObject goods) {
            JsonObject g = obj(data, "goods");
            if (arr(g, "vip").contains(goods)) return 1;
            if (arr(g, "pass").contains(goods)) return 2;
            return 0;
        }

        static double goodsPrice(JsonObject goods) {
            return dbl(goods, "price", dbl(goods, "goodsPrice", 0));
        }

        static String goodsName(JsonObject goods, int type) {
            if (type == 0) return num(goods, "goodsNum", 0) + " coins";
            return str(goods, "googleVipTime", str(goods, "goodsDesc", str(goods, "goodsKey", "")));
        }

        boolean hasPaid() {
            for (Order o : orders.values()) if (o.paid) return true;
            return false;
        }

        void rollDay() {
            LocalDate today = LocalDate.now();
            if (!today.equals(adDay)) {
                adDay = today;
                adUnlocksToday = 0;
                popupUnlocksToday.clear();
            }
        }

        /** Takes coins, bonus first; false if the wallet holds fewer than price. */
        boolean spend(int price) {
            if (payBalance + bonusBalance < price) return false;
            // Bonus coins go first: with pay 100, bonus 30 and price 50, bonus drops to 0 and pay
            // drops to 80.
            long fromBonus = Math.min(bonusBalance, price);
            bonusBalance -= fromBonus;
            payBalance -= price - fromBonus;
            return true;
        }

        /** Marks an order paid and gives its goods once. */
        void credit(Order o) {
            // The paid flag makes crediting idempotent, so a repeated verify or markOrderPaid
            // gives the goods only once.
            if (o.paid) return;
            o.paid = true;
            o.payMs = System.currentTimeMillis();
            long now = o.payMs;
            if (o.goodsType == 0) {
                payBalance += num(o.goods, "goodsNum", 0);
                bonusBalance += num(o.goods, "goodsReward", 0);
            } else if (o.goodsType == 1) {
                // Time extends from the later of now and the current expiry: 10 days left plus a
                // 30-day purchase ends 40 days from now.
                vipExpireMs = Math.max(now, vipExpireMs) + num(o.goods, "vipDays", 30) * DAY;
                vipGoodsId = num(o.goods, "id", -1);
            } else {
                passExpireMs = Math.max(now, passExpireMs) + num(o.goods, "passExpireTime", 30) * DAY;
                passGoodsId = num(o.goods, "id", -1);
                everPass = true;
                payBalance += num(o.goods, "goodsNum", 0);
                bonusBalance += num(o.goods, "goodsReward", 0);
            }
        }

        // ---------------------------------------------------------- routing

        Reply route(Request r) {
            // home
            if (r.is("GET", "app/type")) return tabs();
            if (r.is("GET", "app/banner")) return banners(null);
            if (r.is("GET", "app/banner/*")) return banners(r.seg[2]);
            if (r.is("GET", "app/theater/style/seven")) return sevenStyle(r);
            if (r.is("GET", "app/theater")) return theaters(null);
            if (r.is("GET", "app/theater/*")) return theaters(r.seg[2]);
            if (r.is("POST", "app/track/*")) return track(r.seg[2], true);
            if (r.is("DELETE", "app/track/*")) return track(r.seg[2], false);
            // series
            if (r.is("GET", "app/recommend")) return recommend();
            if (r.is("GET", "app/series/page")) return seriesPage(r);
            if (r.is("GET", "app/series/file/*/*")) return seriesFile(r.seg[3], r.seg[4]);
            if (r.is("GET", "app/series/cache/*")) return posters(r.seg[3]);
            if (r.is("GET", "app/series/history")) return historyList();
            if (r.is("GET", "app/series/history/*")) return playHistory(r.seg[3]);
            if (r.is("PUT", "app/history")) return putHistory(r.json());
            if (r.is("PUT", "app/activity/log")) return activityLog(r.json());
            if (r.is("POST", "app/series/unlock/coins")) return unlockWithCoins(r.json());
            if (r.is("GET", "app/series/unlock/*")) return unlockStatus(r.seg[3]);
            if (r.is("GET", "app/placement")) return placement(r.q("playId"));
            // wallet and user
            if (r.is("GET", "app/wallet")) return wallet();
            if (r.is("POST", "app/bonus/loginGetBalance")) return loginBalance();
            if (r.is("GET", "app/user/detail")) return userDetail();
            if (r.is("POST", "app/user/group")) return userGroup(r);
            if (r.is("GET", "app/order/getUserCurrentPass")) return currentPass();
            if (r.is("GET", "app/order")) return rechargeOrders(r.qInt("current", 1), r.qInt("size", 10));
            // orders and goods
            if (r.is("POST", "app/order/android")) return createAndroidOrder(r.json());
            if (r.is("POST", "app/order/verify/android")) return verifyAndroidOrder(r.json());
            if (r.is("GET", "app/order/detail/*")) return orderDetail(r.seg[3]);
            if (r.is("POST", "app/antom/order/createOrder")) return createWebOrder(r.json(), "ANTOM");
            if (r.is("POST", "app/st/order/createOrder")) return createWebOrder(r.json(), "ST");
            if (r.is("GET", "app/antom/order/getPayResult")) return payResult(r.q("orderId"));
            if (r.is("GET", "app/antom/shop/getThirdGoodsList/*")) return goodsList(r);
            if (r.is("POST", "app/t/order/tpShow")) return tpShow(r.json(), r.header("countryCode"));
            if (r.is("POST", "app/t/order/getGoodsDetails")) return goodsDetails(r.json(), r.header("countryCode"));
            if (r.is("GET", "app/shop/weekVipDiscountPopup/*")) return weekVipDiscount(r);
            if (r.is("GET", "pay/*/*")) return payPage(r.seg[1], r.seg[2]);
            // popups
            if (r.is("POST", "app/popup")) return queryPopups(r.json());
            if (r.is("POST", "app/popup/recommend/reset")) return resetPopups();
            if (r.is("POST", "app/popup/recommend/cancel")) return cancelPopup(r.json());
            if (r.is("GET", "app/popup/getAdStatusInfo")) return popupAdStatus(r.qInt("popupId", 0));
            // ads
            if (r.is("GET", "app/ad/strategy/detail")) return adStrategy();
            if (r.is("GET", "app/ad/strategy/unlockAdConfig")) return Reply.ok(unlockAdConfig());
            if (r.is("GET", "app/eventReport/getPlayCompleteId")) return playCompleteId();
            if (r.is("GET", "app/activity/ad_h5/uuid")) return h5Uuid();
            if (r.is("GET", "app/activity/ad_h5/status")) return h5Status(r.q("uuid"));
            if (r.is("POST", "app/ad/ssv")) return ssv(r.json());
            if (r.is("GET", "app/ad/ssv")) return ssv(customData(r.q("custom_data")));
            // events
            if (r.is("POST", "app/eventReport/client")) return clientEvent(r.json());
            if (r.is("POST", "app/eventReport/batch")) return eventBatch(r.json());
            return Reply.fail(NOT_FOUND, "no endpoint " + r.method + " " + r.path);
        }

        // ---------------------------------------------------------- home

        Reply tabs() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(data, "tabs")) if (bool(e.getAsJsonObject(), "typeStatus", true)) list.add(e.getAsJsonObject());
            list.sort((a, b) -> Integer.compare(num(a, "typeSort", 0), num(b, "typeSort", 0)));
            List<Object> out = new ArrayList<>();
            String created = str(user(), "createTime", fmt(startMs));
            for (JsonObject t : list) {
                out.add(m("createTime", created, "createTimeFmt", created, "createUser", "1", "createUserName", "admin",
                        "id", str(t, "id", ""), "langId", String.valueOf(num(user(), "langId", 1)),
                        "langName", str(user(), "langName", "English"), "typeName", str(t, "typeName", ""),
                        "typeNameCn", str(t, "typeNameCn", ""), "typeSort", str(t, "typeSort", ""), "typeStatus", true,
                        "updateTime", created, "updateTimeFmt", created, "updateUser", "1", "updateUserName", "admin"));
            }
            return Reply.ok(out).note(out.size() + " tabs");
        }

        Reply banners(String typeId) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(data, "banners")) {
                JsonObject b = e.getAsJsonObject();
                if (typeId == null || typeId.equals(str(b, "typeId", ""))) list.add(b);
            }
            list.sort((a, b) -> Integer.compare(num(a, "bannerSort", 0), num(b, "bannerSort", 0)));
            List<Object> out = new ArrayList<>();
            for (JsonObject b : list) {
                JsonObject p = play(num(b, "playId", -1));
                if (p == null) continue;
                long[] h = history.get(num(p, "id", 0));
                int n = currentEpisode(p);
                out.add(m("bannerColor", str(b, "bannerColor", ""), "bannerSort", str(b, "bannerSort", ""),
                        "bannerTarget", str(b, "bannerTarget", ""), "bannerType", str(b, "bannerType", ""),
                        "fileId", String.valueOf(fileId(p, n)), "fileUrl", media("banner", str(b, "id", "0") + ".png"),
                        "historyTime", h == null ? "" : String.valueOf(h[1]), "id", str(b, "id", ""),
                        "playId", String.valueOf(num(p, "id", 0)), "playName", str(p, "name", ""),
                        "seriesId", String.valueOf(episodeId(p, n)), "seriesPosterFileUrl", cover(p)));
            }
            return Reply.ok(out).note(out.size() + " banners");
        }

        Map<String, Object> playCard(JsonObject p) {
            int id = num(p, "id", 0);
            long[] h = history.get(id);
            List<Object> tags = new ArrayList<>();
            for (JsonElement e : arr(p, "tags")) {
                JsonObject t = e.getAsJsonObject();
                tags.add(m("id", String.valueOf(num(t, "id", 0)), "playId", String.valueOf(id),
                        "tagName", str(t, "tagName", ""), "tagType", String.valueOf(num(t, "tagType", 0))));
            }
            return m("displayTypeTag", str(p, "displayTypeTag", ""), "fileUrl", cover(p),
                    "historyTime", h == null ? "" : String.valueOf(h[1]), "id", String.valueOf(id),
                    "imgHeight", "1280", "imgWidth", "720", "playDesc", str(p, "desc", ""), "playName", str(p, "name", ""),
                    "playStatus", String.valueOf(num(p, "status", 0)), "playTotal", String.valueOf(episodes(p)),
                    "playTrackNum", String.valueOf(trackNum(p)), "seriesId", String.valueOf(episodeId(p, currentEpisode(p))),
                    "seriesPosterFileUrl", cover(p), "subscript", str(p, "subscript", ""), "tags", tags,
                    "trackId", follows.contains(id) ? String.valueOf(id) : "", "trackStatus", follows.contains(id));
        }

        Map<String, Object> theater(JsonObject t, List<Object> plays) {
            return m("id", str(t, "id", ""), "plays", plays, "theaterSort", str(t, "theaterSort", ""),
                    "theaterStyle", str(t, "theaterStyle", ""), "theaterSubtitle", str(t, "theaterSubtitle", ""),
                    "theaterTitle", str(t, "theaterTitle", ""));
        }

        List<JsonObject> theaterList(String typeId, String style) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(data, "theaters")) {
                JsonObject t = e.getAsJsonObject();
                if (typeId != null && !typeId.isEmpty() && !typeId.equals(str(t, "typeId", ""))) continue;
                if (style != null && !style.equals(str(t, "theaterStyle", ""))) continue;
                list.add(t);
            }
            list.sort((a, b) -> Integer.compare(num(a, "theaterSort", 0), num(b, "theaterSort", 0)));
            return list;
        }

        List<Object> cards(JsonObject theater) {
            List<Object> plays = new ArrayList<>();
            for (JsonElement id : arr(theater, "playIds")) {
                JsonObject p = play(id.getAsInt());
                if (p != null) plays.add(playCard(p));
            }
            return plays;
        }

        Reply theaters(String typeId) {
            List<Object> out = new ArrayList<>();
            for (JsonObject t : theaterList(typeId, null)) out.add(theater(t, cards(t)));
            return Reply.ok(out).note(out.size() + " theaters");
        }

        Reply sevenStyle(Request r) {
            int current = Math.max(1, r.qInt("current", 1)), size = Math.max(1, r.qInt("size", 20));
            List<JsonObject> list = theaterList(r.q("typeId"), "6");
            List<Object> all = new ArrayList<>();
            for (JsonObject t : list) all.addAll(cards(t));
            int from = Math.min(all.size(), (current - 1) * size), to = Math.min(all.size(), from + size);
            List<Object> records = new ArrayList<>();
            if (from < to) records.add(theater(list.get(0), new ArrayList<>(all.subList(from, to))));
            int pages = (all.size() + size - 1) / size;
            return Reply.ok(m("records", records, "total", all.size(), "size", size, "current", current, "pages", pages))
                    .note("plays " + from + ".." + to + " of " + all.size());
        }

        Reply track(String id, boolean follow) {
            JsonObject p = play(id);
            if (p == null) return Reply.fail(NOT_FOUND, "no play " + id);
            // POST toggles and answers 0 when the play is now followed, 1 when not (the player and For You read it so)
            int pid = num(p, "id", 0);
            // When the play is already followed, add returns false and the play is removed, so a
            // second POST unfollows; DELETE always removes it and answers 1.
            boolean followed = follow && follows.add(pid);
            if (!followed) follows.remove(pid);
            return Reply.ok(followed ? 0 : 1).note("follows=" + follows);
        }

        // ---------------------------------------------------------- series

        Reply recommend() {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : arr(data, "plays")) list.add(e.getAsJsonObject());
            // unseen plays first, then the most followed
            list.sort((a, b) -> {
                // Plays without history sort before those with history; within each group, higher
                // trackNum comes first.
                boolean sa = history.containsKey(num(a, "id", 0)), sb = history.containsKey(num(b, "id", 0));
                if (sa != sb) return sa ? 1 : -1;
                return Long.compare(trackNum(b), trackNum(a));
            });
            List<Object> out = new ArrayList<>();
            for (JsonObject p : list) {
                int id = num(p, "id", 0), n = currentEpisode(p);
                long[] h = history.get(id);
                boolean ok = playable(p, n);
                out.add(m("coverFileId", id, "coverFileUrl", cover(p), "historyTime", h == null ? null : (int) h[1],
                        "ifTracked", follows.contains(id), "playId", id, "playName", str(p, "name", ""),
                        "playTotal", episodes(p), "playTrackNum", trackNum(p), "seriesId", (int) episodeId(p, n),
                        "seriesName", "EP." + n, "seriesNum", n, "videoFileId", ok ? (int) fileId(p, n) : null,
                        "videoFileUrl", ok ? video(p, n) : ""));
            }
            return Reply.ok(out).note(out.size() + " plays");
        }

        Map<String, Object> record(JsonObject p, int n) {
            int id = num(p, "id", 0);
            boolean ok = playable(p, n);
            long[] h = history.get(id);
            long epId = episodeId(p, n);
            return m("id", epId, "seriesName", "EP." + n, "fileUrl", ok ? video(p, n) : null,
                    "signature", ok ? signature(p, n) : null, "posterFileUrl", poster(p, n), "seriesNum", n,
                    "fileId", ok ? fileId(p, n) : null, "ifFree", free(p, n), "ifUnlock", ok && !free(p, n),
                    "playTrackNum", trackNum(p), "ifTrack", follows.contains(id), "totalSeriesNum", episodes(p),
                    "ifCurrentPlay", n == currentEpisode(p), "playName", str(p, "name", ""),
                    "historyTime", h != null && h[0] == epId ? h[1] : null);
        }

        Reply seriesPage(Request r) {
            JsonObject p = play(r.q("id"));
            if (p == null) return Reply.fail(NOT_FOUND, "no play " + r.q("id"));
            int total = episodes(p), current = r.qInt("current", -1), size = r.qInt("size", -1);
            int from = 1, to = total;
            if (current > 0 && size > 0) {
                // With current 2 and size 30 on a 40-episode play, episodes 31..40 are listed; a
                // missing or non-positive current or size lists all episodes as one page.
                from = (current - 1) * size + 1;
                to = Math.min(total, from + size - 1);
            } else {
                current = 1;
                size = total;
            }
            List<Object> records = new ArrayList<>();
            for (int n = from; n <= to; n++) records.add(record(p, n));
            int lastFree = 0;
            for (int n = 1; n <= total; n++) if (free(p, n)) lastFree = n;
            List<Object> tags = new ArrayList<>();
            for (JsonElement e : arr(p, "tags")) {
                JsonObject t = e.getAsJsonObject();
                tags.add(m("id", num(t, "id", 0), "tagName", str(t, "tagName", ""), "playId", num(p, "id", 0), "tagType", num(t, "tagType", 0)));
            }
            int id = num(p, "id", 0);
            Map<String, Object> page = m("records", records, "total", total, "size", size, "current", current,
                    "pages", size <= 0 ? 0 : (total + size - 1) / size);
            String link = r.q("linkId");
            return Reply.ok(m("id", id, "playName", str(p, "name", ""), "playDesc", str(p, "desc", ""),
                    "lastFreeId", lastFree == 0 ? null : episodeId(p, lastFree), "tags", tags,
                    "playStatus", num(p, "status", 0), "playStatusName", str(p, "statusName", ""), "fileUrl", cover(p),
                    "trackStatus", follows.contains(id), "seriesNums", total, "playTrackNum", trackNum(p), "pageData", page))
                    .note("play " + id + " episodes " + from + ".." + to + (link == null ? "" : " linkId=" + link));
        }

        Reply seriesFile(String fileId, String episodeId) {
            Object[] ep = episode(episodeId);
            if (ep == null) return Reply.fail(NOT_FOUND, "no episode " + episodeId);
            JsonObject p = (JsonObject) ep[0];
            int n = (Integer) ep[1];
            if (!String.valueOf(fileId(p, n)).equals(fileId)) return Reply.fail(NOT_FOUND, "file " + fileId + " is not episode " + episodeId);
            if (!playable(p, n)) return Reply.fail(LOCKED, "episode locked");
            int id = num(p, "id", 0);
            return Reply.ok(m("fileId", fileId(p, n), "title", str(p, "name", "") + " EP." + n, "description", str(p, "desc", ""),
                    "posterFileUrl", poster(p, n), "fileUrl", video(p, n), "duration", lng(p, "episodeSeconds", 60) * 1000,
                    "isFavorite", follows.contains(id), "episodeCount", episodes(p), "currentEpisode", n,
                    "shareCount", 0, "likeCount", (int) trackNum(p), "signature", signature(p, n), "playId", id,
                    "id", episodeId(p, n), "seriesNum", n, "ifFree", free(p, n), "ifUnlock", !free(p, n)));
        }

        Reply posters(String playId) {
            JsonObject p = play(playId);
            if (p == null) return Reply.fail(NOT_FOUND, "no play " + playId);
            List<Object> out = new ArrayList<>();
            for (int n = 1; n <= episodes(p); n++) out.add(m("seriesId", episodeId(p, n), "fileId", fileId(p, n), "fileUrl", poster(p, n)));
            return Reply.ok(out).note(out.size() + " posters");
        }

        Reply putHistory(JsonObject b) {
            Object[] ep = episode(str(b, "seriesId", null));
            JsonObject p = play(num(b, "playId", -1));
            // The reference comparison works because both lookups return the same element of
            // data.json when they name the same play.
            if (ep == null || p == null || ep[0] != p) return Reply.fail(BAD_REQUEST, "episode " + str(b, "seriesId", null) + " is not in play " + str(b, "playId", null));
            int id = num(p, "id", 0);
            history.remove(id); // keeps the map in last-watched order
            history.put(id, new long[]{lng(b, "seriesId", 0), Math.max(0, lng(b, "historyTime", 0)), System.currentTimeMillis()});
            return Reply.ok(null).note("play " + id + " at EP." + ep[1] + " " + lng(b, "historyTime", 0));
        }

        Reply historyList() {
            List<Integer> ids = new ArrayList<>(history.keySet());
            Collections.reverse(ids);
            List<Object> out = new ArrayList<>();
            for (int id : ids) {
                JsonObject p = play(id);
                long[] h = history.get(id);
                out.add(m("fileUrl", cover(p), "historyTime", (int) h[1], "playId", id, "playName", str(p, "name", ""),
                        "playTotal", episodes(p), "seriesId", (int) h[0], "seriesNum", (int) (h[0] % 1000)));
            }
            return Reply.ok(out).note(out.size() + " entries");
        }

        Reply playHistory(String playId) {
            JsonObject p = play(playId);
            if (p == null) return Reply.fail(NOT_FOUND, "no play " + playId);
            long[] h = history.get(num(p, "id", 0));
            if (h == null) return Reply.ok(null).note("none");
            int n = (int) (h[0] % 1000);
            return Reply.ok(m("fileUrl", playable(p, n) ? video(p, n) : null, "playName", str(p, "name", ""), "seriesNum", n,
                    "playTotal", episodes(p), "seriesId", h[0], "playId", (long) num(p, "id", 0), "historyTime", h[1]));
        }

        Reply activityLog(JsonObject b) {
            long s = Math.max(0, lng(b, "watchedTime", 0));
            watchedSeconds += s;
            return Reply.ok(watchedSeconds).note("+" + s + "s, total " + watchedSeconds + "s");
        }

        Map<String, Object> unlockModel(JsonObject p, int n, Integer nextStep, boolean unlockedNow, String type, Integer coins) {
            boolean ok = playable(p, n);
            return m("seriesId", episodeId(p, n), "nextStep", nextStep, "ifUnlock", ok, "ifUnlocked", ok && !unlockedNow,
                    "fileId", ok ? fileId(p, n) : null, "seriesNum", n, "seriesPrice", price(p, n),
                    "payBalance", (int) payBalance, "bonusBalance", (int) bonusBalance,
                    "isNowUnlock", ok ? (Object) unlockedNow : null, "unlockType", type, "coinCount", coins);
        }

        Reply unlockStatus(String episodeId) {
            Object[] ep = episode(episodeId);
            if (ep == null) return Reply.fail(NOT_FOUND, "no episode " + episodeId);
            JsonObject p = (JsonObject) ep[0];
            int n = (Integer) ep[1];
            if (playable(p, n)) {
                String type = free(p, n) ? "FREE" : vip() && !unlocked.contains(episodeId(p, n)) ? "VIP" : "UNLOCKED";
                return Reply.ok(unlockModel(p, n, null, false, type, 0)).note(type);
            }
            int price = price(p, n);
            // Remembered so that a granted web ad in h5Status unlocks this episode.
            lastLockedEpisode = episodeId(p, n);
            if (payBalance + bonusBalance >= price) {
                // nextStep 1 means the coins suffice and 2 means a top-up is needed; with
                // autoUnlock on, a plain status read spends the price.
                if (autoUnlock) {
                    spend(price);
                    unlocked.add(episodeId(p, n));
                    return Reply.ok(unlockModel(p, n, null, true, "AUTO", price)).note("auto-unlocked for " + price);
                }
                return Reply.ok(unlockModel(p, n, 1, false, "COINS", price)).note("locked, can pay " + price);
            }
            return Reply.ok(unlockModel(p, n, 2, false, "RECHARGE", price)).note("locked, needs " + price);
        }

        Reply unlockWithCoins(JsonObject b) {
            Object[] ep = episode(str(b, "seriesId", null));
            if (ep == null) return Reply.fail(NOT_FOUND, "no episode " + str(b, "seriesId", null));
            JsonObject p = (JsonObject) ep[0];
            int n = (Integer) ep[1];
            // autoUnlock changes only when the body carries the field, and it is saved even when
            // the episode is already playable.
            autoUnlock = bool(b, "autoUnlock", autoUnlock);
            if (playable(p, n)) return Reply.ok(unlockModel(p, n, null, false, "UNLOCKED", 0)).note("already playable");
            int price = price(p, n);
            if (!spend(price)) return Reply.ok(unlockModel(p, n, 2, false, "RECHARGE", price)).note("not enough coins for " + price);
            unlocked.add(episodeId(p, n));
            return Reply.ok(unlockModel(p, n, null, true, "COINS", price)).note("paid " + price + ", autoUnlock=" + autoUnlock);
        }

        Reply placement(String playId) {
            JsonObject p = play(playId);
            if (p == null) return Reply.fail(NOT_FOUND, "no play " + playId);
            List<Object> recs = new ArrayList<>();
            for (JsonElement e : arr(data, "placements")) {
                JsonObject l = e.getAsJsonObject();
                if (num(l, "playId", -1) != num(p, "id", 0)) continue;
                recs.add(m("id", num(l, "id", 0), "linkId", str(l, "linkId", ""), "linkName", str(l, "linkName", ""),
                        "domain", str(l, "domain", ""), "channel", num(l, "channel", 0), "attributionMethod", 1, "pixel", "",
                        "playId", num(p, "id", 0), "chinesePlayName", str(p, "name", ""), "playName", str(p, "name", ""),
                        "landingPageStyle", 1, "landingPagePoster", cover(p), "landingPagePosterId", num(p, "id", 0),
                        "landingPageTitle", str(p, "name", ""), "landingPageDescription", str(p, "desc", ""),
                        "redirectMethod", 1, "iosTemplateId", 0, "iosTemplateName", "", "androidTemplateId", 0,
                        "androidTemplateName", "", "createTime", str(user(), "createTime", ""), "updateTime", startMs,
                        "createUser", 1, "createUserName", "admin", "updateUser", 1, "version", 1,
                        "languageId", num(user(), "langId", 1), "languageCode", str(l, "languageCode", "en"), "status", true));
            }
            return Reply.ok(m("records", recs, "total", recs.size(), "size", Math.max(10, recs.size()), "current", 1, "pages", 1));
        }

        // ---------------------------------------------------------- wallet and user

        Reply wallet() {
            return Reply.ok(m("balanceNum", String.valueOf(payBalance + bonusBalance), "payBalance", String.valueOf(payBalance),
                    "bonusBalance", String.valueOf(bonusBalance), "vipExpireTime", vip() ? fmt(vipExpireMs) : ""))
                    .note("pay=" + payBalance + " bonus=" + bonusBalance);
        }

        Reply loginBalance() {
            LocalDate today = LocalDate.now();
            if (today.equals(loginBonusDay)) return Reply.ok(m("bonusNum", 0, "isPopUp", false)).note("already given today");
            loginBonusDay = today;
            int bonus = num(user(), "loginBonus", 0);
            if (pass()) bonus += num(goods(passGoodsId), "goodsDayReward", 0);
            bonusBalance += bonus;
            return Reply.ok(m("bonusNum", bonus, "isPopUp", bonus > 0)).note("+" + bonus + " bonus");
        }

        Reply userDetail() {
            JsonObject u = user();
            double paid = 0;
            for (Order o : orders.values()) if (o.paid) paid += o.price;
            String created = str(u, "createTime", fmt(startMs));
            return Reply.ok(m("accountBalance", (int) (payBalance + bonusBalance), "accumulatePayment", (int) Math.round(paid * 100),
                    "autoRenew", vip(), "createTime", created, "createTimeFmt", created, "deviceSys", 1,
                    "id", num(u, "id", 0), "ifEnabled", true, "langId", num(u, "langId", 1), "langName", str(u, "langName", ""),
                    "lastLoginTimeFmt", fmt(startMs), "passAutoRenew", pass(), "passExpireTime", fmt(passExpireMs),
                    "passStatus", pass(), "passUser", everPass, "publicUserId", str(u, "publicUserId", ""), "thirdAccount", "",
                    "userId", str(u, "userId", ""), "userNickName", str(u, "userNickName", ""), "userType", vip() ? 1 : 0,
                    "userTypeName", vip() ? "VIP" : "Normal", "vipExpireTime", vip() ? vipExpireMs : 0L, "vipStatus", vip(),
                    "vipStatusName", vip() ? "Active" : "Inactive"));
        }

        Reply userGroup(Request r) {
            JsonObject b = r.json();
            String topic = str(b, "dictTopic", "");
            String device = r.header("deviceId");
            // The low bit of a hash of device and topic picks A or B, so a device keeps its group
            // per topic; without a deviceId header, the data's userId is used instead.
            userGroup = topic + "_" + ((((device == null ? str(user(), "userId", "") : device) + topic).hashCode() & 1) == 0 ? "A" : "B");
            return Reply.ok(userGroup);
        }

        Reply currentPass() {
            if (!everPass) return Reply.ok(m("day", 0, "goodsId", null, "passIsExpire", true)).note("no pass");
            long left = passExpireMs - System.currentTimeMillis();
            // Days round up: 1.2 days left gives 2, and an expired pass gives 0.
            int days = left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
            return Reply.ok(m("day", days, "goodsId", (long) passGoodsId, "passIsExpire", left <= 0));
        }

        static String payStatusName(Order o) {
            return o.paid ? "Paid" : "Unpaid";
        }

        static String methodName(Order o) {
            return o.channel.equals("ANDROID") ? "Google Play" : o.channel.equals("ANTOM") ? "Antom" : "Stripe";
        }

        Reply rechargeOrders(int current, int size) {
            current = Math.max(1, current);
            size = Math.max(1, size);
            List<Order> paid = new ArrayList<>();
            // Inserting at index 0 reverses creation order, so the newest paid order comes first.
            for (Order o : orders.values()) if (o.paid) paid.add(0, o);
            int from = Math.min(paid.size(), (current - 1) * size), to = Math.min(paid.size(), from + size);
            List<Object> recs = new ArrayList<>();
            for (Order o : paid.subList(from, to)) {
                boolean vipOrder = o.goodsType == 1;
                recs.add(m("bonusNum", num(o.goods, "goodsReward", 0), "goodsPrice", o.price, "goodsType", o.goodsType,
                        "goodsTypeName", goodsName(o.goods, o.goodsType), "orderNo", String.valueOf(o.id), "payMethod", o.payMethod,
                        "payMethodName", methodName(o), "payNum", num(o.goods, "goodsNum", 0), "payStatus", 1,
                        "payStatusName", payStatusName(o), "payTime", fmt(o.payMs), "payTimeFmt", fmt(o.payMs),
                        "vipOrderStatus", vipOrder ? (vip() ? 1 : 2) : 0, "vipOrderStatusName", vipOrder ? (vip() ? "Active" : "Expired") : "",
                        "vipOriginalTime", vipOrder ? fmt(o.payMs) : "", "vipOriginalTimeFmt", vipOrder ? fmt(o.payMs) : "",
                        "vipRechargedTime", vipOrder ? fmt(vipExpireMs) : "", "vipRechargedTimeFmt", vipOrder ? fmt(vipExpireMs) : ""));
            }
            return Reply.ok(m("current", current, "pages", (paid.size() + size - 1) / size, "records", recs, "size", size, "total", paid.size()))
                    .note(recs.size() + " of " + paid.size() + " paid orders");
        }

        // ---------------------------------------------------------- orders

        /** Price after a matching discount popup; the goods' own price otherwise. */
        double orderPrice(JsonObject goods, Integer popupId, Integer ruleId) {
            double price = goodsPrice(goods);
            JsonObject rule = popupRule(popupId == null ? -1 : popupId, ruleId == null ? -1 : ruleId);
            // The rule applies only when its goodsId equals this goods' id: price 9.99 with
            // discount 20 gives 7.992, which round2 turns into 7.99.
            if (rule != null && num(obj(rule, "param"), "goodsId", -2) == num(goods, "id", -1)) {
                price = round2(price * (100 - num(obj(rule, "param"), "discount", 0)) / 100.0);
            }
            return price;
        }

        /** Null when the goods may be bought now, else the refusal. */
        Reply refuse(JsonObject goods, int type) {
            if (type == 1 && vip() && vipGoodsId == num(goods, "id", -1)) return Reply.fail(ALREADY_SUBSCRIBED, "already subscribed");
            if (type == 2 && pass() && passGoodsId == num(goods, "id", -1)) return Reply.fail(ALREADY_SUBSCRIBED, "pass already active");
            if (bool(goods, "firstChargeOnly", false) && hasPaid()) return Reply.fail(OFFER_USED, "first top-up offer already used");
            return null;
        }

        Order newOrder(String channel, JsonObject goods, JsonObject b) {
            Order o = new Order();
            o.id = nextOrderId++;
            o.channel = channel;
            o.payMethod = channel.equals("ANDROID") ? 1 : channel.equals("ANTOM") ? 2 : 3;
            o.goods = goods;
            o.goodsType = goodsType(goods);
            o.popupId = optInt(b, "popupId");
            o.popupRuleId = optInt(b, "popupRuleId");
            o.price = orderPrice(goods, o.popupId, o.popupRuleId);
            o.scene = str(b, "scene", "");
            o.country = str(b, "countryCode", "");
            o.createMs = System.currentTimeMillis();
            orders.put(o.id, o);
            return o;
        }

        Reply createAndroidOrder(JsonObject b) {
            // goodsKey is tried when goodsId is absent or names no goods.
            JsonObject goods = b.has("goodsId") && !b.get("goodsId").isJsonNull() ? goods(num(b, "goodsId", -1)) : null;
            if (goods == null) goods = goodsByKey(str(b, "goodsKey", null));
            if (goods == null) return Reply.fail(NOT_FOUND, "no goods " + str(b, "goodsId", str(b, "goodsKey", "")));
            Reply no = refuse(goods, goodsType(goods));
            if (no != null) return no;
            boolean first = !hasPaid();
            Order o = newOrder("ANDROID", goods, b);
            return Reply.ok(m("isFirstPay", first ? 1 : 0, "orderId", o.id, "goodsKey", str(goods, "goodsKey", "")))
                    .note("order " + o.id + " " + str(goods, "goodsKey", "") + " " + o.price);
        }

        Reply verifyAndroidOrder(JsonObject b) {
            long id = lng(b, "orderId", -1);
            Order o = orders.get(id);
            if (o == null || !o.channel.equals("ANDROID")) return Reply.fail(NOT_FOUND, "no Android order " + id);
            String token = purchaseTokens.get(id);
            String payId = str(b, "payId", null), receipt = str(b, "receiptDate", null);
            // The recorded token must equal payId or receiptDate; the other field is then read as
            // the product key and, when non-empty, must equal the order's goodsKey.
            if (token == null || !(token.equals(payId) || token.equals(receipt))) {
                return Reply.fail(NOT_VERIFIED, "purchase not verified").note("order " + id);
            }
            String key = str(o.goods, "goodsKey", "");
            String product = token.equals(payId) ? receipt : payId;
            if (product != null && !product.isEmpty() && !product.equals(key)) return Reply.fail(NOT_VERIFIED, "product " + product + " is not " + key);
            boolean first = true;
            // isFirstPay counts only other paid orders, so re-verifying the only paid order still
            // answers 1.
            for (Order other : orders.values()) if (other.paid && other != o) first = false;
            boolean again = o.paid;
            credit(o);
            return Reply.ok(m("isFirstPay", first ? 1 : 0, "orderId", o.id, "goodsKey", key))
                    .note(again ? "order " + id + " already credited" : "order " + id + " credited");
        }

        Map<String, Object> goodsVO(JsonObject g, int type, double price) {
            return m("discount", num(g, "discount", 0), "discountGoodsKey", "", "goodsChannel", 1, "goodsChannelName", "Android",
                    "goodsDayReward", num(g, "goodsDayReward", 0), "goodsDesc", str(g, "goodsDesc", ""),
                    "goodsFirstCharge", bool(g, "firstChargeOnly", false), "goodsKey", str(g, "goodsKey", ""),
                    "goodsName", goodsName(g, type), "goodsNum", num(g, "goodsNum", 0), "goodsPrice", price,
                    "goodsReward", num(g, "goodsReward", 0), "goodsSort", num(g, "id", 0), "goodsStatus", 1, "goodsStatusName", "On sale",
                    "goodsType", type, "goodsTypeName", type == 0 ? "Coins" : type == 1 ? "VIP" : "Pass", "id", num(g, "id", 0),
                    "iosDiscountOfferId", "", "thirdGoodsPrice", price, "thirdPaymentDiscount", 0, "thirdReward", 0,
                    "vipExpireTime", num(g, "vipExpireTime", num(g, "passExpireTime", 0)), "vipOriginalPrice",
                    dbl(g, "vipOriginalPrice", dbl(g, "passOriginalPrice", goodsPrice(g))), "googleVipTime", str(g, "googleVipTime", ""),
                    "remainTime", 0, "totalDiscount", num(g, "discount", 0));
        }

        Reply createWebOrder(JsonObject b, String channel) {
            JsonObject goods = goods(num(b, "goodsId", -1));
            if (goods == null) return Reply.fail(NOT_FOUND, "no goods " + str(b, "goodsId", ""));
            Reply no = refuse(goods, goodsType(goods));
            if (no != null) return no;
            Order o = newOrder(channel, goods, b);
            JsonObject u = user();
            return Reply.ok(m("goodsVO", goodsVO(goods, o.goodsType, o.price), "orderId", (int) o.id,
                    "pu", baseUrl + "pay/" + channel.toLowerCase() + "/" + o.id, "userId", str(u, "userId", ""),
                    "userNickName", str(u, "userNickName", ""))).note(channel + " order " + o.id + " " + o.price);
        }

        Reply payResult(String orderId) {
            Order o;
            try {
                o = orders.get(Long.parseLong(orderId == null ? "" : orderId.trim()));
            } catch (NumberFormatException e) {
                o = null;
            }
            if (o == null) return Reply.fail(NOT_FOUND, "no order " + orderId);
            if (!o.paid) return Reply.fail(NOT_PAID, "order not paid");
            return Reply.ok(m("orderId", o.id, "payStatus", 1, "payStatusName", payStatusName(o)));
        }

        Reply orderDetail(String orderId) {
            Order o;
            try {
                o = orders.get(Long.parseLong(orderId));
            } catch (NumberFormatException e) {
                o = null;
            }
            if (o == null) return Reply.fail(NOT_FOUND, "no order " + orderId);
            JsonObject u = user();
            boolean vipOrder = o.goodsType == 1;
            return Reply.ok(m("bonusBalance", (int) bonusBalance, "createTime", fmt(o.createMs), "createTimeFmt", fmt(o.createMs),
                    "goodsId", num(o.goods, "id", 0), "goodsName", goodsName(o.goods, o.goodsType),
                    "goodsOriginalNum", num(o.goods, "goodsNum", 0), "goodsPrice", o.price,
                    "goodsRechargedNum", o.paid ? num(o.goods, "goodsNum", 0) + num(o.goods, "goodsReward", 0) : 0,
                    "goodsType", o.goodsType, "goodsTypeName", o.goodsType == 0 ? "Coins" : vipOrder ? "VIP" : "Pass",
                    "googleExpireTimeFmt", vipOrder && o.paid ? fmt(vipExpireMs) : o.goodsType == 2 && o.paid ? fmt(passExpireMs) : "",
                    "orderNo", String.valueOf(o.id), "pLinkType", 0, "pType", o.channel.equals("ANDROID") ? 0 : 1,
                    "payBalance", (int) payBalance, "payMethod", o.payMethod, "payMethodName", methodName(o),
                    "paymentPlatformName", methodName(o), "payStatus", o.paid ? 1 : 0, "payStatusName", payStatusName(o),
                    "payTime", fmt(o.payMs), "payTimeFmt", fmt(o.payMs), "tpPlatform", o.channel.equals("ANDROID") ? 0 : o.payMethod - 1,
                    "userId", str(u, "userId", ""), "userNickName", str(u, "userNickName", ""), "userType", vip() ? 1 : 0,
                    "userTypeName", vip() ? "VIP" : "Normal", "vipExpireTime", num(o.goods, "vipExpireTime", 0),
                    "vipLastTime", vipOrder && o.paid ? fmt(vipExpireMs) : "", "vipLastTimeFmt", vipOrder && o.paid ? fmt(vipExpireMs) : "",
                    "vipOriginalTime", vipOrder ? fmt(o.payMs) : "", "vipOriginalTimeFmt", vipOrder ? fmt(o.payMs) : "",
                    "vipRechargedTime", vipOrder && o.paid ? fmt(vipExpireMs) : "", "vipRechargedTimeFmt", vipOrder && o.paid ? fmt(vipExpireMs) : ""))
                    .note("order " + o.id + (o.paid ? " paid" : " unpaid"));
        }

        Reply payPage(String channel, String orderId) {
            Reply r = payResult(orderId);
            Reply page = new Reply();
            page.html = "<html><body><h1>Order " + orderId + " (" + channel + ")</h1><p>"
                    + (r.code == OK ? "Paid" : r.message) + "</p></body></html>";
            page.code = r.code;
            page.message = r.message;
            return page;
        }

        Map<String, Object> oneTime(JsonObject g) {
            int num = num(g, "goodsNum", 0), reward = num(g, "goodsReward", 0);
            return m("id", num(g, "id", 0), "price", dbl(g, "price", 0), "goodsNum", num, "goodsReward", reward,
                    "bonusPercent", num == 0 ? 0 : reward * 100 / num, "goodsKey", str(g, "goodsKey", ""), "goodsType", 0);
        }

        Map<String, Object> vipInfo(JsonObject g, double price, int remainTime) {
            double orig = dbl(g, "vipOriginalPrice", price);
            // This is a whole-percent discount off the original price: 4.99 against 9.99 gives
            // round(50.05) = 50.
            int discount = orig <= 0 ? 0 : (int) Math.round((1 - price / orig) * 100);
            return m("discount", discount, "goodsDesc", str(g, "goodsDesc", ""), "goodsFirstCharge", false,
                    "goodsKey", str(g, "goodsKey", ""), "goodsPrice", price, "goodsType", 1, "googleVipTime", str(g, "googleVipTime", ""),
                    "id", num(g, "id", 0), "remainTime", remainTime, "thirdPaymentDiscount", 0, "thirdReward", 0,
                    "totalDiscount", discount, "vipExpireTime", num(g, "vipExpireTime", 0), "vipOriginalPrice", orig);
        }

        Map<String, Object> passInfo(JsonObject g) {
            int days = num(g, "passExpireTime", 0), day = num(g, "goodsDayReward", 0);
            double price = dbl(g, "goodsPrice", 0), orig = dbl(g, "passOriginalPrice", price);
            int discount = orig <= 0 ? 0 : (int) Math.round((1 - price / orig) * 100);
            return m("goodsDayReward", day, "goodsDesc", str(g, "goodsDesc", ""), "goodsFirstCharge", false,
                    "goodsKey", str(g, "goodsKey", ""), "goodsNum", num(g, "goodsNum", 0), "goodsPrice", price,
                    "goodsReward", num(g, "goodsReward", 0), "goodsTotalDayReward", day * days,
                    "goodsTotalNum", num(g, "goodsNum", 0) + day * days, "goodsType", 2, "googlePassUnitStr", days + " days",
                    "id", num(g, "id", 0), "passExpireTime", days, "passOriginalPrice", orig, "remainTime", 0,
                    "thirdPaymentDiscount", 0, "totalDiscount", discount);
        }

        Reply goodsList(Request r) {
            JsonObject g = obj(data, "goods");
            boolean firstOk = !hasPaid();
            List<Object> special = new ArrayList<>(), normal = new ArrayList<>(), vips = new ArrayList<>(), passes = new ArrayList<>();
            for (JsonElement e : arr(g, "coins")) {
                JsonObject c = e.getAsJsonObject();
                // First-charge packs disappear once any order is paid.
                if (bool(c, "firstChargeOnly", false) && !firstOk) continue;
                (bool(c, "special", false) ? special : normal).add(oneTime(c));
            }
            for (JsonElement e : arr(g, "vip")) vips.add(vipInfo(e.getAsJsonObject(), dbl(e.getAsJsonObject(), "goodsPrice", 0), 0));
            for (JsonElement e : arr(g, "pass")) passes.add(passInfo(e.getAsJsonObject()));
            boolean third = "true".equalsIgnoreCase(r.q("thirdPayment"));
            int maxDiscount = 0;
            // Third-party discounts count only when the request asks for them and the country is
            // listed in thirdPay.countries.
            if (third && thirdPayShown(r.q("countryCode"))) {
                for (JsonElement e : arr(obj(data, "thirdPay"), "methods")) maxDiscount = Math.max(maxDiscount, num(e.getAsJsonObject(), "discount", 0));
            }
            return Reply.ok(m("balanceNum", (int) (payBalance + bonusBalance), "bonusBalance", (int) bonusBalance,
                    "maxPaymentDiscount", maxDiscount, "oneTimeList", normal, "passInfos", passes, "payBalance", (int) payBalance,
                    "shopDesc", "Coins unlock episodes; bonus coins are spent first.", "specialList", special, "vipInfos", vips))
                    .note(special.size() + normal.size() + " coin packs");
        }

        boolean thirdPayShown(String country) {
            return country != null && contains(arr(obj(data, "thirdPay"), "countries"), country.toUpperCase());
        }

        Reply tpShow(JsonObject b, String headerCountry) {
            JsonObject tp = obj(data, "thirdPay");
            String country = str(b, "countryIsoCode", headerCountry);
            boolean show = thirdPayShown(country);
            List<JsonObject> methods = new ArrayList<>();
            for (JsonElement e : arr(tp, "methods")) {
                JsonObject mth = e.getAsJsonObject();
                if (show || num(mth, "pType", 0) == 0) methods.add(mth);
            }
            methods.sort((a, c) -> Integer.compare(num(a, "order", 0), num(c, "order", 0)));
            List<Object> pm = new ArrayList<>();
            int tc = 0, ta = 0, tg = 0;
            for (JsonObject mth : methods) {
                Integer platform = optInt(mth, "tpPlatform");
                int d = num(mth, "discount", 0);
                if (platform != null && platform == 1) tc = Math.max(tc, d);
                if (platform != null && platform == 2) ta = Math.max(ta, d);
                if (platform != null && platform == 3) tg = Math.max(tg, d);
                pm.add(m("pType", num(mth, "pType", 0), "tpPlatform", platform, "isDefault", bool(mth, "isDefault", false), "order", num(mth, "order", 0)));
            }
            return Reply.ok(m("isShow", show, "pLinkType", show ? optInt(tp, "pLinkType") : null, "inAppMaxDiscount", num(tp, "inAppMaxDiscount", 0),
                    "isBenefitPackage", pass(), "tcMaxDiscount", tc, "taMaxDiscount", ta, "tgMaxDiscount", tg, "pmList", pm))
                    .note("country " + country + (show ? " third-party shown" : " in-app only"));
        }

        Reply goodsDetails(JsonObject b, String headerCountry) {
            JsonObject g = goods(num(b, "goodsId", -1));
            if (g == null) return Reply.fail(NOT_FOUND, "no goods " + str(b, "goodsId", ""));
            int type = goodsType(g);
            double price = goodsPrice(g);
            String country = str(b, "countryCode", headerCountry);
            List<Object> pm = new ArrayList<>();
            for (JsonElement e : arr(obj(data, "thirdPay"), "methods")) {
                JsonObject mth = e.getAsJsonObject();
                if (num(mth, "pType", 0) != 0 && !thirdPayShown(country)) continue;
                int d = num(mth, "discount", 0);
                double after = round2(price * (100 - d) / 100.0);
                // For coins, the method's bonusPercent applies to goodsNum: 500 coins at 10
                // percent give 50.
                int bonus = type == 0 ? num(g, "goodsNum", 0) * num(mth, "bonusPercent", 0) / 100 : 0;
                pm.add(m("bonus", bonus, "bubbleDiscountAmount", d > 0 ? String.format("US$%.2f", price - after) : "",
                        "discount ", d > 0 ? d + "%" : "", "discountedPrice", String.format("%.2f", after), "isDefault", bool(mth, "isDefault", false),
                        "order", num(mth, "order", 0), "originalPrice", String.format("%.2f", price), "pType", num(mth, "pType", 0),
                        "tpPlatform", num(mth, "tpPlatform", 0)));
            }
            int coins = type == 0 ? num(g, "goodsNum", 0) : type == 2 ? num(g, "goodsNum", 0) : 0;
            return Reply.ok(m("coins", coins, "coinsFmt", coins + " coins", "goodsDesc", str(g, "goodsDesc", ""), "goodsType", type,
                    "originalPrice", String.format("%.2f", price), "originalPriceFmt", String.format("US$%.2f", price),
                    "googleVipTime", str(g, "googleVipTime", ""), "pm", pm));
        }

        Reply weekVipDiscount(Request r) {
            JsonObject cfg = obj(data, "weekVipDiscount");
            JsonObject g = goods(num(cfg, "vipGoodsId", -1));
            if (g == null) return Reply.fail(NOT_FOUND, "no weekly VIP offer");
            // The offer window runs from the start of this run, floored at 0 seconds.
            long remain = Math.max(0, (startMs + lng(cfg, "seconds", 0) * 1000 - System.currentTimeMillis()) / 1000);
            boolean bought = false;
            for (Order o : orders.values()) if (o.paid && o.goods == g) bought = true;
            int page = r.qInt("page", 0);
            boolean popup = !vip() && !bought && remain > 0 && contains(arr(cfg, "pages"), String.valueOf(page));
            double price = round2(dbl(g, "goodsPrice", 0) * (100 - num(cfg, "discount", 0)) / 100.0);
            return Reply.ok(m("appVipInfoVO", vipInfo(g, price, (int) remain), "popup", popup, "remainTime", remain))
                    .note("page " + page + (popup ? " popup" : " no popup"));
        }

        // ---------------------------------------------------------- popups

        JsonObject popupRule(int popupId, int ruleId) {
            for (JsonElement e : arr(data, "popups")) {
                JsonObject p = e.getAsJsonObject();
                // A ruleId below 0 matches any rule of the popup, so the first one listed is
                // returned.
                if (num(p, "popupId", -1) == popupId && (ruleId < 0 || num(p, "popupRuleId", -1) == ruleId)) return p;
            }
            return null;
        }

        static String key(JsonObject rule) {
            return num(rule, "popupId", 0) + ":" + num(rule, "popupRuleId", 0);
        }

        Map<String, Object> popupPlay(JsonObject p, JsonObject param) {
            int id = num(p, "id", 0), n = currentEpisode(p);
            List<Object> tags = new ArrayList<>();
            for (JsonElement e : arr(p, "tags")) {
                JsonObject t = e.getAsJsonObject();
                tags.add(m("tagId", num(t, "id", 0), "tagName", str(t, "tagName", ""), "tagType", num(t, "tagType", 0)));
            }
            return m("buttonFileId", 0, "buttonFileUrl", media("button", id + ".png"), "buttonText", str(param, "buttonText", ""),
                    "coverFileId", id, "coverFileUrl", cover(p), "fileUrl", playable(p, n) ? video(p, n) : "",
                    "playDesc", str(p, "desc", ""), "playId", id, "playName", str(p, "name", ""), "playStatus", num(p, "status", 0),
                    "playTotal", episodes(p), "playTrackNum", (int) trackNum(p), "recommendType", 1, "seriesId", (int) episodeId(p, n),
                    "seriesName", "EP." + n, "seriesNum", n, "seriesPosterFileUrl", poster(p, n), "tags", tags, "totalPlayNum", episodes(p));
        }

        /** DialogData for a rule, with goods, plays and ad counts filled from the data and state. */
        Map<String, Object> dialogData(JsonObject rule, Integer excludePlay) {
            JsonObject param = obj(rule, "param");
            JsonObject g = param.has("goodsId") ? goods(num(param, "goodsId", -1)) : null;
            int type = g == null ? 0 : goodsType(g);
            double price = g == null ? 0 : goodsPrice(g);
            int discount = num(param, "discount", 0);
            double discounted = round2(price * (100 - discount) / 100.0);
            List<Object> plays = new ArrayList<>();
            if (num(rule, "popupType", 0) == 2) {
                int max = num(param, "recommendCount", 3);
                for (JsonElement e : arr(rule, "playIds")) {
                    JsonObject p = play(e.getAsInt());
                    // Unknown ids, the play being watched, and plays past recommendCount are
                    // skipped.
                    if (p == null || plays.size() >= max || (excludePlay != null && excludePlay == num(p, "id", 0))) continue;
                    plays.add(popupPlay(p, param));
                }
            }
            int popupId = num(rule, "popupId", 0);
            int adsRequired = num(param, "adsRequired", 0), completed = popupAdCount.getOrDefault(popupId, 0);
            rollDay();
            int remain = Math.max(0, num(param, "dailyLimit", 0) - popupUnlocksToday.getOrDefault(popupId, 0));
            int goodsNum = g == null ? 0 : num(g, "goodsNum", 0), reward = g == null ? 0 : num(g, "goodsReward", 0);
            Map<String, Object> d = m("strPlay", str(param, "strPlay", ""), "strExit", str(param, "strExit", ""),
                    "allowClose", num(param, "allowClose", 1), "buttonFileId", 0, "buttonFileUrl", null,
                    "buttonText", str(param, "buttonText", ""), "unlockedNum", null, "limitNum", null,
                    "coinAmount", num(param, "coinAmount", 0), "countDownSeconds", lng(param, "countDownSeconds", 0),
                    "discount", (long) discount, "discountGoodsKey", g == null ? "" : str(g, "goodsKey", ""), "goodsChannel", 1,
                    "goodsDayReward", g == null ? 0 : num(g, "goodsDayReward", 0), "goodsFirstCharge", g != null && bool(g, "firstChargeOnly", false),
                    "goodsId", g == null ? 0 : num(g, "id", 0), "goodsKey", g == null ? "" : str(g, "goodsKey", ""),
                    "goodsName", g == null ? "" : goodsName(g, type), "goodsNum", goodsNum, "goodsPrice", price,
                    "discountGoodsPrice", discounted, "goodsReward", reward, "goodsRewardPercent", goodsNum == 0 ? 0 : reward * 100 / goodsNum,
                    "goodsSort", 0, "goodsType", type, "goodsUnitValue", type == 0 ? "coin" : "week",
                    "goodsUnitPluralValue", type == 0 ? "coins" : "weeks", "discountPeriodCount", type == 1 ? 1 : 0,
                    "iosDiscountOfferId", "", "jumpPage", str(param, "jumpPage", ""), "coverFileUrl", media("popup", popupId + ".png"),
                    "fileUrl", media("popup", popupId + ".png"), "jumpType", num(param, "jumpType", 0), "plays", plays,
                    "popupFileId", popupId, "popupFileUrl", media("popup", popupId + ".png"), "popupSize", num(param, "popupSize", 1),
                    "popupStyle", num(param, "popupStyle", 1), "popupTitle", str(param, "popupTitle", ""),
                    "recommendCount", plays.size(), "rewardType", num(param, "rewardType", 0), "thirdGoodsPrice", discounted,
                    "thirdPaymentDiscount", 0, "thirdReward", 0, "vipExpireTime", type == 1 ? num(g, "vipExpireTime", 0) : null,
                    "vipOriginalPrice", g == null ? 0.0 : dbl(g, "vipOriginalPrice", price), "styleCode", num(param, "styleCode", 1),
                    "discountStatement", str(param, "discountStatement", null), "adsRequired", adsRequired,
                    "completedAdsCount", completed, "remainTimes", remain,
                    "episodesUnlocked", popupLastUnlocked.getOrDefault(popupId, false) ? 1 : 0);
            return d;
        }

        Reply queryPopups(JsonObject b) {
            Integer position = optInt(b, "position"), timing = optInt(b, "triggerTiming"), playId = optInt(b, "playId");
            List<JsonObject> rules = new ArrayList<>();
            for (JsonElement e : arr(data, "popups")) {
                JsonObject rule = e.getAsJsonObject();
                if (position != null && !contains(arr(rule, "positions"), String.valueOf(position))) continue;
                if (timing != null && !contains(arr(rule, "triggerTimings"), String.valueOf(timing))) continue;
                if (cancelledPopups.contains(key(rule))) continue;
                // A rule without a limit has no cap on how often it is shown.
                if (popupShown.getOrDefault(key(rule), 0) >= num(rule, "limit", Integer.MAX_VALUE)) continue;
                if (bool(rule, "onlyNoPurchase", false) && hasPaid()) continue;
                if (bool(rule, "onlyNonVip", false) && vip()) continue;
                if (num(rule, "popupType", 0) == 4 && (position == null || position != 2 || playId == null)) continue;
                rules.add(rule);
            }
            rules.sort((a, c) -> Integer.compare(num(a, "sort", 0), num(c, "sort", 0)));
            List<Object> popups = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JsonObject rule : rules) {
                Map<String, Object> param = dialogData(rule, playId);
                // A recommend popup with no plays left is dropped before it counts as shown.
                if (num(rule, "popupType", 0) == 2 && ((List<?>) param.get("plays")).isEmpty()) continue;
                popupShown.merge(key(rule), 1, Integer::sum);
                names.add(str(rule, "popupName", ""));
                popups.add(m("deviceSys", 1, "param", param, "popupId", num(rule, "popupId", 0), "popupRuleId", num(rule, "popupRuleId", 0),
                        "popupType", num(rule, "popupType", 0), "popupName", str(rule, "popupName", ""), "sort", num(rule, "sort", 0),
                        "sceneCode", optInt(rule, "sceneCode"), "isTest", false, "position", position,
                        "playId", playId == null ? null : String.valueOf(playId),
                        "seriesId", optInt(b, "seriesId") == null ? null : String.valueOf(optInt(b, "seriesId"))));
            }
            return Reply.ok(m("isInExperiment", false, "isInExperimentGroup", false, "popups", popups, "showOldPopup", false))
                    .note("position=" + position + " timing=" + timing + " -> " + names);
        }

        Reply resetPopups() {
            int n = cancelledPopups.size() + popupShown.size();
            cancelledPopups.clear();
            popupShown.clear();
            return Reply.ok(null).note("cleared " + n);
        }

        Reply cancelPopup(JsonObject b) {
            JsonObject rule = popupRule(num(b, "popupId", -1), num(b, "popupRuleId", -1));
            if (rule == null) return Reply.fail(NOT_FOUND, "no popup " + str(b, "popupId", "") + "/" + str(b, "popupRuleId", ""));
            cancelledPopups.add(key(rule));
            return Reply.ok(null).note("cancelled " + key(rule));
        }

        Reply popupAdStatus(int popupId) {
            JsonObject rule = popupRule(popupId, -1);
            if (rule == null) return Reply.fail(NOT_FOUND, "no popup " + popupId);
            return Reply.ok(dialogData(rule, null)).note("ads " + popupAdCount.getOrDefault(popupId, 0));
        }

        // ---------------------------------------------------------- ads

        Reply adStrategy() {
            JsonObject s = obj(data, "adStrategy");
            boolean adFree = vip();
            return Reply.ok(m("feedAdConfig", obj(s, "feedAdConfig"), "feedAdEnabled", !adFree && bool(s, "feedAdEnabled", false),
                    "splashAdConfig", obj(s, "splashAdConfig"), "splashAdEnabled", !adFree && bool(s, "splashAdEnabled", false)))
                    .note(adFree ? "VIP: ads off" : "");
        }

        Map<String, Object> unlockAdConfig() {
            rollDay();
            JsonObject c = obj(data, "unlockAd");
            int limit = num(c, "dailyLimit", 0), remain = Math.max(0, limit - adUnlocksToday);
            return m("adSourcePriority", str(c, "adSourcePriority", null), "h5RewardConditionType", str(c, "h5RewardConditionType", null),
                    "h5RewardValue", optInt(c, "h5RewardValue"), "h5RewardConditions", arr(c, "h5RewardConditions"),
                    "paywallFloatEnabled", bool(c, "paywallFloatEnabled", false),
                    "episodeUnlockAdEnabled", bool(c, "episodeUnlockAdEnabled", false) && remain > 0 && !vip(),
                    "adsRequired", num(c, "adsRequired", 1), "episodesUnlocked", num(c, "episodesUnlocked", 1), "dailyLimit", limit,
                    "completedAdsCount", adCompleted, "remainTimes", remain, "adUnlockedUIParam", obj(c, "adUnlockedUIParam"),
                    "limitNum", (long) limit, "unlockedNum", (long) adUnlocksToday);
        }

        int h5Seconds() {
            JsonObject c = obj(data, "unlockAd");
            for (JsonElement e : arr(c, "h5RewardConditions")) {
                JsonObject cond = e.getAsJsonObject();
                if ("DURATION".equalsIgnoreCase(str(cond, "conditionType", ""))) return Math.max(0, num(cond, "conditionValue", 0));
            }
            return Math.max(0, num(c, "h5RewardValue", 0));
        }

        Reply playCompleteId() {
            String id = "pc-" + (++completeSeq) + "-" + Long.toHexString(System.nanoTime());
            issuedCompleteIds.add(id);
            return Reply.ok(m("playCompleteId", id)).note(id);
        }

        Reply h5Uuid() {
            String uuid = UUID.randomUUID().toString();
            H5 h = new H5();
            h.issuedMs = System.currentTimeMillis();
            h.seconds = h5Seconds();
            h5.put(uuid, h);
            return Reply.ok(uuid).note(uuid + " needs " + h.seconds + "s");
        }

        Reply h5Status(String uuid) {
            H5 h = uuid == null ? null : h5.get(uuid);
            if (h == null) return Reply.fail(NOT_FOUND, "unknown uuid");
            // With 30 seconds required, a check 31 s after issue grants the reward; counted lets
            // only the first granted check credit the ad.
            boolean granted = System.currentTimeMillis() >= h.issuedMs + h.seconds * 1000L;
            String note = granted ? "granted" : "watching";
            if (granted && !h.counted) {
                h.counted = true;
                Object[] ep = lastLockedEpisode < 0 ? null : episode(lastLockedEpisode);
                note += ", " + rewardEpisodeAd(ep == null ? null : (JsonObject) ep[0], ep == null ? 0 : (Integer) ep[1]);
            }
            return Reply.ok(granted).note(note);
        }

        static JsonObject customData(String s) {
            if (s == null || s.isBlank()) return new JsonObject();
            JsonElement e = JsonParser.parseString(s);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Unlocks up to count locked episodes of p from episode n on; returns their ids. */
        List<Long> unlockFrom(JsonObject p, int n, int count) {
            List<Long> ids = new ArrayList<>();
            // The loop starts at n, skips playable episodes and stops after count unlocks or at
            // the last episode: if episodes 4 and 5 are already bought, count 2 from 4 unlocks 6
            // and 7.
            for (int i = Math.max(1, n); p != null && i <= episodes(p) && ids.size() < count; i++) {
                if (playable(p, i)) continue;
                unlocked.add(episodeId(p, i));
                ids.add(episodeId(p, i));
            }
            return ids;
        }

        /** One rewarded episode-unlock ad seen; unlocks by the unlock-ad config's rule. */
        String rewardEpisodeAd(JsonObject p, int n) {
            rollDay();
            JsonObject c = obj(data, "unlockAd");
            if (p != null) rewardsBySeries.merge(num(p, "id", 0) + "/" + episodeId(p, Math.max(1, n)), 1, Integer::sum);
            adCompleted++;
            int required = Math.max(1, num(c, "adsRequired", 1));
            // With adsRequired 3, the first two ads only count. A dailyLimit of 0 blocks every
            // unlock, and once the limit is hit adCompleted keeps rising without a reset.
            if (adCompleted < required) return "ads " + adCompleted + "/" + required;
            if (adUnlocksToday >= num(c, "dailyLimit", 0)) return "ads " + adCompleted + "/" + required + ", daily limit reached";
            adCompleted = 0;
            if (p == null) return "ads complete, no episode to unlock";
            adUnlocksToday++;
            return "unlocked " + unlockFrom(p, n, num(c, "episodesUnlocked", 1));
        }

        Reply ssv(JsonObject cd) {
            String completeId = str(cd, "playCompleteId", "");
            if (!completeId.isEmpty()) {
                // add returns false for an id already used, so a repeated callback fails; a
                // request without a playCompleteId skips this check.
                if (!issuedCompleteIds.contains(completeId) || !usedCompleteIds.add(completeId)) {
                    return Reply.fail(INVALID_REWARD, "playCompleteId unknown or already rewarded").note(completeId);
                }
            }
            JsonObject p = play(str(cd, "playId", null));
            Object[] ep = episode(str(cd, "seriesId", null));
            // The series counts only when it belongs to the given play; otherwise the first locked
            // episode is used.
            int n = ep != null && ep[0] == p ? (Integer) ep[1] : 0;
            if (p != null && n == 0) n = firstLocked(p);
            Integer popupId = optInt(cd, "popupId");
            if (popupId != null) {
                JsonObject rule = popupRule(popupId, -1);
                if (rule == null) return Reply.fail(NOT_FOUND, "no popup " + popupId);
                JsonObject param = obj(rule, "param");
                int count = popupAdCount.merge(popupId, 1, Integer::sum);
                String note = "popup " + popupId + " ads " + count;
                if (num(param, "rewardType", 0) == 1) {
                    bonusBalance += num(param, "coinAmount", 0);
                    note += ", +" + num(param, "coinAmount", 0) + " bonus";
                }
                int required = Math.max(1, num(param, "adsRequired", 1));
                rollDay();
                // Every adsRequired-th ad of the popup unlocks: with 2, ads 2, 4 and 6 do, within
                // the popup's daily limit.
                boolean unlock = count % required == 0 && p != null
                        && popupUnlocksToday.getOrDefault(popupId, 0) < num(param, "dailyLimit", Integer.MAX_VALUE);
                popupLastUnlocked.put(popupId, unlock);
                if (unlock) {
                    popupUnlocksToday.merge(popupId, 1, Integer::sum);
                    note += ", unlocked " + unlockFrom(p, n, num(param, "episodesUnlocked", 1));
                }
                if (p != null) rewardsBySeries.merge(num(p, "id", 0) + "/" + episodeId(p, Math.max(1, n)), 1, Integer::sum);
                return Reply.ok(m("counted", true, "completedAdsCount", count)).note(note);
            }
            String note = rewardEpisodeAd(p, n);
            return Reply.ok(m("counted", true, "completedAdsCount", adCompleted)).note(note);
        }

        int firstLocked(JsonObject p) {
            for (int i = 1; i <= episodes(p); i++) if (!playable(p, i)) return i;
            return 0;
        }

        // ---------------------------------------------------------- events

        Reply clientEvent(JsonObject b) {
            JsonObject e = new JsonObject();
            e.addProperty("source", "client");
            e.addProperty("eventName", str(b, "eventName", ""));
            e.addProperty("properties", str(b, "properties", ""));
            e.addProperty("isTest", bool(b, "isTest", false));
            e.addProperty("receivedAt", System.currentTimeMillis());
            events.add(e);
            return Reply.ok(events.size()).note("event " + e.get("eventName").getAsString() + " " + e.get("properties").getAsString());
        }

        Reply eventBatch(JsonObject b) {
            List<String> names = new ArrayList<>();
            int fresh = 0;
            for (JsonElement el : arr(b, "list")) {
                if (!el.isJsonObject()) continue;
                JsonObject in = el.getAsJsonObject();
                long id = lng(in, "id", 0);
                if (id > 0 && !batchIds.add(id)) continue; // a resent batch is stored once
                JsonObject e = new JsonObject();
                e.addProperty("source", "batch");
                e.addProperty("id", id);
                e.addProperty("eventName", str(in, "eventName", ""));
                e.addProperty("properties", str(in, "properties", ""));
                e.addProperty("timestamp", lng(in, "timestamp", 0));
                e.addProperty("receivedAt", System.currentTimeMillis());
                events.add(e);
                names.add(str(in, "eventName", "") + " " + str(in, "properties", ""));
                fresh++;
            }
            return Reply.ok(fresh).note(fresh + " events " + names);
        }
    }
}
