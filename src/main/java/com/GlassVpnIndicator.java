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
		if (activity.findViewById(R.id.ly_vpn) != null) {
			return;
		}
		TextView v = new TextView(activity);
		v.setId(R.id.ly_vpn);
		v.setText("VPN");
		v.setTextColor(0xFFFFFFFF);
		v.setTextSize(10f);
		v.setGravity(Gravity.CENTER);
		float dp = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (10 * dp);
		int padV = (int) (4 * dp);
		v.setPadding(pad, padV, pad, padV);
		v.setFocusable(true);
		v.setClickable(true);
		GlassVpnIndicator b = new GlassVpnIndicator();
		b.mActivity = activity;
		b.mView = v;
		v.setOnClickListener(b);
		b.mBgIdle = activity.getResources().getIdentifier("home_tile_rounded_bg", "drawable", activity.getPackageName());
		b.mBgGreen = activity.getResources().getIdentifier("glass_vpn_connected_bg", "drawable", activity.getPackageName());
		v.setBackgroundResource(b.mBgIdle);
		int vpnIcon = activity.getResources().getIdentifier("vpn", "drawable", activity.getPackageName());
		if (vpnIcon != 0) {
			Drawable icon = activity.getDrawable(vpnIcon);
			if (icon != null) {
				int iconSize = (int) (13 * dp);
				icon.setBounds(0, 0, iconSize, iconSize);
				v.setCompoundDrawablesRelative(icon, null, null, null);
				v.setCompoundDrawablePadding((int) (6 * dp));
			}
		}
		int wid = activity.getResources().getIdentifier("weather_temp", "id", activity.getPackageName());
		View weatherTemp = wid != 0 ? activity.findViewById(wid) : null;
		ViewParent parent = weatherTemp != null ? weatherTemp.getParent() : null;
		if (parent instanceof ViewGroup) {
			ViewGroup p = (ViewGroup) parent;
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMarginEnd((int) (6 * dp));
			lp.gravity = Gravity.CENTER_VERTICAL;
			v.setLayoutParams(lp);
			p.addView(v, 0);
		} else {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP | Gravity.END;
			int m = (int) (16 * dp);
			lp.setMargins(m, m, m, m);
			activity.addContentView(v, lp);
		}
		int lid = activity.getResources().getIdentifier("ly_live", "id", activity.getPackageName());
		View live = lid != 0 ? activity.findViewById(lid) : null;
		if (live != null) {
			live.setNextFocusUpId(R.id.ly_vpn);
			v.setNextFocusDownId(lid);
		}
		v.post(b);
	}

	@Override public void onClick(View v) {
		GlassVpnPicker.showPicker(mActivity);
	}

	@Override public void run() {
		TextView v = mView;
		if (!v.isAttachedToWindow()) return;
		int s = GlassVpn.status(mActivity);
		v.setBackgroundResource(s == 2 ? mBgGreen : mBgIdle);
		if (s == 2) v.setText(GlassVpn.label());
		else if (s == 1) v.setText("Connecting...");
		else v.setText("VPN");
		v.postDelayed(this, 2000);
	}
}
