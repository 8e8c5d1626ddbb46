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
public final class SeriesActivity$a implements SeriesGridAdapter.SeriesListener {
    public final SeriesActivity this$0;

    public SeriesActivity$a(SeriesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public final void onItemSelected(int position) {
    }

    @Override
    public final void onItemClick(SeriesModel item, int position) {
        this$0.openSeries(item);
    }

    @Override
    public final void onItemDetails(SeriesModel item) {
        this$0.openSeries(item);
    }

    @Override
    public final void onItemLongClick(SeriesModel item, int position) {
        RealmController.getInstance().realm.executeTransactionAsync(new SeriesFavoriteUpdater(item.getName(), !item.isIs_favorite()),
                new ActionCallback(this, position, 2));
    }
}
