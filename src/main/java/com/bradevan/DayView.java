/*
 * Shows the abbreviated weekday name for the default locale, such as a three-letter name in
 * English. Any of the constructors sets it once, and it is not refreshed afterwards.
 */
package com.bradevan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DayView extends TextView {

    public DayView(Context context) {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.getDefault());
        setText(format.format(new Date()));
    }
}
