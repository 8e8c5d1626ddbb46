package app.network;

import android.content.Context;

import com.PanelUrl;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts a JSON body to the panel with the caller's six tokens as headers and hands the JSON answer,
 * or null when there is none, to {@link #callback}. A url that is a path is taken relative to the
 * panel setting {@link PanelUrl#_panelUrl}.
 */
public class ApiRequest {

    // header names of the six tokens, in the order the callers pass them
    public static final String[] TOKEN_HEADERS = {"X-Time-Hash", "X-Pass-Hash", "X-Pass-Time-Hash",
            "X-Device-Time-Hash", "X-Device-Hash", "X-Device-Key"};

    private static RequestQueue queue;
    private static Context queueContext;

    public final Context context;
    public final int timeoutMs;
    public ResponseListener callback;

    public ApiRequest(Context context, int timeoutMs) {
        this.context = context;
        this.timeoutMs = timeoutMs;
    }

    public interface ResponseListener {
        // response is the server's JSON answer or null; statusCode is its HTTP status (0 without one)
        void onResponse(JSONObject response, int statusCode);
    }

    public void sendRequest(JSONObject body, String url, String timeHash, String passHash, String passTimeHash, String deviceTimeHash, String deviceHash, String deviceKey) {
        final String[] tokens = {timeHash, passHash, passTimeHash, deviceTimeHash, deviceHash, deviceKey};
        final int[] status = {0};
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, resolve(url), body,
                response -> deliver(response, status[0]),
                error -> deliver(null, error.networkResponse == null ? 0 : error.networkResponse.statusCode)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                for (int i = 0; i < tokens.length; i++) {
                    if (tokens[i] != null && tokens[i].length() > 0) {
                        headers.put(TOKEN_HEADERS[i], tokens[i]);
                    }
                }
                return headers;
            }

            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                status[0] = response.statusCode;
                return super.parseNetworkResponse(response);
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        request.setShouldCache(false);
        queue(context).add(request);
    }

    private void deliver(JSONObject response, int status) {
        if (callback != null) {
            callback.onResponse(response, status);
        }
    }

    private static String resolve(String url) {
        try {
            return new URL(new URL(PanelUrl._panelUrl), url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    // the app's one request queue (a queue's threads live as long as it)
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null || queueContext != context.getApplicationContext()) {
            queueContext = context.getApplicationContext();
            queue = Volley.newRequestQueue(queueContext);
        }
        return queue;
    }
}
