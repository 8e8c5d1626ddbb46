/*
 * A dialog button listener that cancels the dialog it is attached to, whichever button index
 * arrives.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener movieInstance = new DialogCancelListener(0);
    /**
     * Both shared instances act the same, because every branch of onClick cancels the dialog.
     */
    public static final DialogCancelListener secondInstance = new DialogCancelListener(1);
    public final int type;

    public DialogCancelListener(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Type 0 and any other value, such as the 1 of secondInstance, both end in cancel().
        switch (this.type) {
            case 0:
                dialogInterface.cancel();
                break;
            default:
                dialogInterface.cancel();
                break;
        }
    }
}
