package playlist;

// One entry of an M3U playlist.
public class HeaderField {

    public String url;
}
