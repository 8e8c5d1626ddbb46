/*
 * Gives touch feedback on a movie tile and turns a finger release into an itemCallback call with
 * TRUE. The movie and position are fixed when MovieAdapter binds the row.
 */
package app.ui.lists;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.MovieModel;
import com.khjqrtzv.glass.R;

public final class MovieTouchListener implements View.OnTouchListener {

    public final MovieAdapter owner;
    public final MovieAdapter.MovieViewHolder holder;
    public final MovieModel movie;
    public final int position;

    public MovieTouchListener(MovieAdapter adapter, MovieAdapter.MovieViewHolder viewHolder, MovieModel movie, int position) {
        this.owner = adapter;
        this.holder = viewHolder;
        this.movie = movie;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        MovieAdapter adapter = this.owner;
        RecyclerView.ViewHolder viewHolder = this.holder;
        MovieModel currentMovie = this.movie;
        int currentPosition = this.position;
        // A cancelled gesture only restores the normal background; the event is then returned as
        // unhandled.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            viewHolder.itemView.setBackgroundResource(R.drawable.search_item_bg);
        }

        // Returning true consumes the press, so later events of the gesture keep arriving here,
        // and the view's own onTouchEvent does not see the press.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            viewHolder.itemView.setBackgroundResource(R.drawable.search_focused_bg);
            return true;
        }

        // Release restores the background before reporting the movie, whether or not the finger is
        // still over the tile.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            viewHolder.itemView.setBackgroundResource(R.drawable.search_item_bg);
            adapter.itemCallback.invoke(currentMovie, currentPosition, Boolean.TRUE);
        }

        // Every event except the press returns false, so the view goes on to handle it too.
        return false;
    }
}
