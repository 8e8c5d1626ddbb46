package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.GlassVpnButton;
import com.GlassVpnIndicator;
import com.GlassVpnMenu;
import com.fenvozo.glass.GlassHomeBinder;
import com.fenvozo.glass.GlassState;
import com.fenvozo.glass.PrefetchLauncher;
import com.fenvozo.livestore.activities.mobile.LiveMobileActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;
import com.telvito.HomeBackdropLoader;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;
import app.ui.lists.HomeLiveAdapter;
import app.ui.lists.MovieAdapter;
import app.ui.lists.SeriesAdapter;
import io.realm.Realm;
import io.realm.Sort;
import kotlin.Unit;

/**
 * The glass home screen: the panel's backdrop page, the hero and Trending rail (TMDB trending
 * matched to the catalogue), Continue Watching, the Recently Added rows, the clock, date and
 * weather widgets, the rows of recently watched channels, movies and series, the VPN tile and menu, and the tiles that open live TV, movies, series,
 * search, settings and the sports page.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    // Screens written elsewhere are started by class name.
    private static final String SCREENS = "com.fenvozo.livestore.activities.";

    private static final int[] CLICKABLE = {
        R.id.ly_live, R.id.ly_movie, R.id.ly_series, R.id.ly_search, R.id.ly_setting, R.id.ly_sports,
        R.id.btn_hero_mylist, R.id.hero_card, R.id.continue_panel,
        R.id.trending_card_1, R.id.trending_card_2, R.id.trending_card_3, R.id.trending_card_4,
        R.id.trending_card_5, R.id.trending_card_6, R.id.trending_card_7, R.id.trending_card_8,
        R.id.trending_card_9, R.id.trending_card_10, R.id.trending_card_11, R.id.trending_card_12
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        for (int id : CLICKABLE) {
            View view = findViewById(id);
            if (view != null) view.setOnClickListener(this);
        }
        GlassHomeBinder.checkPlaylistChange(this);
        GlassHomeBinder.bindToActivity(this);
        GlassHomeBinder.bindExpiry(this);
        new Handler(Looper.getMainLooper()).post(new PrefetchLauncher(this));
        if (!GlassVpnMenu.attach(this)) GlassVpnIndicator.attach(this);
        GlassVpnButton.attach(this);
        HomeBackdropLoader.load(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from a player or a section: what was watched or added may have changed.
        GlassHomeBinder.bindContinueWatching(this);
        GlassHomeBinder.bindRecentlyAdded(this);
        GlassHomeBinder.refreshHomeIfEmpty(this);
        bindWatchedRows();
    }

    // The rows of recently watched channels, movies and series, last watched first; a click opens the item.
    private void bindWatchedRows() {
        Realm realm = RealmController.getInstance().realm;
        row(R.id.recycler_live, new HomeLiveAdapter(this, realm.where(EPGChannel.class).equalTo("is_recent", true).sort("recent_pos", Sort.DESCENDING).findAll(),
                (channel, pos, clicked) -> open(clicked, "live", channel.getStream_id(), channel.getName(), channel.getCategory_name())));
        row(R.id.recycler_movie, new MovieAdapter(this, realm.where(MovieModel.class).equalTo("is_recent", true).sort("recent_mil", Sort.DESCENDING).findAll(),
                (movie, pos, clicked) -> open(clicked, "movie", movie.getStream_id(), movie.getName(), movie.getCategory_name())));
        row(R.id.recycler_series, new SeriesAdapter(this, realm.where(SeriesModel.class).equalTo("is_recent", true).findAll(),
                (series, pos, clicked) -> open(clicked, "series", series.getSeries_id(), series.getName(), series.getCategory_name())));
    }

    private void row(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView row = findViewById(id);
        row.setAdapter(adapter);
        row.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
    }

    // a row's item was clicked (true) or focused (false)
    private Unit open(boolean clicked, String kind, String id, String name, String category) {
        try {
            if (clicked) glassOpenRecent(new JSONObject().put("kind", kind).put("item_id", id).put("item_name", name).put("item_category_name", category));
        } catch (JSONException ignored) {
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_live) {
            openSection(1);
        } else if (id == R.id.ly_movie) {
            openSection(2);
        } else if (id == R.id.ly_series) {
            openSection(3);
        } else if (id == R.id.ly_search) {
            startActivity(screen("SearchActivity"));
        } else if (id == R.id.ly_setting) {
            startActivity(screen("SettingActivity"));
        } else if (id == R.id.ly_sports) {
            startActivity(new Intent(this, SportsWebActivity.class));
        } else if (id == R.id.btn_hero_mylist) {
            GlassHomeBinder.addHeroToMyList(this);
        } else if (id == R.id.hero_card) {
            glassOpenRecent(GlassState.heroItem);
        } else if (id == R.id.continue_panel) {
            glassOpenRecent(GlassState.cwItem);
        } else if (v.getTag() instanceof JSONObject) {
            // a Trending card: GlassHomeBinder keeps its item in the tag
            glassOpenRecent((JSONObject) v.getTag());
        }
    }

    private Intent screen(String name) {
        return new Intent().setClassName(this, SCREENS + name);
    }

    /** Opens the category browser on live TV (1), movies (2) or series (3). */
    private void openSection(int viewMode) {
        LTVApp.viewMode = viewMode;
        startActivity(screen("CategoryActivity"));
    }

    /**
     * Opens a home item (kind, item_id, item_name, item_category_name): a movie's or series'
     * details, or live TV for a channel, and remembers it for Continue Watching.
     */
    public void glassOpenRecent(JSONObject item) {
        if (item == null) return;
        String kind = item.optString("kind");
        String itemId = item.optString("item_id");
        String name = item.optString("item_name");
        if (itemId.length() <= 0) {
            // a trending title the playlist does not have
            Toast.makeText(this, name + " is not in this playlist", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        if ("series".equals(kind)) {
            intent = screen("SeriesInfoActivity");
            intent.putExtra("series_id", itemId);
            // Continue Watching finds a series by its name
            GlassHomeBinder.recordCwLaunch(this, "series", name);
        } else if ("live".equals(kind)) {
            // the channel in the live screen's "All" row
            new AppConfigStore(this).setLiveCategoryPos(1);
            intent = new Intent(this, ModelsProvider.isTv(this) ? LiveActivity.class : LiveMobileActivity.class);
            intent.putExtra("stream_id", itemId);
            GlassHomeBinder.recordCwLaunch(this, "live", itemId);
        } else {
            intent = screen("MovieInfoActivity");
            intent.putExtra("stream_id", itemId);
            GlassHomeBinder.recordCwLaunch(this, "movie", itemId);
        }
        intent.putExtra("name", name);
        intent.putExtra("category_name", item.optString("item_category_name"));
        startActivity(intent);
    }
}
