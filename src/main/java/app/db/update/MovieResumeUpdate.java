package app.db.update;

import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.ResumeModel;

import io.realm.Realm;

/**
 * Copies playback progress from a resume record onto the stored movie with the same name and marks
 * it recent.
 */
public final class MovieResumeUpdate implements Realm.Transaction
{
    public final int kind;
    public final ResumeModel resumeMovie;

    public MovieResumeUpdate(final ResumeModel resumeMovie, final int kind) {
        super();
        this.kind = kind;
        this.resumeMovie = resumeMovie;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            // The default branch and kind 1 do the same thing.
            default: {
                final ResumeModel resumeMovie = this.resumeMovie;
                final MovieModel movieModel = (MovieModel)realm.where(MovieModel.class).equalTo("name", resumeMovie.getName()).findFirst();
                // If no movie has that name, nothing changes.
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
            case 1: {
                final ResumeModel resumeMovie2 = this.resumeMovie;
                final MovieModel movieModel2 = (MovieModel)realm.where(MovieModel.class).equalTo("name", resumeMovie2.getName()).findFirst();
                if (movieModel2 != null) {
                    movieModel2.setIs_recent(true);
                    movieModel2.setRecent_mil(System.currentTimeMillis());
                    movieModel2.setPro(resumeMovie2.getPro());
                    movieModel2.setTime(resumeMovie2.getLast_position());
                    movieModel2.setTmdb_id(resumeMovie2.getTmdb_id());
                    break;
                }
                break;
            }
            // Kind 0 leaves tmdb_id untouched, while every other kind also copies it.
            // Kind 0 (resume points put back after a reload) also leaves recent_mil, the time of watching, untouched.
            case 0: {
                final ResumeModel resumeMovie3 = this.resumeMovie;
                final MovieModel movieModel3 = (MovieModel)realm.where(MovieModel.class).equalTo("name", resumeMovie3.getName()).findFirst();
                if (movieModel3 != null) {
                    movieModel3.setIs_recent(true);
                    movieModel3.setPro(resumeMovie3.getPro());
                    movieModel3.setTime(resumeMovie3.getLast_position());
                    break;
                }
                break;
            }
        }
    }
}
