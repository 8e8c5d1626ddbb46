// Stand-in for The Movie Database API (api.themoviedb.org/3) and its image host (image.tmdb.org/t/p),
// which need a network and an API key: the app reaches it through com.ServiceUrls._tmdbUrl
// (= url() + "3/") and _tmdbImageUrl (= url() + "t/p/").
//   GET 3/trending/all/day | week ?api_key=..&page=..  -> the titles it holds, ranked by views of
//       the last day or the last seven days (TMDB's shape: page, results[], total_pages, total_results);
//       401 without an api_key, as TMDB.
//   GET 3/movie/<id>/credits, 3/person/<id>/movie_credits ?api_key=..  -> a movie's cast and an actor's
//       movies, from the people it was given (cast[] as TMDB; no profile pictures).
//   GET t/p/<w500|w780|original>/<poster or backdrop path> -> a PNG of that width for the title.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class TmdbServer extends StandInHttp {

    private static final int PAGE_SIZE = 20;

    /** A title TMDB knows, with its views per day (index 0 = today, 1 = yesterday, ...). */
    public static final class Title {
        final int id;
        final String mediaType;
        final String title;
        final String date;
        final String overview;
        final double voteAverage;
        final int[] genreIds;
        final int[] dailyViews;

        public Title(int id, String mediaType, String title, String date, String overview, double voteAverage, int[] genreIds, int... dailyViews) {
            this.id = id;
            this.mediaType = mediaType;
            this.title = title;
            this.date = date;
            this.overview = overview;
            this.voteAverage = voteAverage;
            this.genreIds = genreIds;
            this.dailyViews = dailyViews;
        }

        String posterPath() {
            return "/" + mediaType + id + "p.png";
        }

        String backdropPath() {
            return "/" + mediaType + id + "b.png";
        }

        int views(int days) {
            int sum = 0;
            for (int i = 0; i < days && i < dailyViews.length; i++) {
                sum += dailyViews[i];
            }
            return sum;
        }
    }

    /** An actor and the ids of the movies they play in. */
    public static final class Person {
        final int id;
        final String name;
        final int[] movieIds;

        public Person(int id, String name, int... movieIds) {
            this.id = id;
            this.name = name;
            this.movieIds = movieIds;
        }

        boolean playsIn(int movieId) {
            return Arrays.stream(movieIds).anyMatch(m -> m == movieId);
        }
    }

    private final List<Title> titles;
    private final List<Person> people = new ArrayList<>();

    public TmdbServer(List<Title> titles) {
        this.titles = new ArrayList<>(titles);
    }

    public TmdbServer(List<Title> titles, List<Person> people) {
        this(titles);
        this.people.addAll(people);
    }

    @Override
    protected void answer(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        if (path.startsWith("/t/p/")) {
            image(exchange, path.substring("/t/p/".length()));
            return;
        }
        try {
            String[] parts = path.split("/");
            boolean credits = parts.length == 5 && (path.startsWith("/3/movie/") && parts[4].equals("credits")
                    || path.startsWith("/3/person/") && parts[4].equals("movie_credits"));
            if (!path.equals("/3/trending/all/day") && !path.equals("/3/trending/all/week") && !credits) {
                send(exchange, 404, "application/json", error(34, "The resource you requested could not be found."));
                return;
            }
            String key = query.get("api_key");
            // Any non-blank api_key is accepted here, while TMDB answers this 401 for any key it
            // did not issue; only a missing or blank key gets it in this stub.
            if (key == null || key.trim().isEmpty()) {
                send(exchange, 401, "application/json", error(7, "Invalid API key: You must be granted a valid key."));
                return;
            }
            if (credits) {
                JSONObject reply = credits(parts[2].equals("movie"), parts[3]);
                send(exchange, reply == null ? 404 : 200, "application/json;charset=utf-8",
                        reply == null ? error(34, "The resource you requested could not be found.") : reply.toString());
                return;
            }
            int days = path.endsWith("/day") ? 1 : 7;
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(query.getOrDefault("page", "1")));
            } catch (NumberFormatException ignored) {
            }
            send(exchange, 200, "application/json;charset=utf-8", trending(days, page).toString());
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private JSONObject trending(final int days, int page) throws JSONException {
        List<Title> ranked = new ArrayList<>(titles);
        ranked.sort(Comparator.comparingInt((Title t) -> -t.views(days)).thenComparingInt(t -> t.id));
        JSONArray results = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < ranked.size() && i < page * PAGE_SIZE; i++) {
            Title t = ranked.get(i);
            JSONObject item = new JSONObject();
            boolean tv = t.mediaType.equals("tv");
            // Unlike TMDB, adult is always false, original_language is always en, popularity is
            // the view sum over the ranked days, and vote_count is always the seven-day view sum,
            // not TMDB's own scores.
            item.put("adult", false);
            item.put("id", t.id);
            item.put(tv ? "name" : "title", t.title);
            item.put(tv ? "original_name" : "original_title", t.title);
            item.put("original_language", "en");
            item.put("overview", t.overview);
            item.put("poster_path", t.posterPath());
            item.put("backdrop_path", t.backdropPath());
            item.put("media_type", t.mediaType);
            item.put("genre_ids", new JSONArray(Arrays.stream(t.genreIds).boxed().toArray()));
            item.put("popularity", (double) t.views(days));
            item.put(tv ? "first_air_date" : "release_date", t.date);
            item.put("vote_average", t.voteAverage);
            item.put("vote_count", t.views(7));
            results.put(item);
        }
        JSONObject out = new JSONObject();
        out.put("page", page);
        out.put("results", results);
        out.put("total_pages", Math.max(1, (ranked.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        out.put("total_results", ranked.size());
        return out;
    }

    // a movie's cast (people playing in it) or an actor's movies; null for an unknown id
    private JSONObject credits(boolean ofMovie, String idText) throws JSONException {
        int id;
        try {
            id = Integer.parseInt(idText);
        } catch (NumberFormatException e) {
            return null;
        }
        JSONArray cast = new JSONArray();
        boolean known = false;
        if (ofMovie) {
            for (Title t : titles) {
                known |= t.id == id && t.mediaType.equals("movie");
            }
            for (Person p : people) {
                if (p.playsIn(id)) {
                    cast.put(new JSONObject().put("id", p.id).put("name", p.name).put("profile_path", JSONObject.NULL).put("order", cast.length()));
                }
            }
        } else {
            for (Person p : people) {
                if (p.id != id) {
                    continue;
                }
                known = true;
                for (Title t : titles) {
                    if (t.mediaType.equals("movie") && p.playsIn(t.id)) {
                        cast.put(new JSONObject().put("id", t.id).put("title", t.title).put("release_date", t.date).put("poster_path", t.posterPath()));
                    }
                }
            }
        }
        // TMDB's credits replies also carry a crew array and fuller cast entries (for example a
        // character), but this stub returns only cast, with profile_path always null.
        return known ? new JSONObject().put("id", id).put("cast", cast) : null;
    }

    private static String error(int code, String message) {
        return "{\"status_code\":" + code + ",\"status_message\":\"" + message + "\",\"success\":false}";
    }

    // <size>/<file>: w<width> or original (780), a poster 2:3, a backdrop 16:9, coloured per title
    private void image(HttpExchange exchange, String rest) throws IOException {
        int slash = rest.indexOf('/');
        String size = slash < 0 ? "" : rest.substring(0, slash);
        String file = slash < 0 ? "" : rest.substring(slash);
        Title found = null;
        boolean poster = false;
        for (Title t : titles) {
            if (t.posterPath().equals(file) || t.backdropPath().equals(file)) {
                found = t;
                poster = t.posterPath().equals(file);
            }
        }
        int width;
        try {
            // TMDB serves original at the image's uploaded size, but this stub fixes it at 780
            // pixels wide and draws a two-tone PNG coloured by title id in place of real artwork.
            width = size.equals("original") ? 780 : Integer.parseInt(size.substring(1));
        } catch (RuntimeException e) {
            width = -1;
        }
        if (found == null || width <= 0 || width > 2000) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        int height = poster ? width * 3 / 2 : width * 9 / 16;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((found.id % 360) / 360f, 0.55f, poster ? 0.55f : 0.35f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.getHSBColor((found.id % 360) / 360f, 0.35f, 0.8f));
        g.fillRect(0, height * 2 / 3, width, height / 3);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }
}
