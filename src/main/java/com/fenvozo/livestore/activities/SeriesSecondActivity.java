package com.fenvozo.livestore.activities;

import app.ui.lists.SeriesGridAdapter;

/**
 * Series of one category (extra "category_pos", set by CategoryActivity); search, grid or list, favourites on long click.
 * SeriesActivity's screen, whose rows answer through SeriesSecondGridListener.
 */
public class SeriesSecondActivity extends SeriesActivity {

    @Override
    public SeriesGridAdapter.SeriesListener createListener() {
        return new SeriesSecondGridListener(this);
    }
}
