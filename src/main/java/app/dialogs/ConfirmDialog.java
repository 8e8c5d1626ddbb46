/*
 * Builds and shows an AlertDialog with a message and two buttons, both wired to the same
 * SuccessDialogListener, which tells them apart by the button argument it receives. show() must
 * run before dialog stops being null.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import app.settings.SuccessDialogListener;

// A message with OK and Cancel; either button goes to the listener.
public class ConfirmDialog {
    public final Context context;
    public final String message, okText, cancelText;
    public final SuccessDialogListener listener;
    public AlertDialog dialog;

    public ConfirmDialog(Context context, String message, String okText, String cancelText, SuccessDialogListener listener) {
        this.context = context;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.listener = listener;
    }

    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(okText, listener)
                .setNegativeButton(cancelText, listener)
                .setCancelable(false)
                .create();
        dialog.show();
    }
}
