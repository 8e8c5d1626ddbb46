/*
 * Fetches a three-day forecast as JSON and puts the first day's maximum temperature in this view.
 * The place name and the next two days' labels and maximums go into sibling views found by
 * resource name. The request and parsing run on a new background thread, and the results reach the
 * UI thread through post(). init() starts one fetch and registers for glass_format changes, and a
 * temp_unit change starts another full fetch that re-reads the unit. Any failure along the way is
 * caught, and every view keeps the text it had.
 */
package com.bradevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;

import com.ServiceUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Called from each constructor. The network work goes to a separate thread because Android
     * rejects network access on the main thread.
     */
    private void init() {
        Context context = getContext();
        SharedPreferences prefs = context.getSharedPreferences("glass_format", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(this);

        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // The base address comes from ServiceUrls, and the query string selects the
                    // output that is parsed below as JSON.
                    URL url = new URL(ServiceUrls._weatherUrl + "?format=j1");
                    conn = (HttpURLConnection) url.openConnection();
                    // Without these limits a stalled connection could hold the thread with no end.
                    // Exceeding either limit throws, which lands in the catch below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(8000);
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators. This is harmless for JSON, since
                    // whitespace between tokens carries no meaning.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    conn.disconnect();

                    JSONObject json = new JSONObject(sb.toString());
                    // Takes the first nearest area's first areaName value. An empty array or a
                    // missing key throws and aborts the whole update.
                    String city = json.getJSONArray("nearest_area").getJSONObject(0)
                            .getJSONArray("areaName").getJSONObject(0).getString("value");
                    
                    JSONArray weather = json.getJSONArray("weather");
                    SharedPreferences prefs = getContext().getSharedPreferences("glass_format", Context.MODE_PRIVATE);
                    // An absent key reads as 0, the automatic choice.
                    int tempUnitPref = prefs.getInt("temp_unit", 0);

                    // A value of 1 picks Celsius and 2 picks Fahrenheit. Any other value uses
                    // Fahrenheit only when the default locale's country is US, so a US device with
                    // the preference unset gets maxtempF.
                    String key = "maxtempC";
                    if (tempUnitPref == 1) key = "maxtempC";
                    else if (tempUnitPref == 2) key = "maxtempF";
                    else {
                        Locale locale = Locale.getDefault();
                        if (locale.getCountry().equals("US")) key = "maxtempF";
                    }

                    // The weather array needs at least three entries, or this throws. Index 0
                    // fills this view and indexes 1 and 2 fill the siblings, each used as the
                    // string given.
                    final String day0 = weather.getJSONObject(0).getString(key);
                    final String day1 = weather.getJSONObject(1).getString(key);
                    final String day2 = weather.getJSONObject(2).getString(key);

                    // The suffix follows the chosen key, so a value of 21 read with maxtempC
                    // becomes "21°C".
                    String unit = key.equals("maxtempC") ? "°C" : "°F";
                    final String temp0 = day0 + unit;
                    final String temp1 = day1 + unit;
                    final String temp2 = day2 + unit;

                    Calendar cal = Calendar.getInstance();
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE", Locale.getDefault());

                    // The labels come from the device clock, not from the response. They are today
                    // plus one day and today plus two days, each as an abbreviated weekday name.
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    final String dayLabel1 = sdf.format(cal.getTime());
                    
                    cal.add(Calendar.DAY_OF_MONTH, 1);
                    final String dayLabel2 = sdf.format(cal.getTime());

                    // Views may only be changed on the UI thread, so post() queues the updates
                    // there. The runnable captures only final or effectively final locals.
                    post(new Runnable() {
                        public void run() {
                            setText(temp0);
                            android.content.res.Resources res = getContext().getResources();
                            // Siblings are searched from the root of this view's hierarchy, so
                            // they may sit anywhere in the same window's layout.
                            View rootView = getRootView();
                            
                            setSiblingText(rootView, res, "weather_city", city);
                            setSiblingText(rootView, res, "weather_day_2", dayLabel1);
                            setSiblingText(rootView, res, "weather_temp_2", temp1);
                            setSiblingText(rootView, res, "weather_day_3", dayLabel2);
                            setSiblingText(rootView, res, "weather_temp_3", temp2);
                        }
                        
                        private void setSiblingText(View root, android.content.res.Resources res, String idName, String text) {
                            // getIdentifier resolves the id from its name at runtime and returns 0
                            // when the app package has no such id. A layout that lacks any of
                            // these views therefore just skips it.
                            int id = res.getIdentifier(idName, "id", getContext().getPackageName());
                            if (id != 0) {
                                View v = root.findViewById(id);
                                // A view with that id that is not a TextView is left as it is.
                                if (v != null && v instanceof TextView) {
                                    ((TextView) v).setText(text);
                                }
                            }
                        }
                    });
                } catch (Throwable t) {
                } finally {
                    // Runs after both success and failure, so the connection is released even when
                    // parsing throws.
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only temp_unit triggers a refresh. The body repeats init()'s fetch without registering
        // again.
        if ("temp_unit".equals(key)) {
            new Thread(new Runnable() {
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(ServiceUrls._weatherUrl + "?format=j1");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(8000);
                        InputStream in = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        conn.disconnect();

                        JSONObject json = new JSONObject(sb.toString());
                        String city = json.getJSONArray("nearest_area").getJSONObject(0)
                                .getJSONArray("areaName").getJSONObject(0).getString("value");
                        
                        JSONArray weather = json.getJSONArray("weather");
                        // The unit is read from the stored preferences inside the thread, with the
                        // same 0 default, rather than from the prefs argument.
                        int tempUnitPref = getContext().getSharedPreferences("glass_format", Context.MODE_PRIVATE).getInt("temp_unit", 0);

                        String key = "maxtempC";
                        if (tempUnitPref == 1) key = "maxtempC";
                        else if (tempUnitPref == 2) key = "maxtempF";
                        else {
                            Locale locale = Locale.getDefault();
                            if (locale.getCountry().equals("US")) key = "maxtempF";
                        }

                        String day0 = weather.getJSONObject(0).getString(key);
                        String day1 = weather.getJSONObject(1).getString(key);
                        String day2 = weather.getJSONObject(2).getString(key);

                        String unit = key.equals("maxtempC") ? "°C" : "°F";
                        final String temp0 = day0 + unit;
                        final String temp1 = day1 + unit;
                        final String temp2 = day2 + unit;

                        Calendar cal = Calendar.getInstance();
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("EEE", Locale.getDefault());

                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        final String dayLabel1 = sdf.format(cal.getTime());
                        
                        cal.add(Calendar.DAY_OF_MONTH, 1);
                        final String dayLabel2 = sdf.format(cal.getTime());

                        post(new Runnable() {
                            public void run() {
                                setText(temp0);
                                android.content.res.Resources res = getContext().getResources();
                                View rootView = getRootView();
                                
                                setSiblingText(rootView, res, "weather_city", city);
                                setSiblingText(rootView, res, "weather_day_2", dayLabel1);
                                setSiblingText(rootView, res, "weather_temp_2", temp1);
                                setSiblingText(rootView, res, "weather_day_3", dayLabel2);
                                setSiblingText(rootView, res, "weather_temp_3", temp2);
                            }
                            
                            private void setSiblingText(View root, android.content.res.Resources res, String idName, String text) {
                                int id = res.getIdentifier(idName, "id", getContext().getPackageName());
                                if (id != 0) {
                                    View v = root.findViewById(id);
                                    if (v != null && v instanceof TextView) {
                                        ((TextView) v).setText(text);
                                    }
                                }
                            }
                        });
                    } catch (Throwable t) {
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                }
            }).start();
        }
    }
}
