/*
 * Shows one series, found in Realm by the series_id extra, with its poster, text fields and
 * buttons; the screen closes at once if no series matches. The Seasons and Resume buttons both
 * open SeasonActivity, differing only in the auto_play extra. The favourite button writes the
 * inverted flag in an async Realm transaction, and its success goes to a SeriesBackdropListener.
 * Another SeriesBackdropListener also receives the Volley get_series_info answer requested at the
 * end of onCreate, while MultiTypeDispatcher(0) takes that request's errors.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.fenvozo.livestore.models.SeriesModel;
import com.khjqrtzv.glass.R;

import app.data.AppConfigStore;
import app.db.RealmController;
import app.listeners.MultiTypeDispatcher;
import app.listeners.SeriesBackdropListener;
import app.listeners.SeriesFavoriteUpdater;
import app.network.ApiRequest;
import helpers.RealmLookup;

/**
 * Details of one series (extra "series_id"): poster, info, backdrop (get_series_info over Volley),
 * seasons, resume at the saved episode and the favourite switch.
 */
public class SeriesInfoActivity extends AppCompatActivity {
    public static int requestCode = 0;
    public AppConfigStore preferenceHelper;
    public String seriesId;
    public SeriesModel seriesModel;
    public String backdropUrl = "";
    public ImageView backdropImage;
    public ImageView posterImage;
    public TextView nameText, genreText, releaseText, ratingText;
    public Button seasonsButton, resumeButton, favoriteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_info);
        preferenceHelper = new AppConfigStore(this);
        seriesId = getIntent().getStringExtra("series_id");
        seriesModel = RealmLookup.findByField(RealmController.getInstance().realm, SeriesModel.class, "series_id", seriesId);
        backdropImage = findViewById(R.id.series_info_backdrop);
        posterImage = findViewById(R.id.series_info_poster);
        nameText = findViewById(R.id.series_info_name);
        genreText = findViewById(R.id.series_info_genre);
        releaseText = findViewById(R.id.series_info_release);
        ratingText = findViewById(R.id.series_info_rating);
        seasonsButton = findViewById(R.id.series_info_seasons);
        resumeButton = findViewById(R.id.series_info_resume);
        favoriteButton = findViewById(R.id.series_info_favorite);
        // Views are found first, but with no matching series, the screen finishes and returns
        // before any field is filled or any listener is set.
        if (seriesModel == null) {
            finish();
            return;
        }
        nameText.setText(seriesModel.getName());
        genreText.setText(seriesModel.getGenre());
        releaseText.setText(seriesModel.getReleaseDate());
        ratingText.setText(seriesModel.getRating());
        Glide.with(this).load(seriesModel.getStream_icon()).into(posterImage);
        showFavorite();
        seasonsButton.setOnClickListener(v -> openSeasons(false));
        resumeButton.setOnClickListener(v -> openSeasons(true));
        // The new value is computed at click time from the model's current flag; the listener is
        // the transaction's success callback.
        favoriteButton.setOnClickListener(v -> RealmController.getInstance().realm.executeTransactionAsync(
                new SeriesFavoriteUpdater(seriesModel.getName(), !seriesModel.isIs_favorite()), new SeriesBackdropListener(this)));
        seasonsButton.requestFocus();
        // The account's username and password and the series id are joined into the query string.
        // Volley delivers the answer later and asynchronously, after onCreate has returned.
        ApiRequest.queue(this).add(new StringRequest(Request.Method.GET,
                preferenceHelper.getBaseUrl() + "/player_api.php?action=get_series_info&username=" + preferenceHelper.getUsername() + "&password=" + preferenceHelper.getPassword() + "&series_id=" + seriesId,
                new SeriesBackdropListener(this), new MultiTypeDispatcher(0)));
    }

    public void showFavorite() {
        // The label reflects the flag only at the moment this is called, so it must be called
        // again after the favourite changes.
        favoriteButton.setText(seriesModel.isIs_favorite() ? "Remove favorite" : "Add favorite");
    }

    public void openSeasons(boolean resume) {
        Intent intent = new Intent(this, SeasonActivity.class);
        intent.putExtra("series_id", seriesId);
        // Resume passes true, and SeasonActivity then plays the saved season and episode as soon
        // as its seasons are loaded.
        intent.putExtra("auto_play", resume);
        startActivity(intent);
    }
}
