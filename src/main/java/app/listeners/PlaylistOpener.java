package app.listeners;

import android.content.Intent;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;
import com.fenvozo.livestore.activities.SettingActivity;

import app.settings.MessageDialogFragment;
import app.settings.UpdateFragment;

import java.util.Objects;

public final class PlaylistOpener implements UpdateFragment.UpdateListener, MessageDialogFragment.MessageDialogListener {

    public final SettingActivity activity;

    public PlaylistOpener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void openChangePlaylist() {
        SettingActivity s = activity;
        int id = SettingActivity.MODE;
        Objects.requireNonNull(s);
        Intent intent = new Intent(s, ChangePlaylistActivity.class);
        // clear top
        intent.addFlags(67108864);
        s.startActivity(intent);
        s.finish();
    }
}
