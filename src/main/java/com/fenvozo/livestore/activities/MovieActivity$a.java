package com.fenvozo.livestore.activities;

import com.fenvozo.livestore.models.MovieModel;

import app.ui.lists.MovieGridAdapter;

public class MovieActivity$a implements MovieGridAdapter.MovieListener {
    public final MovieActivity this$0;

    public MovieActivity$a(MovieActivity movieActivity) {
        this.this$0 = movieActivity;
    }

    @Override
    public final void onItemSelected(int position) {
    }

    @Override
    public final void onItemClick(MovieModel item, int position) {
        this.this$0.openMovie(item);
    }

    @Override
    public final void onItemLongClick(MovieModel item, int position) {
        this.this$0.toggleFavorite(item, position);
    }

    @Override
    public final void onItemDetails(MovieModel item, int position) {
        this.this$0.openMovie(item);
    }
}
