package app.listeners;

import app.settings.AddGroupFragment;
import app.utils.Formatter;

import com.fenvozo.livestore.models.SeriesModel;

/**
 * The value field holds a series name when this runs as a Realm transaction, and a w2.b_2.a_2 when
 * invoke runs. Passing the other type throws ClassCastException.
 */
public final class SeriesFavoriteUpdater implements AddGroupFragment.GroupListener, io.realm.Realm.Transaction, v4.q_2.a_2 {
    public final Object value;
    public final boolean favorite;

    public SeriesFavoriteUpdater(Object value, boolean favorite) {
        this.value = value;
        this.favorite = favorite;
    }

    @Override
    public final void execute(io.realm.Realm realm) {
        String name = (String) this.value;
        boolean isFavorite = this.favorite;
        SeriesModel seriesModel = (SeriesModel) Formatter.findFirst(realm, SeriesModel.class, "name", name);
        // If no series has this name, nothing is written.
        if (seriesModel != null) {
            seriesModel.setIs_favorite(isFavorite);
        }
    }

    @Override
    public final void invoke(Object listener) {
        w2.b_2.a_2 source = (w2.b_2.a_2) this.value;
        boolean flag = this.favorite;
        w2.b_2 target = (w2.b_2) listener;
        target.g();
        target.u0(source, flag);
    }
}
