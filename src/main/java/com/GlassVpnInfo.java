package com;

import java.util.Locale;

public class GlassVpnInfo {

    private static String normalize(String text) {
        if (text == null) return "";

        return text.toLowerCase(Locale.US)
                .replace('-', ' ')
                .replace('_', ' ')
                .replace(".", " ");
    }

    private static String country(String name) {
        String t = normalize(name);

        if (t.contains("united kingdom") || t.equals("uk")
                // "uk" and "us" count only with no letter beside them (not in "Belarus 1")
                || t.matches("(.*[^a-z])?uk([^a-z].*)?")
                || t.contains("london") || t.contains("birmingham")
                || t.contains("manchester")) return "UK";

        if (t.contains("united states") || t.contains("usa")
                || t.matches("(.*[^a-z])?us([^a-z].*)?")
                || t.contains("new york") || t.contains("newyork")
                || t.contains("los angeles") || t.contains("miami")
                || t.contains("chicago")) return "USA";

        if (t.contains("canada") || t.contains("toronto")
                || t.contains("vancouver")) return "Canada";

        if (t.contains("germany") || t.contains("frankfurt")
                || t.contains("berlin")) return "Germany";

        if (t.contains("france") || t.contains("paris"))
            return "France";

        if (t.contains("netherlands") || t.contains("amsterdam"))
            return "Netherlands";

        if (t.contains("spain") || t.contains("madrid"))
            return "Spain";

        if (t.contains("italy") || t.contains("milan")
                || t.contains("rome")) return "Italy";

        if (t.contains("sweden") || t.contains("stockholm"))
            return "Sweden";

        if (t.contains("switzerland") || t.contains("zurich"))
            return "Switzerland";

        if (t.contains("australia") || t.contains("sydney")
                || t.contains("melbourne")) return "Australia";

        if (t.contains("india") || t.contains("delhi")
                || t.contains("mumbai")) return "India";

        if (t.contains("pakistan") || t.contains("lahore")
                || t.contains("karachi")) return "Pakistan";

        if (t.contains("turkey") || t.contains("istanbul"))
            return "Turkey";

        if (t.contains("uae") || t.contains("dubai"))
            return "UAE";

        if (t.contains("singapore"))
            return "Singapore";

        if (t.contains("japan") || t.contains("tokyo"))
            return "Japan";

        if (t.contains("south korea") || t.contains("seoul"))
            return "South Korea";

        if (t.contains("brazil") || t.contains("sao paulo"))
            return "Brazil";

        if (t.contains("mexico"))
            return "Mexico";

        if (t.contains("ireland"))
            return "Ireland";

        if (t.contains("norway"))
            return "Norway";

        if (t.contains("denmark"))
            return "Denmark";

        if (t.contains("finland"))
            return "Finland";

        if (t.contains("poland"))
            return "Poland";

        if (t.contains("portugal"))
            return "Portugal";

        if (t.contains("belgium"))
            return "Belgium";

        if (t.contains("austria"))
            return "Austria";

        if (t.contains("romania"))
            return "Romania";

        if (t.contains("czech") || t.contains("prague"))
            return "Czech";

        if (t.contains("greece"))
            return "Greece";

        return null;
    }

    private static String city(String name) {
        String t = normalize(name);

        if (t.contains("birmingham")) return "Birmingham";
        if (t.contains("london")) return "London";
        if (t.contains("manchester")) return "Manchester";
        if (t.contains("new york") || t.contains("newyork")) return "New York";
        if (t.contains("los angeles")) return "Los Angeles";
        if (t.contains("miami")) return "Miami";
        if (t.contains("chicago")) return "Chicago";
        if (t.contains("toronto")) return "Toronto";
        if (t.contains("vancouver")) return "Vancouver";
        if (t.contains("frankfurt")) return "Frankfurt";
        if (t.contains("berlin")) return "Berlin";
        if (t.contains("paris")) return "Paris";
        if (t.contains("amsterdam")) return "Amsterdam";
        if (t.contains("madrid")) return "Madrid";
        if (t.contains("milan")) return "Milan";
        if (t.contains("rome")) return "Rome";
        if (t.contains("stockholm")) return "Stockholm";
        if (t.contains("zurich")) return "Zurich";
        if (t.contains("sydney")) return "Sydney";
        if (t.contains("melbourne")) return "Melbourne";
        if (t.contains("delhi")) return "Delhi";
        if (t.contains("mumbai")) return "Mumbai";
        if (t.contains("lahore")) return "Lahore";
        if (t.contains("karachi")) return "Karachi";
        if (t.contains("istanbul")) return "Istanbul";
        if (t.contains("dubai")) return "Dubai";
        if (t.contains("tokyo")) return "Tokyo";
        if (t.contains("seoul")) return "Seoul";
        if (t.contains("sao paulo")) return "Sao Paulo";
        if (t.contains("prague")) return "Prague";

        return null;
    }

    private static String flagForCountry(String name) {
        if (name == null) return "🌐";

        if ("UK".equals(name)) return "🇬🇧";
        if ("USA".equals(name)) return "🇺🇸";
        if ("Canada".equals(name)) return "🇨🇦";
        if ("Germany".equals(name)) return "🇩🇪";
        if ("France".equals(name)) return "🇫🇷";
        if ("Netherlands".equals(name)) return "🇳🇱";
        if ("Spain".equals(name)) return "🇪🇸";
        if ("Italy".equals(name)) return "🇮🇹";
        if ("Sweden".equals(name)) return "🇸🇪";
        if ("Switzerland".equals(name)) return "🇨🇭";
        if ("Australia".equals(name)) return "🇦🇺";
        if ("India".equals(name)) return "🇮🇳";
        if ("Pakistan".equals(name)) return "🇵🇰";
        if ("Turkey".equals(name)) return "🇹🇷";
        if ("UAE".equals(name)) return "🇦🇪";
        if ("Singapore".equals(name)) return "🇸🇬";
        if ("Japan".equals(name)) return "🇯🇵";
        if ("South Korea".equals(name)) return "🇰🇷";
        if ("Brazil".equals(name)) return "🇧🇷";
        if ("Mexico".equals(name)) return "🇲🇽";
        if ("Ireland".equals(name)) return "🇮🇪";
        if ("Norway".equals(name)) return "🇳🇴";
        if ("Denmark".equals(name)) return "🇩🇰";
        if ("Finland".equals(name)) return "🇫🇮";
        if ("Poland".equals(name)) return "🇵🇱";
        if ("Portugal".equals(name)) return "🇵🇹";
        if ("Belgium".equals(name)) return "🇧🇪";
        if ("Austria".equals(name)) return "🇦🇹";
        if ("Romania".equals(name)) return "🇷🇴";
        if ("Czech".equals(name)) return "🇨🇿";
        if ("Greece".equals(name)) return "🇬🇷";

        return "🌐";
    }

    public static String flag(String name) {
        return flagForCountry(country(name));
    }

    public static String display(String name) {
        return flag(name) + " " + (name == null ? "" : name);
    }

    public static String location(String ppName, String ovpnFile) {
        String country = country(ppName);

        if (country == null) {
            country = country(remoteHosts(ovpnFile));
        }

        if (country == null) return "Unknown 🌐";

        String city = city(ppName);

        if (city == null) {
            city = city(remoteHosts(ovpnFile));
        }

        String flag = flagForCountry(country);

        StringBuilder text = new StringBuilder();
        text.append(country);

        if (city != null) {
            text.append(": ").append(city);
        }

        text.append(" ").append(flag);

        return text.toString();
    }

    // The hosts of the "remote" lines: the only place names in a .ovpn file (its other
    // directives and certificates would match the keywords by chance).
    private static String remoteHosts(String config) {
        if (config == null) return "";

        StringBuilder hosts = new StringBuilder();

        for (String line : config.split("\\r?\\n")) {
            String[] parts = line.trim().split("\\s+");

            if (parts.length > 1 && "remote".equals(parts[0])) {
                hosts.append(parts[1]).append(' ');
            }
        }

        return hosts.toString();
    }

    public static String remoteIp(String config) {
        if (config == null) return "Unknown";

        String[] lines = config.split("\\r?\\n");

        for (String line : lines) {
            line = line.trim();

            if (!line.startsWith("remote ")) continue;

            String[] parts = line.split("\\s+");

            if (parts.length > 1) {
                String value = parts[1];

                if (value.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                    return value;
                }
            }
        }

        return "Unknown";
    }

    public static String statusText(int status) {
        if (status == 2) {
            return "Status: Connected\n"
                    + "IP: " + GlassVpn.serverIp() + "\n"
                    + "Location: " + GlassVpn.locationText();
        }

        if (status == 1) {
            return "Status: Connecting...\n"
                    + "IP: Checking...\n"
                    + "Location: Checking...";
        }

        return "Status: Disconnected\n"
                + "IP: Not connected\n"
                + "Location: Not connected";
    }
}
