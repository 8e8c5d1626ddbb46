// Stand-in for the panel's VPN list (<panel>/api/vpns.php), part of the operator's panel, which is
// not reachable from here. It holds the panel's VPN servers and builds each profile's .ovpn text from
// the server's address, port and protocol:
//   GET .../api/vpns.php         -> {"vpns":[{name, ovpn, username, password}]} in panel order (the
//                                   first is the default profile of the one-tap VPN tile)
//   GET .../api/vpns.php?list=1  -> the same profiles sorted by name, for the picker
// Mount it in the panel stand-in at "api/vpns.php" (handle()), or run it alone (start(); the panel URL
// is then url() + "app/").
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelVpns extends StandInHttp {

    /** A VPN server of the panel. */
    public static final class Server {
        final String name;
        final String address;
        final int port;
        final String proto;
        final String username;
        final String password;

        public Server(String name, String address, int port, String proto, String username, String password) {
            this.name = name;
            this.address = address;
            this.port = port;
            this.proto = proto;
            this.username = username;
            this.password = password;
        }

        String ovpn() {
            return "client\n"
                    + "dev tun\n"
                    + "proto " + proto + "\n"
                    + "remote " + address + " " + port + "\n"
                    + "resolv-retry infinite\n"
                    + "nobind\n"
                    + "persist-key\n"
                    + "persist-tun\n"
                    + (username.isEmpty() ? "" : "auth-user-pass\n")
                    + "verb 3\n";
        }
    }

    private final List<Server> servers;

    public PanelVpns(List<Server> servers) {
        this.servers = new ArrayList<>(servers);
    }

    @Override
    protected void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (!path.endsWith("/api/vpns.php")) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        List<Server> list = new ArrayList<>(servers);
        if ("1".equals(query.get("list"))) {
            list.sort(Comparator.comparing((Server s) -> s.name.toLowerCase()));
        }
        try {
            JSONArray vpns = new JSONArray();
            for (Server s : list) {
                vpns.put(new JSONObject().put("name", s.name).put("ovpn", s.ovpn())
                        .put("username", s.username).put("password", s.password));
            }
            send(exchange, 200, "application/json;charset=utf-8", new JSONObject().put("vpns", vpns).toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }
}
