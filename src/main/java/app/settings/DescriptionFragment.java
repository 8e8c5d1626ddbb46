/*
 * Shows an info dialog with a description, a subscription text, and the device's MAC address and
 * device key read from AppConfigStore, plus continue and cancel buttons. The opener sets context,
 * subscription, descriptionText and mode before showing. Mode -1 relabels the continue button to
 * OK on TV and to an open-website label elsewhere. Clicks go to ViewClickRouter code 6 and
 * ClickDispatcher code 3. If the system recreates it without a context, it dismisses itself.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvozo.livestore.models.WordModels;
import com.khjqrtzv.glass.R;

import app.data.AppConfigStore;
import app.data.ModelsProvider;

import app.listeners.ViewClickRouter;
import app.listeners.ClickDispatcher;

public class DescriptionFragment extends androidx.fragment.app.DialogFragment {

    public Context context;
    public TextView descriptionView, subscriptionView, macAddressView, deviceKeyView, macAddressLabel, deviceKeyLabel;
    public Button reloadButton, cancelButton;
    /**
     * Defaults to 0; only the value -1 is checked, and it changes the continue button's label.
     */
    public int mode = 0;
    public String subscription, descriptionText;
    public WordModels words = new WordModels();
    public ConnectListener callback;
    public AppConfigStore deviceInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // recreated by the system (rotation, process death) it has lost what its opener set: it closes
        if (context == null) {
            dismissAllowingStateLoss();
            return null;
        }

        View view = inflater.inflate(R.layout.fragment_description, container, false);
        deviceInfo = new AppConfigStore(context);
        words = ModelsProvider.getWordModels(context);
        // The store is loaded here, before its MAC address and device key are shown further down.
        deviceInfo.load();


        descriptionView = view.findViewById(R.id.txt_description);
        subscriptionView = view.findViewById(R.id.txt_subscription);
        macAddressView = view.findViewById(R.id.txt_mac_address);
        deviceKeyView = view.findViewById(R.id.txt_device_key);
        deviceKeyLabel = view.findViewById(R.id.str_device_key);
        reloadButton = view.findViewById(R.id.btn_reload);
        cancelButton = view.findViewById(R.id.btn_cancel);
        macAddressLabel = view.findViewById(R.id.str_mac_address);
        reloadButton.setText(words.getStr_continue());
        cancelButton.setText(words.getCancel());
        deviceKeyLabel.setText(words.getDevice_key());
        // Overrides the continue label set just above. For example, on a TV the button reads the
        // OK word, and on a phone the open-website word.
        if (mode == -1){
            if (ModelsProvider.isTv(context)){
                reloadButton.setText(words.getOk());
            } else {
                reloadButton.setText(words.getOpen_website());
            }

        }
        ImageView qrImageView = view.findViewById(R.id.image_qr);
        subscriptionView.setText(subscription);
        descriptionView.setText(descriptionText);
        macAddressView.setText(deviceInfo.getMacAddress());
        deviceKeyView.setText(deviceInfo.getDeviceKey());
        macAddressLabel.setText(words.getMac_address());

        reloadButton.setOnClickListener(new ViewClickRouter(this, 6));
        cancelButton.setOnClickListener(new ClickDispatcher(this, 3));

        // Focus starts on the continue button, so D-pad navigation begins from it.
        reloadButton.requestFocus();
        return view;
    }


    public interface ConnectListener {

    }

}
