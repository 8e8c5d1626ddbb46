/*
 * Lists the movies of one VOD category, picked by the "category_pos" extra, from Realm in a grid
 * or a single column, re-querying on every change of the search text. Clicks reach openMovie
 * through MovieAdapterListener, a MovieGridListener, which asks the PIN when parental control is
 * on and the movie's category name looks locked, then goes through MoviePinOpenListener. Long
 * presses toggle the favourite flag in an asynchronous Realm transaction that reports back through
 * ActionCallback.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.leanback.widget.VerticalGridView;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.listeners.ActionCallback;
import app.listeners.MoviePinOpenListener;
import app.settings.PinDialog;
import app.ui.lists.MovieGridAdapter;
import io.realm.RealmResults;

// The movies of one category in a grid: search, favourites (long press), PIN for locked categories and movies.
public class MovieActivity extends AppCompatActivity {
    public AppConfigStore config;
    public WordModels wordModel;
    public int categoryPos;
    public EditText searchEdit;
    /**
     * Starts empty, and the guards in onCreate and search also allow getVodCategories to return
     * null.
     */
    public List<CategoryModel> categoryList = new ArrayList<>();
    public int sortMode;
    public TextView categoryNameText;
    public VerticalGridView movieGridView;
    public AppConfigStore preferenceHelper;
    public RealmResults<MovieModel> movieList;
    public MovieGridAdapter movieAdapter;

    // the grid's listener; ActionCallback 1 reaches it as MovieGridListener
    public static final class MovieAdapterListener extends MovieGridListener {
        public final MovieActivity activity;

        public MovieAdapterListener(MovieActivity activity) {
            super(activity);
            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie);
        preferenceHelper = new AppConfigStore(this);
        // config and preferenceHelper refer to the same AppConfigStore.
        config = preferenceHelper;
        wordModel = ModelsProvider.getWordModels(this);
        categoryList = preferenceHelper.getVodCategories();
        categoryPos = getIntent().getIntExtra("category_pos", 0);
        movieGridView = findViewById(R.id.movie_grid);
        searchEdit = findViewById(R.id.edit_search);
        categoryNameText = findViewById(R.id.txt_category_name);
        // the settings' order and grid or list view
        sortMode = preferenceHelper.getSortMode();
        // One column in list mode; in grid mode 5 on TV and 3 otherwise.
        movieGridView.setNumColumns(!preferenceHelper.isGrid() ? 1 : ModelsProvider.isTv(this) ? 5 : 3);
        // With no categories or an index past the end, movieList stays null and the title is not
        // set.
        if (categoryList != null && categoryPos < categoryList.size()) {
            movieList = RealmController.getInstance().getMoviesByCategory(categoryList.get(categoryPos), "", preferenceHelper.isM3u(), sortMode);
            // Title shows the name with the count, e.g. "Action(42)".
            categoryNameText.setText(categoryList.get(categoryPos).getName() + "(" + movieList.size() + ")");
        }
        movieAdapter = new MovieGridAdapter(this, movieList, preferenceHelper.isGrid());
        // The listener is set before setAdapter, so the grid has it from the first bind.
        movieAdapter.listener = createListener();
        movieGridView.setAdapter(movieAdapter);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-queries at once; there is no delay between keystrokes.
                search(s.toString());
            }
        });
    }

    /**
     * Factory for the grid listener, kept separate so it can be overridden.
     */
    public MovieGridAdapter.MovieListener createListener() {
        return new MovieAdapterListener(this);
    }

    public void search(String text) {
        if (categoryList == null || categoryPos >= categoryList.size()) {
            return;
        }
        movieList = RealmController.getInstance().getMoviesByCategory(categoryList.get(categoryPos), text, preferenceHelper.isM3u(), sortMode);
        movieAdapter.updateData(movieList);
    }

    public static boolean isLockedName(String name) {
        name = name == null ? "" : name.toLowerCase();
        // Case-insensitive substring match, so "lock" also matches names like "Unlocked", and a
        // null name is never locked.
        return name.contains("adult") || name.contains("xxx") || name.contains("18+") || name.contains("lock");
    }

    // the movie's own category name (favourites and recents mix categories)
    public String categoryNameOf(MovieModel movie) {
        // M3U movies carry their category name; otherwise it is looked up by id in the loaded
        // category list.
        return preferenceHelper.isM3u() ? movie.getCategory_name() : getCategoryName(movie.getCategory_id());
    }

    public void toggleFavorite(MovieModel movie, int position) {
        // ActionCallback gets the adapter's listener, the row position and mode 1 for the success
        // callback.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> movie.setIs_favorite(!movie.isIs_favorite()),
                new ActionCallback(movieAdapter.listener, position, 1));
    }

    public String getCategoryName(String categoryId) {
        if (categoryList != null) {
            for (CategoryModel category : categoryList) {
                // The first category with a matching id wins; a null list or an unknown id gives
                // "".
                if (category.getId().equals(categoryId)) {
                    return category.getName();
                }
            }
        }
        return "";
    }

    public void openMovie(MovieModel movie) {
        if (preferenceHelper.isParentalControl() && isLockedName(categoryNameOf(movie))) {
            PinDialog.newInstance(preferenceHelper.getStoredPassword(), new MoviePinOpenListener(this, 0, movie))
                    .show(getSupportFragmentManager(), "fragment_pin");
            return;
        }
        // Without the PIN check the same listener is called as if a PIN had been accepted, so both
        // paths open the movie the same way.
        new MoviePinOpenListener(this, 0, movie).onPinAccepted();
    }
}
