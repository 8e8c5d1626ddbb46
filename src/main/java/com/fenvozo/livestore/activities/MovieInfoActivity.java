/*
 * Shows a movie's name and category from the extras, then asks the server's get_vod_info through
 * XtreamApi; MovieInfoCallback answers into movieInfo, and showMovieInfo adds genre, date and plot
 * and, with a TMDB id, requests the cast, which showCast puts in a horizontal list. Play starts at
 * 0, and resume uses the position saved under this movie's name in the settings. playMovie sends
 * the stream to VLC or MX Player when the "external_player" setting is above 0; otherwise it
 * prepares the built-in player's intent and passes it to SubtitleListRequest.open.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.activities.mobile.MovieMobilePlayer;
import com.fenvozo.livestore.models.CastModel;
import com.fenvozo.livestore.models.MovieInfoResponse;
import com.fenvozo.livestore.models.ResumeModel;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.listeners.CastCallback;
import app.listeners.DialogCancelListener;
import app.listeners.MovieInfoCallback;
import app.listeners.PlayerInstallClickListener;
import app.network.SubtitleListRequest;
import app.network.TmdbApi;
import app.network.XtreamApi;
import app.ui.lists.CastAdapter;

// A movie's details from get_vod_info, its cast from TMDB (an actor opens their movies), play and resume
// (in the player chosen in the settings: the built-in one with the movie's online subtitles, VLC or MX Player).
public class MovieInfoActivity extends AppCompatActivity {
    // the settings' "external_player" choice: 0 built-in, 1 VLC, 2 MX Player
    public static final String[] PLAYER_NAMES = {"", "VLC", "MX Player"};
    /**
     * Indexed like PLAYER_NAMES; the empty entry at 0 is the built-in player and is never used as
     * a package.
     */
    public static final String[] PLAYER_PACKAGES = {"", "org.videolan.vlc", "com.mxtech.videoplayer.ad"};
    public AppConfigStore preferenceHelper;
    public MovieInfoResponse movieInfo;
    public String movieName;
    public String streamId;
    public String categoryName;
    public TextView nameText;
    public TextView infoText;
    public RecyclerView castRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_info);
        preferenceHelper = new AppConfigStore(this);
        movieName = getIntent().getStringExtra("name");
        streamId = getIntent().getStringExtra("stream_id");
        categoryName = getIntent().getStringExtra("category_name");
        nameText = findViewById(R.id.txt_name);
        infoText = findViewById(R.id.txt_info);
        castRecyclerView = findViewById(R.id.recycler_cast);
        castRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameText.setText(movieName);
        infoText.setText(categoryName);
        findViewById(R.id.btn_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playMovie(0L);
            }
        });
        findViewById(R.id.btn_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resume point is read at click time, so it reflects the last save.
                playMovie(getResumePosition());
            }
        });
        // Asynchronous; until MovieInfoCallback answers, movieInfo stays null.
        XtreamApi.create(preferenceHelper.getBaseUrl()).getVodInfo(preferenceHelper.getUsername(), preferenceHelper.getPassword(), streamId)
                .enqueue(new MovieInfoCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from the player: resume shows once the movie has a saved point
        findViewById(R.id.btn_resume).setVisibility(getResumePosition() > 0 ? View.VISIBLE : View.GONE);
    }

    public long getResumePosition() {
        List<ResumeModel> resumeMovies = preferenceHelper.getResumeMovies();
        if (resumeMovies != null) {
            for (ResumeModel resumeModel : resumeMovies) {
                // Matches by movie name and takes the first entry; a null list or no match gives
                // 0, which means play from the start.
                if (resumeModel.getName().equals(movieName)) {
                    return resumeModel.getLast_position();
                }
            }
        }
        return 0L;
    }

    public void playMovie(long position) {
        int choice = preferenceHelper.preferences.getInt("external_player", 0);
        // External players receive only the stream URL.
        if (choice > 0) {
            playExternal(choice);
            return;
        }
        Intent intent = new Intent(this, ModelsProvider.isTv(this) ? MoviePlayerActivity.class : MovieMobilePlayer.class);
        intent.putExtra("name", movieName);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("position", position);
        // movieInfo is null until get_vod_info answers, and then extension and tmdb_id are left
        // out of the intent.
        if (movieInfo != null) {
            intent.putExtra("extension", movieInfo.getExtension());
            intent.putExtra("tmdb_id", movieInfo.getInfo().getTmdb_id());
        }
        // The prepared intent goes to SubtitleListRequest.open with the kind "movie" and the
        // stream id, not straight to startActivity.
        SubtitleListRequest.open(this, intent, "movie", streamId);
    }

    // hands the stream URL to VLC or MX Player; when it is not installed, offers its store page
    public void playExternal(int choice) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // leads to the install dialog.
            getPackageManager().getPackageInfo(PLAYER_PACKAGES[choice], 0);
        } catch (PackageManager.NameNotFoundException e) {
            new AlertDialog.Builder(this).setTitle(PLAYER_NAMES[choice]).setMessage(PLAYER_NAMES[choice] + " is not installed.")
                    .setPositiveButton("Install", new PlayerInstallClickListener(this, choice, 0))
                    .setNegativeButton(ModelsProvider.getWordModels(this).getCancel(), DialogCancelListener.movieInstance).show();
            return;
        }
        // Before get_vod_info answers, the extension is null and movieUrl falls back to mp4.
        String url = MoviePlayerActivity.movieUrl(preferenceHelper, streamId, movieInfo == null ? null : movieInfo.getExtension());
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(PLAYER_PACKAGES[choice]));
    }

    public static void showCast(MovieInfoActivity activity, List list) {
        // Only clicks open the actor's credits; the lambda returns Unit for the Kotlin callback
        // type.
        activity.castRecyclerView.setAdapter(new CastAdapter(activity, list, (cast, position, clicked) -> {
            if (clicked) {
                activity.openCredits(cast);
            }
            return kotlin.Unit.INSTANCE;
        }));
    }

    public void openCredits(CastModel cast) {
        Intent intent = new Intent(this, MovieCreditActivity.class);
        intent.putExtra("name", cast.getName());
        intent.putExtra("person_id", cast.getId());
        startActivity(intent);
    }

    public static void showMovieInfo(MovieInfoActivity activity) {
        if (activity.movieInfo != null) {
            MovieInfoResponse.Info info = activity.movieInfo.getInfo();
            activity.infoText.setText(activity.categoryName + "  " + info.getGenre() + "  " + info.getReleasedate() + "\n" + info.getPlot());
            // Cast is requested only when the info carries a non-empty TMDB id.
            if (info.getTmdb_id().length() > 0) {
                TmdbApi.create().getCast(info.getTmdb_id(), TmdbApi.API_KEY).enqueue(new CastCallback(activity));
            }
        }
    }

    public void onLoadFailed() {
        // On a failed request the info text reverts to the category name alone.
        infoText.setText(categoryName);
    }
}
