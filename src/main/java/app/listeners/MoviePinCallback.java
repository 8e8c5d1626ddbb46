/*
 * Reacts to the PIN dialog for a movie. A missing or wrong PIN shows a localized toast on
 * MovieSecondActivity. An accepted PIN opens MovieInfoActivity for the stored movie.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import app.settings.PinDialog;

import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.models.MovieModel;

public final class MoviePinCallback implements PinDialog.PinDialogListener {
    public final MovieSecondActivity activity;
    public final MovieModel model;

    public MoviePinCallback(MovieSecondActivity movieSecondActivity, int position, MovieModel movieModel) {
        this.activity = movieSecondActivity;
        this.model = movieModel;
    }

    @Override
    public final void onPinRequired() {
        MovieSecondActivity movieSecondActivity = this.activity;
        Toast.makeText(movieSecondActivity, movieSecondActivity.wordModels.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPinIncorrect() {
        MovieSecondActivity movieSecondActivity = this.activity;
        Toast.makeText(movieSecondActivity, movieSecondActivity.wordModels.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onPinAccepted() {
        final MovieSecondActivity movieSecondActivity = this.activity;
        final MovieModel movieModel = this.model;
        // The extras travel under the keys "name", "stream_id" and "category_name".
        final Intent intent = new Intent(movieSecondActivity, MovieInfoActivity.class);
        intent.putExtra("name", movieModel.getName());
        intent.putExtra("stream_id", movieModel.getStream_id());
        // With usesCategoryNames on, the model's own category name is sent. Otherwise the name is
        // looked up from category_id through the activity.
        intent.putExtra("category_name", movieSecondActivity.preferenceHelper.usesCategoryNames() ? movieModel.getCategory_name() : movieSecondActivity.getCategoryName(movieModel.getCategory_id()));
        // The calling activity is not finished here, so it stays beneath the info screen.
        movieSecondActivity.startActivity(intent);
    }
}
