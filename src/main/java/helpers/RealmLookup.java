package helpers;

import io.realm.Realm;
import io.realm.RealmModel;

public class RealmLookup {

    // the first stored object of the class whose field has the value
    public static <E extends RealmModel> E findByField(Realm realm, Class<E> clazz, String field, String value) {
        return realm.where(clazz).equalTo(field, value).findFirst();
    }
}
