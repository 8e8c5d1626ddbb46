/*
 * A confirmation dialog with a title, a message, and OK and cancel buttons whose texts come from
 * newInstance. Cancel is routed to ClickDispatcher code 4, OK to ClickRouter code 8, and dialog
 * key events to DialogKeyListener code 2.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.ClickRouter;
import app.listeners.ClickDispatcher;

import com.khjqrtzv.glass.R;

public class ExitFragment extends androidx.fragment.app.DialogFragment {
    public String title, message, okText, cancelText;
    public Button okButton, cancelButton;
    public TextView titleView, messageView;
    public ExitListener listener;

    public interface ExitListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * The texts are held only in fields, not in the arguments bundle, so a fragment the system
     * recreates through the no-argument constructor has them null.
     */
    public static ExitFragment newInstance(String title, String message, String ok, String cancel) {
        ExitFragment fragment = new ExitFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.okText = ok;
        fragment.cancelText = cancel;
        return fragment;
    }

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit, container, false);

        titleView = view.findViewById(R.id.txt_quit);
        messageView = view.findViewById(R.id.txt_description);

        titleView.setText(title);
        messageView.setText(message);

        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new ClickDispatcher(this, 4));
        okButton.setOnClickListener(new ClickRouter(this, 8));

        okButton.setText(okText);
        cancelButton.setText(cancelText);

        requireDialog().setOnKeyListener(new DialogKeyListener(this, 2));

        // Focus starts on cancel, so pressing select straight away does not confirm.
        cancelButton.requestFocus();
        return view;
    }

}
