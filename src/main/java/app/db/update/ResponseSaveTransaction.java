/*
 * Replaces one Realm model class with a network response body: it deletes every stored object of
 * that class, then inserts or updates each element of the body. kind picks the class: 0 and any
 * kind outside 0 to 4 use SeriesModel, 1 and 2 use EPGChannel, and 3 and 4 use MovieModel.
 */
package app.db.update;

import com.fenvozo.livestore.models.EPGChannel;
import com.fenvozo.livestore.models.MovieModel;
import com.fenvozo.livestore.models.SeriesModel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

public final class ResponseSaveTransaction implements Realm.Transaction {

    public final int kind;

    public final Response response;

    public ResponseSaveTransaction(Response response, int kind) {
        this.kind = kind;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        // Example: kind 2 clears EPGChannel, and kind 7 or -1 falls to the default and clears
        // SeriesModel.
        switch (this.kind) {
            case 0: {
                Response response = this.response;
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                // Deleting before inserting means objects absent from the response do not remain.
                // The body is cast to Collection, so a body of any other type throws
                // ClassCastException after the delete within the same transaction.
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
            case 1: {
                Response response = this.response;
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
            case 2: {
                Response response = this.response;
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
            case 3: {
                Response response = this.response;
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
            case 4: {
                Response response = this.response;
                realm.where(MovieModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
            default: {
                Response response = this.response;
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insertOrUpdate((Collection) response.body());
                return;
            }
        }
    }
}
