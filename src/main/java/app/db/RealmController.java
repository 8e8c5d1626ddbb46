package app.db;

import com.fenvozo.livestore.models.CategoryModel;
import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeModel;
import com.fenvozo.livestore.models.SeriesModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import common.FavoriteCallback;

import java.util.ArrayList;
import java.util.List;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

// Queries of the stored catalogue (Realm file MTV.realm).
public class RealmController {

    private static RealmController instance;
    public Realm realm;

    public RealmController() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmController getInstance() {
        if (instance == null || instance.realm.isClosed()) {
            instance = new RealmController();
        }
        return instance;
    }

    // The items of a category: all_id all of them, fav_id favourites, lock_id locked (channels only), resume_id recently watched, else the
    // category's own (by category name for M3U playlists, which have no category ids); then the search
    // on the name and the sort: 0 as the server lists them, 1 name A-Z, 2 name Z-A.
    private <E extends RealmModel> RealmResults<E> byCategory(Class<E> clazz, CategoryModel category, String search, boolean byName, int sort) {
        RealmQuery<E> query = realm.where(clazz);
        String id = category.getId();
        if ("fav_id".equals(id)) {
            query = query.equalTo("is_favorite", true);
        } else if ("lock_id".equals(id) && clazz == EPGChannel.class) {
            query = query.equalTo("is_locked", true);
        } else if ("resume_id".equals(id)) {
            query = query.equalTo("is_recent", true);
        } else if (!"all_id".equals(id)) {
            query = byName ? query.equalTo("category_name", category.getName()) : query.equalTo("category_id", id);
        }
        if (search != null && search.length() > 0) {
            query = query.contains("name", search, Case.INSENSITIVE);
        }
        if (sort == 1) {
            query = query.sort("name", Sort.ASCENDING);
        } else if (sort == 2) {
            query = query.sort("name", Sort.DESCENDING);
        }
        return query.findAll();
    }

    public RealmResults<EPGChannel> getChannelsByCategory(CategoryModel category, String search, boolean byName, int sort) {
        return byCategory(EPGChannel.class, category, search, byName, sort);
    }

    public RealmResults<MovieModel> getMoviesByCategory(CategoryModel category, String search, boolean byName, int sort) {
        return byCategory(MovieModel.class, category, search, byName, sort);
    }

    public RealmResults<SeriesModel> getSeriesByCategory(CategoryModel category, String search, boolean byName, int sort) {
        return byCategory(SeriesModel.class, category, search, byName, sort);
    }

    // the channels of a custom group, which keeps the channel names
    public RealmResults<EPGChannel> getChannelsByNames(List<String> names, String search) {
        RealmQuery<EPGChannel> query = realm.where(EPGChannel.class).in("name", names.toArray(new String[0]));
        if (search != null && search.length() > 0) {
            query = query.contains("name", search, Case.INSENSITIVE);
        }
        return query.findAll();
    }

    // names of the flagged items, kept in the settings so that a catalogue refresh can restore the flags
    private List<String> names(Class<? extends RealmModel> clazz, String flag) {
        List<String> names = new ArrayList<>();
        for (RealmModel item : realm.where(clazz).equalTo(flag, true).findAll()) {
            names.add(item instanceof EPGChannel ? ((EPGChannel) item).getName()
                    : item instanceof MovieModel ? ((MovieModel) item).getName() : ((SeriesModel) item).getName());
        }
        return names;
    }

    public List<String> getFavoriteChannelNames() {
        return names(EPGChannel.class, "is_favorite");
    }

    public List<String> getLockedChannelNames() {
        return names(EPGChannel.class, "is_locked");
    }

    public List<String> getFavoriteMovieNames() {
        return names(MovieModel.class, "is_favorite");
    }

    public List<String> getFavoriteSeriesNames() {
        return names(SeriesModel.class, "is_favorite");
    }

    // "My List" on the home screen: flags the movie / series of that name as favourite (add) or clears it
    public void addMovie(String name, boolean add, FavoriteCallback callback) {
        setFavorite(MovieModel.class, name, add, callback);
    }

    public void addSeries(String name, boolean add, FavoriteCallback callback) {
        setFavorite(SeriesModel.class, name, add, callback);
    }

    private void setFavorite(final Class<? extends RealmModel> clazz, final String name, final boolean add, FavoriteCallback callback) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                RealmModel item = transactionRealm.where(clazz).equalTo("name", name).findFirst();
                if (item instanceof MovieModel) {
                    ((MovieModel) item).setIs_favorite(add);
                } else if (item instanceof SeriesModel) {
                    ((SeriesModel) item).setIs_favorite(add);
                }
            }
        });
        if (callback != null) {
            callback.onComplete();
        }
    }

    // the resume points of the recently watched movies, kept in the settings across a catalogue refresh
    public List<ResumeModel> getResumeMovies() {
        List<ResumeModel> resumeMovies = new ArrayList<>();
        for (MovieModel movie : realm.where(MovieModel.class).equalTo("is_recent", true).findAll()) {
            JsonObject resume = new JsonObject();
            resume.addProperty("name", movie.getName());
            resume.addProperty("pro", movie.getPro());
            resume.addProperty("last_position", movie.getTime());
            resume.addProperty("tmdb_id", movie.getTmdb_id());
            resumeMovies.add(new Gson().fromJson(resume, ResumeModel.class));
        }
        return resumeMovies;
    }
}
