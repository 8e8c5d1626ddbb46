/*
 * Searches channels, movies and series by name as the user types, using a case-insensitive Realm
 * contains query on the name field. The labels and the matching objects are kept in two parallel
 * lists filled in the same order, so a list position indexes both. A chosen channel also stores
 * its live category and channel position, so the caller can land on it. Every chosen result ends
 * this screen with RESULT_OK and an is_changed extra.
 */
package com.fenvozo.livestore.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConfigStore;
import app.db.RealmController;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;

import io.realm.Case;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

// Search across channels, movies and series by name; a chosen result opens the live screen or its info screen.
public class SearchActivity extends AppCompatActivity {
    public static int state = 0;

    public AppConfigStore config;
    public EditText searchInput;
    public ListView resultList;
    /**
     * Backing list of the adapter, so changes show only after notifyDataSetChanged; index i labels
     * results.get(i).
     */
    public List<String> names = new ArrayList<>();
    public List<Object> results = new ArrayList<>();
    public ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        config = new AppConfigStore(this);
        searchInput = findViewById(R.id.et_search);
        searchInput.setHint(app.data.ModelsProvider.getWordModels(this).getSearch());
        resultList = findViewById(R.id.list_search);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        resultList.setAdapter(adapter);
        // Valid only because names and results are cleared and filled together in the same order.
        resultList.setOnItemClickListener((parent, view, position, id) -> openResult(results.get(position)));
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit reruns the whole search from scratch.
                search(s.toString());
            }
        });
    }

    public void search(String text) {
        // Cleared first, so text that has been emptied leaves an empty list instead of stale hits.
        names.clear();
        results.clear();
        // Empty text skips all three queries.
        if (text.length() > 0) {
            RealmController controller = RealmController.getInstance();
            // Channels come first, then movies, then series; for example, the text "news" gives
            // the label "Live: News 24" for a channel named News 24.
            RealmResults<EPGChannel> channels = controller.realm.where(EPGChannel.class).contains("name", text, Case.INSENSITIVE).findAll();
            for (EPGChannel channel : channels) {
                names.add("Live: " + channel.getName());
                results.add(channel);
            }
            RealmResults<MovieModel> movies = controller.realm.where(MovieModel.class).contains("name", text, Case.INSENSITIVE).findAll();
            for (MovieModel movie : movies) {
                names.add("Movie: " + movie.getName());
                results.add(movie);
            }
            RealmResults<SeriesModel> series = controller.realm.where(SeriesModel.class).contains("name", text, Case.INSENSITIVE).findAll();
            for (SeriesModel item : series) {
                names.add("Series: " + item.getName());
                results.add(item);
            }
        }
        // Called once, after both lists are complete, so the view never sees them out of step.
        adapter.notifyDataSetChanged();
    }

    public void openResult(Object result) {
        Intent data = new Intent();
        // Defaults to empty; it becomes "from_search" only when the channel's category is found
        // below.
        data.putExtra("is_changed", "");
        if (result instanceof EPGChannel) {
            EPGChannel channel = (EPGChannel) result;
            // The first category whose id equals the channel's category_id wins. If it is at index
            // 3, the live category position becomes 3, and the channel position is the channel's
            // index in that category's list, fetched with no search text.
            List<CategoryModel> categories = config.getCategories();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getId().equals(channel.getCategory_id())) {
                    config.setLiveCategoryPos(i);
                    RealmResults<EPGChannel> inCategory = RealmController.getInstance().getChannelsByCategory(categories.get(i), "", false, 0);
                    // indexOf returns -1 when the channel is missing from the category list, and
                    // Math.max turns that into 0.
                    config.setChannelPosition(Math.max(0, inCategory.indexOf(channel)));
                    data.putExtra("is_changed", "from_search");
                    break;
                }
            }
            // The live screen opens with the stream_id even when no category matched, in which
            // case the stored positions are left untouched.
            startActivity(new Intent(this, app.data.ModelsProvider.isTv(this) ? LiveActivity.class : com.fenvozo.livestore.activities.mobile.LiveMobileActivity.class)
                    .putExtra("stream_id", channel.getStream_id()));
        } else if (result instanceof MovieModel) {
            MovieModel movie = (MovieModel) result;
            String categoryName = movie.getCategory_name();
            // Falls back to the movie's own category_name; every VOD category with a matching id
            // overwrites it, so the last match wins.
            for (CategoryModel category : config.getVodCategories()) {
                if (category.getId().equals(movie.getCategory_id())) categoryName = category.getName();
            }
            startActivity(new Intent(this, MovieInfoActivity.class).putExtra("stream_id", movie.getStream_id())
                    .putExtra("name", movie.getName()).putExtra("category_name", categoryName));
        } else if (result instanceof SeriesModel) {
            startActivity(new Intent(this, SeriesInfoActivity.class).putExtra("series_id", ((SeriesModel) result).getSeries_id())
                    .putExtra("name", ((SeriesModel) result).getName()));
        }
        // The result and finish come after the new screen is started, so this screen leaves the
        // back stack and the caller still gets is_changed.
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
