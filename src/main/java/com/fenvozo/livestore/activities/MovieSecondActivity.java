/*
 * Shows the movies of one category and routes grid events from the adapter back to this activity:
 * a click or details request opens the movie, and a long click flips its favourite flag. Opening
 * goes through a PIN check when parental control is on and the movie's category name is locked.
 * Favourite changes are written in an asynchronous Realm transaction, and the row update waits on
 * its success callback.
 */
package com.fenvozo.livestore.activities;

import android.os.Bundle;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.WordModels;

import app.db.RealmController;
import app.listeners.DeferredAction2;
import app.listeners.MoviePinCallback;
import app.settings.PinDialog;
import app.ui.lists.MovieGridAdapter;

// The movies of the category chosen in the category browser (extra category_pos).
public class MovieSecondActivity extends MovieActivity {
    /**
     * Alias of the inherited wordModel; it stays null until onCreate has run.
     */
    public WordModels wordModels;

    /**
     * Adds only a second reference to the same activity, so every event is handled by the final
     * methods of MovieAdapterListener.
     */
    public static final class ItemListener extends MovieAdapterListener {
        public final MovieSecondActivity movieSecondActivity;

        public ItemListener(MovieSecondActivity activity) {
            super(activity);
            this.movieSecondActivity = activity;
        }
    }

    public static class MovieAdapterListener implements MovieGridAdapter.MovieListener {
        public final MovieSecondActivity activity;

        public MovieAdapterListener(MovieSecondActivity activity) {
            this.activity = activity;
        }

        /**
         * Focus moves are ignored; these methods are final, so subclasses cannot change the
         * routing.
         */
        @Override
        public final void onItemSelected(int position) {
        }

        @Override
        public final void onItemClick(MovieModel item, int position) {
            activity.openMovie(item);
        }

        @Override
        public final void onItemLongClick(MovieModel item, int position) {
            activity.toggleFavorite(item, position);
        }

        /**
         * Details does the same as a plain click.
         */
        @Override
        public final void onItemDetails(MovieModel item, int position) {
            activity.openMovie(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied only after super.onCreate, so any value the parent sets while it is created is
        // picked up.
        wordModels = wordModel;
    }

    @Override
    public MovieGridAdapter.MovieListener createListener() {
        // Each call builds a new listener bound to this activity.
        return new ItemListener(this);
    }

    @Override
    public void toggleFavorite(MovieModel movie, int position) {
        // The lambda inverts is_favorite inside the async transaction, and DeferredAction2
        // (adapter listener, row position, 1) is the success callback, so it runs only after the
        // write commits.
        RealmController.getInstance().realm.executeTransactionAsync(realm -> movie.setIs_favorite(!movie.isIs_favorite()),
                new DeferredAction2(movieAdapter.listener, position, 1));
    }

    @Override
    public void openMovie(MovieModel movie) {
        // Both conditions must hold; the early return keeps the movie from opening before the PIN
        // dialog is answered.
        if (preferenceHelper.isParentalControl() && isLockedName(categoryNameOf(movie))) {
            PinDialog.newInstance(preferenceHelper.getStoredPassword(), new MoviePinCallback(this, 0, movie))
                    .show(getSupportFragmentManager(), "fragment_pin");
            return;
        }
        // With no lock, the same callback the dialog would get is run directly, as if the PIN had
        // been accepted.
        new MoviePinCallback(this, 0, movie).onPinAccepted();
    }
}
