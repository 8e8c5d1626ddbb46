// Stand-in for de.blinkt.openvpn.core.ConfigParser of ics-openvpn: reads an .ovpn text (directives,
// comments, inline <tag> blocks) and turns it into a VpnProfile (server, port, protocol and
// authentication type of the first "remote").
package de.blinkt.openvpn.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ConfigParser {

    public static class ConfigParseError extends Exception {
        public ConfigParseError(String reason) {
            super(reason);
        }
    }

    private final Map<String, List<List<String>>> options = new HashMap<>();

    public void parseConfig(Reader reader) throws IOException, ConfigParseError {
        BufferedReader br = new BufferedReader(reader);
        String line;
        while ((line = br.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
                continue;
            }
            if (line.startsWith("<") && line.endsWith(">") && !line.startsWith("</")) {
                String tag = line.substring(1, line.length() - 1);
                StringBuilder body = new StringBuilder();
                String inner;
                while ((inner = br.readLine()) != null && !inner.trim().equals("</" + tag + ">")) {
                    body.append(inner).append('\n');
                }
                if (inner == null) {
                    throw new ConfigParseError("No closing tag found for <" + tag + ">");
                }
                List<String> args = new ArrayList<>();
                args.add(tag);
                args.add(body.toString());
                add(tag, args);
                continue;
            }
            List<String> args = new ArrayList<>();
            // This stub splits arguments on whitespace only, so a quoted argument with spaces
            // falls apart into pieces, unlike ics-openvpn's parser, which honours quotes.
            for (String part : line.split("\\s+")) {
                args.add(part);
            }
            add(args.get(0).startsWith("--") ? args.get(0).substring(2) : args.get(0), args);
        }
    }

    private void add(String name, List<String> args) {
        List<List<String>> list = options.get(name);
        if (list == null) {
            list = new ArrayList<>();
            options.put(name, list);
        }
        list.add(args);
    }

    public VpnProfile convertProfile() throws ConfigParseError, IOException {
        List<List<String>> remotes = options.get("remote");
        if (remotes == null || remotes.get(0).size() < 2) {
            throw new ConfigParseError("No remote server in the profile");
        }
        VpnProfile profile = new VpnProfile("converted Profile");
        // Only the first remote is used in this stub; ics-openvpn turns each remote line into its
        // own connection of the profile.
        List<String> remote = remotes.get(0);
        profile.mServerName = remote.get(1);
        if (remote.size() > 2) {
            profile.mServerPort = remote.get(2);
        } else if (options.containsKey("port")) {
            profile.mServerPort = options.get("port").get(0).get(1);
        }
        String proto = remote.size() > 3 ? remote.get(3)
                : options.containsKey("proto") && options.get("proto").get(0).size() > 1 ? options.get("proto").get(0).get(1) : "udp";
        profile.mUseUdp = proto.startsWith("udp");
        if (options.containsKey("auth-user-pass")) {
            profile.mAuthenticationType = VpnProfile.TYPE_USERPASS;
        }
        return profile;
    }
}
