/*
 * Reacts to the PIN dialog opened for a locked movie category. A missing or wrong PIN shows the
 * localized toast text from wordModel. An accepted PIN switches the movie screen to the category
 * at position: it clears the search, reloads that category's movies from Realm with the current
 * M3U flag and sortMode, updates the title with the count and resets the grid selection.
 */
package app.listeners;

import android.widget.Toast;

import com.fenvozo.livestore.activities.MovieActivity;

import app.db.RealmController;
import app.settings.PinDialog;
import app.ui.lists.MovieGridAdapter;

public final class MoviePinCategoryListener implements PinDialog.PinDialogListener {

    public final MovieActivity activity;
    public final int position;

    public MoviePinCategoryListener(MovieActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onPinRequired() {
        Toast.makeText(activity, activity.wordModel.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPinIncorrect() {
        Toast.makeText(activity, activity.wordModel.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPinAccepted() {
        MovieActivity activity = this.activity;
        activity.categoryPos = position;

        // The search is cleared first, so the reload uses an empty filter, matching the empty
        // string passed below.
        activity.searchEdit.setText("");
        activity.movieList = RealmController.getInstance().getMoviesByCategory(activity.categoryList.get(position), "", activity.preferenceHelper.isM3u(), activity.sortMode);
        // For 42 movies in a category named Action, the title reads Action(42).
        activity.categoryNameText.setText(activity.categoryList.get(position).getName() + "(" + activity.movieList.size() + ")");
        activity.movieAdapter.updateData(activity.movieList);
        MovieGridAdapter adapter = activity.movieAdapter;
        int lastSelectedPosition = adapter.selectedPosition;
        // Clear the highlight and redraw the old item, then move the grid to the first movie.
        adapter.selectedPosition = -1;
        adapter.notifyItemChanged(lastSelectedPosition);
        adapter.notifyItemChanged(adapter.selectedPosition);
        activity.movieGridView.setSelectedPosition(0);
    }
}
