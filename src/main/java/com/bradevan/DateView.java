/*
 * Shows the current date in a text view using the integer date_format from the glass_format
 * preferences. init() registers the view as a preference listener and sets the text, and a later
 * date_format change runs it again. The date is read only at those moments, so the text does not
 * advance on its own.
 */
package com.bradevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {

    public DateView(Context context) {
        super(context);
        init();
    }

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        SharedPreferences prefs = context.getSharedPreferences("glass_format", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        int dateFmt = prefs.getInt("date_format", 0);
        DateFormat format;
        // An absent key reads as 0, the system's medium date format. Values 1 to 3 pick fixed
        // patterns and every other value is month-first, so day 7 of month 9 gives 07/09/… for 3
        // but 09/07/… for 4.
        if (dateFmt == 0) {
            format = android.text.format.DateFormat.getMediumDateFormat(context);
        } else {
            String pattern;
            if (dateFmt == 1) pattern = "dd MMM";
            else if (dateFmt == 2) pattern = "dd MMM yyyy";
            else if (dateFmt == 3) pattern = "dd/MM/yyyy";
            else pattern = "MM/dd/yyyy";
            format = new SimpleDateFormat(pattern, Locale.getDefault());
        }

        setText(format.format(new Date()));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("date_format".equals(key)) {
            init();
        }
    }
}
