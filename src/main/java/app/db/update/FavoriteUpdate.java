/*
 * Realm transaction that marks one stored item as a favourite by name. The kind picks which model
 * is searched, and the matching row's is_favorite flag is set to true; a name with no match leaves
 * the store untouched without error. No branch ever clears the flag, so this transaction only adds
 * favourites.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import helpers.RealmLookup;
import io.realm.Realm;

public final class FavoriteUpdate implements Realm.Transaction
{
    /**
     * Kinds 0, 4 and 5 search EPGChannel, kinds 1, 6 and 7 search MovieModel, and kinds 2, 3 and
     * every other value search SeriesModel; for example kind 6 marks a movie, while kind 8 or -1
     * marks a series.
     */
    public final int kind;
    /**
     * Matched against the name field of whichever model the kind selects, so the same string can
     * refer to a channel, a movie or a series depending on kind.
     */
    public final String name;

    public FavoriteUpdate(final String name, final int kind) {
        super();
        this.kind = kind;
        this.name = name;
    }

    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            // Listed first but only reached when no case label matches; Java picks the case by
            // value, not by position.
            default: {
                final SeriesModel seriesModel = RealmLookup.findByField(realm, SeriesModel.class, "name", this.name);
                // A null lookup result means no row with that name exists; nothing is written and
                // the transaction still completes.
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 7: {
                final MovieModel movieModel = RealmLookup.findByField(realm, MovieModel.class, "name", this.name);
                if (movieModel != null) {
                    movieModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 6: {
                final MovieModel movieModel = RealmLookup.findByField(realm, MovieModel.class, "name", this.name);
                if (movieModel != null) {
                    movieModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 5: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.name);
                if (epgChannel != null) {
                    epgChannel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 4: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.name);
                if (epgChannel != null) {
                    epgChannel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 3: {
                final SeriesModel seriesModel = RealmLookup.findByField(realm, SeriesModel.class, "name", this.name);
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 2: {
                final SeriesModel seriesModel = RealmLookup.findByField(realm, SeriesModel.class, "name", this.name);
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 1: {
                final MovieModel movieModel = RealmLookup.findByField(realm, MovieModel.class, "name", this.name);
                if (movieModel != null) {
                    movieModel.setIs_favorite(true);
                    break;
                }
                break;
            }
            case 0: {
                final EPGChannel epgChannel = RealmLookup.findByField(realm, EPGChannel.class, "name", this.name);
                if (epgChannel != null) {
                    epgChannel.setIs_favorite(true);
                    break;
                }
                break;
            }
        }
    }
}
