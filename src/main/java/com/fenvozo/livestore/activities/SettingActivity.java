/*
 * Shows the settings as one vertical list whose entries carry numeric ids. A click goes to
 * onSettingClick, which opens the matching dialog or picker with the current value selected and,
 * for most entries, hands the answer to a listener class. Labels come from the word models where
 * words exist. On opening, checkVersion asks the panel for its released version and marks the
 * app-update row when it differs. ApkDownloadTask downloads the panel's apk and passes it to the
 * system installer.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.listeners.PlaylistOpener;
import app.listeners.SettingChangeListener;
import app.listeners.SettingResetCallback;
import app.listeners.ControllerCallback;
import app.listeners.ExitAppCallback;
import app.models.ActionItem;
import app.network.ApiRequest;
import app.settings.ChangePasswordFragment;
import app.settings.ExitFragment;
import app.settings.ChoiceFragment;
import app.settings.ClearHistoryFragment;
import app.settings.HiddenCategoriesFragment;
import app.settings.LanguageFragment;
import app.settings.SortFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.UpdateFragment;
import app.ui.lists.SettingAdapter;

import com.PanelUrl;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.fenvozo.glass.FormatMenu;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.LanguageModel;
import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.khjqrtzv.glass.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Settings screen: one list of entries built from the words; each entry opens its dialog.
public class SettingActivity extends AppCompatActivity {
    public static int MODE = 0;

    public AppConfigStore config;
    public WordModels wordModel;
    public RecyclerView settingList;
    public SettingAdapter itemAdapter;
    public ArrayList<ActionItem> allItems = new ArrayList<>();
    public ArrayList<ActionItem> visibleItems = new ArrayList<>();
    /**
     * Set by checkVersion and read when the app-update entry opens; it stays false if the request
     * fails.
     */
    public boolean updateAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        config = new AppConfigStore(this);
        wordModel = ModelsProvider.getWordModels(this);
        allItems = (ArrayList<ActionItem>) buildSettingItems(wordModel);
        // The adapter draws visibleItems, so checkVersion's row search runs over the same list
        // that is shown.
        visibleItems = (ArrayList<ActionItem>) filterItems(allItems);
        settingList = findViewById(R.id.recycler_setting);
        settingList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The lambda returns Unit because the adapter's callback is a Kotlin function type; calls
        // with clicked false open nothing.
        itemAdapter = new SettingAdapter(visibleItems, 0, (item, position, clicked) -> {
            if (clicked) {
                onSettingClick(item);
            }
            return kotlin.Unit.INSTANCE;
        });
        settingList.setAdapter(itemAdapter);
        settingList.requestFocus();
        // Called after the adapter is set, because the response writes into itemAdapter.
        checkVersion();
    }

    // the panel's release: another version than this one marks the app update entry
    public String newVersion = "";

    public void checkVersion() {
        // The request goes on the shared Volley queue. Errors are ignored, which leaves no update
        // marked.
        ApiRequest.queue(this).add(new JsonObjectRequest(Request.Method.GET, PanelUrl._panelUrl + "api/version.php", null, response -> {
            newVersion = response.optString("version");
            // An empty or missing version, or one equal to LTVApp.versionName, means no update;
            // any other non-empty string marks one, since only equality is compared.
            updateAvailable = newVersion.length() > 0 && !newVersion.equals(LTVApp.versionName);
            // Finds the row whose id is 8, the app-update entry, and gives its row to the adapter;
            // the loop does not run when there is no update.
            for (int i = 0; updateAvailable && i < visibleItems.size(); i++) {
                if (visibleItems.get(i).id == 8) itemAdapter.updatePosition = i;
            }
            itemAdapter.notifyDataSetChanged();
        }, error -> { }));
    }

    /**
     * onSettingClick switches on ids, not list positions, so rows can be reordered; here Player
     * (14) sits after the subtitle entry (6). Labels taken from words follow the app language, and
     * the rest are fixed English.
     */
    public List<ActionItem> buildSettingItems(WordModels words) {
        ArrayList<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(words.getChange_language(), 0, 0));
        items.add(new ActionItem(words.getParent_control(), 1, 0));
        items.add(new ActionItem("Update period", 2, 0));
        items.add(new ActionItem("Live order", 3, 0));
        items.add(new ActionItem("Grid or list", 4, 0));
        items.add(new ActionItem("Device type", 5, 0));
        items.add(new ActionItem(words.getSubtitle_settings(), 6, 0));
        items.add(new ActionItem("Player", 14, 0));
        items.add(new ActionItem(words.getStr_update_playlist(), 7, 0));
        items.add(new ActionItem("App update", 8, 0));
        items.add(new ActionItem("Hide live categories", 9, 0));
        items.add(new ActionItem("Hide movie categories", 10, 0));
        items.add(new ActionItem("Hide series categories", 11, 0));
        items.add(new ActionItem(words.getClear_movie_header(), 12, 0));
        items.add(new ActionItem(words.getClear_series_header(), 13, 0));
        items.add(new ActionItem("Formats", 15, 0));
        items.add(new ActionItem("Exit", 16, 0));
        return items;
    }

    // The entries shown: all of them (the parental entry stays once a PIN exists).
    public List filterItems(List items) {
        return new ArrayList<ActionItem>(items);
    }

    /**
     * type tells SettingChangeListener which setting the chosen index belongs to; 1 is the live
     * order.
     */
    public void showSort(String header, List<String> choices, int selected, int type) {
        SortFragment fragment = new SortFragment();
        fragment.header = header;
        fragment.items = choices;
        fragment.selectedPosition = selected;
        fragment.listener = new SettingChangeListener(this, type);
        fragment.show(getSupportFragmentManager(), "fragment_sort");
    }

    // the single-choice pickers whose row is written by SettingChangeListener (device type picks the TV or phone screens and players)
    public void showChoice(String header, List<String> choices, int selected, int type) {
        // Types used here: 0 for update period, 2 for grid or list, 3 for device type and 4 for
        // player.
        ChoiceFragment fragment = new ChoiceFragment();
        fragment.context = this;
        fragment.header = header;
        fragment.choices = choices;
        fragment.selectedIndex = selected;
        fragment.listener = new SettingChangeListener(this, type);
        fragment.show(getSupportFragmentManager(), "fragment_external_player");
    }

    public void onSettingClick(ActionItem item) {
        switch (item.id) {
            case 0: {
                // The two offered languages come from inline JSON. The entry matching the saved
                // language code is preselected, and with no match the fragment's own default
                // stays.
                List<LanguageModel> languages = new Gson().fromJson("[{\"name\":\"English\",\"code\":\"en\"},{\"name\":\"Fran\u00e7ais\",\"code\":\"fr\"}]", new TypeToken<List<LanguageModel>>() {}.getType());
                LanguageFragment fragment = new LanguageFragment();
                fragment.context = this;
                fragment.languages = languages;
                for (int i = 0; i < languages.size(); i++) {
                    if (languages.get(i).getCode().equals(config.getLanguage())) fragment.selectedIndex = i;
                }
                fragment.listener = new ControllerCallback(this, languages, 0);
                fragment.show(getSupportFragmentManager(), "fragment_language");
                return;
            }
            case 1: {
                ChangePasswordFragment fragment = new ChangePasswordFragment();
                fragment.callback = new SettingResetCallback(this);
                fragment.show(getSupportFragmentManager(), "fragment_parent");
                return;
            }
            case 2:
                // The saved interval is used directly as the row index into these three choices.
                showChoice(item.name, Arrays.asList("Every start", "After 20 hours", "After 40 hours"), config.getUpdateInterval(), 0);
                return;
            case 3:
                // The live order is read straight from preferences: 0 is Default, 1 is A-Z and 2
                // is Z-A.
                showSort(item.name, Arrays.asList("Default", "A-Z", "Z-A"), config.preferences.getInt("live_order", 0), 1);
                return;
            case 4:
                showChoice(item.name, Arrays.asList("List", "Grid"), config.isGrid() ? 1 : 0, 2);
                return;
            case 5:
                // The current row comes from ModelsProvider.isTv: 0 is TV and 1 is Mobile.
                showChoice(item.name, Arrays.asList("TV", "Mobile"), ModelsProvider.isTv(this) ? 0 : 1, 3);
                return;
            case 6: {
                SubtitleSettingsFragment fragment = new SubtitleSettingsFragment();
                fragment.context = this;
                fragment.show(getSupportFragmentManager(), "fragment_subtitle");
                return;
            }
            case 7:
                new PlaylistOpener(this).openChangePlaylist();
                return;
            case 8: {
                UpdateFragment fragment = new UpdateFragment();
                fragment.host = new PlaylistOpener(this);
                // Uses whatever checkVersion has set by now; before its answer arrives, the dialog
                // says the app is up to date.
                fragment.updateAvailable = updateAvailable;
                fragment.description = updateAvailable ? "Version " + newVersion + " is available." : "The app is up to date.";
                fragment.okLabel = wordModel.getOk();
                fragment.cancelLabel = wordModel.getCancel();
                fragment.show(getSupportFragmentManager(), "fragment_update");
                return;
            }
            case 9:
            case 10:
            case 11: {
                HiddenCategoriesFragment fragment = new HiddenCategoriesFragment();
                fragment.context = this;
                // The id minus 9 gives the category kind, following the entry labels: 0 live, 1
                // movies, 2 series.
                fragment.categoryType = item.id - 9;
                fragment.listener = new SettingResetCallback(this);
                fragment.show(getSupportFragmentManager(), "fragment_hide");
                return;
            }
            case 12:
            case 13: {
                ClearHistoryFragment fragment = new ClearHistoryFragment();
                fragment.context = this;
                // The id minus 11 gives mode 1 for the movie history entry and mode 2 for the
                // series one.
                fragment.mode = item.id - 11;
                fragment.show(getSupportFragmentManager(), "fragment_clear");
                return;
            }
            case 14:
                // Rows 0 Built-in, 1 VLC and 2 MX Player are matched against the external_player
                // preference.
                showChoice(item.name, Arrays.asList("Built-in", "VLC", "MX Player"), config.preferences.getInt("external_player", 0), 4);
                return;
            case 15:
                // FormatMenu receives the list view as the clicked view.
                new FormatMenu(this).onClick(settingList);
                return;
            case 16: {
                ExitFragment fragment = ExitFragment.newInstance("", wordModel.getStr_confirm(), wordModel.getOk(), wordModel.getCancel());
                fragment.listener = new ExitAppCallback(this);
                fragment.show(getSupportFragmentManager(), "fragment_exit");
                return;
            }
            // Any other id does nothing.
            default:
        }
    }

    // Downloads the panel's apk and hands it to the system installer.
    public class ApkDownloadTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... urls) {
            // The same cache file is used each time, and REPLACE_EXISTING overwrites an earlier
            // download.
            File apk = new File(getCacheDir(), "update.apk");
            // urls[0] is the panel base URL; try-with-resources closes the stream even when the
            // copy fails.
            try (InputStream in = new URL(urls[0] + "api/app.apk").openStream()) {
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return apk;
            } catch (IOException e) {
                // A failed download returns null, and onPostExecute then does nothing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(File apk) {
            if (apk == null) return;
            // The authority is the package name plus ".provider", which has to match a
            // FileProvider declared for this app; the installer gets a content URI rather than a
            // file path.
            Uri uri = FileProvider.getUriForFile(SettingActivity.this, getPackageName() + ".provider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK starts the installer in its own task, and the read grant lets it open the
            // content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        }
    }
}
