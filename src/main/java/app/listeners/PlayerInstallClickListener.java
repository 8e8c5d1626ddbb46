/*
 * Dialog button handler that sends the user to the store listing of an external video player. mode
 * selects the host screen, 0 for MovieInfoActivity and any other value for MovieSecondActivity.
 * choice selects the player, 1 or 2. Both branches build the same intents and differ only in the
 * activity type used to start them. The which argument of the click is not read.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fenvozo.livestore.activities.MovieInfoActivity;
import com.fenvozo.livestore.activities.MovieSecondActivity;

public final class PlayerInstallClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final androidx.appcompat.app.AppCompatActivity host;
    public final int choice;

    /**
     * The argument order is host, choice, mode, unlike the field order.
     */
    public PlayerInstallClickListener(androidx.appcompat.app.AppCompatActivity host, int choice, int mode) {
        this.mode = mode;
        this.host = host;
        this.choice = choice;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = null;
        switch (this.mode) {
            case 0: {
                // The cast throws ClassCastException when mode and the actual host type disagree.
                MovieInfoActivity host = (MovieInfoActivity) this.host;
                int choice = this.choice;
                // Choices 1 and 2 each map to one fixed store listing, opened with ACTION_VIEW so
                // the system chooses the app that handles it.
                switch (choice) {
                    case 1:
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                        break;
                    case 2:
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                        break;
                }

                host.startActivity(intent);
                break;
            }
            default: {
                // Any mode other than 0 lands here, so the host must then be a
                // MovieSecondActivity.
                MovieSecondActivity host = (MovieSecondActivity) this.host;
                int player = this.choice;
                switch (player) {
                    case 1:
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en_US"));
                        break;
                    case 2:
                        intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.mxtech.videoplayer.ad"));
                        break;
                }

                host.startActivity(intent);
                break;
            }
        }
    }
}
