/*
 * Guesses a VPN server's country and city from free text by keyword matching, and turns the guess
 * into flag emoji and display strings. Every lookup first passes the text through normalize. Then
 * country and city scan fixed keyword lists in order and stop at the first hit, so list order
 * decides ties. location tries the server name first and falls back to the hosts on the config's
 * remote lines, while remoteIp reads the same lines for a literal IPv4 address. statusText builds
 * the three-line status block and calls GlassVpn only when connected.
 */
package com;

import java.util.Locale;

public class GlassVpnInfo {

    /**
     * Lower-cases with a fixed locale so matching does not depend on the device language. It turns
     * '-', '_' and '.' into spaces, so 'New-York', 'new_york' and 'new.york' all become 'new
     * york'. Null becomes the empty string, which matches no keyword.
     */
    private static String normalize(String text) {
        if (text == null) return "";

        return text.toLowerCase(Locale.US)
                .replace('-', ' ')
                .replace('_', ' ')
                .replace(".", " ");
    }

    /**
     * Returns one of the exact country strings that flagForCountry compares against, or null.
     * Checks run top to bottom and the first hit wins, so 'London to Paris' gives UK. Every check
     * except the uk and us patterns is a plain substring test.
     */
    private static String country(String name) {
        String text = normalize(name);

        if (text.contains("united kingdom") || text.equals("uk")
                // "uk" and "us" count only with no letter beside them (not in "Belarus 1")
                || text.matches("(.*[^a-z])?uk([^a-z].*)?")
                || text.contains("london") || text.contains("birmingham")
                || text.contains("manchester")) return "UK";

        // The patterns must match the whole string. 'US-East 2' normalizes to 'us east 2', where a
        // space follows 'us', so it gives USA. 'Ukraine' fails the uk pattern above because a
        // letter follows, and it matches nothing else.
        if (text.contains("united states") || text.contains("usa")
                || text.matches("(.*[^a-z])?us([^a-z].*)?")
                || text.contains("new york") || text.contains("newyork")
                || text.contains("los angeles") || text.contains("miami")
                || text.contains("chicago")) return "USA";

        if (text.contains("canada") || text.contains("toronto")
                || text.contains("vancouver")) return "Canada";

        if (text.contains("germany") || text.contains("frankfurt")
                || text.contains("berlin")) return "Germany";

        if (text.contains("france") || text.contains("paris"))
            return "France";

        if (text.contains("netherlands") || text.contains("amsterdam"))
            return "Netherlands";

        if (text.contains("spain") || text.contains("madrid"))
            return "Spain";

        if (text.contains("italy") || text.contains("milan")
                || text.contains("rome")) return "Italy";

        if (text.contains("sweden") || text.contains("stockholm"))
            return "Sweden";

        if (text.contains("switzerland") || text.contains("zurich"))
            return "Switzerland";

        if (text.contains("australia") || text.contains("sydney")
                || text.contains("melbourne")) return "Australia";

        if (text.contains("india") || text.contains("delhi")
                || text.contains("mumbai")) return "India";

        if (text.contains("pakistan") || text.contains("lahore")
                || text.contains("karachi")) return "Pakistan";

        if (text.contains("turkey") || text.contains("istanbul"))
            return "Turkey";

        if (text.contains("uae") || text.contains("dubai"))
            return "UAE";

        if (text.contains("singapore"))
            return "Singapore";

        if (text.contains("japan") || text.contains("tokyo"))
            return "Japan";

        if (text.contains("south korea") || text.contains("seoul"))
            return "South Korea";

        if (text.contains("brazil") || text.contains("sao paulo"))
            return "Brazil";

        if (text.contains("mexico"))
            return "Mexico";

        if (text.contains("ireland"))
            return "Ireland";

        if (text.contains("norway"))
            return "Norway";

        if (text.contains("denmark"))
            return "Denmark";

        if (text.contains("finland"))
            return "Finland";

        if (text.contains("poland"))
            return "Poland";

        if (text.contains("portugal"))
            return "Portugal";

        if (text.contains("belgium"))
            return "Belgium";

        if (text.contains("austria"))
            return "Austria";

        if (text.contains("romania"))
            return "Romania";

        if (text.contains("czech") || text.contains("prague"))
            return "Czech";

        if (text.contains("greece"))
            return "Greece";

        // Null makes location fall back to the config hosts, and makes flagForCountry give the
        // globe.
        return null;
    }

    /**
     * Uses the same first-hit scan as country, but over city keywords only, so text holding just a
     * country word yields null. Birmingham is tested before London, so a name containing both
     * gives Birmingham.
     */
    private static String city(String name) {
        String text = normalize(name);

        if (text.contains("birmingham")) return "Birmingham";
        if (text.contains("london")) return "London";
        if (text.contains("manchester")) return "Manchester";
        if (text.contains("new york") || text.contains("newyork")) return "New York";
        if (text.contains("los angeles")) return "Los Angeles";
        if (text.contains("miami")) return "Miami";
        if (text.contains("chicago")) return "Chicago";
        if (text.contains("toronto")) return "Toronto";
        if (text.contains("vancouver")) return "Vancouver";
        if (text.contains("frankfurt")) return "Frankfurt";
        if (text.contains("berlin")) return "Berlin";
        if (text.contains("paris")) return "Paris";
        if (text.contains("amsterdam")) return "Amsterdam";
        if (text.contains("madrid")) return "Madrid";
        if (text.contains("milan")) return "Milan";
        if (text.contains("rome")) return "Rome";
        if (text.contains("stockholm")) return "Stockholm";
        if (text.contains("zurich")) return "Zurich";
        if (text.contains("sydney")) return "Sydney";
        if (text.contains("melbourne")) return "Melbourne";
        if (text.contains("delhi")) return "Delhi";
        if (text.contains("mumbai")) return "Mumbai";
        if (text.contains("lahore")) return "Lahore";
        if (text.contains("karachi")) return "Karachi";
        if (text.contains("istanbul")) return "Istanbul";
        if (text.contains("dubai")) return "Dubai";
        if (text.contains("tokyo")) return "Tokyo";
        if (text.contains("seoul")) return "Seoul";
        if (text.contains("sao paulo")) return "Sao Paulo";
        if (text.contains("prague")) return "Prague";

        return null;
    }

    /**
     * Comparisons are case-sensitive, so only the spellings country returns get a flag. Null or
     * any other string gives the globe.
     */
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

    /**
     * The result always starts with the flag and a space; a null name leaves only those.
     */
    public static String display(String name) {
        return flag(name) + " " + (name == null ? "" : name);
    }

    /**
     * Produces 'Country: City flag', or 'Country flag' when no city is found. Country and city are
     * each looked up in the name first and in the remote hosts only if that fails, independently
     * of each other. For example, name 'UK 2' with the config line 'remote london1.vpn 1194' takes
     * UK from the name and, since the name has no city, London from the hosts, giving 'UK: London
     * 🇬🇧'.
     */
    public static String location(String name, String config) {
        String country = country(name);

        if (country == null) {
            country = country(remoteHosts(config));
        }

        // Every city keyword is also a country keyword, so reaching here means neither text names
        // a known city either.
        if (country == null) return "Unknown 🌐";

        String city = city(name);

        if (city == null) {
            city = city(remoteHosts(config));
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

        // Lines may end in CRLF or LF. The first token must be exactly 'remote', so options such
        // as 'remote-random' are skipped. Each host is followed by a space, so hosts never run
        // together and the uk/us patterns see a non-letter after each one.
        for (String line : config.split("\\r?\\n")) {
            String[] parts = line.trim().split("\\s+");

            if (parts.length > 1 && "remote".equals(parts[0])) {
                hosts.append(parts[1]).append(' ');
            }
        }

        // This is empty when there are no remote lines, which country and city treat as no match.
        return hosts.toString();
    }

    /**
     * Returns the host of the first remote line written as a dotted IPv4 literal, skipping
     * hostnames, or 'Unknown' when there is none. The pattern checks only the shape of four digit
     * groups, not their numeric ranges.
     */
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

    /**
     * Status 2 means connected and 1 means connecting. Every other value falls to the disconnected
     * text. Only the connected branch calls GlassVpn; the other two return fixed text.
     */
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
