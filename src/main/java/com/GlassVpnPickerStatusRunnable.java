/*
 * Refreshes the picker's status text, then reposts itself on the status view every second; the
 * loop ends on the first run after the dialog stops showing.
 */
package com;

import android.app.Dialog;
import android.view.View;

public class GlassVpnPickerStatusRunnable implements Runnable {

    private GlassVpnPicker mPicker;

    public GlassVpnPickerStatusRunnable(GlassVpnPicker picker) {
        mPicker = picker;
    }

    @Override
    public void run() {
        if (mPicker == null) return;
        mPicker.updateStatusText();
        Dialog dialog = mPicker.mDialog;
        if (dialog == null) return;
        if (!dialog.isShowing()) return;
        View statusText = mPicker.mStatusText;
        if (statusText == null) return;
        statusText.postDelayed(this, 1000L);
    }
}
