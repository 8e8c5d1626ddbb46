// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

/**
 * Base class of stored models. An object is managed once it has been written into a Realm, and
 * stops being valid when it is deleted from it.
 */
public abstract class RealmObject implements RealmModel {

    // Set while the object is deleted from its Realm (transient: not a model field).
    transient boolean removed;

    public RealmObject() {
    }

    public final boolean isValid() {
        return RealmObject.isValid(this);
    }

    public boolean isManaged() {
        return RealmObject.isManaged(this);
    }

    public final void deleteFromRealm() {
        RealmObject.deleteFromRealm(this);
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null && !(object instanceof RealmObject && ((RealmObject) object).removed);
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return Realm.isStored(object);
    }

    public static <E extends RealmModel> void deleteFromRealm(E object) {
        Realm.deleteStored(object);
    }
}
