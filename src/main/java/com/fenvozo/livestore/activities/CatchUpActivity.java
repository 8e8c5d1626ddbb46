/*
 * Loads a channel's catch-up table from the Xtream server on a background thread. On the main
 * thread it keeps only archived programmes and groups them by start day. dates and programsByDay
 * are filled together, in order of first appearance, so a date's position in dates names its list
 * in programsByDay. Choosing a day swaps in a new programme adapter; choosing a programme hands
 * that day's whole list and the index to the player.
 */
package com.fenvozo.livestore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvozo.livestore.models.CatchUpEpg;
import com.fenvozo.livestore.models.CatchupModel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.khjqrtzv.glass.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import app.data.AppConfigStore;
import app.listeners.ClickRouter;
import app.ui.lists.CatchUpAdapter;
import app.ui.lists.DateAdapter;
import kotlin.Unit;

/**
 * Catch-up of one channel (extras stream_id, name): the days of its archive (DateAdapter) and the
 * archived programmes of the chosen day (CatchUpAdapter); a programme opens CatchUpPlayerActivity.
 */
public class CatchUpActivity extends AppCompatActivity {
    public AppConfigStore preferenceHelper;
    public String streamId;
    /**
     * Keys are day names in yyyy-MM-dd form; the LinkedHashMap keeps the order in which days first
     * appear in the listing.
     */
    public Map<String, List<CatchUpEpg>> programsByDay = new LinkedHashMap<>();
    public List<CatchupModel> dates = new ArrayList<>();
    public List<CatchUpEpg> programs = new ArrayList<>();
    public RecyclerView dateList;
    public RecyclerView programList;
    public DateAdapter dateAdapter;
    public CatchUpAdapter catchUpAdapter;
    /**
     * This main-thread handler brings the download result back to the UI.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catch_up);
        preferenceHelper = new AppConfigStore(this);
        streamId = getIntent().getStringExtra("stream_id");
        findViewById(R.id.btn_back).setOnClickListener(new ClickRouter(this, 1));
        dateList = findViewById(R.id.date_list);
        programList = findViewById(R.id.program_list);
        dateList.setLayoutManager(new LinearLayoutManager(this));
        programList.setLayoutManager(new LinearLayoutManager(this));
        // The network call cannot run on the main thread, while showEpg touches views, so the
        // result is posted back through the handler.
        new Thread(() -> {
            String body = load();
            handler.post(() -> showEpg(body));
        }).start();
    }

    public String load() {
        try {
            // Only the user name and password are URL-encoded; stream_id is appended as received.
            String url = preferenceHelper.getBaseUrl() + "/player_api.php?username=" + URLEncoder.encode(preferenceHelper.getUsername(), "UTF-8")
                    + "&password=" + URLEncoder.encode(preferenceHelper.getPassword(), "UTF-8") + "&action=get_simple_data_table&stream_id=" + streamId;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes the Scanner return the whole body as one token, and an
                // empty body gives "". Any exception also gives "", which showEpg turns into an
                // empty day list.
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    // the archived programmes grouped by day (titles stay Base64-encoded: CatchUpAdapter decodes them)
    public void showEpg(String body) {
        programsByDay.clear();
        dates.clear();
        try {
            // An empty or malformed body makes this throw a RuntimeException, which is caught
            // below. That leaves no days, but the date adapter is still set.
            JsonArray listings = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("epg_listings");
            Gson gson = new Gson();
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE", Locale.US);
            for (JsonElement element : listings) {
                CatchUpEpg epg = gson.fromJson(element, CatchUpEpg.class);
                if (epg.getHas_archive() != 1) continue;
                // Timestamps are in seconds, so 1700000000 becomes 1700000000000 ms. Formatting
                // uses the device's time zone, so which day a programme falls in depends on that
                // zone.
                Date start = new Date(epg.getStart_timestamp() * 1000L);
                String name = dayFormat.format(start);
                if (!programsByDay.containsKey(name)) {
                    programsByDay.put(name, new ArrayList<>());
                    JsonObject date = new JsonObject();
                    date.addProperty("dayofweek", weekdayFormat.format(start));
                    date.addProperty("name", name);
                    // Each new day adds one CatchupModel holding its weekday abbreviation (for
                    // example Tue) and its yyyy-MM-dd name. It is built as JSON so Gson fills the
                    // model's fields.
                    dates.add(gson.fromJson(date, CatchupModel.class));
                }
                programsByDay.get(name).add(epg);
            }
        } catch (RuntimeException ignored) {
        }
        dateAdapter = new DateAdapter(this, dates, (date, position, clicked) -> {
            showDay(position);
            return Unit.INSTANCE;
        });
        dateList.setAdapter(dateAdapter);
        // Opens the last day in the list, which is the latest day only if the listing comes in
        // time order.
        if (!dates.isEmpty()) showDay(dates.size() - 1);
    }

    public void showDay(int position) {
        dateAdapter.highlightedIndex = position;
        dateAdapter.notifyDataSetChanged();
        programs = programsByDay.get(dates.get(position).getName());
        // A fresh adapter is made for each day, and only clicks, not focus changes, start
        // playback.
        catchUpAdapter = new CatchUpAdapter(this, programs, (epg, index, clicked) -> {
            if (clicked) playProgram(index);
            return Unit.INSTANCE;
        });
        catchUpAdapter.highlightEnabled = true;
        programList.setAdapter(catchUpAdapter);
    }

    public void playProgram(int index) {
        Intent intent = new Intent(this, CatchUpPlayerActivity.class);
        intent.putExtra("stream_id", streamId);
        // The whole day goes along as JSON so the player can move on to the next programme of that
        // day.
        intent.putExtra("programs", new Gson().toJson(programs));
        intent.putExtra("position", index);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.btn_back).performClick();
    }
}
