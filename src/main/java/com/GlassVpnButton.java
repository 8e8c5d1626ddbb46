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
		int bid = activity.getResources().getIdentifier("btn_glass_vpn", "id", activity.getPackageName());
		if (bid == 0) return;
		View v = activity.findViewById(bid);
		if (v == null) return;
		int tid = activity.getResources().getIdentifier("btn_glass_vpn_text", "id", activity.getPackageName());
		View tv = activity.findViewById(tid);
		if (tv == null) return;
		GlassVpnButton b = new GlassVpnButton();
		b.mActivity = activity;
		b.mView = v;
		b.mText = (TextView) tv;
		b.mBgIdle = activity.getResources().getIdentifier("home_tile_rounded_bg", "drawable", activity.getPackageName());
		b.mBgGreen = activity.getResources().getIdentifier("glass_vpn_connected_bg", "drawable", activity.getPackageName());
		v.setOnClickListener(b);
		v.post(b);
	}

	@Override public void onClick(View v) {
		GlassVpnPicker.showDefault(mActivity);
	}

	@Override public void run() {
		View v = mView;
		if (!v.isAttachedToWindow()) return;
		TextView t = mText;
		int s = GlassVpn.status(mActivity);
		v.setBackgroundResource(s == 2 ? mBgGreen : mBgIdle);
		if (s == 2) t.setText("Connected: " + GlassVpn.label());
		else if (s == 1) t.setText("Connecting...");
		else t.setText("Connect VPN");
		v.postDelayed(this, 2000);
	}
}
