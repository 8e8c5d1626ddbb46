package actions;

import app.db.update.FavoriteUpdate;

import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the stored series with items and marks again, by name, the ones that were favourites.
 * Kind 9 is the series list of the loader (DispatchCallback), the only kind the code uses.
 */
public final class Action implements Realm.Transaction {

    public final List items;
    public final int kind;

    public Action(List items, int kind) {
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void execute(Realm realm) {
        List<String> favorites = new ArrayList<>();
        for (SeriesModel seriesModel : realm.where(SeriesModel.class).equalTo("is_favorite", true).findAll()) {
            favorites.add(seriesModel.getName());
        }
        realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(this.items);
        // kind 2 of FavoriteUpdate is the series one
        for (String name : favorites) {
            new FavoriteUpdate(name, 2).execute(realm);
        }
    }
}
