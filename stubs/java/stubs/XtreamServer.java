/*
 * Stands in for an Xtream Codes IPTV server (a playlist's server, which cannot be had here).
 * It answers over the catalogue file it is started with (see stubs/data/catalogue.json):
 * player_api.php (the account, and the actions get_live_categories, get_live_streams,
 * get_vod_categories, get_vod_streams, get_series_categories, get_series, get_series_info,
 * get_vod_info, get_short_epg, get_simple_data_table), get.php (the same catalogue as an M3U
 * playlist; also served as the file playlist/<user>/<password>.m3u, an M3U URL without a login in
 * its query) and the stream URLs live/<user>/<password>/<id>.ts, movie/... and series/..., served as
 * small files. Every request is checked against the catalogue's users; replies are computed from
 * the request (category filters, ids, programme guide windows around the current time).
 * The players' online subtitles, which the app asks of the playlist's server: api/get-subtitle-list
 * (a plain POST of {type ("movie" or "series"), stream_id}; {success, movie_list_id, subtitles:
 * [{file_id, language}]}, a file for each language of the movie's or episode's "subtitles") and
 * api/get-subtitle-content (a plain POST of {uid, file_id}; {success, file_id, content}, an SRT whose
 * cues name the file and the list).
 *
 * Run: java -cp <classes>:<gson> stubs.XtreamServer <port> <catalogue file>
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XtreamServer {

    private static final Map<String, HttpServer> SERVERS = new HashMap<>();
    private static final Pattern STREAM = Pattern.compile("^/(live|movie|series)/([^/]+)/([^/]+)/([^/.]+)\\.(\\w+)$");
    private static final Pattern M3U_FILE = Pattern.compile("^/playlist/([^/]+)/([^/]+)\\.m3u$");
    private static final long DAY = 86400L;

    private final JsonObject catalogue;

    private XtreamServer(JsonObject catalogue) {
        this.catalogue = catalogue;
    }

    // Starts a server on 127.0.0.1 (port 0: any free port) and returns its base URL.
    public static synchronized String start(int port, String catalogueFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(catalogueFile)), StandardCharsets.UTF_8);
        XtreamServer xtream = new XtreamServer(JsonParser.parseString(text).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                xtream.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "xtream-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        SERVERS.put(baseUrl, server);
        return baseUrl;
    }

    public static synchronized void stop(String baseUrl) {
        HttpServer server = SERVERS.remove(baseUrl);
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(Integer.parseInt(args[0]), args[1]));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort());
        Matcher stream = STREAM.matcher(path);
        Matcher m3uFile = M3U_FILE.matcher(path);
        if (path.equals("/player_api.php")) {
            api(exchange, query, base);
        } else if (path.equals("/get.php")) {
            playlist(exchange, query, base);
        } else if (m3uFile.matches()) {
            query.put("username", URLDecoder.decode(m3uFile.group(1), "UTF-8"));
            query.put("password", URLDecoder.decode(m3uFile.group(2), "UTF-8"));
            playlist(exchange, query, base);
        } else if (stream.matches()) {
            streamFile(exchange, stream);
        } else if (path.equals("/api/get-subtitle-list")) {
            sendOrMissing(exchange, subtitleList(request(exchange)));
        } else if (path.equals("/api/get-subtitle-content")) {
            sendOrMissing(exchange, subtitle(request(exchange)));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- player_api.php

    private void api(HttpExchange exchange, Map<String, String> query, String base) throws IOException {
        JsonObject user = user(query.get("username"), query.get("password"));
        String action = query.get("action");
        if (user == null) {
            JsonObject refused = new JsonObject();
            JsonObject userInfo = new JsonObject();
            userInfo.addProperty("auth", 0);
            refused.add("user_info", userInfo);
            sendJson(exchange, action == null ? 200 : 401, refused);
            return;
        }
        if (action == null) {
            sendJson(exchange, 200, account(user, base));
            return;
        }
        String categoryId = query.get("category_id");
        switch (action) {
            case "get_live_categories":
                sendJson(exchange, 200, categories("live_categories"));
                break;
            case "get_vod_categories":
                sendJson(exchange, 200, categories("vod_categories"));
                break;
            case "get_series_categories":
                sendJson(exchange, 200, categories("series_categories"));
                break;
            case "get_live_streams":
                sendJson(exchange, 200, streams("live_streams", "live_categories", "live", categoryId));
                break;
            case "get_vod_streams":
                sendJson(exchange, 200, streams("vod_streams", "vod_categories", "movie", categoryId));
                break;
            case "get_series":
                sendJson(exchange, 200, streams("series", "series_categories", null, categoryId));
                break;
            case "get_series_info":
                sendOrMissing(exchange, seriesInfo(query.get("series_id")));
                break;
            case "get_vod_info":
                sendOrMissing(exchange, vodInfo(query.get("vod_id")));
                break;
            case "get_short_epg":
                sendOrMissing(exchange, shortEpg(query.get("stream_id"), query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 4));
                break;
            case "get_simple_data_table":
                sendOrMissing(exchange, epgTable(query.get("stream_id")));
                break;
            default:
                sendJson(exchange, 400, new JsonArray());
        }
    }

    private JsonObject user(String username, String password) {
        for (JsonElement element : catalogue.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("username").getAsString().equals(username) && user.get("password").getAsString().equals(password)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject account(JsonObject user, String base) {
        long now = System.currentTimeMillis() / 1000L;
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("username", user.get("username").getAsString());
        userInfo.addProperty("password", user.get("password").getAsString());
        userInfo.addProperty("message", "");
        userInfo.addProperty("auth", 1);
        userInfo.addProperty("status", "Active");
        userInfo.addProperty("exp_date", text(user, "exp_date"));
        userInfo.addProperty("is_trial", "0");
        // active_cons is always "0" here, whereas the server being imitated reports the account's
        // open connections.
        userInfo.addProperty("active_cons", "0");
        userInfo.addProperty("max_connections", text(user, "max_connections"));
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        userInfo.add("allowed_output_formats", formats);
        // server_info has no https_port or rtmp_port here, both of which the imitated server's
        // server_info carries.
        JsonObject serverInfo = new JsonObject();
        String hostPort = base.substring("http://".length());
        serverInfo.addProperty("url", hostPort.replaceAll(":\\d+$", ""));
        serverInfo.addProperty("port", hostPort.contains(":") ? hostPort.substring(hostPort.lastIndexOf(':') + 1) : "80");
        serverInfo.addProperty("server_protocol", "http");
        // The timezone is always UTC here, and time_now is given in UTC; the imitated server
        // reports its own configured zone.
        serverInfo.addProperty("timezone", "UTC");
        serverInfo.addProperty("timestamp_now", now);
        serverInfo.addProperty("time_now", format(now));
        JsonObject account = new JsonObject();
        account.add("user_info", userInfo);
        account.add("server_info", serverInfo);
        return account;
    }

    private JsonArray categories(String key) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : catalogue.getAsJsonArray(key)) {
            JsonObject category = element.getAsJsonObject().deepCopy();
            category.addProperty("parent_id", 0);
            categories.add(category);
        }
        return categories;
    }

    private String categoryName(String categoriesKey, String categoryId) {
        for (JsonElement element : catalogue.getAsJsonArray(categoriesKey)) {
            if (text(element.getAsJsonObject(), "category_id").equals(categoryId)) {
                return text(element.getAsJsonObject(), "category_name");
            }
        }
        return "";
    }

    // The list of a kind, numbered over the whole list, optionally of one category; series come
    // without their episodes and programme guides stay on the server.
    private JsonArray streams(String key, String categoriesKey, String streamType, String categoryId) {
        JsonArray streams = new JsonArray();
        int num = 0;
        for (JsonElement element : catalogue.getAsJsonArray(key)) {
            num++;
            JsonObject item = element.getAsJsonObject();
            if (categoryId != null && !text(item, "category_id").equals(categoryId)) {
                continue;
            }
            JsonObject stream = item.deepCopy();
            stream.remove("episodes");
            stream.remove("epg");
            stream.addProperty("num", num);
            if (streamType != null) {
                stream.addProperty("stream_type", streamType);
            }
            stream.addProperty("category_name", categoryName(categoriesKey, text(item, "category_id")));
            streams.add(stream);
        }
        return streams;
    }

    private JsonObject find(String key, String idField, String id) {
        for (JsonElement element : catalogue.getAsJsonArray(key)) {
            if (text(element.getAsJsonObject(), idField).equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject seriesInfo(String seriesId) {
        JsonObject series = find("series", "series_id", seriesId);
        if (series == null) {
            return null;
        }
        JsonObject info = series.deepCopy();
        info.remove("episodes");
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("episodes").entrySet()) {
            JsonObject seasonInfo = new JsonObject();
            seasonInfo.addProperty("season_number", Integer.parseInt(season.getKey()));
            seasonInfo.addProperty("name", "Season " + season.getKey());
            seasonInfo.addProperty("episode_count", season.getValue().getAsJsonArray().size());
            seasonInfo.addProperty("cover", text(series, "cover"));
            seasons.add(seasonInfo);
            JsonArray list = new JsonArray();
            for (JsonElement element : season.getValue().getAsJsonArray()) {
                JsonObject episode = element.getAsJsonObject().deepCopy();
                episode.addProperty("season", Integer.parseInt(season.getKey()));
                list.add(episode);
            }
            episodes.add(season.getKey(), list);
        }
        JsonObject reply = new JsonObject();
        reply.add("seasons", seasons);
        reply.add("info", info);
        reply.add("episodes", episodes);
        return reply;
    }

    private JsonObject vodInfo(String vodId) {
        JsonObject movie = find("vod_streams", "stream_id", vodId);
        if (movie == null) {
            return null;
        }
        // The reply holds only these info fields; the imitated server's get_vod_info also carries
        // fields such as cast, director, backdrop_path and youtube_trailer.
        JsonObject info = new JsonObject();
        info.addProperty("name", text(movie, "name"));
        info.addProperty("movie_image", text(movie, "stream_icon"));
        info.addProperty("plot", text(movie, "plot"));
        info.addProperty("genre", text(movie, "genre"));
        info.addProperty("rating", text(movie, "rating"));
        info.addProperty("releasedate", text(movie, "releasedate"));
        info.addProperty("duration", text(movie, "duration"));
        info.addProperty("tmdb_id", text(movie, "tmdb_id"));
        JsonObject movieData = new JsonObject();
        movieData.addProperty("stream_id", text(movie, "stream_id"));
        movieData.addProperty("name", text(movie, "name"));
        movieData.addProperty("added", text(movie, "added"));
        movieData.addProperty("category_id", text(movie, "category_id"));
        movieData.addProperty("container_extension", text(movie, "container_extension"));
        JsonObject reply = new JsonObject();
        reply.add("info", info);
        reply.add("movie_data", movieData);
        return reply;
    }

    // ---- programme guide: each channel's "epg" list repeats from midnight (UTC) through each day

    private List<JsonObject> programmes(JsonObject channel, long from, long to) {
        List<JsonObject> programmes = new ArrayList<>();
        JsonArray schedule = channel.has("epg") ? channel.getAsJsonArray("epg") : new JsonArray();
        if (schedule.size() == 0) {
            return programmes;
        }
        for (long day = from - from % DAY; day < to; day += DAY) {
            long start = day;
            for (int i = 0; start < day + DAY; i++) {
                JsonObject show = schedule.get(i % schedule.size()).getAsJsonObject();
                long stop = Math.min(start + Math.max(1, show.get("minutes").getAsLong()) * 60L, day + DAY);
                if (stop > from && start < to) {
                    JsonObject programme = new JsonObject();
                    programme.addProperty("id", text(channel, "stream_id") + "_" + start);
                    programme.addProperty("epg_id", text(channel, "stream_id"));
                    programme.addProperty("title", base64(text(show, "title")));
                    programme.addProperty("lang", "en");
                    programme.addProperty("start", format(start));
                    programme.addProperty("end", format(stop));
                    programme.addProperty("description", base64(text(show, "description")));
                    programme.addProperty("channel_id", text(channel, "epg_channel_id"));
                    programme.addProperty("start_timestamp", start);
                    programme.addProperty("stop_timestamp", stop);
                    programmes.add(programme);
                }
                start = stop;
            }
        }
        return programmes;
    }

    // the programme on now and the ones after it
    private JsonObject shortEpg(String streamId, int limit) {
        JsonObject channel = find("live_streams", "stream_id", streamId);
        if (channel == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        JsonArray listings = new JsonArray();
        for (JsonObject programme : programmes(channel, now, now + 2 * DAY)) {
            if (listings.size() < limit) {
                listings.add(programme);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("epg_listings", listings);
        return reply;
    }

    // the archive days (tv_archive_duration) up to the end of tomorrow, with archive and now flags
    private JsonObject epgTable(String streamId) {
        JsonObject channel = find("live_streams", "stream_id", streamId);
        if (channel == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000L;
        boolean archive = "1".equals(text(channel, "tv_archive"));
        long archiveDays = channel.has("tv_archive_duration") ? channel.get("tv_archive_duration").getAsLong() : 0L;
        long today = now - now % DAY;
        JsonArray listings = new JsonArray();
        for (JsonObject programme : programmes(channel, today - archiveDays * DAY, today + 2 * DAY)) {
            long start = programme.get("start_timestamp").getAsLong();
            long stop = programme.get("stop_timestamp").getAsLong();
            programme.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
            programme.addProperty("has_archive", archive && stop <= now && start >= now - archiveDays * DAY ? 1 : 0);
            listings.add(programme);
        }
        JsonObject reply = new JsonObject();
        reply.add("epg_listings", listings);
        return reply;
    }

    // ---- online subtitles

    // an SRT of three cues, two seconds apart, computed from the subtitle file and list asked for
    private static JsonObject subtitle(JsonObject request) {
        String fileId = text(request, "file_id");
        if (fileId.isEmpty()) {
            return null;
        }
        StringBuilder srt = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            srt.append(i).append("\n00:00:0").append(2 * i - 1).append(",000 --> 00:00:0").append(2 * i).append(",500\n")
                    .append("[").append(fileId).append("] ").append(text(request, "uid")).append(" ").append(i).append("\n\n");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("file_id", fileId);
        answer.addProperty("content", srt.toString());
        return answer;
    }

    // the subtitle files of a movie or an episode: one for each language the catalogue gives it
    private JsonObject subtitleList(JsonObject request) {
        String type = text(request, "type");
        String id = text(request, "stream_id");
        JsonObject stream = type.equals("movie") ? find("vod_streams", "stream_id", id) : type.equals("series") ? episode(id) : null;
        if (stream == null) {
            return null;
        }
        JsonArray files = new JsonArray();
        for (JsonElement language : stream.has("subtitles") ? stream.getAsJsonArray("subtitles") : new JsonArray()) {
            JsonObject file = new JsonObject();
            file.addProperty("file_id", type + id + "-" + files.size());
            file.addProperty("language", language.getAsString());
            files.add(file);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("movie_list_id", type + id);
        answer.add("subtitles", files);
        return answer;
    }

    // ---- get.php and the stream files

    private void playlist(HttpExchange exchange, Map<String, String> query, String base) throws IOException {
        String username = query.get("username");
        String password = query.get("password");
        if (user(username, password) == null) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean plus = !"m3u".equals(query.get("type"));
        String liveExtension = "m3u8".equals(query.get("output")) ? "m3u8" : "ts";
        String credentials = "/" + username + "/" + password + "/";
        StringBuilder m3u = new StringBuilder("#EXTM3U\n");
        for (JsonElement element : catalogue.getAsJsonArray("live_streams")) {
            JsonObject channel = element.getAsJsonObject();
            entry(m3u, plus, text(channel, "epg_channel_id"), text(channel, "name"), text(channel, "stream_icon"),
                    categoryName("live_categories", text(channel, "category_id")),
                    base + "/live" + credentials + text(channel, "stream_id") + "." + liveExtension);
        }
        for (JsonElement element : catalogue.getAsJsonArray("vod_streams")) {
            JsonObject movie = element.getAsJsonObject();
            entry(m3u, plus, "", text(movie, "name"), text(movie, "stream_icon"),
                    categoryName("vod_categories", text(movie, "category_id")),
                    base + "/movie" + credentials + text(movie, "stream_id") + "." + text(movie, "container_extension"));
        }
        for (JsonElement element : catalogue.getAsJsonArray("series")) {
            JsonObject series = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> season : series.getAsJsonObject("episodes").entrySet()) {
                for (JsonElement episodeElement : season.getValue().getAsJsonArray()) {
                    JsonObject episode = episodeElement.getAsJsonObject();
                    String title = String.format("%s S%02d E%02d", text(series, "name"), Integer.parseInt(season.getKey()), episode.get("episode_num").getAsInt());
                    entry(m3u, plus, "", title, text(series, "cover"),
                            categoryName("series_categories", text(series, "category_id")),
                            base + "/series" + credentials + text(episode, "id") + "." + text(episode, "container_extension"));
                }
            }
        }
        send(exchange, 200, "audio/x-mpegurl", m3u.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void entry(StringBuilder m3u, boolean plus, String tvgId, String name, String logo, String group, String url) {
        m3u.append("#EXTINF:-1");
        if (plus) {
            m3u.append(" tvg-id=\"").append(tvgId).append("\" tvg-name=\"").append(name).append("\" tvg-logo=\"")
                    .append(logo).append("\" group-title=\"").append(group).append('"');
        }
        m3u.append(',').append(name).append('\n').append(url).append('\n');
    }

    private boolean streamExists(String kind, String id) {
        if (kind.equals("live")) {
            return find("live_streams", "stream_id", id) != null;
        }
        if (kind.equals("movie")) {
            return find("vod_streams", "stream_id", id) != null;
        }
        return episode(id) != null;
    }

    private JsonObject episode(String id) {
        for (JsonElement element : catalogue.getAsJsonArray("series")) {
            for (Map.Entry<String, JsonElement> season : element.getAsJsonObject().getAsJsonObject("episodes").entrySet()) {
                for (JsonElement episode : season.getValue().getAsJsonArray()) {
                    if (text(episode.getAsJsonObject(), "id").equals(id)) {
                        return episode.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    // A live .m3u8 is a one-segment HLS playlist of the .ts; everything else is a few MPEG-TS null
    // packets (188 bytes each).
    private void streamFile(HttpExchange exchange, Matcher stream) throws IOException {
        String kind = stream.group(1);
        String id = stream.group(4);
        String extension = stream.group(5);
        if (user(URLDecoder.decode(stream.group(2), "UTF-8"), URLDecoder.decode(stream.group(3), "UTF-8")) == null) {
            send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
        } else if (!streamExists(kind, id)) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (extension.equals("m3u8")) {
            // Every request gets the same one-segment playlist, with the segment named by a path
            // relative to the playlist. A live HLS playlist from a real server changes over time
            // as new segments are added.
            String hls = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n" + id + ".ts\n";
            send(exchange, 200, "application/vnd.apple.mpegurl", hls.getBytes(StandardCharsets.UTF_8));
        } else {
            // Every live, movie or episode .ts file is these same 16 packets (3008 bytes), which
            // carry no picture or sound, and the response ends after them. The imitated server
            // sends the actual media, and keeps sending for a live channel.
            byte[] packets = new byte[188 * 16];
            for (int i = 0; i < packets.length; i += 188) {
                packets[i] = 0x47;
                packets[i + 1] = 0x1F;
                packets[i + 2] = (byte) 0xFF;
                packets[i + 3] = 0x10;
                for (int j = 4; j < 188; j++) {
                    packets[i + j] = (byte) 0xFF;
                }
            }
            String type = extension.equals("ts") ? "video/mp2t" : extension.equals("mkv") ? "video/x-matroska" : "video/" + extension;
            send(exchange, 200, type, packets);
        }
    }

    // ---- helpers

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String format(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000L));
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static JsonObject request(HttpExchange exchange) throws IOException {
        return JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void sendOrMissing(HttpExchange exchange, JsonObject reply) throws IOException {
        if (reply == null) {
            sendJson(exchange, 404, new JsonObject());
        } else {
            sendJson(exchange, 200, reply);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement reply) throws IOException {
        send(exchange, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
