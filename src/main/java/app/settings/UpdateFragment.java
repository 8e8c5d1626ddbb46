/*
 * A dialog offering an app update, with a description and button labels set by the opener. When
 * updateAvailable is true, OK either starts an in-app APK download from the panel address or opens
 * the app's store page. Without an update, OK just closes the dialog, as cancel always does. The
 * host must be a PlaylistOpener, whose activity runs the download or the store intent.
 */
package app.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.PanelUrl;
import com.fenvozo.livestore.activities.SettingActivity;
import com.khjqrtzv.glass.R;

import app.listeners.PlaylistOpener;

import utils.DeviceUtils;

public class UpdateFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public Button confirmButton, cancelButton;
    public UpdateListener host;
    /**
     * Empty defaults keep setText from receiving null if the opener sets nothing.
     */
    public String description = "", okLabel = "", cancelLabel = "";
    public boolean updateAvailable = false;
    public TextView descriptionView;

    public UpdateFragment() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_update, container, false);

        descriptionView = view.findViewById(R.id.txt_description);
        confirmButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        descriptionView.setText(description);
        confirmButton.setText(okLabel);
        cancelButton.setText(cancelLabel);

        return view;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            if (updateAvailable) {
                SettingActivity activity = ((PlaylistOpener) host).activity;
                // DeviceUtils decides between a direct APK download and the store. The download
                // path returns without dismissing the dialog.
                if (DeviceUtils.shouldDownloadApk()) {
                    activity.new ApkDownloadTask().execute(new String[]{PanelUrl._panelUrl});
                    return;
                }
                String packageName = activity.getPackageName();
                // The market scheme needs a store app. If none handles it,
                // ActivityNotFoundException falls back to the store's web page for the same
                // package name.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
                // The dialog stays open after the store is launched.
                return;
            }
            dismiss();

        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    public interface UpdateListener {

    }

}
