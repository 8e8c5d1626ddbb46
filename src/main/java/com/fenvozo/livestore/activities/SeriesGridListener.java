/*
 * Handles SeriesActivity's row events: selection is ignored, while a click or details request
 * opens the series' info screen. A long click writes the inverted favourite flag for the series'
 * name in an asynchronous Realm transaction, with ActionCallback as the success callback.
 */
package com.fenvozo.livestore.activities;

import com.fenvozo.livestore.models.SeriesModel;

import app.db.RealmController;
import app.listeners.ActionCallback;
import app.listeners.SeriesFavoriteUpdater;
import app.ui.lists.SeriesGridAdapter;

/**
 * Row listener of SeriesActivity: click opens the details, long click switches the favourite and then
 * refreshes the row (ActionCallback kind 2).
 */
public final class SeriesGridListener implements SeriesGridAdapter.SeriesListener {
    public final SeriesActivity activity;

    public SeriesGridListener(SeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int position) {
    }

    @Override
    public final void onItemClick(SeriesModel item, int position) {
        activity.openSeries(item);
    }

    @Override
    public final void onItemDetails(SeriesModel item) {
        activity.openSeries(item);
    }

    @Override
    public final void onItemLongClick(SeriesModel item, int position) {
        // The new value is taken from the item before the transaction starts. ActionCallback
        // receives this listener, the row position and 2, and runs only after the write commits.
        RealmController.getInstance().realm.executeTransactionAsync(new SeriesFavoriteUpdater(item.getName(), !item.isIs_favorite()),
                new ActionCallback(this, position, 2));
    }
}
