/*
 * Carries one value and one flag for two separate callbacks. As a Realm transaction it sets the
 * favorite flag of the series whose name is the value. As a listener event it reports a loading
 * change to an analytics listener. The caller must store the value type that matches the callback
 * it will trigger.
 */
package app.listeners;

import app.settings.AddGroupFragment;
import helpers.RealmLookup;

import com.fenvozo.livestore.models.SeriesModel;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * The value field holds a series name when this runs as a Realm transaction, and an EventTime when
 * invoke runs. Passing the other type throws ClassCastException.
 */
public final class SeriesFavoriteUpdater implements AddGroupFragment.GroupListener, io.realm.Realm.Transaction, ListenerSet.Event {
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
        // Looks up by the name field; when no series matches, the transaction changes nothing.
        SeriesModel seriesModel = (SeriesModel) RealmLookup.findByField(realm, SeriesModel.class, "name", name);
        if (seriesModel != null) {
            // The setter writes through because execute runs inside the Realm write transaction.
            seriesModel.setIs_favorite(isFavorite);
        }
    }

    @Override
    public final void invoke(Object listener) {
        AnalyticsListener.EventTime source = (AnalyticsListener.EventTime) this.value;
        boolean isLoading = this.favorite;
        AnalyticsListener target = (AnalyticsListener) listener;
        // Both onLoadingChanged and onIsLoadingChanged receive the same event time and flag, in
        // that order.
        target.onLoadingChanged(source, isLoading);
        target.onIsLoadingChanged(source, isLoading);
    }
}
