package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.fenvozo.livestore.models.CategoryModel;

import app.helpers.ModelsProvider;

public final class LiveCategoryClickListener implements d8.q_2<CategoryModel, Integer, Boolean, u7.f_2> {
    public final CategoryActivity activity;

    public LiveCategoryClickListener(CategoryActivity activity) {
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
                activity.preferenceHelper.setLiveCategoryPos(CategoryActivity.getCategoryPosition(activity, category));
                Intent intent = ModelsProvider.isTvDevice(activity)
                        ? new Intent(activity, LiveChannelActivity.class) : new Intent(activity, LiveChannelMobileActivity.class);
                intent.putExtra("is_full", false);
                activity.resultLauncher.q(intent);
            }
        } else {
            activity.focusedPos = position;
        }
    }
}
