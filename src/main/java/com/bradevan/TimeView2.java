/*
 * Shows only the AM/PM marker that goes with the clock. A self-rescheduling callback on the main
 * looper refreshes it once a second, using the same time_format rule as the other time views, and
 * detaching the view from its window stops it.
 */
package com.bradevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeView2 extends TextView {

	public TimeView2(Context context) {
		super(context);
		init();
	}

	public TimeView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimeView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private Handler handler = new Handler(Looper.getMainLooper());

	private void init() {
		updateTime();
	}

	private void updateTime() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Context context = getContext();
				SharedPreferences prefs = context.getSharedPreferences("glass_format", context.MODE_PRIVATE);
				int timeFormat = prefs.getInt("time_format", 0);
				String amPm = "";
				// A value of 2 forces 24-hour, so there is no marker. A value of 1, or a 12-hour
				// system setting, shows the locale's marker. In every other case, a 24-hour system
				// with no override, the text stays empty.
				if (timeFormat == 2) {
					amPm = "";
				} else if (timeFormat == 1 || !android.text.format.DateFormat.is24HourFormat(context)) {
					amPm = new SimpleDateFormat("a", Locale.getDefault()).format(new Date());
				}
				setText(amPm);
				updateTime();
			}
		}, 1000);
	}

	// the clock stops when its screen closes
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
