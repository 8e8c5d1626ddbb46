package tasks;

import android.os.Handler;
import android.os.Looper;

import app.data.AppConfigStore;
import app.media.cache.TypedEncoderWrapper;
import app.network.XtreamApi;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import header.Header;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import playlist.M3uEntry;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads one part of the active playlist's catalogue on a background thread and hands it to
 * callback on the main thread, or tells errorListener when the download fails. kind 0 live
 * channels, 1 movies, 2 series (each with its categories, which go to the preferences), 3 the
 * entries of the M3U playlist, any other kind the account (player_api.php without an action).
 * An Xtream Codes playlist asks its server; an M3U playlist (is_m3u, server_url = the playlist's
 * URL) is read from its URL and its channels, movies and series are made from the entries that
 * StreamListCallback kept in LTVApp.
 */
public class Loader extends LoadTask {

    public final int kind;
    public LoadTask.LoadCallback callback;
    public LoadTask.ErrorListener errorListener;

    public Loader(int kind) {
        this.kind = kind;
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object result = null;
            boolean failed = false;
            try {
                result = load();
            } catch (Exception e) {
                failed = true;
            }
            final Object loaded = result;
            final boolean error = failed;
            handler.post(() -> deliver(loaded, error));
        }, "Loader-" + kind).start();
    }

    private void deliver(Object result, boolean failed) {
        if (cancelled) {
            return;
        }
        if (failed) {
            if (errorListener != null) {
                errorListener.onLoadFailed();
            }
        } else if (callback != null) {
            callback.onLoaded(result);
        }
    }

    private Object load() throws IOException {
        LTVApp app = LTVApp.getInstance();
        AppConfigStore store = new AppConfigStore(app);
        String username = store.getUsername();
        String password = store.getPassword();
        boolean m3u = store.isM3u();
        XtreamApi api = XtreamApi.create(m3u ? HttpUrl.get(store.getBaseUrl()).resolve("/").toString() : store.getBaseUrl());
        switch (kind) {
            case 0:
                if (m3u) {
                    return fromPlaylist(app.liveStreams, store);
                }
                store.setLiveCategories(body(api.getLiveCategories(username, password)));
                return body(api.getLiveStreams(username, password));
            case 1:
                if (m3u) {
                    return fromPlaylist(app.movieStreams, store);
                }
                store.setVodCategories(body(api.getVodCategories(username, password)));
                return body(api.getVodStreams(username, password));
            case 2:
                if (m3u) {
                    return fromPlaylist(app.seriesStreams, store);
                }
                store.setSeriesCategories(body(api.getSeriesCategories(username, password)));
                return body(api.getSeries(username, password));
            case 3: {
                Response<ResponseBody> response = (m3u ? api.getPlaylist(store.getBaseUrl()) : api.getPlaylist(username, password)).execute();
                // a refused login gives no entries, which the callback reports as a wrong user
                if (response.code() == 401 || response.code() == 403) {
                    return new ArrayList<M3uEntry>();
                }
                return parse(body(response).string()).second;
            }
            default:
                return body(api.getAccount(username, password));
        }
    }

    private static <T> T body(Call<T> call) throws IOException {
        return body(call.execute());
    }

    private static <T> T body(Response<T> response) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        return response.body();
    }

    // An M3U playlist as the M3U holder: the #EXTM3U header first, then one entry per URL.
    public static TypedEncoderWrapper parse(String text) {
        TypedEncoderWrapper playlist = new TypedEncoderWrapper(5);
        List<M3uEntry> entries = (List<M3uEntry>) playlist.second;
        M3uEntry entry = null;
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.startsWith("#EXTM3U")) {
                playlist.first = new Header(line);
            } else if (line.startsWith("#EXTINF")) {
                entry = M3uEntry.parse(line);
            } else if (line.length() > 0 && !line.startsWith("#")) {
                if (entry == null) {
                    entry = new M3uEntry();
                }
                entry.url = line;
                entries.add(entry);
                entry = null;
            }
        }
        return playlist;
    }

    // Channels, movies or series (by kind) made from M3U entries; the group titles are the categories.
    private List fromPlaylist(List<M3uEntry> entries, AppConfigStore store) {
        Gson gson = new Gson();
        List items = new ArrayList();
        List<String> groups = new ArrayList<>();
        List<CategoryModel> categories = new ArrayList<>();
        for (M3uEntry entry : entries) {
            if (!groups.contains(entry.groupTitle)) {
                groups.add(entry.groupTitle);
                categories.add(store.category(entry.groupTitle, entry.groupTitle));
            }
            JsonObject json = new JsonObject();
            json.addProperty("num", String.valueOf(items.size() + 1));
            json.addProperty("name", entry.title);
            json.addProperty(kind == 2 ? "series_id" : "stream_id", entry.url);
            json.addProperty("stream_icon", entry.tvgLogo);
            json.addProperty("category_id", entry.groupTitle);
            json.addProperty("category_name", entry.groupTitle);
            json.addProperty("url", entry.url);
            // an M3U channel has no archive, as an Xtream channel without one (EpgChannelAdapter reads it)
            json.addProperty("tv_archive", "0");
            items.add(gson.fromJson(json, kind == 0 ? EPGChannel.class : kind == 1 ? MovieModel.class : SeriesModel.class));
        }
        if (kind == 0) {
            store.setLiveCategories(categories);
        } else if (kind == 1) {
            store.setVodCategories(categories);
        } else {
            store.setSeriesCategories(categories);
        }
        return items;
    }
}
