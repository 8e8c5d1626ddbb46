/*
 * Shows a ticking hours-and-minutes clock with no AM/PM marker. Each tick re-reads time_format
 * from the glass_format preferences, formats the current time and schedules the next tick one
 * second later on the main looper, until detachment removes the pending callbacks.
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

public class TimeView extends TextView {

	public TimeView(Context context) {
		super(context);
		init();
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Field initializers run right after super(), so this handler already exists when the
	 * constructors call init().
	 */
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
				String pattern;
				// A value of 1 forces 12-hour, 2 forces 24-hour, and anything else follows the
				// system 24-hour setting, so 14:05 shows as 02:05 under 1.
				if (timeFormat == 1) pattern = "hh:mm";
				else if (timeFormat == 2) pattern = "HH:mm";
				else pattern = android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm";
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
				String time = format.format(new Date());
				setText(time);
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
