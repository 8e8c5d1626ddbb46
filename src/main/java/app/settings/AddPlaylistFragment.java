/*
 * Collects a playlist entry as a server login (server from a spinner, plus username and password)
 * or as a bare playlist URL, sends it to a login-validation endpoint, and stores the accepted
 * entry in the saved app info. onCreateView loads the stored AppInfoModel and its playlist list
 * and binds the spinner. When pos was set before display, it also fills the form from that entry
 * for editing. The add button runs submitPlaylist, which builds an encoded JSON request whose
 * answer comes back to onResponse. onResponse replaces or appends the entry, saves it through
 * AppConfigStore and DeviceUtils, and then notifies callback or shows a confirmation.
 * isXtreamMode, switched by the two mode buttons, decides which fields showPlaylistForm shows and
 * how submitPlaylist forms the url.
 */
package app.settings;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.PanelUrl;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.AppInfoModel;
import com.fenvozo.livestore.models.WordModels;
import com.telvito.SpinnerHelper;
import com.player.glass.R;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.constants.PlaylistTypes;
import app.network.ApiRequest;
import utils.DeviceUtils;
import app.utils.PayloadCodec;
import helpers.FragmentHelper;
import helpers.StringHelper;
import app.dialogs.ConfirmDialog;
import app.listeners.ActionListener;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AddPlaylistFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, ApiRequest.ResponseListener {
    public static final int NO_POSITION = 0;
    public EditText nameInput;
    public EditText urlInput;
    public EditText usernameInput;
    public EditText passwordInput;
    public Button addButton;
    public ImageButton backButton;
    public TextView titleText;
    public TextView macAddressText;
    public TextView macAddressLabel;
    public TextView listNameLabel;
    public TextView urlLabel;
    public TextView usernameLabel;
    public TextView passwordLabel;
    public AppConfigStore configStore;
    /**
     * -1 means a new playlist is being added. Any other value is an index into list that must be
     * set before onCreateView runs; it switches the form to edit mode and makes onResponse replace
     * that entry instead of appending.
     */
    public int pos = -1;
    /**
     * Name from the last submit; onResponse falls back to it when the response has no "name".
     */
    public String name = "";
    public String type = "general";
    public String username = "";
    public String password = "";
    /**
     * Playlist id sent with the request: empty for a new playlist, taken from the edited entry
     * otherwise.
     */
    public String id = "";
    /**
     * Playlist url from the last submit, used by onResponse when the response has no usable
     * "playlist_url".
     */
    public String url = "";
    public AppInfoModel appInfo;
    public Button addM3uButton;
    /**
     * Saved playlists; replaced by appInfo.getResult() when a config was loaded, otherwise left as
     * this empty list.
     */
    public List<AppInfoModel.UrlModel> list = new ArrayList<>();
    public WordModels wordModels = new WordModels();
    public Spinner glassSpinner;
    public Button addXtremeButton;
    public AddPlaylistCallback callback;
    public Context context;
    /**
     * True selects the login form (server, username, password), false the bare-URL form; read by
     * showPlaylistForm and submitPlaylist.
     */
    public boolean isXtreamMode = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_add_playlist, viewGroup, false);
        configStore = new AppConfigStore(requireContext());
        wordModels = ModelsProvider.getWordModels(requireContext());
        appInfo = configStore.load();
        if (appInfo != null)
            list = appInfo.getResult();
        glassSpinner = view.findViewById(R.id.hax_servicespinner);
        // The spinner lists appInfo's portals when there is at least one, otherwise the saved
        // playlists; submitPlaylist makes the same choice so the selection reads from the same
        // list.
        SpinnerHelper.bind(requireContext(), glassSpinner, (appInfo != null && appInfo.getPortals() != null && appInfo.getPortals().size() > 0) ? appInfo.getPortals() : list);
        backButton = view.findViewById(R.id.btn_back);
        titleText = view.findViewById(R.id.txt_name);
        addXtremeButton = view.findViewById(R.id.txt_add_xc);
        addM3uButton = view.findViewById(R.id.txt_add_m3u);
        macAddressText = view.findViewById(R.id.txt_mac_address);
        macAddressLabel = view.findViewById(R.id.str_mac_address);
        listNameLabel = view.findViewById(R.id.str_list_name);
        urlLabel = view.findViewById(R.id.str_url);
        usernameLabel = view.findViewById(R.id.str_username);
        passwordLabel = view.findViewById(R.id.str_password);
        nameInput = view.findViewById(R.id.et_name);
        urlInput = view.findViewById(R.id.et_url);
        usernameInput = view.findViewById(R.id.et_username);
        passwordInput = view.findViewById(R.id.et_password);
        addButton = view.findViewById(R.id.btn_add);

        backButton.setOnClickListener(this);
        addXtremeButton.setOnClickListener(this);
        addM3uButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        this.usernameInput.setOnEditorActionListener(new FocusOnEnterListener(this, 0));
        this.passwordInput.setOnEditorActionListener(new FocusOnEnterListener(this, 1));
        titleText.setText(wordModels.getAdd_playlist());
        addXtremeButton.setText(wordModels.getXtreme_codes());
        addM3uButton.setText(wordModels.getAdd_m3u());
        addButton.setText(wordModels.getAdd_playlist());
        macAddressText.setText(configStore.getMacAddress());
        macAddressLabel.setText(wordModels.getMac_address());
        listNameLabel.setText(wordModels.getPlaylist_name());
        if (pos != -1) {
            if (list.get(pos).getUrl().contains("username") && list.get(pos).getUrl().contains("password")) {
                this.isXtreamMode = true;
                urlInput.setText(extractBaseUrl(list.get(pos).getUrl().replaceAll(" ", "")));
                usernameInput.setText(extractQueryValue(list.get(pos).getUrl().replaceAll(" ", ""), 0));
                passwordInput.setText(extractQueryValue(list.get(pos).getUrl().replaceAll(" ", ""), 1));
                // Matches the spinner against appInfo's portals only, using the full saved url.
                SpinnerHelper.select(glassSpinner, appInfo.getPortals(), list.get(pos).getUrl().replaceAll(" ", ""));
            } else {
                this.isXtreamMode = false;
                urlInput.setText(list.get(pos).getUrl());
            }
            nameInput.setText(list.get(pos).getName());
            id = list.get(pos).getId();
            addButton.setText(wordModels.getStr_update_playlist());
            titleText.setText(wordModels.getStr_edit_playlist());
        }
        // Applies field visibility for the mode chosen above, so an edited bare-URL entry opens
        // without credential fields.
        showPlaylistForm();
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 0));
        return view;
    }

    @Override
    public final void onResponse(JSONObject response, int requestCode) {

        // A null response means the request failed and leads to the no-connection branch below.
        if (response != null) {
            // Rejected only when "success" is present and false; a response without that key
            // counts as success.
            if (!response.optBoolean("success", true)) {
                Toast.makeText(requireContext(), "Incorrect login", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                AppInfoModel.UrlModel urlModel = new AppInfoModel.UrlModel();
                // Each value falls back in steps. The id is the response's "id", else the current
                // id, else the current time in milliseconds. The name is the response's "name",
                // else the submitted name, else "Profile". The url is the response's
                // "playlist_url", else the submitted url.
                String playlistId = response.optString("id", id);
                if (playlistId.length() <= 0) playlistId = String.valueOf(System.currentTimeMillis());
                urlModel.setId(playlistId);
                String playlistName = response.optString("name", name).trim();
                if (playlistName.length() <= 0) playlistName = "Profile";
                urlModel.setName(playlistName);
                String playlistUrl = response.optString("playlist_url", url).trim();
                if (playlistUrl.length() <= 0) playlistUrl = url;
                urlModel.setUrl(playlistUrl);
                // pos decides between replacing the edited entry and appending a new one.
                if (pos != -1) list.set(pos, urlModel);
                else list.add(urlModel);
                appInfo.setResult(list);
                // Writes the updated list to the local config store and also through DeviceUtils.
                configStore.save(appInfo);
                DeviceUtils.save(appInfo);
                // A caller-supplied callback replaces the confirmation dialog; only one of the two
                // runs.
                if (this.callback != null) {
                    this.callback.onPlaylistAdded();
                    return;
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(requireContext(), wordModels.getStr_playlist_uploaded_successfully(), wordModels.getOk(), wordModels.getCancel(), new SuccessDialogListener(this));
                confirmDialog.show();
            } catch (Exception ignored) {
            }
        } else {
            androidx.fragment.app.FragmentManager fm = getParentFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            androidx.fragment.app.Fragment popupDialog = fm.findFragmentByTag("no_connection");

            // If a "no_connection" dialog is already showing, it is removed instead of a second
            // one being shown, so repeated failures alternate between showing and hiding it.
            if (popupDialog != null) {
                FragmentHelper.removeFragment(ft, popupDialog);
            } else {
                MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(requireContext(), wordModels.getCheck_internet());
                messageDialog.listener = new ActionListener(this, 12);
                messageDialog.show(fm, "no_connection");
            }
        }
    }

    public final void submitPlaylist(String id) {
        // Resets type and credentials on every call so values from an earlier submit do not carry
        // into this request.
        type = "general";
        username = "";
        password = "";
        nameInput.getText().toString().isEmpty();
        name = this.nameInput.getText().toString();

        String selectedUrl;
        // The spinner selection is kept in selectedUrl for the "dns" keys; in login mode url is
        // extended from it below.
        url = selectedUrl = SpinnerHelper.getSelectedUrl(glassSpinner, (appInfo != null && appInfo.getPortals() != null && appInfo.getPortals().size() > 0) ? appInfo.getPortals() : list, PanelUrl._panelUrl);

        // Login mode needs both fields non-empty; otherwise a toast is shown and no request is
        // sent.
        if (isXtreamMode) {
            type = "general";

            if (usernameInput.getText().toString().isEmpty()) {
                Toast.makeText(context, wordModels.getPut_username(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (passwordInput.getText().toString().isEmpty()) {
                Toast.makeText(context, wordModels.getPut_password(), Toast.LENGTH_SHORT).show();
                return;
            }
            username = usernameInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            url = (url + "/get.php?username=" + Uri.encode(username) + "&password=" + Uri.encode(password) + "&output=ts&type=m3u_plus").trim();
        } else {
            // an M3U playlist is the URL of its field (typed, or the edited playlist's)
            url = urlInput.getText().toString().trim();
        }

        // The MAC address is sent lowercased.
        String macAddress = configStore.getMacAddress().toLowerCase();
        String appType = configStore.getAppType();
        // The same values go under several alternative keys: the name three times, the username
        // three times, the password twice and the spinner selection four times. In bare-URL mode
        // the credential keys hold empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac_address", macAddress);
            jsonObject.put("playlist_id", id);
            jsonObject.put("playlist_name", name);
            jsonObject.put("profile_name", name);
            jsonObject.put("name", name);
            jsonObject.put("playlist_url", url);
            jsonObject.put("username", username);
            jsonObject.put("user_name", username);
            jsonObject.put("login", username);
            jsonObject.put("password", password);
            jsonObject.put("pass", password);
            jsonObject.put("dns", selectedUrl);
            jsonObject.put("dns_url", selectedUrl);
            jsonObject.put("server_url", selectedUrl);
            jsonObject.put("url", selectedUrl);
            jsonObject.put("playlist_type", type);
            jsonObject.put("app_type", appType);
            jsonObject.put("version", LTVApp.versionName);
        } catch (Exception ignored) {
        }

        // Base64.DEFAULT wraps lines and ends with a newline; trim drops only the leading and
        // trailing line breaks, so inner ones stay in the text.
        byte[] bytes = Base64.encode(jsonObject.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

        String encoded = new String(bytes).trim();
        Random random = new Random();
        int separatorLength = random.nextInt(20);
        // nextInt needs a positive bound, which holds because JSON text is at least "{}". Example:
        // 100 encoded chars, a draw of 70 and a separator length of 5 give a split at 42, so the
        // payload is 42 chars, then 5 random chars, then the other 58 chars, then makeTag(42) and
        // makeTag(5).
        int splitIndex = random.nextInt(encoded.length());
        if (splitIndex > 42) {
            splitIndex = 42;
        }

        // A random separator is spliced into the encoded payload; both lengths are appended as tags
        String separator = PayloadCodec.randomChars(separatorLength);
        String payload = StringHelper.newBuilder(
                encoded.substring(0, splitIndex) + separator + encoded.substring(splitIndex)
        ).append(PayloadCodec.makeTag(splitIndex))
         .append(PayloadCodec.makeTag(separatorLength))
         .toString();

        long currentTime = System.currentTimeMillis();
        // Every hash is built from the device id; the time-based ones all share currentTime, and
        // line breaks are removed from each result.
        String timeHash = PayloadCodec.hash(DeviceUtils.getDeviceId(requireContext()) + currentTime + (2L * currentTime)).replaceAll("[\\n\\r]", "");
        String passwordHash = PayloadCodec.hash(DeviceUtils.getDeviceId(requireContext()) + "___" + password).replaceAll("[\\n\\r]", "");
        String passwordTimeHash = PayloadCodec.hash(DeviceUtils.getDeviceId(requireContext()) + "___" + password + "__" + currentTime).replaceAll("[\\n\\r]", "");
        String deviceTimeHash = PayloadCodec.hash(DeviceUtils.getDeviceId(requireContext()) + currentTime).replaceAll("[\\n\\r]", "");
        String deviceHash = PayloadCodec.hash(DeviceUtils.getDeviceId(requireContext())).replaceAll("[\\n\\r]", "");
        String deviceShortHash = PayloadCodec.hashShort(DeviceUtils.getDeviceId(requireContext())).replaceAll("[\\n\\r]", "");

        ApiRequest loginValidator = new ApiRequest(requireContext(), 1000);

        JSONObject requestBody = PayloadCodec.buildPayload(payload);

        ArrayList<String> panelUrls = new ArrayList<>();
        panelUrls.add(PlaylistTypes.MAIN_URL);
        panelUrls.add(PlaylistTypes.SECOND_URL);
        panelUrls.add(PlaylistTypes.THIRD_URL);

        String selectedType = panelUrls.get(LTVApp.urlIndex);

        // The request always goes to PanelUrl._panelUrl; the spinner's server is sent only inside
        // the payload. Replies arrive in onResponse.
        loginValidator.sendRequest(requestBody, PanelUrl._panelUrl + "api/validate_login.php", timeHash, passwordHash, passwordTimeHash, deviceTimeHash, deviceHash, deviceShortHash);

        loginValidator.callback = this;
    }

    public final void showPlaylistForm() {
        // All credential views are made visible first and then hidden for bare-URL mode, so
        // switching modes works in both directions.
        urlLabel.setText(wordModels.getPort());
        usernameLabel.setText(wordModels.getUsername());
        passwordLabel.setText(wordModels.getPassword());
        usernameLabel.setVisibility(View.VISIBLE);
        passwordLabel.setVisibility(View.VISIBLE);
        usernameInput.setVisibility(View.VISIBLE);
        passwordInput.setVisibility(View.VISIBLE);
        if (!isXtreamMode) {
            // an M3U playlist is its URL alone
            usernameLabel.setVisibility(View.GONE);
            passwordLabel.setVisibility(View.GONE);
            usernameInput.setVisibility(View.GONE);
            passwordInput.setVisibility(View.GONE);
        }
        nameInput.setNextFocusDownId(R.id.et_username);
        urlInput.setNextFocusDownId(R.id.et_password);
        addButton.setNextFocusUpId(R.id.et_username);
        // Focus starts on the login-mode button after every redraw.
        addXtremeButton.requestFocus();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Submits with the current id, which is empty unless an entry is being edited.
                submitPlaylist(id);
                return;
            case R.id.btn_back:
                dismiss();
                return;
            case R.id.txt_add_m3u:
                // Switching modes redraws the form but keeps any text already typed.
                isXtreamMode = false;
                showPlaylistForm();
                return;
            case R.id.txt_add_xc:
                isXtreamMode = true;
                showPlaylistForm();
                return;
            default:
                return;
        }
    }

    // Scheme and authority of the stored playlist url, or "" if it cannot be parsed
    private static String extractBaseUrl(String playlistUrl) {
        try {
            URL parsed = new URL(playlistUrl.trim());
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (Exception e) {
            return "";
        }
    }

    // Value of the query parameter at the given position, decoded, or "" if it is missing
    private static String extractQueryValue(String playlistUrl, int index) {
        try {
            // Splits the query on "&" and then on "="; a url without a query, a missing index or a
            // parameter without "=" throws, which is caught.
            return Uri.decode(new URL(playlistUrl.trim()).getQuery().split("&")[index].split("=")[1]);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Implemented by the caller and invoked after a successful save in place of the confirmation
     * dialog.
     */
    public interface AddPlaylistCallback {
        void onPlaylistAdded();
    }
}
