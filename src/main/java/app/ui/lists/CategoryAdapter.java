/*
 * Lists categories by name, and in counted mode adds the number of movies or series in each
 * category, read from the Realm database on every bind. The first constructor sets the
 * counted-list options. The second builds a names-only list with no context and no grid mode, so
 * the context is picked up from the parent in onCreateViewHolder. Focus is handled by
 * FocusChangeListener's default branch, which reports the category to itemCallback and swaps
 * backgrounds by gridMode. Clicks go through ItemClickListener.
 */
package app.ui.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import com.fenvozo.livestore.models.CategoryModel;
import com.khjqrtzv.glass.R;

import app.db.RealmController;

import io.realm.RealmResults;

import java.util.List;

import app.views.ViewInflater;

public final class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<CategoryModel> categories;
    public Function3<CategoryModel, Integer, Boolean, Unit> itemCallback;
    /**
     * Row position drawn in yellow; all other rows are drawn in white.
     */
    public int selectedPosition;
    /**
     * Chooses the grid or list row layout, the count format ("12 movies" or "12"), and the focus
     * backgrounds.
     */
    public boolean gridMode;
    /**
     * When true the count comes from movies, otherwise from series.
     */
    public boolean movieMode;
    /**
     * Passed straight through to the Realm category queries.
     */
    public boolean byName;
    // names alone, without a count (GroupFragment's custom groups)
    public boolean namesOnly;

    public CategoryAdapter(Context context, List<CategoryModel> categories, int selectedPosition,
                           boolean gridMode, boolean byName, boolean movieMode,
                           Function3<CategoryModel, Integer, Boolean, Unit> callback) {
        this.context = context;
        this.categories = categories;
        this.itemCallback = callback;
        this.selectedPosition = selectedPosition;
        this.gridMode = gridMode;
        this.movieMode = movieMode;
        this.byName = byName;
    }

    /**
     * Names-only constructor: context is left null and filled in by onCreateViewHolder, which
     * always runs before any bind.
     */
    public CategoryAdapter(List<CategoryModel> categories, Function3<CategoryModel, Integer, Boolean, Unit> callback) {
        this.categories = categories;
        this.itemCallback = callback;
        this.namesOnly = true;
    }

    @Override
    public final int getItemCount() {
        List<CategoryModel> list = this.categories;
        return list == null ? 0 : list.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        CategoryModel category = this.categories.get(position);
        viewHolder.nameView.setText(category.getName());
        // Checked before movieMode, so a names-only list never queries the database.
        if (this.namesOnly) {
            viewHolder.countView.setVisibility(View.GONE);
        } else if (this.movieMode) {
            // A fresh query runs for each bound row, and only the size of the result is shown. For
            // example, 12 matches shows "12" in list mode and "12 movies" in grid mode.
            RealmResults movies = RealmController.getInstance()
                    .getMoviesByCategory(category, "", this.byName, 0);
            if (!this.gridMode) {
                viewHolder.countView.setText(String.valueOf(movies.size()));
            } else {
                viewHolder.countView.setText(movies.size() + " movies");
            }
        } else {
            RealmResults seriesList = RealmController.getInstance()
                    .getSeriesByCategory(category, "", this.byName, 0);
            if (!this.gridMode) {
                viewHolder.countView.setText(String.valueOf(seriesList.size()));
            } else {
                viewHolder.countView.setText(seriesList.size() + " series");
            }
        }
        // Kind 4 falls to the default branch of FocusChangeListener, which invokes itemCallback
        // with FALSE when the row gains focus. Both listeners capture the position as it was at
        // bind time.
        viewHolder.itemView.setOnFocusChangeListener(new FocusChangeListener(this, category, position, viewHolder, 4));
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, category, 6));
        // Both colours are set on every bind, because recycled holders would otherwise keep the
        // yellow from another row.
        if (this.selectedPosition == position) {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.yellow));
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.countView.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Needed for the names-only constructor, which leaves context null.
        if (this.context == null) this.context = parent.getContext();
        if (this.gridMode) {
            View view = ViewInflater.inflate(parent, R.layout.item_live_category_grid, parent, false);
            return new CategoryViewHolder(view);
        }
        View view = ViewInflater.inflate(parent, R.layout.item_live_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView countView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.txt_name);
            countView = itemView.findViewById(R.id.txt_count);
        }
    }
}
