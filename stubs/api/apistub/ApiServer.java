/*
 * Serves every path from one JDK HttpServer whose start() first calls reset(). ensureRunning()
 * does this at most once per copy of the class. handle() answers a path set by breakPath() with
 * the HTML page. For /audio/file/ it makes a tone as long as the audio's duration. Any other path
 * goes to answer(), whose result is wrapped as code 200 with data, while an ApiError keeps its own
 * code and any other RuntimeException gives 500. sCovers and sAudios hold the very objects in
 * sData, so unlocks, share counts and collect counts change later listings, and cover() and
 * audio() copy those objects before adding url, share and count fields. sHistory keeps the
 * searched words. reset() reloads all of this data and clears the broken path.
 */
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's API server (HttpConfig.SERVER): a small JDK HTTP server that answers the
 * endpoints the app calls, from data.json beside this file, and serves the audios as generated WAV.
 * Start: ensureRunning() (port from the system property voicepacket.server) or main(port).
 *
 * The data (all ids are Strings; the app sends pagesize 20):
 * - Categories 1 游戏, 2 搞笑, 3 情感. Category 1 has 25 covers (101-125), so /cover pages 20 + 5;
 *   its feed has 51 audios (1001-1051), pages 20 + 20 + 11. Categories 2 and 3 have 3 covers
 *   (201-203, 301-303) and 4 audios (1052-1055, 1056-1059) each.
 * - Cover 101 王者开黑 has 25 audios (1001, 1003-1026); the others 1 to 2.
 * - Share-locked (is_share "1", is_unlocked "0" until /audio/share unlocks them): covers 102, 104,
 *   202, 302, and so their audios 1002, 1027 (cover 102), 1029, 1030 (104), 1054 (202), 1058 (302).
 *   An audio's is_share/is_unlocked are its cover's. Other covers: is_share "0", is_unlocked "1".
 * - tag_id "1" (new): covers 101 and 201; /discover's top play_covers are these.
 * - /discover: each category's play_covers is its first 5 covers plus an item named "全部" (id "").
 * - Search: "开黑" finds 4 covers (101-104) and 30 audios (pages 20 + 10, has_more on page 1);
 *   "晚安" finds covers 203, 301 and audios 1055, 1056; "情话" covers 301, 302 and audios 1057,
 *   1058; covers come on page 1 only. Hot words: 开黑, 晚安, 搞笑, 情话. /search's log_list holds
 *   the last 5 searched words, newest first, until /search/clear.
 * - Audio urls are SERVER/audio/file/ID.wav; pics are empty.
 * Errors (unknown id, bad number) answer {"code":404 or 400,"msg":...}, never a crash; a path
 * given to breakPath() answers a gateway's HTML error page instead.
 */
public class ApiServer {

    private static final String CLICK_LOG_KEY = "apistub.click_log";
    private static boolean sStarted;
    private static JsonObject sData;
    private static final Map<String, JsonObject> sCovers = new HashMap<>();
    private static final Map<String, JsonObject> sAudios = new HashMap<>();
    private static final LinkedList<String> sHistory = new LinkedList<>();
    private static volatile String sBrokenPath;

    public static synchronized void ensureRunning() {
        if (sStarted) {
            return;
        }
        int port = URI.create(System.getProperty("voicepacket.server", "http://127.0.0.1:18931")).getPort();
        try {
            start(port);
        } catch (BindException e) {
            // An earlier Robolectric sandbox of this JVM (its own copy of this class) serves the port.
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sStarted = true;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("API stand-in on http://127.0.0.1:" + args[0]);
    }

    /**
     * The /audio/click_log entries received so far (type, cover_id, data_id), shared by every
     * sandbox of this JVM.
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> clickLog() {
        synchronized (System.getProperties()) {
            Object log = System.getProperties().get(CLICK_LOG_KEY);
            if (log == null) {
                log = new CopyOnWriteArrayList<Map<String, String>>();
                System.getProperties().put(CLICK_LOG_KEY, log);
            }
            return (List<Map<String, String>>) log;
        }
    }

    /**
     * Makes every request to path answer a gateway's error page (HTTP 502, HTML) until reset().
     */
    public static void breakPath(String path) {
        sBrokenPath = path;
    }

    /**
     * Reloads the data file, dropping unlocks, counts and history, so that each test starts from
     * the same data.
     */
    public static synchronized void reset() {
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            sData = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sCovers.clear();
        sAudios.clear();
        sHistory.clear();
        sBrokenPath = null;
        for (JsonElement c : sData.getAsJsonArray("covers")) {
            JsonObject cover = c.getAsJsonObject();
            cover.addProperty("is_unlocked", "1".equals(str(cover, "is_share")) ? "0" : "1");
            sCovers.put(str(cover, "id"), cover);
        }
        for (JsonElement a : sData.getAsJsonArray("audios")) {
            sAudios.put(str(a.getAsJsonObject(), "id"), a.getAsJsonObject());
        }
    }

    private static void start(int port) throws IOException {
        reset();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals(sBrokenPath)) {
                reply(exchange, 502, "text/html", "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/audio/file/")) {
                JsonObject audio = sAudios.get(path.substring(12).replace(".wav", ""));
                if (audio == null) {
                    reply(exchange, 404, "audio/wav", new byte[0]);
                } else {
                    reply(exchange, 200, "audio/wav", wav(Integer.parseInt(str(audio, "duration")), str(audio, "id").hashCode()));
                }
                return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("code", 200);
            body.addProperty("msg", "ok");
            body.add("data", answer(path, params(exchange), base));
            json(exchange, 200, body);
        } catch (RuntimeException e) {
            int code = e instanceof ApiError ? ((ApiError) e).code : 500;
            JsonObject body = new JsonObject();
            body.addProperty("code", code);
            body.addProperty("msg", String.valueOf(e.getMessage()));
            json(exchange, code, body);
        }
    }

    private static JsonObject answer(String path, Map<String, String> params, String base) {
        JsonObject data = new JsonObject();
        switch (path) {
            case "/discover": {
                JsonArray categories = new JsonArray();
                for (JsonElement c : sData.getAsJsonArray("category")) {
                    JsonObject category = c.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("id", category.get("id"));
                    row.add("name", category.get("name"));
                    JsonArray header = covers(str(category, "id"), base, null, 1, 5);
                    JsonObject all = new JsonObject();
                    all.addProperty("id", "");
                    all.addProperty("name", "全部");
                    all.addProperty("pic", "");
                    all.addProperty("audio_num", "");
                    all.addProperty("is_share", "0");
                    header.add(all);
                    row.add("play_covers", header);
                    row.add("banner", category.get("banner"));
                    categories.add(row);
                }
                data.add("category", categories);
                JsonArray top = new JsonArray();
                for (JsonElement c : sData.getAsJsonArray("covers")) {
                    if ("1".equals(str(c.getAsJsonObject(), "tag_id"))) {
                        top.add(cover(c.getAsJsonObject(), base));
                    }
                }
                data.add("play_covers", top);
                data.add("audio_list", audios(firstCategory(), null, base, 1, 5));
                data.add("search_key", sData.get("search_key"));
                data.add("share", appShare(base));
                return data;
            }
            case "/discover/feed":
                data.add("list", audios(category(params.get("category_id")), null, base,
                        number(params, "page", 1), number(params, "pagesize", 20)));
                return data;
            case "/cover": {
                JsonArray categories = new JsonArray();
                for (JsonElement c : sData.getAsJsonArray("category")) {
                    JsonObject row = new JsonObject();
                    row.add("id", c.getAsJsonObject().get("id"));
                    row.add("name", c.getAsJsonObject().get("name"));
                    categories.add(row);
                }
                data.add("category", categories);
                data.add("list", covers(category(params.get("category_id")), base, null,
                        number(params, "page", 1), number(params, "pagesize", 20)));
                data.add("share", appShare(base));
                return data;
            }
            case "/cover/detail": {
                JsonObject cover = find(sCovers, params.get("cover_id"));
                JsonObject info = new JsonObject();
                info.add("name", cover.get("name"));
                info.addProperty("pic", "");
                info.add("category_id", cover.get("category_id"));
                data.add("cover_info", info);
                data.add("list", audios(null, cover, base, number(params, "page", 1), number(params, "pagesize", 20)));
                data.add("share", share(str(cover, "name"), "/share/cover/" + str(cover, "id"), base));
                return data;
            }
            case "/search": {
                JsonArray history = new JsonArray();
                for (String word : sHistory) {
                    history.add(word);
                }
                data.add("hot_key", sData.get("hot_key"));
                data.add("log_list", history);
                return data;
            }
            case "/search/clear":
                sHistory.clear();
                return data;
            case "/search/result": {
                String keyword = params.get("keyword");
                if (keyword == null || keyword.trim().isEmpty()) {
                    throw new ApiError(400, "no keyword");
                }
                int page = number(params, "page", 1);
                int pagesize = number(params, "pagesize", 20);
                sHistory.remove(keyword);
                sHistory.addFirst(keyword);
                if (sHistory.size() > 5) {
                    sHistory.removeLast();
                }
                data.add("cover_list", page == 1 ? covers(null, base, keyword, 1, -1) : new JsonArray());
                JsonArray all = audios(null, null, base, 1, -1);
                JsonArray found = new JsonArray();
                for (JsonElement a : all) {
                    if (str(a.getAsJsonObject(), "title").contains(keyword)) {
                        found.add(a);
                    }
                }
                data.add("audio_list", page(found, page, pagesize));
                data.addProperty("has_more", pagesize > 0 && found.size() > page * pagesize);
                return data;
            }
            case "/audio/share": {
                String type = params.get("type");
                if ("2".equals(type)) {
                    find(sCovers, params.get("audio_id")).addProperty("is_unlocked", "1");
                } else if ("1".equals(type)) {
                    JsonObject audio = find(sAudios, params.get("audio_id"));
                    audio.addProperty("share", String.valueOf(Integer.parseInt(str(audio, "share")) + 1));
                    sCovers.get(str(audio, "cover_id")).addProperty("is_unlocked", "1");
                } else {
                    throw new ApiError(400, "bad type");
                }
                return data;
            }
            case "/audio/set_collect": {
                JsonObject audio = find(sAudios, params.get("audio_id"));
                audio.addProperty("collect", String.valueOf(Integer.parseInt(str(audio, "collect")) + 1));
                data.add("collect", audio.get("collect"));
                return data;
            }
            case "/audio/click_log": {
                Map<String, String> entry = new HashMap<>();
                entry.put("type", params.get("type"));
                entry.put("cover_id", params.get("cover_id"));
                entry.put("data_id", params.get("data_id"));
                clickLog().add(entry);
                return data;
            }
            default:
                throw new ApiError(404, "no such path " + path);
        }
    }

    /**
     * Covers of a category (or of all with a null one) whose name holds keyword (any with null).
     */
    private static JsonArray covers(String categoryId, String base, String keyword, int page, int pagesize) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : sData.getAsJsonArray("covers")) {
            JsonObject cover = c.getAsJsonObject();
            if ((categoryId == null || categoryId.equals(str(cover, "category_id")))
                    && (keyword == null || str(cover, "name").contains(keyword))) {
                rows.add(cover(cover, base));
            }
        }
        return page(rows, page, pagesize);
    }

    /**
     * Audios of a category, or of a cover, or all when both are null.
     */
    private static JsonArray audios(String categoryId, JsonObject ofCover, String base, int page, int pagesize) {
        JsonArray rows = new JsonArray();
        for (JsonElement a : sData.getAsJsonArray("audios")) {
            JsonObject audio = a.getAsJsonObject();
            JsonObject cover = sCovers.get(str(audio, "cover_id"));
            if ((categoryId == null || categoryId.equals(str(cover, "category_id")))
                    && (ofCover == null || ofCover == cover)) {
                rows.add(audio(audio, cover, base));
            }
        }
        return page(rows, page, pagesize);
    }

    private static JsonObject cover(JsonObject cover, String base) {
        JsonObject row = cover.deepCopy();
        row.addProperty("pic", "");
        int count = 0;
        for (JsonObject audio : sAudios.values()) {
            if (str(cover, "id").equals(str(audio, "cover_id"))) {
                count++;
            }
        }
        row.addProperty("audio_num", String.valueOf(count));
        row.add("share", share(str(cover, "name"), "/share/cover/" + str(cover, "id"), base));
        return row;
    }

    private static JsonObject audio(JsonObject audio, JsonObject cover, String base) {
        JsonObject row = audio.deepCopy();
        String categoryId = str(cover, "category_id");
        row.addProperty("url", base + "/audio/file/" + str(audio, "id") + ".wav");
        row.add("cover_name", cover.get("name"));
        row.addProperty("cover_pic", "");
        row.addProperty("pic", "");
        row.addProperty("category_id", categoryId);
        for (JsonElement c : sData.getAsJsonArray("category")) {
            if (categoryId.equals(str(c.getAsJsonObject(), "id"))) {
                row.add("category_name", c.getAsJsonObject().get("name"));
            }
        }
        row.add("is_share", cover.get("is_share"));
        row.add("is_unlocked", cover.get("is_unlocked"));
        row.add("share_info", share(str(audio, "title"), "/share/audio/" + str(audio, "id"), base));
        return row;
    }

    private static JsonObject share(String title, String h5Path, String base) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("desc", "分享「" + title + "」给好友，一起来听");
        share.addProperty("pic_url", "");
        share.addProperty("h5_url", base + h5Path);
        return share;
    }

    private static JsonObject appShare(String base) {
        JsonObject share = sData.getAsJsonObject("share").deepCopy();
        share.addProperty("h5_url", base + str(share, "h5_url"));
        return share;
    }

    /**
     * A page of rows; pagesize -1 gives them all.
     */
    private static JsonArray page(JsonArray rows, int page, int pagesize) {
        if (pagesize == -1) {
            return rows;
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * pagesize; i < rows.size() && i < page * pagesize; i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private static String firstCategory() {
        return str(sData.getAsJsonArray("category").get(0).getAsJsonObject(), "id");
    }

    /**
     * An empty or missing category_id means the first category.
     */
    private static String category(String id) {
        if (id == null || id.isEmpty()) {
            return firstCategory();
        }
        for (JsonElement c : sData.getAsJsonArray("category")) {
            if (id.equals(str(c.getAsJsonObject(), "id"))) {
                return id;
            }
        }
        throw new ApiError(404, "no category " + id);
    }

    private static JsonObject find(Map<String, JsonObject> rows, String id) {
        JsonObject row = id == null ? null : rows.get(id);
        if (row == null) {
            throw new ApiError(404, "no such id " + id);
        }
        return row;
    }

    private static int number(Map<String, String> params, String name, int missing) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return missing;
        }
        try {
            int number = Integer.parseInt(value);
            if (number > 0 || (number == -1 && name.equals("pagesize"))) {
                return number;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new ApiError(400, "bad " + name + " " + value);
    }

    private static String str(JsonObject row, String name) {
        return row.get(name).getAsString();
    }

    /**
     * The form fields of the body and the query, decoded as UTF-8.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        String text = body.toString("UTF-8");
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            text = query + "&" + text;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /**
     * A mono 16-bit 8 kHz WAV of a tone, seconds long.
     */
    private static byte[] wav(int seconds, int seed) {
        int samples = 8000 * seconds;
        ByteBuffer out = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        out.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double hertz = 300 + Math.abs(seed % 10) * 50;
        for (int i = 0; i < samples; i++) {
            out.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / 8000)));
        }
        return out.array();
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        reply(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
