/*
 * Handles clicks and focus on live-channel category items. A click records selectedPos and then
 * takes one of three routes: the add_group_id entry launches the group editor, a locked category
 * under parental control asks for a PIN, and any other category saves its position and opens the
 * channel list. ModelsProvider.isTv decides whether the TV or the mobile channel screen is used. A
 * focus change only stores focusedPos.
 */
package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.AddGroupActivity;
import com.fenvozo.livestore.activities.CategoryActivity;
import com.fenvozo.livestore.activities.LiveChannelActivity;
import com.fenvozo.livestore.activities.mobile.LiveChannelMobileActivity;
import com.fenvozo.livestore.models.CategoryModel;

import app.data.ModelsProvider;

public final class LiveCategoryClickListener implements kotlin.jvm.functions.Function3<CategoryModel, Integer, Boolean, kotlin.Unit> {
    public final CategoryActivity activity;

    public LiveCategoryClickListener(CategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final kotlin.Unit invoke(CategoryModel category, Integer position, Boolean clicked) {
        if (clicked) {
            activity.selectedPos = position;
            // My Groups: create, fill, rename and delete the custom groups
            if (category.getId().equals("add_group_id")) {
                activity.resultLauncher.launch(new Intent(activity, AddGroupActivity.class));
                return kotlin.Unit.INSTANCE;
            }
            // The lock check uses the lower-cased name; a locked category opens directly when
            // parental control is off.
            if (activity.isLockedCategory(category.getName().toLowerCase()) && activity.preferenceHelper.isParentalControl()) {
                activity.showPinDialog(category);
            } else {
                // The category position goes into preferences rather than into the intent, unlike
                // the movie and series listeners.
                activity.preferenceHelper.setLiveCategoryPos(CategoryActivity.getCategoryPosition(activity, category));
                Intent intent = ModelsProvider.isTv(activity)
                        ? new Intent(activity, LiveChannelActivity.class) : new Intent(activity, LiveChannelMobileActivity.class);
                // is_full is set to false for both the TV and the mobile screen.
                intent.putExtra("is_full", false);
                activity.resultLauncher.launch(intent);
            }
        } else {
            activity.focusedPos = position;
        }
        return kotlin.Unit.INSTANCE;
    }
}
