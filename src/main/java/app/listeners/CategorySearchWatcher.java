/*
 * Filters the category list as the user types into the search box. Each change builds a
 * case-insensitive substring match over activity.categoryList and installs a new adapter on
 * categoryRecyclerView. The adapter type and its click listener follow LTVApp.viewMode, so a
 * filtered list still opens the right section when clicked. Emptying the box restores the full
 * list through showCategories.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;

import java.util.ArrayList;

import app.ui.lists.CategoryAdapter;
import app.ui.lists.CategoryListAdapter;

public final class CategorySearchWatcher implements TextWatcher {
    public final CategoryActivity activity;

    public CategorySearchWatcher(CategoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the final text is used, so the other two TextWatcher hooks are left empty.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        CategoryActivity activity = this.activity;
        String textSearch = s.toString();
        // Clearing the text returns to the unfiltered list at the last selected position instead
        // of an empty match.
        if (textSearch.isEmpty()) {
            activity.showCategories(activity.selectedPos);
            return;
        }

        ArrayList<CategoryModel> newCategories = new ArrayList<>();
        for (CategoryModel categoryModel : activity.categoryList) {
            // Both sides are lower-cased, so typing SP keeps Sports and Esports.
            if (categoryModel.getName().toLowerCase().contains(textSearch.toLowerCase())) {
                newCategories.add(categoryModel);
            }
        }
        // 1 = movies, 2 = series, anything else = live channels
        int section = LTVApp.viewMode - 1;
        RecyclerView.Adapter adapter;
        if (section != 1) {
            if (section != 2) {
                // Live categories get CategoryListAdapter together with selectedPos.
                adapter = new CategoryListAdapter(activity, newCategories,
                        activity.preferenceHelper.isM3u(),
                        true, activity.selectedPos,
                        new LiveCategoryClickListener(activity));
            } else {
                // Movie and series both build CategoryAdapter with 0 and true; they differ only in
                // the boolean before the listener, true for movies, and in the listener itself.
                adapter = new CategoryAdapter(activity, newCategories,
                            0,
                            true,
                        activity.preferenceHelper.isM3u(),
                        false,
                        new SeriesCategoryClickListener(activity));

            }
        } else {
            adapter = new CategoryAdapter(activity, newCategories,
                    0,
                    true,
                    activity.preferenceHelper.isM3u(),
                    true,
                    new MovieCategoryClickListener(activity));
        }
        activity.categoryRecyclerView.setAdapter(adapter);
    }
}
