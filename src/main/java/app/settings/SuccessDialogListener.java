package app.settings;

import android.content.DialogInterface;

import com.fenvozo.livestore.activities.ChangePlaylistActivity;

// Closes the add-playlist dialog once its success message is answered; the playlist screen shows the saved list again.
public final class SuccessDialogListener implements DialogInterface.OnClickListener {
    public final AddPlaylistFragment fragment;

    public SuccessDialogListener(AddPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.getActivity() instanceof ChangePlaylistActivity) {
            ChangePlaylistActivity activity = (ChangePlaylistActivity) fragment.getActivity();
            activity.showPlaylists(activity.preferenceHelper.load());
        }
        fragment.dismiss();
    }
}
