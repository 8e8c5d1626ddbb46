package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the operator's panel, the server behind PanelUrl._panelUrl, which cannot be had
 * here. A plain HTTP server on this machine (JDK com.sun.net.httpserver) that answers the panel
 * calls of the playlist screens from the accounts, portals and notice it is started with and from
 * what devices have sent it:
 * <ul>
 * <li>{@code api/validate_login.php}: checks an Xtream Codes login against its accounts (an M3U
 * playlist needs an http(s) URL), then keeps the playlist for the device's MAC address and answers
 * {success, id, name, playlist_url}; a wrong login gets {success:false}.</li>
 * <li>{@code api/playlists.php} (PlaylistTypes.MAIN_URL): the device's playlists ("result"), the
 * portals and the notice (note_title, note_content); with a playlist_id it also activates that
 * playlist and returns it as "playlist".</li>
 * <li>{@code api/delete_playlist.php}: drops one playlist of the device, then answers as above.</li>
 * <li>GETs for the home screen: {@code api/vpns.php} (the VPN servers with .ovpn profiles built from
 * address, port and protocol; {@code ?list=1} sorted by name), {@code api/tmdb_home.php} (the
 * panel's titles, newest first, in TMDB's trending form), {@code api/theme2_tmdb_webview.php} (a
 * backdrop page of those titles) and {@code api/webview.php?fetch=sport} (the sport events by time).</li>
 * <li>{@code api/version.php} (GET): the version of the app release it offers; {@code api/app.apk}: that release.</li>
 * </ul>
 * Requests are POSTs of {"data": payload} as the app's PayloadCodec encodes them: Base64 JSON with
 * random filler spliced in, then two two-character tags (filler position, filler length). The
 * device-hash header ties a MAC address to the first device that used it.
 */
public class PanelServer {

    // the tag alphabet of PayloadCodec
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String DEVICE_HEADER = "X-Device-Hash";

    // an Xtream Codes login the panel accepts; server null = on any portal
    private static final class Account {
        final String server, username, password;

        Account(String server, String username, String password) {
            this.server = server;
            this.username = username;
            this.password = password;
        }
    }

    private static final class Device {
        String deviceHash;
        String activeId = "";
        final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    }

    private final List<Account> accounts = new ArrayList<>();
    private final JsonArray portals = new JsonArray();
    private String noticeTitle = "", noticeContent = "";
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private int nextId = 1;
    private HttpServer server;
    // the home screen's pages: VPN servers, titles and sport events {time, event}
    private final List<JsonObject> vpns = new ArrayList<>();
    private final List<JsonObject> titles = new ArrayList<>();
    private final List<String[]> sports = new ArrayList<>();
    private String releaseVersion = "";
    private byte[] releaseApk = new byte[0];

    /** Accepts this Xtream Codes login; server null accepts it on any portal. */
    public PanelServer account(String server, String username, String password) {
        accounts.add(new Account(server, username, password));
        return this;
    }

    /** Offers this portal (an Xtream Codes server) in the add-playlist spinner. */
    public PanelServer portal(String name, String url) {
        JsonObject portal = new JsonObject();
        portal.addProperty("id", "portal" + portals.size());
        portal.addProperty("name", name);
        portal.addProperty("url", url);
        portals.add(portal);
        return this;
    }

    /** The notice every device is shown above its playlists. */
    public PanelServer notice(String title, String content) {
        noticeTitle = title;
        noticeContent = content;
        return this;
    }

    /** A playlist the operator has put on a device; protectedList hides its URL. */
    public synchronized PanelServer playlist(String macAddress, String name, String url, boolean protectedList) {
        JsonObject playlist = store(device(macAddress.toLowerCase()), "", name, url);
        playlist.addProperty("is_protected", protectedList ? "1" : "0");
        return this;
    }

    /** A VPN server of api/vpns.php; username "" needs no login. */
    public synchronized PanelServer vpn(String name, String address, int port, String proto, String username, String password) {
        JsonObject vpn = new JsonObject();
        vpn.addProperty("name", name);
        vpn.addProperty("ovpn", "client\ndev tun\nproto " + proto + "\nremote " + address + " " + port
                + "\nresolv-retry infinite\nnobind\npersist-key\npersist-tun\n"
                + (username.isEmpty() ? "" : "auth-user-pass\n") + "verb 3\n");
        vpn.addProperty("username", username);
        vpn.addProperty("password", password);
        vpns.add(vpn);
        return this;
    }

    /** A title of api/tmdb_home.php and the backdrop page; mediaType "movie" or "tv", date yyyy-mm-dd. */
    public synchronized PanelServer title(int id, String mediaType, String name, String date, String overview, String posterPath) {
        JsonObject title = new JsonObject();
        title.addProperty("id", id);
        title.addProperty("media_type", mediaType);
        title.addProperty("tv".equals(mediaType) ? "name" : "title", name);
        title.addProperty("tv".equals(mediaType) ? "first_air_date" : "release_date", date);
        title.addProperty("overview", overview);
        title.addProperty("poster_path", posterPath);
        titles.add(title);
        return this;
    }

    /** An event of the sport page. */
    public synchronized PanelServer sport(String time, String event) {
        sports.add(new String[] {time, event});
        return this;
    }

    /** The app release the panel offers: its version (api/version.php) and its apk (api/app.apk). */
    public synchronized PanelServer release(String version, byte[] apk) {
        releaseVersion = version;
        releaseApk = apk;
        return this;
    }

    /** Starts listening on 127.0.0.1 (port 0 picks a free one). */
    public PanelServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The panel setting for the app (PanelUrl._panelUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The id of the playlist the device last activated, "" when none. */
    public synchronized String activePlaylist(String macAddress) {
        Device device = devices.get(macAddress.toLowerCase());
        return device == null ? "" : device.activeId;
    }

    /** The names of the device's playlists. */
    public synchronized List<String> playlistNames(String macAddress) {
        List<String> names = new ArrayList<>();
        Device device = devices.get(macAddress.toLowerCase());
        if (device != null) {
            for (JsonObject playlist : device.playlists.values()) {
                names.add(playlist.get("name").getAsString());
            }
        }
        return names;
    }

    // java stubs.PanelServer PORT [USER:PASSWORD[@SERVER] ...] [portal=NAME=URL ...]
    public static void main(String[] args) throws IOException {
        PanelServer panel = new PanelServer();
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("portal=")) {
                String[] portal = args[i].substring(7).split("=", 2);
                panel.portal(portal[0], portal[1]);
            } else {
                String[] login = args[i].split("@", 2);
                String[] credentials = login[0].split(":", 2);
                panel.account(login.length > 1 ? login[1] : null, credentials[0], credentials[1]);
            }
        }
        panel.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("panel at " + panel.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String releasePath = exchange.getRequestURI().getPath();
        if (releasePath.endsWith("/api/version.php") || releasePath.endsWith("/api/app.apk")) {
            release(exchange, releasePath.endsWith(".apk"));
            return;
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            page(exchange, exchange.getRequestURI().getPath().replaceFirst("^/+", ""), StandInHttp.query(exchange.getRequestURI().getRawQuery()));
            return;
        }
        JsonObject answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                answer = failure("POST only");
            } else {
                JsonObject request = decode(JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject().get("data").getAsString());
                answer = answer(path, request, exchange.getRequestHeaders().getFirst(DEVICE_HEADER));
                if (answer == null) {
                    status = 404;
                    answer = failure("no such call: " + path);
                }
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = failure("bad request");
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized void release(HttpExchange exchange, boolean apk) throws IOException {
        JsonObject version = new JsonObject();
        version.addProperty("version", releaseVersion);
        byte[] body = apk ? releaseApk : version.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", apk ? "application/vnd.android.package-archive" : "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String path, JsonObject request, String deviceHash) {
        String mac = text(request, "mac_address").toLowerCase();
        if (mac.isEmpty()) {
            return failure("mac_address missing");
        }
        Device device = device(mac);
        if (deviceHash == null || deviceHash.isEmpty()) {
            return failure("device hash missing");
        }
        if (device.deviceHash == null) {
            device.deviceHash = deviceHash;
        } else if (!device.deviceHash.equals(deviceHash)) {
            return failure("this MAC address belongs to another device");
        }
        switch (path) {
            case "api/validate_login.php":
                return validateLogin(device, request);
            case "api/playlists.php": {
                String id = text(request, "playlist_id");
                if (id.isEmpty()) {
                    return deviceInfo(mac, device);
                }
                JsonObject playlist = device.playlists.get(id);
                if (playlist == null) {
                    return failure("no such playlist");
                }
                device.activeId = id;
                JsonObject info = deviceInfo(mac, device);
                info.add("playlist", playlist.deepCopy());
                return info;
            }
            case "api/delete_playlist.php": {
                String id = text(request, "playlist_id");
                if (device.playlists.remove(id) == null) {
                    return failure("no such playlist");
                }
                if (id.equals(device.activeId)) {
                    device.activeId = "";
                }
                return deviceInfo(mac, device);
            }
            default:
                return null;
        }
    }

    private synchronized void page(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        JsonObject json = new JsonObject();
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><body style=\"background:#000;color:#fff;font-family:sans-serif\">");
        if (path.equals("api/vpns.php")) {
            List<JsonObject> list = new ArrayList<>(vpns);
            if ("1".equals(query.get("list"))) {
                list.sort(java.util.Comparator.comparing((JsonObject v) -> v.get("name").getAsString().toLowerCase()));
            }
            JsonArray array = new JsonArray();
            list.forEach(array::add);
            json.add("vpns", array);
        } else if (path.equals("api/tmdb_home.php") || path.equals("api/theme2_tmdb_webview.php")) {
            List<JsonObject> list = new ArrayList<>(titles);
            list.sort(java.util.Comparator.comparing((JsonObject t) -> date(t)).reversed());
            JsonArray results = new JsonArray();
            for (JsonObject title : list) {
                results.add(title.deepCopy());
                String name = title.has("title") ? title.get("title").getAsString() : title.get("name").getAsString();
                String poster = title.get("poster_path").getAsString();
                html.append("<div class=\"slide\">").append(poster.startsWith("http") ? "<img src=\"" + escape(poster) + "\">" : "")
                        .append("<h2>").append(escape(name)).append("</h2><p>").append(escape(title.get("overview").getAsString())).append("</p></div>");
            }
            json.addProperty("page", 1);
            json.add("results", results);
            json.addProperty("total_results", results.size());
        } else if (path.equals("api/webview.php") && "sport".equals(query.get("fetch"))) {
            List<String[]> list = new ArrayList<>(sports);
            list.sort(java.util.Comparator.comparing((String[] e) -> e[0]));
            html.append("<h1>Sport</h1><table>");
            for (String[] event : list) {
                html.append("<tr><td>").append(escape(event[0])).append("</td><td>").append(escape(event[1])).append("</td></tr>");
            }
            html.append("</table>");
        } else {
            StandInHttp.send(exchange, 404, "text/plain", "Not found");
            return;
        }
        if (path.endsWith("webview.php")) {
            StandInHttp.send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
        } else {
            StandInHttp.send(exchange, 200, "application/json; charset=utf-8", json.toString());
        }
    }

    private static String date(JsonObject title) {
        return title.has("release_date") ? title.get("release_date").getAsString() : title.get("first_air_date").getAsString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private JsonObject validateLogin(Device device, JsonObject request) {
        String username = text(request, "username");
        String password = text(request, "password");
        String url = text(request, "playlist_url");
        if (!username.isEmpty()) {
            String portal = host(text(request, "server_url"));
            boolean known = false;
            for (Account account : accounts) {
                known |= account.username.equals(username) && account.password.equals(password)
                        && (account.server == null || host(account.server).equals(portal));
            }
            if (!known) {
                return failure("Incorrect login");
            }
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return failure("Incorrect playlist URL");
        }
        JsonObject playlist = store(device, text(request, "playlist_id"), text(request, "playlist_name"), url);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("id", playlist.get("id").getAsString());
        answer.addProperty("name", playlist.get("name").getAsString());
        answer.addProperty("playlist_url", playlist.get("url").getAsString());
        return answer;
    }

    // adds a playlist, or replaces the device's playlist with that id
    private JsonObject store(Device device, String id, String name, String url) {
        if (id.isEmpty() || !device.playlists.containsKey(id)) {
            id = String.valueOf(nextId++);
        }
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id", id);
        playlist.addProperty("name", name.trim().isEmpty() ? "Profile" : name.trim());
        playlist.addProperty("url", url);
        playlist.addProperty("is_protected", "0");
        device.playlists.put(id, playlist);
        return playlist;
    }

    private JsonObject deviceInfo(String mac, Device device) {
        JsonObject info = new JsonObject();
        info.addProperty("success", true);
        info.addProperty("mac_address", mac);
        JsonArray result = new JsonArray();
        for (JsonObject playlist : device.playlists.values()) {
            result.add(playlist.deepCopy());
        }
        info.add("result", result);
        info.add("portals", portals.deepCopy());
        info.addProperty("note_title", noticeTitle);
        info.addProperty("note_content", noticeContent);
        info.addProperty("active_playlist_id", device.activeId);
        return info;
    }

    private Device device(String mac) {
        return devices.computeIfAbsent(mac, m -> new Device());
    }

    // PayloadCodec's encoding undone: the last two tags give the filler's position and length
    static JsonObject decode(String payload) {
        int tags = payload.length() - 4;
        int position = tag(payload.substring(tags, tags + 2));
        int length = tag(payload.substring(tags + 2));
        String spliced = payload.substring(0, tags);
        String base64 = spliced.substring(0, position) + spliced.substring(position + length);
        String json = new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static int tag(String tag) {
        return ALPHABET.indexOf(tag.charAt(0)) * ALPHABET.length() + ALPHABET.indexOf(tag.charAt(1));
    }

    private static String host(String url) {
        try {
            String host = URI.create(url.trim()).getHost();
            return host == null ? url.trim() : host.toLowerCase() + ":" + URI.create(url.trim()).getPort();
        } catch (RuntimeException e) {
            return url.trim();
        }
    }

    private static String text(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : "";
    }

    private static JsonObject failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
