/*
 * Serves the category screen in two roles: it receives results of activities started through the
 * activity's resultLauncher, and it handles category item clicks and focus changes as a Kotlin
 * three-argument function. A returned is_changed value sets the global LTVApp.viewMode to live
 * (1), movie (2) or series (3) and reloads the categories, while home closes the screen. An item
 * click opens the movie list for that category, or a PIN dialog when the category is locked and
 * parental control is on.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.apps.LTVApp;
import com.fenvozo.livestore.models.CategoryModel;

public final class CategoryActivityListener implements kotlin.jvm.functions.Function3, ActivityResultCallback {
    public final CategoryActivity activity;

    public CategoryActivityListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object params) {
        CategoryActivity activity = this.activity;
        ActivityResult result = (ActivityResult) params;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // The value is lower-cased before the switch, so LIVE and live take the same
                // branch.
                String isChanged = data.getStringExtra("is_changed").toLowerCase();

                switch (isChanged) {
                    case "live":
                    case "add_group": {
                        LTVApp.viewMode = 1;
                    }
                    break;
                    case "movie": {
                        LTVApp.viewMode = 2;
                    }
                    break;
                    case "series": {
                        LTVApp.viewMode = 3;
                    }
                    break;
                    case "home": {
                        activity.finish();
                        return;
                    }
                    // An unknown value leaves viewMode and the shown list as they were.
                    default:
                        return;
                }
                // Reload only after viewMode has changed, then show the list starting at the first
                // category.
                activity.loadCategories();
                activity.showCategories(0);
            }
        }
    }

    @Override
    public final Object invoke(Object params, Object params2, Object params3) {
        CategoryActivity activity = this.activity;
        CategoryModel category = (CategoryModel) params;
        Integer position = (Integer) params2;
        // The third argument is true for a click and false for a focus change, which only records
        // the position.
        if ((Boolean) params3) {
            if (activity.isLockedCategory(category.getName().toLowerCase()) && activity.preferenceHelper.isParentalControl()) {
                activity.showPinDialog(category);
            } else {
                Intent intent = new Intent(activity, MovieSecondActivity.class);
                // This passes the adapter position itself as category_pos, not a position looked
                // up with getCategoryPosition as the per-section listeners do.
                intent.putExtra("category_pos", position);
                activity.resultLauncher.launch(intent);
            }
        } else {
            activity.focusedPos = position;
        }
        return kotlin.Unit.INSTANCE;
    }
}
