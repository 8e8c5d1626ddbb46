package app.dialogs;

// Marker of the action dialog's request code.
public final class ActionDialog {
    public static int requestCode = 0;
}
