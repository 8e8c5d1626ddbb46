// Starts the home and movie screens' outside-service stand-ins (TMDB, wttr.in weather, ip-api.com lookup) with
// a small data set, gives the panel stand-in its home data (VPN servers, titles, sport events) and
// points the app's base-URL settings (com.ServiceUrls) at them. For the README start command; tests
// start the servers themselves with their own data.
package stubs;

import com.ServiceUrls;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public final class HomeServices {

    private static TmdbServer tmdb;
    private static WeatherServer weather;
    private static IpLookupServer ipLookup;

    private HomeServices() {
    }

    public static synchronized void startAll(PanelServer panel) throws IOException {
        panel.vpn("Amsterdam 1", "10.8.0.1", 1194, "udp", "demo", "demo").vpn("Frankfurt 1", "10.8.0.2", 443, "tcp", "demo", "demo")
                .title(27205, "movie", "Inception", "2010-07-15", "A thief who steals corporate secrets through dream-sharing technology.", "/inception.jpg")
                .title(1396, "tv", "Breaking Bad", "2008-01-20", "A chemistry teacher diagnosed with cancer turns to making meth.", "/breaking-bad.jpg")
                .sport("20:00", "Arsenal - Chelsea").sport("18:30", "Lakers - Celtics");
        if (tmdb == null) {
            tmdb = new TmdbServer(Arrays.asList(
                    new TmdbServer.Title(949, "movie", "Heat", "1995-12-15", "A group of high-end professional thieves start to feel the heat from the LAPD.", 7.9, new int[] {28, 80}, 900, 700, 650, 600, 580, 540, 500),
                    new TmdbServer.Title(438631, "movie", "Dune", "2021-09-15", "Paul Atreides travels to the most dangerous planet in the universe.", 7.8, new int[] {878, 12}, 1200, 900, 300, 200, 150, 100, 90),
                    new TmdbServer.Title(95396, "tv", "Severance", "2022-02-17", "Mark leads a team of office workers whose memories have been surgically divided.", 8.4, new int[] {18, 9648}, 1500, 1400, 1300, 1200, 1100, 1000, 900),
                    new TmdbServer.Title(1396, "tv", "Breaking Bad", "2008-01-20", "A chemistry teacher diagnosed with cancer turns to making meth.", 8.9, new int[] {18, 80}, 400, 420, 410, 430, 450, 470, 480),
                    new TmdbServer.Title(27205, "movie", "Inception", "2010-07-15", "A thief who steals corporate secrets through dream-sharing technology.", 8.4, new int[] {28, 878}, 650, 600, 550, 500, 450, 400, 350),
                    new TmdbServer.Title(66732, "tv", "Stranger Things", "2016-07-15", "When a young boy vanishes, a small town uncovers a mystery.", 8.6, new int[] {18, 10765}, 300, 350, 380, 390, 400, 420, 430),
                    // the catalogue's movies (by tmdb_id), for the movie screens' cast and credits
                    new TmdbServer.Title(550, "movie", "Fast Road", "2019-05-01", "A driver's last race.", 7.1, new int[] {28}, 50),
                    new TmdbServer.Title(551, "movie", "Night Watch", "2020-10-10", "A guard sees too much.", 6.4, new int[] {28}, 40),
                    new TmdbServer.Title(552, "movie", "Quiet Harbour", "2018-03-03", "", 6.9, new int[] {18}, 30)),
                    Arrays.asList(new TmdbServer.Person(7001, "Ana Reyes", 550, 551, 949), new TmdbServer.Person(7002, "Tom Hale", 550, 552)));
            weather = new WeatherServer(Collections.singletonList(new WeatherServer.Place("London", "City of London, Greater London", "United Kingdom", 51.517, -0.106,
                    new double[] {6, 5, 7, 10, 12, 11, 9, 7},
                    new double[] {5, 4, 6, 9, 11, 10, 8, 6},
                    new double[] {7, 6, 8, 12, 14, 13, 10, 8})));
            ipLookup = new IpLookupServer(Collections.singletonMap("127.0.0.1", new IpLookupServer.Place("Netherlands", "NL", "North Holland", "Amsterdam")));
        }
        String tmdbUrl = tmdb.start();
        ServiceUrls._tmdbUrl = tmdbUrl + "3/";
        ServiceUrls._tmdbImageUrl = tmdbUrl + "t/p/";
        ServiceUrls._weatherUrl = weather.start();
        ServiceUrls._ipLookupUrl = ipLookup.start();
    }
}
