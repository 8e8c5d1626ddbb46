/*
 * Reacts to the PIN dialog shown before opening a locked movie. A missing or wrong PIN shows the
 * localized toast, and an accepted PIN starts MovieInfoActivity with the movie's name, stream id
 * and category name.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.fenvozo.livestore.activities.MovieActivity;
import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.models.MovieModel;

import app.settings.PinDialog;

public final class MoviePinOpenListener implements PinDialog.PinDialogListener {
    public final MovieActivity activity;

    /**
     * The movie chosen when the dialog opened; its fields fill the extras once the PIN is
     * accepted.
     */
    public final MovieModel movie;

    public MoviePinOpenListener(MovieActivity activity, int position, MovieModel movie) {
        this.activity = activity;
        this.movie = movie;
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
        Intent intent = new Intent(activity, MovieInfoActivity.class);
        intent.putExtra("name", movie.getName());
        intent.putExtra("stream_id", movie.getStream_id());
        // For M3U sources the movie carries its own category name; otherwise the name is looked up
        // from its category id.
        intent.putExtra("category_name", activity.preferenceHelper.isM3u() ? movie.getCategory_name() : activity.getCategoryName(movie.getCategory_id()));
        activity.startActivity(intent);
    }
}
