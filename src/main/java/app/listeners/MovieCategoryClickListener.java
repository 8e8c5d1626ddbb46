package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;
import com.fenvozo.livestore.models.CategoryModel;

public final class MovieCategoryClickListener implements d8.q_2<CategoryModel, Integer, Boolean, u7.f_2> {
    public final CategoryActivity activity;

    public MovieCategoryClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void b(Object param1, Object param2, Object param3) {
        CategoryModel category = (CategoryModel) param1;
        Integer position = (Integer) param2;
        if ((Boolean) param3) {
            activity.selectedPos = position;
            if (activity.isLockedCategory(category.getName().toLowerCase()) && activity.preferenceHelper.isParentalControl()) {
                activity.showPinDialog(category);
            } else {
                Intent intent = new Intent(activity, MovieSecondActivity.class);
                intent.putExtra("category_pos", CategoryActivity.getCategoryPosition(activity, category));
                activity.resultLauncher.q(intent);
            }
        } else {
            activity.focusedPos = position;
        }
    }
}
