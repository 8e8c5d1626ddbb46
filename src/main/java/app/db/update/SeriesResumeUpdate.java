/*
 * Realm transaction that copies a saved series resume point onto the stored SeriesModel of the
 * same name: it marks the series recent and stores the season and episode position. The series is
 * found with an equality query on name, and only the single row findFirst returns is changed; with
 * no match nothing is written. Kind 0, kind 1 and every other value run identical branches.
 */
package app.db.update;

import com.fenvozo.livestore.models.ResumeSeriesModel;
import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;

public final class SeriesResumeUpdate implements Realm.Transaction
{
    /**
     * Has no effect on the result, since every branch performs the same three writes.
     */
    public final int kind;
    public final ResumeSeriesModel resumeSeries;

    public SeriesResumeUpdate(final ResumeSeriesModel resumeSeries, final int kind) {
        super();
        this.kind = kind;
        this.resumeSeries = resumeSeries;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            default: {
                final ResumeSeriesModel resumeSeries = this.resumeSeries;
                final SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", resumeSeries.getName()).findFirst();
                if (seriesModel != null) {
                    // No time stamp or playback offset is written here, only which season and
                    // episode to resume.
                    seriesModel.setIs_recent(true);
                    // Positions are copied as given with no range check; for example -1 is stored
                    // as -1.
                    seriesModel.setSeason_pos(resumeSeries.getSeason_pos());
                    seriesModel.setEpisode_pos(resumeSeries.getEpisode_pos());
                    break;
                }
                break;
            }
            case 1: {
                final ResumeSeriesModel resumeSeries = this.resumeSeries;
                final SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", resumeSeries.getName()).findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    seriesModel.setSeason_pos(resumeSeries.getSeason_pos());
                    seriesModel.setEpisode_pos(resumeSeries.getEpisode_pos());
                    break;
                }
                break;
            }
            case 0: {
                final ResumeSeriesModel resumeSeries = this.resumeSeries;
                final SeriesModel seriesModel = realm.where(SeriesModel.class).equalTo("name", resumeSeries.getName()).findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    seriesModel.setSeason_pos(resumeSeries.getSeason_pos());
                    seriesModel.setEpisode_pos(resumeSeries.getEpisode_pos());
                    break;
                }
                break;
            }
        }
    }
}
