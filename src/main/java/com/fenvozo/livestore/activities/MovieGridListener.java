/*
 * Forwards MovieGridAdapter events to MovieActivity: a click and a details request both go to
 * openMovie with its PIN check, a long click toggles the favourite, and selection does nothing;
 * the methods are final, so MovieAdapterListener cannot change them.
 */
package com.fenvozo.livestore.activities;

import com.fenvozo.livestore.models.MovieModel;

import app.ui.lists.MovieGridAdapter;

public class MovieGridListener implements MovieGridAdapter.MovieListener {
    public final MovieActivity movieActivity;

    public MovieGridListener(MovieActivity movieActivity) {
        this.movieActivity = movieActivity;
    }

    @Override
    public final void onItemSelected(int position) {
    }

    @Override
    public final void onItemClick(MovieModel item, int position) {
        this.movieActivity.openMovie(item);
    }

    @Override
    public final void onItemLongClick(MovieModel item, int position) {
        this.movieActivity.toggleFavorite(item, position);
    }

    @Override
    public final void onItemDetails(MovieModel item, int position) {
        this.movieActivity.openMovie(item);
    }
}
