/*
 * Creates a small "VPN" chip at runtime that opens the VPN picker. It sits before the weather view
 * if one exists and otherwise floats in the top-end corner. It links D-pad focus with a live view
 * below it and, like the button, refreshes its text and background from GlassVpn.status every two
 * seconds. The id check at the start keeps repeated attach calls from adding a second chip.
 */
package com;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.khjqrtzv.glass.R;

public class GlassVpnIndicator implements Runnable, View.OnClickListener {

	Activity mActivity;
	TextView mView;
	int mBgIdle;
	int mBgGreen;

	public static void attach(Activity activity) {
		// The chip carries this id, so its presence means attach already ran for this activity.
		if (activity.findViewById(R.id.ly_vpn) != null) {
			return;
		}
		TextView v = new TextView(activity);
		v.setId(R.id.ly_vpn);
		v.setText("VPN");
		v.setTextColor(0xFFFFFFFF);
		v.setTextSize(10f);
		v.setGravity(Gravity.CENTER);
		// Converts dp to pixels: at density 2.0, horizontal padding is 20px and vertical padding
		// is 8px.
		float dp = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * dp);
		int padV = (int) (4 * dp);
		v.setPadding(pad, padV, pad, padV);
		v.setFocusable(true);
		v.setClickable(true);
		GlassVpnIndicator indicator = new GlassVpnIndicator();
		indicator.mActivity = activity;
		indicator.mView = v;
		v.setOnClickListener(indicator);
		indicator.mBgIdle = activity.getResources().getIdentifier("home_tile_rounded_bg", "drawable", activity.getPackageName());
		indicator.mBgGreen = activity.getResources().getIdentifier("glass_vpn_connected_bg", "drawable", activity.getPackageName());
		v.setBackgroundResource(indicator.mBgIdle);
		int vpnIcon = activity.getResources().getIdentifier("vpn", "drawable", activity.getPackageName());
		if (vpnIcon != 0) {
			Drawable icon = activity.getDrawable(vpnIcon);
			if (icon != null) {
				int iconSize = (int) (13 * dp);
				icon.setBounds(0, 0, iconSize, iconSize);
				// The icon goes on the start side, which is the left in left-to-right layouts; it
				// is skipped if the drawable is missing.
				v.setCompoundDrawablesRelative(icon, null, null, null);
				v.setCompoundDrawablePadding((int) (6 * dp));
			}
		}
		int weatherTempId = activity.getResources().getIdentifier("weather_temp", "id", activity.getPackageName());
		View weatherTemp = weatherTempId != 0 ? activity.findViewById(weatherTempId) : null;
		ViewParent parent = weatherTemp != null ? weatherTemp.getParent() : null;
		if (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMarginEnd((int) (6 * dp));
			lp.gravity = Gravity.CENTER_VERTICAL;
			v.setLayoutParams(lp);
			// Index 0 puts the chip first in the weather view's parent, with LinearLayout params
			// giving it a 6dp end margin and vertical centering.
			parentGroup.addView(v, 0);
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.END;
			int margin = (int) (16 * dp);
			lp.setMargins(margin, margin, margin, margin);
			// Fallback: overlays the chip on the activity content, top-end, with 16dp margins.
			activity.addContentView(v, lp);
		}
		int liveId = activity.getResources().getIdentifier("ly_live", "id", activity.getPackageName());
		View live = liveId != 0 ? activity.findViewById(liveId) : null;
		if (live != null) {
			// Links focus both ways, so D-pad up from the live view reaches the chip and down from
			// the chip returns.
			live.setNextFocusUpId(R.id.ly_vpn);
			v.setNextFocusDownId(liveId);
		}
		v.post(indicator);
	}

	@Override public void onClick(View v) {
		GlassVpnPicker.showPicker(mActivity);
	}

	@Override public void run() {
		TextView v = mView;
		if (!v.isAttachedToWindow()) return;
		int status = GlassVpn.status(mActivity);
		v.setBackgroundResource(status == 2 ? mBgGreen : mBgIdle);
		// When connected, the chip shows the session name, or "VPN" if none is set.
		if (status == 2) v.setText(GlassVpn.label());
		else if (status == 1) v.setText("Connecting...");
		else v.setText("VPN");
		v.postDelayed(this, 2000);
	}
}
