/*
 * Handles clicks and focus on movie category items. A click saves selectedPos and then either asks
 * for a PIN, when the category is locked and parental control is on, or opens MovieSecondActivity
 * through resultLauncher so its result returns to the category screen.
 */
package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.models.CategoryModel;

public final class MovieCategoryClickListener implements kotlin.jvm.functions.Function3<CategoryModel, Integer, Boolean, kotlin.Unit> {
    public final CategoryActivity activity;

    public MovieCategoryClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(CategoryModel category, Integer position, Boolean clicked) {
        if (clicked) {
            activity.selectedPos = position;
            if (activity.isLockedCategory(category.getName().toLowerCase()) && activity.preferenceHelper.isParentalControl()) {
                activity.showPinDialog(category);
            } else {
                Intent intent = new Intent(activity, MovieSecondActivity.class);
                // category_pos comes from getCategoryPosition rather than from the adapter
                // position passed in.
                intent.putExtra("category_pos", CategoryActivity.getCategoryPosition(activity, category));
                activity.resultLauncher.launch(intent);
            }
        } else {
            activity.focusedPos = position;
        }
        return kotlin.Unit.INSTANCE;
    }
}
