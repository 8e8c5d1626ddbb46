// Stand-in for the wttr.in weather service, which needs a network: the app reaches it through
// com.ServiceUrls._weatherUrl (= url()). It holds places with their temperature readings (every three
// hours, today first) and answers:
//   GET /?format=j1         -> wttr.in's JSON for this machine's place (the first one; wttr.in picks it
//                              from the caller's address): nearest_area, current_condition and
//                              weather[0..] with max/min/avg in C and F, computed from the readings
//   GET /<place>?format=j1  -> the same for a named place (404 when unknown)
//   GET /[<place>]          -> one line of text, "Place: +8°C"
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WeatherServer extends StandInHttp {

    /** A place and its temperatures in °C: readings[day][slot], slot k = hours 3k..3k+2. */
    public static final class Place {
        final String name;
        final String region;
        final String country;
        final double latitude;
        final double longitude;
        final double[][] readings;

        public Place(String name, String region, String country, double latitude, double longitude, double[]... readings) {
            this.name = name;
            this.region = region;
            this.country = country;
            this.latitude = latitude;
            this.longitude = longitude;
            this.readings = readings;
        }
    }

    private final List<Place> places;

    public WeatherServer(List<Place> places) {
        this.places = new ArrayList<>(places);
    }

    @Override
    protected void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String wanted = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8).trim();
        Place place = null;
        for (Place p : places) {
            if (wanted.isEmpty() ? place == null : p.name.equalsIgnoreCase(wanted)) {
                place = p;
            }
        }
        if (place == null) {
            send(exchange, 404, "text/plain;charset=utf-8", "Unknown location; please try ~" + wanted);
            return;
        }
        int slot = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 3;
        long now = Math.round(reading(place, 0, slot));
        // Without format=j1 this returns one line of text with no weather icon. wttr.in itself
        // returns its full forecast report unless a one-line format such as format=3 is asked for.
        // Any other format value is ignored here.
        if (!"j1".equals(query.get("format"))) {
            send(exchange, 200, "text/plain;charset=utf-8", place.name + ": " + (now >= 0 ? "+" : "") + now + "\u00b0C\n");
            return;
        }
        try {
            send(exchange, 200, "application/json;charset=utf-8", forecastJson(place, slot).toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static double reading(Place place, int day, int slot) {
        double[] readings = place.readings[day];
        return readings[Math.min(slot, readings.length - 1)];
    }

    private static String fahrenheitText(double celsius) {
        return String.valueOf(Math.round(celsius * 9 / 5 + 32));
    }

    private static String celsiusText(double celsius) {
        return String.valueOf(Math.round(celsius));
    }

    private static JSONArray value(String v) throws JSONException {
        return new JSONArray().put(new JSONObject().put("value", v));
    }

    private JSONObject forecastJson(Place place, int slot) throws JSONException {
        double now = reading(place, 0, slot);
        JSONObject current = new JSONObject()
                .put("temp_C", celsiusText(now))
                .put("temp_F", fahrenheitText(now))
                .put("observation_time", String.format(Locale.US, "%02d:00 %s", (slot * 3) % 12 == 0 ? 12 : (slot * 3) % 12, slot < 4 ? "AM" : "PM"));
        JSONObject area = new JSONObject()
                .put("areaName", value(place.name))
                .put("region", value(place.region))
                .put("country", value(place.country))
                .put("latitude", String.format(Locale.US, "%.3f", place.latitude))
                .put("longitude", String.format(Locale.US, "%.3f", place.longitude));
        JSONArray weather = new JSONArray();
        Calendar day = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // There is one forecast day for each row of readings, however many rows the place has,
        // whereas wttr.in lists three days. Here current_condition and each day carry only
        // temperatures, without the other weather fields wttr.in includes.
        for (int d = 0; d < place.readings.length; d++) {
            double max = Double.NEGATIVE_INFINITY;
            double min = Double.POSITIVE_INFINITY;
            double sum = 0;
            JSONArray hourly = new JSONArray();
            for (int k = 0; k < place.readings[d].length; k++) {
                double t = place.readings[d][k];
                max = Math.max(max, t);
                min = Math.min(min, t);
                sum += t;
                hourly.put(new JSONObject().put("time", String.valueOf(k * 300)).put("tempC", celsiusText(t)).put("tempF", fahrenheitText(t)));
            }
            double avg = sum / place.readings[d].length;
            weather.put(new JSONObject()
                    .put("date", date.format(day.getTime()))
                    .put("maxtempC", celsiusText(max)).put("maxtempF", fahrenheitText(max))
                    .put("mintempC", celsiusText(min)).put("mintempF", fahrenheitText(min))
                    .put("avgtempC", celsiusText(avg)).put("avgtempF", fahrenheitText(avg))
                    .put("hourly", hourly));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new JSONObject()
                .put("current_condition", new JSONArray().put(current))
                .put("nearest_area", new JSONArray().put(area))
                .put("request", new JSONArray().put(new JSONObject()
                        .put("query", String.format(Locale.US, "Lat %.2f and Lon %.2f", place.latitude, place.longitude))
                        .put("type", "LatLon")))
                .put("weather", weather);
    }
}
