package app.listeners;

import android.app.Activity;
import android.content.Intent;

import com.fenvozo.livestore.activities.AddGroupActivity;

/**
 * ChannelSelectionFragment's listener in AddGroupActivity: once a group's channels are saved the
 * screen returns "add_group" so the live screens reload their groups.
 */
public final class AddChannelCallback {
    public final AddGroupActivity activity;

    public AddChannelCallback(AddGroupActivity activity) {
        this.activity = activity;
    }

    public final void onChannelsSaved() {
        Intent intent = new Intent();
        intent.putExtra("is_changed", "add_group");
        activity.setResult(Activity.RESULT_OK, intent);
    }
}
