/*
 * Realm transaction that copies a saved resume point onto the stored MovieModel with the same name
 * and marks that movie recent. The movie is located with an equality query on name; when none
 * matches, nothing is written. Kind 1 and every value other than 0 run identical branches.
 */
package app.db.update;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeModel;

import io.realm.Realm;

public final class MovieResumeUpdate implements Realm.Transaction
{
    public final int kind;
    /**
     * Only its getters are read, when execute runs: name for the lookup, and pro, last_position
     * and tmdb_id for the copied values.
     */
    public final ResumeModel resumeMovie;

    public MovieResumeUpdate(final ResumeModel resumeMovie, final int kind) {
        super();
        this.kind = kind;
        this.resumeMovie = resumeMovie;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            default: {
                final ResumeModel resumeMovie = this.resumeMovie;
                // findFirst returns a single row, so if several movies share the name only one of
                // them is updated.
                final MovieModel movieModel = realm.where(MovieModel.class).equalTo("name", resumeMovie.getName()).findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    // The clock is read when the transaction executes, not when this object is
                    // built, so a transaction run later records that later time.
                    movieModel.setRecent_mil(System.currentTimeMillis());
                    movieModel.setPro(resumeMovie.getPro());
                    // last_position is stored in the movie's time field.
                    movieModel.setTime(resumeMovie.getLast_position());
                    movieModel.setTmdb_id(resumeMovie.getTmdb_id());
                    break;
                }
                break;
            }
            case 1: {
                final ResumeModel resumeMovie = this.resumeMovie;
                final MovieModel movieModel = realm.where(MovieModel.class).equalTo("name", resumeMovie.getName()).findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setRecent_mil(System.currentTimeMillis());
                    movieModel.setPro(resumeMovie.getPro());
                    movieModel.setTime(resumeMovie.getLast_position());
                    movieModel.setTmdb_id(resumeMovie.getTmdb_id());
                    break;
                }
                break;
            }
            // Kind 0 leaves tmdb_id untouched, while every other kind also copies it.
            // Kind 0 (resume points put back after a reload) also leaves recent_mil, the time of watching, untouched.
            case 0: {
                final ResumeModel resumeMovie = this.resumeMovie;
                final MovieModel movieModel = realm.where(MovieModel.class).equalTo("name", resumeMovie.getName()).findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resumeMovie.getPro());
                    movieModel.setTime(resumeMovie.getLast_position());
                    break;
                }
                break;
            }
        }
    }
}
