/*
 * Wires an existing layout button, found by resource name, to the default VPN picker. It refreshes
 * the button's label and background every two seconds from GlassVpn.status. attach does nothing if
 * the button or its text view is missing.
 */
package com;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

public class GlassVpnButton implements Runnable, View.OnClickListener {

	Activity mActivity;
	View mView;
	TextView mText;
	int mBgIdle;
	int mBgGreen;

	public static void attach(Activity activity) {
		int buttonId = activity.getResources().getIdentifier("btn_glass_vpn", "id", activity.getPackageName());
		// getIdentifier returns 0 when no resource has that name.
		if (buttonId == 0) return;
		View v = activity.findViewById(buttonId);
		if (v == null) return;
		int textId = activity.getResources().getIdentifier("btn_glass_vpn_text", "id", activity.getPackageName());
		View textView = activity.findViewById(textId);
		if (textView == null) return;
		GlassVpnButton button = new GlassVpnButton();
		button.mActivity = activity;
		button.mView = v;
		button.mText = (TextView) textView;
		button.mBgIdle = activity.getResources().getIdentifier("home_tile_rounded_bg", "drawable", activity.getPackageName());
		button.mBgGreen = activity.getResources().getIdentifier("glass_vpn_connected_bg", "drawable", activity.getPackageName());
		v.setOnClickListener(button);
		// The first refresh is posted instead of run directly, so it happens on the UI thread
		// after the view is laid out.
		v.post(button);
	}

	@Override public void onClick(View v) {
		GlassVpnPicker.showDefault(mActivity);
	}

	@Override public void run() {
		View v = mView;
		// Returning without reposting ends the refresh loop once the view leaves the window.
		if (!v.isAttachedToWindow()) return;
		TextView text = mText;
		int status = GlassVpn.status(mActivity);
		// If a drawable name was not found, the id is 0, and setBackgroundResource(0) removes the
		// background.
		v.setBackgroundResource(status == 2 ? mBgGreen : mBgIdle);
		if (status == 2) text.setText("Connected: " + GlassVpn.label());
		else if (status == 1) text.setText("Connecting...");
		else text.setText("Connect VPN");
		v.postDelayed(this, 2000);
	}
}
