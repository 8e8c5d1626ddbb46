/*
 * Answers a settings screen's update and message dialogs. openChangePlaylist replaces
 * SettingActivity with ChangePlaylistActivity.
 */
package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.activities.SettingActivity;

import app.settings.MessageDialogFragment;
import app.settings.UpdateFragment;

public final class PlaylistOpener implements UpdateFragment.UpdateListener, MessageDialogFragment.MessageDialogListener {

    public final SettingActivity activity;

    public PlaylistOpener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openChangePlaylist() {
        SettingActivity settingActivity = activity;
        Intent intent = new Intent(settingActivity, ChangePlaylistActivity.class);
        // clear top
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        settingActivity.startActivity(intent);
        // Finishing after the start takes the settings screen off the back stack, so pressing back
        // from the playlist screen does not return to it.
        settingActivity.finish();
    }
}
