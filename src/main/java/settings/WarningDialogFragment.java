/*
 * Builds a plain alert dialog from the title and message fields each time the fragment creates its
 * dialog.
 */
package settings;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

// Message dialog with one button (ClickRouter kind dismisses it).
public class WarningDialogFragment extends DialogFragment {
    /**
     * Both fields must be set before showing; a recreated fragment gets them back as null because
     * they are not kept in its arguments.
     */
    public String title;
    public String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
    }
}
