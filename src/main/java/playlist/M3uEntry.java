package playlist;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// One entry of an M3U playlist: its #EXTINF line (duration, tvg attributes, group, title) and its URL.
public class M3uEntry {

    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public String url;

    public String duration = "-1";
    public String tvgId = "";
    public String tvgName = "";
    public String tvgLogo = "";
    public String groupTitle = "";
    public String title = "";

    // the key="value" pairs of an #EXTM3U or #EXTINF line, in order
    public static Map<String, String> attributes(String text) {
        Map<String, String> attributes = new LinkedHashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(text);
        while (matcher.find()) {
            attributes.put(matcher.group(1), matcher.group(2));
        }
        return attributes;
    }

    // reads a line like #EXTINF:-1 tvg-id="a" tvg-logo="b" group-title="News",Title; the URL comes later
    public static M3uEntry parse(String line) {
        M3uEntry entry = new M3uEntry();
        String info = line.substring(line.indexOf(':') + 1);
        // the title follows the first comma outside quotes
        int comma = -1;
        boolean quoted = false;
        for (int i = 0; i < info.length() && comma < 0; i++) {
            char c = info.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                comma = i;
            }
        }
        String head = comma < 0 ? info : info.substring(0, comma);
        entry.title = comma < 0 ? "" : info.substring(comma + 1).trim();
        String[] parts = head.trim().split("\\s+", 2);
        entry.duration = parts[0];
        Map<String, String> attributes = attributes(head);
        entry.tvgId = value(attributes, "tvg-id");
        entry.tvgName = value(attributes, "tvg-name");
        entry.tvgLogo = value(attributes, "tvg-logo");
        entry.groupTitle = value(attributes, "group-title");
        if (entry.title.length() == 0) {
            entry.title = entry.tvgName;
        }
        return entry;
    }

    private static String value(Map<String, String> attributes, String key) {
        String value = attributes.get(key);
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "#EXTINF:" + duration + " tvg-id=\"" + tvgId + "\" tvg-name=\"" + tvgName + "\" tvg-logo=\"" + tvgLogo
                + "\" group-title=\"" + groupTitle + "\"," + title + "\n" + url;
    }
}
