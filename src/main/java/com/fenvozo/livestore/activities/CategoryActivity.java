/*
 * Shows the categories of the current content type, leaving out those the user has hidden, as a
 * four-column grid or a list depending on the stored setting. The type comes from the global
 * LTVApp.viewMode, which is read on each call, so it must be set before this screen opens. Screens
 * are started through resultLauncher so that CategoryActivityListener gets their result. A locked
 * category goes through PinDialog first; once the PIN is accepted, its position in the unfiltered
 * list is passed on.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.listeners.CategoryActivityListener;
import app.listeners.CategorySearchWatcher;
import app.listeners.LiveCategoryClickListener;
import app.listeners.MovieCategoryClickListener;
import app.listeners.SeriesCategoryClickListener;
import app.settings.PinDialog;
import app.ui.lists.CategoryAdapter;
import app.ui.lists.CategoryListAdapter;

/**
 * Live, movie or series categories (LTVApp.viewMode 1/2/3) with a search filter; a click opens the
 * category's screen, asking for the PIN first when the category is locked.
 */
public class CategoryActivity extends AppCompatActivity {
    /**
     * Holds the last position given to showCategories, which passes it to the adapter as the
     * starting row.
     */
    public int selectedPos;
    public int focusedPos;
    /**
     * A new list replaces this one on each loadCategories call.
     */
    public ArrayList<CategoryModel> categoryList = new ArrayList<>();
    public RecyclerView categoryRecyclerView;
    public EditText searchEdit;
    public AppConfigStore preferenceHelper;
    public WordModels wordModels;
    public ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        preferenceHelper = new AppConfigStore(this);
        wordModels = ModelsProvider.getWordModels(this);
        categoryRecyclerView = findViewById(R.id.category_list);
        searchEdit = findViewById(R.id.et_search);
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CategoryActivityListener(this));
        searchEdit.addTextChangedListener(new CategorySearchWatcher(this));
        // The order matters: showCategories reads categoryList, so the list is loaded first, and
        // position 0 starts on the first row.
        loadCategories();
        showCategories(0);
    }

    // the list of the current mode; live categories are the rows of the live menu (0 My Groups, 5… custom groups)
    public void loadCategories() {
        List<CategoryModel> categories;
        if (LTVApp.viewMode == 2) {
            categories = preferenceHelper.getVodCategories();
        } else if (LTVApp.viewMode == 3) {
            categories = preferenceHelper.getSeriesCategories();
        } else {
            categories = preferenceHelper.getCategories();
        }
        // Any mode other than 2 or 3 is treated as live, both for the list and for its hidden ids.
        List<String> hidden = LTVApp.viewMode == 2 ? preferenceHelper.getHiddenVodCategories()
                : LTVApp.viewMode == 3 ? preferenceHelper.getHiddenSeriesCategories() : preferenceHelper.getHiddenLiveCategories();
        categoryList = new ArrayList<>();
        for (CategoryModel category : categories) {
            // Hidden entries are matched by category id, not by name.
            if (!hidden.contains(category.getId())) categoryList.add(category);
        }
    }

    public void showCategories(int position) {
        selectedPos = position;
        boolean grid = preferenceHelper.isGrid();
        categoryRecyclerView.setLayoutManager(grid ? new GridLayoutManager(this, 4) : new LinearLayoutManager(this));
        RecyclerView.Adapter adapter;
        if (LTVApp.viewMode == 2) {
            adapter = new CategoryAdapter(this, categoryList, position, grid, preferenceHelper.isM3u(), true, new MovieCategoryClickListener(this));
        } else if (LTVApp.viewMode == 3) {
            adapter = new CategoryAdapter(this, categoryList, position, grid, preferenceHelper.isM3u(), false, new SeriesCategoryClickListener(this));
        } else {
            // Live categories use CategoryListAdapter, whose arguments come in a different order
            // from CategoryAdapter's. In CategoryAdapter the boolean just before the listener is
            // true for movies and false for series.
            adapter = new CategoryListAdapter(this, categoryList, preferenceHelper.isM3u(), grid, position, new LiveCategoryClickListener(this));
        }
        categoryRecyclerView.setAdapter(adapter);
    }

    // the position the opened screen uses: live screens index their full menu, the others the category list
    public static int getCategoryPosition(CategoryActivity activity, CategoryModel category) {
        // Searches the unfiltered list, so positions count hidden categories too. If the first of
        // three categories is hidden, the second visible row maps to 2.
        List<CategoryModel> categories = LTVApp.viewMode == 2 ? activity.preferenceHelper.getVodCategories()
                : LTVApp.viewMode == 3 ? activity.preferenceHelper.getSeriesCategories() : activity.preferenceHelper.getCategories();
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().equals(category.getId())) {
                return i;
            }
        }
        // A category whose id is not found falls back to position 0.
        return 0;
    }

    public boolean isLockedCategory(String name) {
        // A case-sensitive substring test on the name as given: "adult movies" matches, but
        // "Adult" does not.
        return name.contains("adult") || name.contains("xxx") || name.contains("18+") || name.contains("lock");
    }

    public void showPinDialog(CategoryModel category) {
        // The stored password is passed to the dialog together with a listener bound to this
        // category.
        PinDialog.newInstance(preferenceHelper.getStoredPassword(), new CategoryPinListener(category))
                .show(getSupportFragmentManager(), "fragment_pin");
    }

    /**
     * An inner, non-static class, so it can reach the activity's fields; one is made for each
     * showPinDialog call.
     */
    public final class CategoryPinListener implements PinDialog.PinDialogListener {
        public final CategoryModel category;

        public CategoryPinListener(CategoryModel category) {
            this.category = category;
        }

        @Override
        public void onPinRequired() {
            // The toast texts come from the WordModels loaded in onCreate.
            Toast.makeText(CategoryActivity.this, wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPinIncorrect() {
            Toast.makeText(CategoryActivity.this, wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onPinAccepted() {
            int position = getCategoryPosition(CategoryActivity.this, category);
            Intent intent;
            if (LTVApp.viewMode == 2) {
                intent = new Intent(CategoryActivity.this, MovieSecondActivity.class);
                intent.putExtra("category_pos", position);
            } else if (LTVApp.viewMode == 3) {
                intent = new Intent(CategoryActivity.this, SeriesSecondActivity.class);
                intent.putExtra("category_pos", position);
            } else {
                // For live categories the position is stored in AppConfigStore instead of being
                // put in the intent.
                preferenceHelper.setLiveCategoryPos(position);
                // ModelsProvider.isTv chooses between the TV channel screen and the mobile one.
                intent = new Intent(CategoryActivity.this, ModelsProvider.isTv(CategoryActivity.this)
                        ? LiveChannelActivity.class : com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity.class);
                intent.putExtra("is_full", false);
            }
            resultLauncher.launch(intent);
        }
    }
}
