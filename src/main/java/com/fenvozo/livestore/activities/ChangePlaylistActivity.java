/*
 * Shows the playlists the panel keeps for this device and exchanges requests with the panel.
 * onCreate fills the list from the stored AppInfoModel and then calls requestPanel, whose answer
 * returns to onResponse because the activity sets itself as the request's callback. onResponse
 * stores the parsed info and redraws the list through showPlaylists. When the answer names an
 * activated playlist, onResponse stores it as current and moves on to DebugFlags. Row clicks go
 * through onPlaylistClick to the connect, add or request dialogs, and deletePlaylist reuses
 * requestPanel with the playlist's id.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;
import com.khjqrtzv.glass.R;
import com.telvito.JsonNotificationCompat;
import com.telvito.PlaylistFilter;
import com.telvito.PlaylistNotificationBinder;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import app.constants.PlaylistTypes;
import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.update.DebugFlags;
import app.listeners.ActionInvoker;
import app.listeners.ClickRouter;
import app.listeners.ExitAppCallback;
import app.listeners.PlaylistRequestCallback;
import app.network.ApiRequest;
import app.settings.AddPlaylistFragment;
import app.settings.ConnectFragment;
import app.settings.ExitFragment;
import app.ui.lists.PlaylistAdapter;
import app.utils.PayloadCodec;
import utils.DeviceUtils;

/**
 * The device's playlists as the panel keeps them, with the panel's notice. A playlist row opens
 * Connect / Edit / Delete; the last two rows add a playlist or open the panel's site to request one.
 * Connecting asks the panel to activate the playlist; once it does, the catalogue loader starts.
 */
public class ChangePlaylistActivity extends AppCompatActivity implements ApiRequest.ResponseListener {
    // the panel path that removes a playlist of this device
    public static final String DELETE_URL = "api/delete_playlist.php";

    public AppConfigStore preferenceHelper;
    public WordModels wordModel;
    /**
     * Empty until onCreate copies LTVApp.keySuffix into it; requestPanel mixes it into two of the
     * hashed tokens.
     */
    public String tokenSuffix = "";
    public AppInfoModel appInfo;
    /**
     * The panel's list with demo entries removed; its size is the position of the first extra row
     * in onPlaylistClick.
     */
    public List<AppInfoModel.UrlModel> playlists;
    public RecyclerView playlistList;
    public PlaylistAdapter playlistAdapter;
    public final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_playlist);
        preferenceHelper = new AppConfigStore(this);
        wordModel = ModelsProvider.getWordModels(this);
        tokenSuffix = LTVApp.keySuffix;
        ((TextView) findViewById(R.id.txt_mac_address)).setText(wordModel.getMac_address() + ": " + preferenceHelper.getMacAddress());
        playlistList = findViewById(R.id.recycler_playlists);
        playlistList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The stored info is drawn at once, so the list is filled while the panel request is still
        // pending.
        showPlaylists(preferenceHelper.load());
        // ask the panel for the playlists, portals and notice it keeps for this device
        requestPanel(PlaylistTypes.MAIN_URL, "");
    }

    public void showPlaylists(AppInfoModel info) {
        appInfo = info;
        playlists = PlaylistFilter.removeDemo(info.getResult());
        // Stays -1 when no stored key matches; if several ids match, the loop keeps the last one.
        int selected = -1;
        for (int i = 0; i < playlists.size(); i++) {
            if (preferenceHelper.getCurrentPlaylistKey().length() > 0 && preferenceHelper.getCurrentPlaylistKey().equals(playlists.get(i).getId())) {
                selected = i;
            }
        }
        playlistAdapter = new PlaylistAdapter(playlists, this, selected, this::onPlaylistClick);
        playlistList.setAdapter(playlistAdapter);
        // Shows the notice carried in the same info next to the list.
        PlaylistNotificationBinder.bind(this, info);
    }

    // a playlist row (url set) or one of the two extra rows (url null)
    public kotlin.Unit onPlaylistClick(AppInfoModel.UrlModel url, Integer position, Boolean clicked) {
        // The adapter passes a null url for the two rows after the playlists. With 3 playlists,
        // position 3 opens the add dialog and position 4 goes to ClickRouter.
        if (url != null) {
            ConnectFragment connectFragment = new ConnectFragment();
            connectFragment.context = this;
            connectFragment.portalName = url.getName();
            connectFragment.listener = new ActionInvoker(this, position, url);
            connectFragment.show(getSupportFragmentManager(), "fragment_connect");
        } else if (position == playlists.size()) {
            // -1 because no existing playlist row was chosen.
            showAddPlaylist(-1);
        } else {
            new ClickRouter(this, 2).onClick(playlistList);
        }
        // The adapter's callback is a Kotlin function type, so Unit must be returned.
        return kotlin.Unit.INSTANCE;
    }

    public void showAddPlaylist(int position) {
        AddPlaylistFragment addPlaylistFragment = new AddPlaylistFragment();
        addPlaylistFragment.pos = position;
        addPlaylistFragment.context = this;
        addPlaylistFragment.show(getSupportFragmentManager(), "fragment_add_playlist");
    }

    public void confirmPlaylist(AppInfoModel.UrlModel url) {
        // Reuses the exit dialog as a confirmation: the playlist name is the title and Connect is
        // the message; PlaylistRequestCallback receives the chosen url.
        ExitFragment exitFragment = ExitFragment.newInstance(url.getName(), wordModel.getConnect(), wordModel.getOk(), wordModel.getCancel());
        exitFragment.listener = new PlaylistRequestCallback(this, exitFragment, url);
        exitFragment.show(getSupportFragmentManager(), "fragment_exit");
    }

    public void deletePlaylist(AppInfoModel.UrlModel url) {
        // Uses the same request as the initial load, so the panel's answer redraws the list
        // through onResponse.
        requestPanel(DELETE_URL, url.getId());
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; ExitAppCallback acts only after the
        // confirmation.
        ExitFragment exitFragment = ExitFragment.newInstance("", wordModel.getStr_confirm(), wordModel.getOk(), wordModel.getCancel());
        exitFragment.listener = new ExitAppCallback(this);
        exitFragment.show(getSupportFragmentManager(), "fragment_exit");
    }

    // The panel's answer: the device's playlists, portals and notice; with "playlist" set, the
    // playlist it has just activated.
    @Override
    public void onResponse(JSONObject response, int requestCode) {
        // A late answer after the screen started closing is dropped, so no views are touched and
        // no activity is started.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // A null response is treated as a network failure.
        if (response == null) {
            Toast.makeText(this, wordModel.getCheck_internet(), Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing "success" key counts as success; only an explicit false shows the
        // user_incorrect text.
        if (!response.optBoolean("success", true)) {
            Toast.makeText(this, wordModel.getUser_incorrect(), Toast.LENGTH_SHORT).show();
            return;
        }
        // After flattening, the note fields are copied under the noti_ keys before parsing. Absent
        // notes become empty strings, and a failing put is ignored.
        JsonNotificationCompat.flatten(response);
        try {
            response.put("noti_title", response.optString("note_title", ""));
            response.put("noti_content", response.optString("note_content", ""));
        } catch (Exception ignored) {
        }
        AppInfoModel info = gson.fromJson(response.toString(), AppInfoModel.class);
        // Demo entries are removed before saving, so the stored copy matches what the list shows.
        info.setResult(PlaylistFilter.removeDemo(info.getResult()));
        preferenceHelper.save(info);
        DeviceUtils.save(info);
        showPlaylists(info);
        // Null when the answer has no "playlist" object; the screen then simply stays on the
        // refreshed list.
        JSONObject active = response.optJSONObject("playlist");
        if (active != null) {
            preferenceHelper.setCurrentPlaylist(gson.fromJson(active.toString(), AppInfoModel.UrlModel.class));
            startActivity(new Intent(this, DebugFlags.class));
            // Finishing keeps Back from returning to this list after activation.
            finish();
        }
    }

    // Sends {mac_address, playlist_id, app_type, version} to a panel path, encoded as
    // PlaylistRequestCallback encodes the activation; the answer comes to onResponse.
    public void requestPanel(String url, String playlistId) {
        JSONObject data = new JSONObject();
        try {
            // The MAC address is sent lower-cased.
            data.put("mac_address", preferenceHelper.getMacAddress().toLowerCase());
            data.put("playlist_id", playlistId);
            data.put("app_type", preferenceHelper.getAppType());
            data.put("version", LTVApp.versionName);
        } catch (Exception ignored) {
        }
        // Flag 0 is Base64.DEFAULT, and trim drops the trailing line break it adds.
        String encoded = new String(Base64.encode(data.toString().getBytes(StandardCharsets.UTF_8), 0)).trim();
        Random random = new Random();
        // Between 0 and 19 random characters are inserted into the encoded text at an index below
        // its length, capped at 42. For example, with 100 encoded characters and a draw of 73,
        // they go in at 42, and tags for the insertion index and the count are appended at the
        // end.
        int length = random.nextInt(20);
        int position = Math.min(random.nextInt(encoded.length()), 42);
        String payload = encoded.substring(0, position) + PayloadCodec.randomChars(length) + encoded.substring(position)
                + PayloadCodec.makeTag(position) + PayloadCodec.makeTag(length);
        String device = DeviceUtils.getDeviceId(this);
        long now = System.currentTimeMillis();
        // Five values built from the device id, the time and tokenSuffix are each hashed into
        // tokens 0 to 4, and token 5 is a short hash of the device id alone. Line breaks are
        // stripped so each token stays on one line.
        String[] values = {device + now + 2L * now, device + "___" + tokenSuffix, device + "___" + tokenSuffix + "__" + now, device + now, device};
        String[] tokens = new String[6];
        for (int i = 0; i < values.length; i++) {
            tokens[i] = PayloadCodec.hash(values[i]).replaceAll("[\\n\\r]", "");
        }
        tokens[5] = PayloadCodec.hashShort(device).replaceAll("[\\n\\r]", "");
        ApiRequest request = new ApiRequest(this, 2000);
        request.callback = this;
        request.sendRequest(PayloadCodec.buildPayload(payload), url, tokens[0], tokens[1], tokens[2], tokens[3], tokens[4], tokens[5]);
    }
}
