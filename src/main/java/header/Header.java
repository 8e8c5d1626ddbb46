package header;

import java.util.Map;

import playlist.M3uEntry;

// The #EXTM3U line of an M3U playlist and its attributes (url-tvg, x-tvg-url, ...).
public class Header {

    public Map<String, String> attributes;

    public Header(String line) {
        this.attributes = M3uEntry.attributes(line);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("#EXTM3U");
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            builder.append(' ').append(attribute.getKey()).append("=\"").append(attribute.getValue()).append('"');
        }
        return builder.toString();
    }
}
