/*
 * Shows the series of one series category, chosen by the category_pos extra, as a six-column grid
 * or a list depending on the stored setting. Every change to the search text rebuilds the Realm
 * query and the adapter. The query is filtered by the category, the search text, the M3U flag and
 * the stored sort mode. Row events go to the listener from createListener, and opening a series
 * starts its info screen with the series_id. onResume refreshes the rows, for example after a
 * favourite changes elsewhere.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.ui.lists.SeriesGridAdapter;
import io.realm.RealmResults;

/**
 * Series grid of one series category (extra "category_pos"); search, grid or list, favourites on long click.
 */
public class SeriesActivity extends AppCompatActivity {
    public AppConfigStore config;
    public WordModels wordModels;
    public List<CategoryModel> categoryList;
    public int categoryPos;
    public RealmResults<SeriesModel> seriesList;
    public SeriesGridAdapter seriesAdapter;
    public RecyclerView seriesGridView;
    public TextView categoryNameText;
    public EditText searchEdit;
    /**
     * Current search text; it starts empty, so the first query is not filtered by name.
     */
    public String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series);
        config = new AppConfigStore(this);
        wordModels = ModelsProvider.getWordModels(this);
        categoryList = config.getSeriesCategories();
        categoryPos = getIntent().getIntExtra("category_pos", 0);
        categoryNameText = findViewById(R.id.series_category_name);
        searchEdit = findViewById(R.id.series_search);
        seriesGridView = findViewById(R.id.series_grid);
        // The layout is chosen once at creation, while the adapter is told the same mode each time
        // it is rebuilt.
        seriesGridView.setLayoutManager(config.isGrid() ? new GridLayoutManager(this, 6) : new LinearLayoutManager(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored before rebuilding, because showSeries reads the field rather than taking
                // a parameter.
                search = s.toString();
                showSeries();
            }
        });
        showSeries();
        seriesGridView.requestFocus();
    }

    public void showSeries() {
        // With no categories, nothing is shown and seriesAdapter stays null, which onResume checks
        // for.
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }
        // An out-of-range position falls back to the first category and stays there; for example,
        // five categories with position 7 gives 0.
        if (categoryPos >= categoryList.size()) {
            categoryPos = 0;
        }
        CategoryModel category = categoryList.get(categoryPos);
        categoryNameText.setText(category.getName());
        seriesList = RealmController.getInstance().getSeriesByCategory(category, search, config.isM3u(), config.getSortMode());
        // A new adapter is made on every search, and its listener is set before it is attached to
        // the view.
        seriesAdapter = new SeriesGridAdapter(this, seriesList, config.isGrid());
        seriesAdapter.listener = createListener();
        seriesGridView.setAdapter(seriesAdapter);
    }

    /**
     * Hook that returns a new SeriesGridListener bound to this activity.
     */
    public SeriesGridAdapter.SeriesListener createListener() {
        return new SeriesGridListener(this);
    }

    public void openSeries(SeriesModel item) {
        Intent intent = new Intent(this, SeriesInfoActivity.class);
        intent.putExtra("series_id", item.getSeries_id());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is null when there were no categories to show.
        if (seriesAdapter != null) {
            seriesAdapter.notifyDataSetChanged();
        }
    }
}
