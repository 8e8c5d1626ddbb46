package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.listeners.PlaylistOpener;
import app.listeners.SettingChangeListener;
import app.listeners.SettingResetCallback;
import app.listeners.SettingsCallback;
import app.models.ActionItem;
import app.settings.ChangePasswordFragment;
import app.settings.LanguageFragment;
import app.settings.SortFragment;
import app.settings.SubtitleSettingsFragment;
import app.settings.UpdateFragment;
import app.ui.lists.SettingAdapter;

import com.fenvozo.glass.FormatMenu;
import com.fenvozo.livestore.models.LanguageModel;
import com.fenvozo.livestore.models.WordModels;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.khjqrtzv.glass.R;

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
    public boolean updateAvailable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        config = new AppConfigStore(this);
        wordModel = ModelsProvider.getWordModels(this);
        allItems = (ArrayList<ActionItem>) buildSettingItems(wordModel);
        visibleItems = (ArrayList<ActionItem>) filterItems(allItems);
        settingList = findViewById(R.id.recycler_setting);
        settingList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        itemAdapter = new SettingAdapter(visibleItems, 0, (item, position, clicked) -> {
            if (clicked) {
                onSettingClick(item);
            }
            return kotlin.Unit.INSTANCE;
        });
        settingList.setAdapter(itemAdapter);
        settingList.requestFocus();
    }

    public List<ActionItem> buildSettingItems(WordModels words) {
        ArrayList<ActionItem> items = new ArrayList<>();
        items.add(new ActionItem(words.getChange_language(), 0, 0));
        items.add(new ActionItem(words.getParent_control(), 1, 0));
        items.add(new ActionItem("Update period", 2, 0));
        items.add(new ActionItem("Live order", 3, 0));
        items.add(new ActionItem("Grid or list", 4, 0));
        items.add(new ActionItem("Device type", 5, 0));
        items.add(new ActionItem(words.getSubtitle_settings(), 6, 0));
        items.add(new ActionItem(words.getStr_update_playlist(), 7, 0));
        items.add(new ActionItem("App update", 8, 0));
        items.add(new ActionItem("Formats", 15, 0));
        return items;
    }

    // The entries shown: all of them (the parental entry stays once a PIN exists).
    public List filterItems(List items) {
        return new ArrayList<ActionItem>(items);
    }

    public void showSort(String header, List<String> choices, int selected, int type) {
        SortFragment fragment = new SortFragment();
        fragment.header = header;
        fragment.items = choices;
        fragment.selectedPosition = selected;
        fragment.listener = new SettingChangeListener(this, type);
        fragment.show(getSupportFragmentManager(), "fragment_sort");
    }

    public void onSettingClick(ActionItem item) {
        switch (item.id) {
            case 0: {
                List<LanguageModel> languages = new Gson().fromJson("[{\"name\":\"English\",\"code\":\"en\"}]", new TypeToken<List<LanguageModel>>() {}.getType());
                LanguageFragment fragment = new LanguageFragment();
                fragment.context = this;
                fragment.languages = languages;
                fragment.listener = new SettingsCallback(this, languages);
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
                showSort(item.name, Arrays.asList("Never", "Every day", "Every week"), config.preferences.getInt("update_period", 0), 0);
                return;
            case 3:
                showSort(item.name, Arrays.asList("Default", "A-Z", "Z-A"), config.preferences.getInt("live_order", 0), 1);
                return;
            case 4:
                showSort(item.name, Arrays.asList("List", "Grid"), config.isGrid() ? 1 : 0, 2);
                return;
            case 5:
                showSort(item.name, Arrays.asList("TV", "Mobile"), ModelsProvider.isTv(this) ? 0 : 1, 3);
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
                fragment.updateAvailable = updateAvailable;
                fragment.okLabel = wordModel.getOk();
                fragment.cancelLabel = wordModel.getCancel();
                fragment.show(getSupportFragmentManager(), "fragment_update");
                return;
            }
            case 15:
                new FormatMenu(this).onClick(settingList);
                return;
            default:
        }
    }

    // Fetches the panel's apk address and hands it to the system (browser/installer).
    public class ApkDownloadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {
            return urls[0] + "app.apk";
        }

        @Override
        protected void onPostExecute(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
