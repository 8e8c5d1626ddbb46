// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

import java.util.List;

/**
 * An ordered collection of Realm objects: RealmResults (managed, live) or RealmList.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    boolean isValid();

    boolean isManaged();

    boolean isLoaded();

    boolean load();

    RealmQuery<E> where();

    boolean deleteAllFromRealm();

    void deleteFromRealm(int location);

    E first();

    E last();

    RealmResults<E> sort(String fieldName);

    RealmResults<E> sort(String fieldName, Sort sortOrder);

    RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders);
}
