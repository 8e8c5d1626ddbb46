/*
 * Handles a tap on a category row whatever kind is set, since the switch has only a default
 * branch. It moves the adapter's selection to the tapped row, asks for both the old and the new
 * row to be rebound so their highlight changes, then reports the category. Example: with the
 * selection at 2, a tap on 5 sets selectedPosition to 5, rebinds rows 2 and 5, and calls back with
 * (category, 5, TRUE).
 */
package app.ui.lists;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CategoryModel;

/**
 * Click listener of CategoryListAdapter rows (kind 4): the clicked category becomes the selected
 * row and is reported with TRUE as the third argument.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final Object target;

    public CategoryClickListener(RecyclerView.Adapter adapter, int position, Object item, int kind) {
        this.kind = kind;
        this.owner = adapter;
        this.position = position;
        this.target = item;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            default: {
                CategoryListAdapter categoryListAdapter = (CategoryListAdapter) this.owner;
                CategoryModel category = (CategoryModel) this.target;
                int position = this.position;
                int previous = categoryListAdapter.selectedPosition;
                categoryListAdapter.selectedPosition = position;
                categoryListAdapter.notifyItemChanged(previous);
                categoryListAdapter.notifyItemChanged(categoryListAdapter.selectedPosition);
                categoryListAdapter.onCategoryClick.invoke(category, position, Boolean.TRUE);
            }
        }
    }
}
