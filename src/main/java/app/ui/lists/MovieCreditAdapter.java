/*
 * Binds a list of movie credits into simple title rows. Each bind sets the title and attaches a
 * FocusChangeListener built with this adapter, the holder, the credit and its position. Focus is
 * the only event wired here; no click listener is attached.
 */
package app.ui.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.MovieCreditModel;
import com.khjqrtzv.glass.R;

import java.util.List;

import app.views.ViewInflater;

/**
 * Title list of an actor's other movies. Focus goes to FocusChangeListener kind 1, which shows the
 * focused credit through itemCallback (a listeners.MovieCreditListener).
 */
public final class MovieCreditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<MovieCreditModel> items;
    public Object itemCallback;

    public MovieCreditAdapter(Context context, List<MovieCreditModel> items, Object itemCallback) {
        this.context = context;
        this.items = items;
        this.itemCallback = itemCallback;
    }

    @Override
    public final int getItemCount() {
        List<MovieCreditModel> list = this.items;
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieCreditViewHolder viewHolder = (MovieCreditViewHolder) holder;
        // items is non-null here, since a null list gives a count of zero and then no row is ever
        // bound.
        MovieCreditModel credit = this.items.get(position);
        viewHolder.titleView.setText(credit.getTitle());
        viewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, viewHolder, credit, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the season row layout; its txt_name view carries the credit title.
        View view = ViewInflater.inflate(parent, R.layout.item_season, parent, false);
        return new MovieCreditViewHolder(view);
    }

    public final class MovieCreditViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public MovieCreditViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_name);
        }
    }
}
