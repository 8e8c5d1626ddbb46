/*
 * A dialog listing the live (categoryType 0), VOD (1) or series (2) categories of the current
 * playlist, where a checked row means hidden. onCreateView copies the category list from
 * AppConfigStore, fills name, id and checked arrays by position, and loads the stored hidden ids.
 * Row changes go through a SelectionCallback, and select-all edits hiddenIds. OK passes hiddenIds
 * to PlaylistTypes and stores it as JSON, then dismisses. Before showing, the opener must set
 * context, categoryType and listener.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.constants.PlaylistTypes;
import app.ui.lists.HideCategoryAdapter;

public class HiddenCategoriesFragment extends DialogFragment implements View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    public Button okButton;

    public Button cancelButton;


    public TextView headerText;
    public String[] categoryNames;
    public AppConfigStore dataStore;
    public boolean[] checked;
    public Context context;
    public String[] categoryIds;
    /**
     * Holds category ids, not names. OK saves exactly this list.
     */
    public List<String> hiddenIds = new ArrayList<>();
    public int categoryType;
    public CategoryListener listener;
    public HideCategoryAdapter categoryAdapter;
    public RecyclerView recyclerView;
    public WordModels words = new WordModels();

    public interface CategoryListener {
    }

    public ArrayList<CategoryModel> listedCategories;

    /**
     * The number of leading entries left out of the list. Only the live type uses a value above
     * zero.
     */
    public int skippedCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_hide_categories, container, false);

        headerText = view.findViewById(R.id.txt_header);

        recyclerView = view.findViewById(R.id.recyclerGroups);


        okButton = view.findViewById(R.id.btn_ok);

        cancelButton = view.findViewById(R.id.btn_cancel);
        selectAllButton = view.findViewById(R.id.btn_all);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        dataStore = new AppConfigStore(context);
        words =ModelsProvider.getWordModels(context);
        headerText.setText(words.getSelect_categories_you_want_to_hide());
        okButton.setText(words.getOk());
        selectAllButton.setText(words.getSelect_all());
        cancelButton.setText(words.getCancel());

        switch (categoryType) {
            case DEFAULT_MODE:
                listedCategories = new ArrayList<>();
                // skip the fixed entries and the custom groups at the top of the list
                skippedCount = 5 + dataStore.getCustomGroupNames().size();
                // For example, with 3 custom groups the skip is 8, so 20 categories list the 12
                // from index 8 on. With fewer than the skip, the loop never runs.
                for (int i = 0; i < dataStore.getCategories().size() - skippedCount; i++) {
                    listedCategories.add(dataStore.getCategories().get(skippedCount + i));
                }
                hiddenIds = dataStore.getHiddenLiveCategories();
                break;
            case 1:
                listedCategories = new ArrayList<>();
                // With nothing skipped, every VOD category is listed. The series branch works the
                // same way.
                skippedCount = 0;
                for (int i = 0; i < dataStore.getVodCategories().size() - skippedCount; i++) {
                    listedCategories.add(dataStore.getVodCategories().get(skippedCount + i));
                }
                hiddenIds = dataStore.getHiddenVodCategories();
                break;
            case 2:
                listedCategories = new ArrayList<>();
                skippedCount = 0;
                for (int i = 0; i < dataStore.getSeriesCategories().size() - skippedCount; i++) {
                    listedCategories.add(dataStore.getSeriesCategories().get(skippedCount + i));
                }
                hiddenIds = dataStore.getHiddenSeriesCategories();
                break;
        }

        // The three arrays run in parallel: index i refers to the same category in each.
        categoryNames = new String[listedCategories.size()];
        categoryIds = new String[listedCategories.size()];
        checked = new boolean[categoryNames.length];
        for (int i = 0; i < listedCategories.size(); i++) {
            CategoryModel category = listedCategories.get(i);
            categoryNames[i] = category.getName();
            categoryIds[i] = category.getId();
            // Rows start checked when their id is stored as hidden. For example, stored ids ["7"]
            // check the category whose id is "7".
            checked[i] = hiddenIds.contains(category.getId());

        }



        // The adapter shares the checked array, and row changes go to a SelectionCallback built
        // with this fragment and 2.
        categoryAdapter = new HideCategoryAdapter(categoryNames, checked, new SelectionCallback(this, 2));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(categoryAdapter);
        // DialogKeyListener's kind 3 falls to its default branch, which returns false, so keys
        // keep the dialog's normal handling.
        requireDialog().setOnKeyListener(new DialogKeyListener(this, 3));
        return view;
    }

    public Button selectAllButton;

    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.btn_ok:
                switch (categoryType) {
                    case DEFAULT_MODE: {
                        PlaylistTypes.hideLiveCategories(hiddenIds, context);
                        // The key ends with the current playlist key, so each playlist keeps its
                        // own hidden set.
                        SharedPreferences.Editor editor = dataStore.preferences.edit();
                        editor.putString("invisible_live_categories" + dataStore.getCurrentPlaylistKey(),
                                dataStore.gson.toJson(hiddenIds));
                        editor.apply();

                        break;
                    }
                    case 1: {
                        PlaylistTypes.hideVodCategories(hiddenIds, context);
                        SharedPreferences.Editor editor = dataStore.preferences.edit();
                        editor.putString("invisible_vod_categories" + dataStore.getCurrentPlaylistKey(),
                                dataStore.gson.toJson(hiddenIds));
                        editor.apply();
                        break;
                    }
                    case 2: {
                        PlaylistTypes.hideSeriesCategories(hiddenIds, context);

                        SharedPreferences.Editor editor = dataStore.preferences.edit();
                        editor.putString("invisible_series_categories" + dataStore.getCurrentPlaylistKey(),
                                dataStore.gson.toJson(hiddenIds));
                        editor.apply();
                        break;
                    }
                }
                // Throws a NullPointerException when listener is unset, before the dialog is
                // dismissed.
                Objects.requireNonNull(listener);
                // falls through to dismiss the dialog

            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_all:
                // When fewer ids are hidden than listed, every listed id is hidden. For example,
                // with 5 listed and 2 hidden, removing them first leaves each of the 5 ids stored
                // once. Otherwise the button unhides everything.
                if (hiddenIds.size() < categoryIds.length) {
                    categoryAdapter.setAllChecked(true);
                    // the ids already hidden are not added twice
                    hiddenIds.removeAll(Arrays.asList(categoryIds));
                    hiddenIds.addAll(Arrays.asList(categoryIds));
                } else {
                    categoryAdapter.setAllChecked(false);
                    // A new empty list replaces the old one, so OK saves nothing as hidden.
                    hiddenIds = new ArrayList<>();
                }

                break;

        }
    }
}
