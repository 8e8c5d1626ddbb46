/*
 * Confirming the playlist dialog sends a request for the chosen playlist to a server. A JSON
 * object with the lower-cased MAC address, playlist id, app type and app version is
 * Base64-encoded. Random padding is inserted into it, and two appended tags record where it was
 * inserted and how long it is. Six tokens are hashed from the device id, the activity's
 * tokenSuffix and the current time. Everything goes through ApiRequest to the server that
 * LTVApp.urlIndex selects, and the activity is set as the request's callback. Cancelling does
 * nothing.
 */
package app.listeners;

import android.util.Base64;

import app.constants.PlaylistTypes;
import helpers.StringHelper;
import app.network.ApiRequest;
import app.settings.ExitFragment;
import utils.DeviceUtils;
import app.utils.PayloadCodec;
import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.AppInfoModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public final class PlaylistRequestCallback implements ExitFragment.ExitListener {
    public final ChangePlaylistActivity activity;
    public final ExitFragment exitFragment;
    public final AppInfoModel.UrlModel urlModel;

    public PlaylistRequestCallback(ChangePlaylistActivity changePlaylistActivity, ExitFragment fragment, AppInfoModel.UrlModel urlModel) {
        this.activity = changePlaylistActivity;
        this.exitFragment = fragment;
        this.urlModel = urlModel;
    }

    @Override // ExitFragment.Listener
    public final void onCancel() {
    }

    @Override // ExitFragment.Listener
    public final void onConfirm() {
        // The dialog is dismissed before the request is built.
        this.exitFragment.dismiss();
        ChangePlaylistActivity activity = this.activity;
        JSONObject dataObject = new JSONObject();
        String macAddress = activity.preferenceHelper.getMacAddress().toLowerCase();
        String id = this.urlModel.getId();
        String appType = activity.preferenceHelper.getAppType();
        String versionName = LTVApp.versionName;
        // A failing put is ignored, so the payload then goes out without that field.
        try {
            dataObject.put("mac_address", macAddress);
            dataObject.put("playlist_id", id);
            dataObject.put("app_type", appType);
            dataObject.put("version", versionName);
        } catch (Exception unused) {
        }
        // Flag 0 is Base64.DEFAULT, and trim removes the line break that encoding leaves at the
        // end.
        String encodedData = new String(Base64.encode(dataObject.toString().getBytes(StandardCharsets.UTF_8), 0)).trim();
        // The padding is 0 to 19 characters long. It is inserted at a random offset below the
        // encoded length, capped at 42, so a drawn offset of 57 becomes 42.
        int paddingLength = new Random().nextInt(20);
        int insertPosition = new Random().nextInt(encodedData.length());
        if (insertPosition > 42) {
            insertPosition = 42;
        }
        // Random padding is inserted into the payload; its position and length are appended at the end
        String padding = PayloadCodec.randomChars(paddingLength);
        // The encoded text is split at the offset with the padding placed between the two parts.
        // The tag for the offset and then the tag for the padding length are appended, in that
        // order.
        String encryptedData = StringHelper.newBuilder(encodedData.substring(0, insertPosition) + padding + encodedData.substring(insertPosition))
                .append(PayloadCodec.makeTag(insertPosition))
                .append(PayloadCodec.makeTag(paddingLength)).toString();
        long currentTimeMillis = System.currentTimeMillis();
        // Every token uses the same single timestamp read, and line breaks are stripped from each
        // hash. The concatenation runs left to right, so the time and then the number 2 × time are
        // appended as text, not summed: with time 1000, the input is the device id followed by
        // "10002000".
        String timeToken = PayloadCodec.hash(DeviceUtils.getDeviceId(activity) + currentTimeMillis + 2L * currentTimeMillis).replaceAll("[\\n\\r]", "");
        String deviceToken = PayloadCodec.hash(DeviceUtils.getDeviceId(activity) + "___" + activity.tokenSuffix).replaceAll("[\\n\\r]", "");
        String sessionToken = PayloadCodec.hash(DeviceUtils.getDeviceId(activity) + "___" + activity.tokenSuffix + "__" + currentTimeMillis).replaceAll("[\\n\\r]", "");
        String deviceTimeToken = PayloadCodec.hash(DeviceUtils.getDeviceId(activity) + currentTimeMillis).replaceAll("[\\n\\r]", "");
        String deviceHash = PayloadCodec.hash(DeviceUtils.getDeviceId(activity)).replaceAll("[\\n\\r]", "");
        String deviceKeyHash = PayloadCodec.hashShort(DeviceUtils.getDeviceId(activity)).replaceAll("[\\n\\r]", "");
        ApiRequest request = new ApiRequest(activity, 2000);
        JSONObject body = PayloadCodec.buildPayload(encryptedData);
        // LTVApp.urlIndex picks one of these three: 0 is MAIN_URL, 1 is SECOND_URL and 2 is
        // THIRD_URL.
        ArrayList serverUrls = new ArrayList();
        serverUrls.add(PlaylistTypes.MAIN_URL);
        serverUrls.add(PlaylistTypes.SECOND_URL);
        serverUrls.add(PlaylistTypes.THIRD_URL);
        request.sendRequest(body, (String) serverUrls.get(LTVApp.urlIndex), timeToken, deviceToken, sessionToken, deviceTimeToken, deviceHash, deviceKeyHash);
        request.callback = activity;
    }
}
