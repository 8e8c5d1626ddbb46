package app.db.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConfigStore;
import app.data.ModelsProvider;
import app.db.RealmController;

import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeSeriesModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.fenvozo.livestore.models.WordModels;
import com.google.gson.JsonObject;
import com.khjqrtzv.glass.R;

import io.realm.Realm;

import java.util.List;

import tasks.LoadTask;
import tasks.Loader;

/**
 * The loader screen (the code calls it DebugFlags): downloads the active playlist's catalogue,
 * stores it and opens the home screen. An Xtream Codes playlist is first checked with its server;
 * then the playlist's M3U is split (StreamListCallback), the channels are loaded when none are
 * stored or the stored ones are older than the update interval (ChannelSyncCallback), then the movies
 * (ListSyncCallback) and the series (DispatchCallback) are loaded and stored.
 */
public class DebugFlags extends AppCompatActivity {

    // markers the merged listener classes read without using them
    public static boolean DEBUG;
    public static boolean flag;
    public static boolean enabled;

    // whether a catalogue download is running
    public static boolean running;

    public Realm realm;
    public boolean stopped;
    public LTVApp app;
    public AppConfigStore preferenceHelper;
    public WordModels wordModel;
    public LoadTask loadTask;

    private View progressView;

    public static void setRunning(boolean running) {
        DebugFlags.running = running;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader);
        progressView = findViewById(R.id.progress_loader);
        realm = Realm.getDefaultInstance();
        app = (LTVApp) getApplication();
        preferenceHelper = new AppConfigStore(this);
        wordModel = ModelsProvider.getWordModels(this);
        load();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    // A download stopped with the screen starts again when the screen comes back.
    @Override
    protected void onRestart() {
        super.onRestart();
        stopped = false;
        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    // Xtream Codes: the account first; M3U: the playlist at once.
    public void load() {
        setRunning(true);
        setLoading(true);
        if (preferenceHelper.isM3u()) {
            loadPlaylist();
        } else {
            start(new Loader(4), this::onAccount, new LoadErrorHandler(this, 0));
        }
    }

    private void onAccount(Object obj) {
        JsonObject userInfo = ((JsonObject) obj).getAsJsonObject("user_info");
        if (userInfo != null && userInfo.has("auth") && userInfo.get("auth").getAsInt() == 1) {
            preferenceHelper.setLogin(userInfo);
            loadPlaylist();
        } else {
            new IncorrectUserListener(this, 0).onLoadFailed();
        }
    }

    private void loadPlaylist() {
        StreamListCallback streamListCallback = new StreamListCallback(this);
        start(new Loader(3), streamListCallback, streamListCallback);
    }

    private void start(Loader loader, LoadTask.LoadCallback callback, LoadTask.ErrorListener errorListener) {
        if (loadTask != null && !loadTask.cancelled) {
            loadTask.cancel();
        }
        loadTask = loader;
        loader.callback = callback;
        loader.errorListener = errorListener;
        loader.execute();
    }

    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    // The channels are stored: the movies next.
    public void onChannelsStored(List channels) {
        start(new Loader(1), new ListSyncCallback(this, realm.where(MovieModel.class).findAll(),
                RealmController.getInstance().getFavoriteMovieNames(), preferenceHelper.getResumeMovies()), new LoadErrorHandler(this, 0));
    }

    // The movies are stored: the series next.
    public void onMoviesStored(List movies) {
        start(new Loader(2), new DispatchCallback(this, realm.where(SeriesModel.class).findAll(), 0), new LoadErrorHandler(this, 0));
    }

    // The series are stored: their resume points again, then the home screen.
    public void onSeriesStored(List series) {
        for (ResumeSeriesModel resumeSeries : preferenceHelper.getResumeSeries()) {
            realm.executeTransaction(new SeriesResumeUpdate(resumeSeries, 0));
        }
        proceed();
    }

    public void proceed() {
        setRunning(false);
        setLoading(false);
        if (!stopped) {
            // HomeActivity is started by name
            startActivity(new Intent().setClassName(this, "com.fenvozo.livestore.activities.HomeActivity"));
            finish();
        }
    }

    // A failed download offers to try again.
    public void handleLoadError() {
        setRunning(false);
        setLoading(false);
        if (stopped) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(wordModel.getNo_connection())
                .setMessage(wordModel.getCheck_internet())
                .setCancelable(false)
                .setPositiveButton(wordModel.getRetry(), (dialog, which) -> load())
                .setNegativeButton(wordModel.getCancel(), (dialog, which) -> finish())
                .show();
    }
}
