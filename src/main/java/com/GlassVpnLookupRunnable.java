/*
 * Performs one IP-geolocation request and reports the outcome to GlassVpn, passing back the name
 * it was created with. run blocks while the request runs and reads the JSON reply. A non-200 code,
 * a status other than 'success', or any exception ends in lookupFailed. Otherwise lookupSucceeded
 * receives the reported IP and a 'Country: City flag' string.
 */
package com;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

public class GlassVpnLookupRunnable implements Runnable {

    private String mName;

    public GlassVpnLookupRunnable(String name) {
        mName = name;
    }

    /**
     * For example, 'de' is upper-cased to 'DE' and each letter is shifted into a regional
     * indicator. Anything other than exactly two letters A-Z gives the globe.
     */
    private static String flagFromCode(String code) {
        if (isEmpty(code)) return "🌐";

        code = code.toUpperCase(Locale.US);

        if (code.length() != 2) return "🌐";

        char first = code.charAt(0);
        char second = code.charAt(1);

        if (first < 'A' || first > 'Z' || second < 'A' || second > 'Z') {
            return "🌐";
        }

        // Shift A-Z to the regional indicator symbols that form a flag
        int[] codePoints = new int[] { 127397 + first, 127397 + second };

        return new String(codePoints, 0, 2);
    }

    private static String formatLocation(
            String country,
            String city,
            String regionName,
            String countryCode
    ) {
        // Without a country the city is ignored and the same 'Unknown 🌐' text as
        // GlassVpnInfo.location is returned.
        if (isEmpty(country)) return "Unknown 🌐";

        StringBuilder location = new StringBuilder();
        location.append(country);

        if (!isEmpty(city)) {
            location.append(": ").append(city);
        }

        location.append(" ").append(flagFromCode(countryCode));

        return location.toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.length() <= 0;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;

        try {
            URL url = new URL(
                    ServiceUrls._ipLookupUrl + "json/?fields=status,message,country,countryCode,regionName,city,query"
            );

            connection = (HttpURLConnection) url.openConnection();
            // Connecting and each read are bounded to 5 seconds; a timeout throws and ends in the
            // catch as a failure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");

            int code = connection.getResponseCode();

            if (code != HttpURLConnection.HTTP_OK) {
                GlassVpn.lookupFailed(mName);
                return;
            }

            InputStream in = connection.getInputStream();
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            BufferedReader buffer = new BufferedReader(reader);

            StringBuilder jsonText = new StringBuilder();
            String line;

            // readLine strips line breaks, which JSON does not need between tokens.
            while ((line = buffer.readLine()) != null) {
                jsonText.append(line);
            }

            buffer.close();

            JSONObject json = new JSONObject(jsonText.toString());

            if (!"success".equals(json.optString("status", ""))) {
                GlassVpn.lookupFailed(mName);
                return;
            }

            String ip = json.optString("query", "Unknown");
            // The field can be present but empty, a case the optString default does not cover.
            if (isEmpty(ip)) {
                ip = "Unknown";
            }

            String location = formatLocation(
                    json.optString("country", ""),
                    json.optString("city", ""),
                    json.optString("regionName", ""),
                    json.optString("countryCode", "")
            );

            GlassVpn.lookupSucceeded(mName, ip, location);

        } catch (Exception e) {
            GlassVpn.lookupFailed(mName);

        } finally {
            // This runs on every path, including the early returns and exceptions.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
