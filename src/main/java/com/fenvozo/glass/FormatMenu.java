package com.fenvozo.glass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Settings row "Clock and weather format": a chooser for the glass_format ints the
 * com.bradevan clock, date and weather views read.
 *
 *   time_format  0 system, 1 12-hour, 2 24-hour
 *   date_format  0 system, 1 dd MMM, 2 dd MMM yyyy, 3 dd/MM/yyyy, 4 MM/dd/yyyy
 *   temp_unit    0 from the locale, 1 Celsius, 2 Fahrenheit
 *
 * The first list picks the setting; the second, single-choice list writes its value.
 */
public class FormatMenu implements View.OnClickListener, DialogInterface.OnClickListener {
    private static final String[] KEYS = { "time_format", "date_format", "temp_unit" };
    private static final String[] TITLES = { "Time format", "Date format", "Temperature unit" };
    private static final String[][] CHOICES = {
        { "System", "12-hour", "24-hour" },
        { "System", "dd MMM", "dd MMM yyyy", "dd/MM/yyyy", "MM/dd/yyyy" },
        { "From the locale", "Celsius (\u00b0C)", "Fahrenheit (\u00b0F)" }
    };

    private final Context context;
    private int section = -1;

    public FormatMenu(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("glass_format", Context.MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        section = -1;
        new AlertDialog.Builder(context)
                .setTitle("Clock and weather")
                .setItems(TITLES, this)
                .setNegativeButton("Close", null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (section < 0) {
            if (which < 0 || which >= KEYS.length) return;
            section = which;
            new AlertDialog.Builder(context)
                    .setTitle(TITLES[section])
                    .setSingleChoiceItems(CHOICES[section], prefs().getInt(KEYS[section], 0), this)
                    .setNegativeButton("Close", null)
                    .show();
            return;
        }
        if (which >= 0 && which < CHOICES[section].length) {
            prefs().edit().putInt(KEYS[section], which).apply();
        }
        section = -1;
        dialog.dismiss();
    }
}
