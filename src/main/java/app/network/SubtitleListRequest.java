package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenvozo.livestore.models.SubtitleLanguageModel;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.data.AppConfigStore;

/**
 * The online subtitles of a movie or an episode, asked of the server that answers
 * api/get-subtitle-content (the playlist's server URL): a plain POST of {type ("movie" or "series"),
 * stream_id} answered by {movie_list_id, subtitles: [{file_id, language}]} (SubtitleLanguageModel).
 */
public class SubtitleListRequest implements ApiRequest.ResponseListener {

    public interface Listener {
        // model is null when the server has no list for the stream
        void onSubtitles(SubtitleLanguageModel model);
    }

    public final Listener listener;

    public SubtitleListRequest(Listener listener) {
        this.listener = listener;
    }

    public static void fetch(Context context, String type, String streamId, Listener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("stream_id", streamId);
        } catch (Exception ignored) {
        }
        ApiRequest validator = new ApiRequest(context, 2000);
        validator.callback = new SubtitleListRequest(listener);
        validator.sendRequest(body, new AppConfigStore(context).getBaseUrl() + "/api/get-subtitle-list", "", "", "", "", "", "");
    }

    // starts the player once the list is there, with it as the extra "subtitles" (none when the server has none)
    public static void open(Activity activity, Intent intent, String type, String streamId) {
        fetch(activity, type, streamId, model -> {
            if (model != null) {
                intent.putExtra("subtitles", model);
            }
            activity.startActivity(intent);
        });
    }

    @Override
    public void onResponse(JSONObject response, int statusCode) {
        listener.onSubtitles(response == null || !response.has("subtitles") ? null : new Gson().fromJson(response.toString(), SubtitleLanguageModel.class));
    }
}
