/*
 * Shows a title-less dialog with a PIN field and an OK button. newInstance stores the expected PIN
 * and the listener on public fields, and the OK button's ViewClickListener gets this fragment so
 * it can read them. The hint text comes from the app's word models, so it follows the loaded
 * language.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.khjqrtzv.glass.R;

import app.listeners.ViewClickListener;

/**
 * Asks for the parental PIN; ViewClickListener 6 checks the input against pin and tells the listener.
 */
public class PinDialog extends DialogFragment {
    public EditText pinInput;
    public String pin;
    public PinDialogListener listener;

    /**
     * Both values are plain fields rather than fragment arguments, so they are filled only when
     * the dialog is built through this method.
     */
    public static PinDialog newInstance(String pin, PinDialogListener listener) {
        PinDialog dialog = new PinDialog();
        dialog.pin = pin;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pin, container, false);
        pinInput = view.findViewById(R.id.et_pin);
        pinInput.setHint(app.data.ModelsProvider.getWordModels(requireContext()).getPut_pin_code());
        Button okButton = view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(new ViewClickListener(this, 6));
        return view;
    }

    // empty input, wrong PIN, right PIN
    public interface PinDialogListener {
        void onPinRequired();

        void onPinIncorrect();

        void onPinAccepted();
    }
}
