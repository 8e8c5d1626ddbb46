// Stand-in for the ip-api.com address lookup, which needs a network: the app reaches it through
// com.ServiceUrls._ipLookupUrl (= url()). It holds a table of addresses and their places and answers
//   GET json/[<address>]?fields=a,b,..  -> for the address given, else the caller's own address:
//       status "success" with query, country, countryCode, regionName, city (only the fields asked
//       for, as ip-api); status "fail" with message "reserved range" for private and loopback
//       addresses it has no entry for, "invalid query" for anything else unknown.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IpLookupServer extends StandInHttp {

    /** Where an address is. */
    public static final class Place {
        final String country;
        final String countryCode;
        final String regionName;
        final String city;

        public Place(String country, String countryCode, String regionName, String city) {
            this.country = country;
            this.countryCode = countryCode;
            this.regionName = regionName;
            this.city = city;
        }
    }

    private static final List<String> DEFAULT_FIELDS = Arrays.asList("status", "message", "country", "countryCode", "regionName", "city", "query");

    private final Map<String, Place> table;

    public IpLookupServer(Map<String, Place> table) {
        this.table = new HashMap<>(table);
    }

    @Override
    protected void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.startsWith("/json")) {
            send(exchange, 404, "text/plain", "404 page not found");
            return;
        }
        String address = path.length() > "/json/".length() ? path.substring("/json/".length()) : exchange.getRemoteAddress().getAddress().getHostAddress();
        List<String> fields = query.containsKey("fields") ? Arrays.asList(query.get("fields").split(",")) : DEFAULT_FIELDS;
        try {
            JSONObject all = new JSONObject().put("query", address);
            Place place = table.get(address);
            if (place != null) {
                all.put("status", "success").put("country", place.country).put("countryCode", place.countryCode)
                        .put("regionName", place.regionName).put("city", place.city);
            } else {
                all.put("status", "fail").put("message", reserved(address) ? "reserved range" : "invalid query");
            }
            JSONObject out = new JSONObject();
            for (String field : fields) {
                if (all.has(field.trim())) {
                    out.put(field.trim(), all.get(field.trim()));
                }
            }
            send(exchange, 200, "application/json;charset=utf-8", out.toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static boolean reserved(String address) {
        try {
            if (!address.matches("[0-9a-fA-F:.]+")) {
                return false;
            }
            InetAddress inet = InetAddress.getByName(address);
            return inet.isLoopbackAddress() || inet.isSiteLocalAddress() || inet.isLinkLocalAddress() || inet.isAnyLocalAddress();
        } catch (IOException e) {
            return false;
        }
    }
}
