/*
 * Realm transaction that replaces every stored row of one content model with a new list.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;

import java.util.List;

public final class ReplaceAllUpdate implements Realm.Transaction
{
    public final List items;
    /**
     * 0 selects EPGChannel, 1 MovieModel, and any other value SeriesModel; for example kind 2
     * clears the series rows.
     */
    public final int kind;

    public ReplaceAllUpdate(final List items, final int kind) {
        super();
        this.kind = kind;
        this.items = items;
    }

    // Removes all stored rows of the kind's model, then stores the given items.
    @Override
    public final void execute(final Realm realm) {
        switch (this.kind) {
            default: {
                final List items = this.items;
                // Deleting first keeps rows missing from the new list from surviving; since delete
                // and insert share one transaction, if the insert throws, the cancelled
                // transaction also undoes the delete.
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(items);
                break;
            }
            case 1: {
                final List items = this.items;
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(items);
                break;
            }
            case 0: {
                final List items = this.items;
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate(items);
                break;
            }
        }
    }
}
