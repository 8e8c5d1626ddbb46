// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
// Data lives in memory, one store per configuration name, shared by every Realm of the process.
// Stored objects are kept by reference, so setters called on them inside a transaction change the
// stored data. A Realm on a Looper thread sees other threads' commits when the notification posted
// to its Looper runs; a Realm on a thread without a Looper always sees the latest data.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {

    // Guards every store, the owner map and the Realm bookkeeping below.
    static final Object LOCK = new Object();
    private static final Map<String, Store> STORES = new HashMap<>();
    // Stored object -> its store (identity, as Realm rows are).
    private static final Map<Object, Store> OWNERS = new IdentityHashMap<>();
    private static final ThreadLocal<Map<String, Realm>> INSTANCES = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final Map<String, Realm> cache;
    private final Store store;
    private final Looper looper;
    private final Set<RealmResults<?>> observed = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());
    private long version;
    private int refCount;
    private boolean closed;
    private boolean inTransaction;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm(RealmConfiguration configuration, Map<String, Realm> cache) {
        this.configuration = configuration;
        this.cache = cache;
        this.looper = Looper.myLooper();
        synchronized (LOCK) {
            Store found = STORES.get(configuration.getRealmFileName());
            if (found == null) {
                found = new Store();
                STORES.put(configuration.getRealmFileName(), found);
            }
            store = found;
            store.open.add(this);
            version = store.version;
        }
    }

    public static synchronized void init(Context context) {
        if (applicationContext == null) {
            if (context == null) {
                throw new IllegalArgumentException("Non-null context required.");
            }
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
            setDefaultConfiguration(new RealmConfiguration.Builder(applicationContext).build());
        }
    }

    static synchronized Context getApplicationContext() {
        return applicationContext;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (getApplicationContext() == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `RealmConfiguration.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    // One instance per thread and configuration name, counted like Realm's own cache.
    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> local = INSTANCES.get();
        Realm realm = local.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration, local);
            local.put(configuration.getRealmFileName(), realm);
        }
        realm.refCount++;
        return realm;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public String getPath() {
        return configuration.getPath();
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--refCount > 0) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        synchronized (LOCK) {
            closed = true;
            store.open.remove(this);
            observed.clear();
        }
        if (cache.get(configuration.getRealmFileName()) == this) {
            cache.remove(configuration.getRealmFileName());
        }
    }

    // Moves this Realm to the latest data and calls its change listeners.
    public void refresh() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside a transaction.");
        }
        deliver();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
        }
        store.writeLock.lock();
        synchronized (LOCK) {
            store.writer = this;
            store.backup = new HashMap<>();
            inTransaction = true;
            version = store.version;
        }
    }

    public void commitTransaction() {
        checkIsInTransaction();
        synchronized (LOCK) {
            store.version++;
            endTransaction();
        }
        // Every commit counts as a change of every class: setters on stored objects are not seen.
        List<Realm> realms;
        synchronized (LOCK) {
            realms = new ArrayList<>(store.open);
        }
        for (final Realm realm : realms) {
            if (realm == this) {
                realm.deliver();
            } else if (realm.looper != null) {
                new Handler(realm.looper).post(new Runnable() {
                    @Override
                    public void run() {
                        realm.deliver();
                    }
                });
            }
        }
    }

    // Puts back the rows each class had when the transaction began (field values set meanwhile stay).
    public void cancelTransaction() {
        checkIsInTransaction();
        synchronized (LOCK) {
            for (Map.Entry<Class<?>, List<Object>> entry : store.backup.entrySet()) {
                List<Object> table = store.table(entry.getKey());
                for (Object row : table) {
                    OWNERS.remove(row);
                    markRemoved(row, true);
                }
                table.clear();
                table.addAll(entry.getValue());
                for (Object row : table) {
                    OWNERS.put(row, store);
                    markRemoved(row, false);
                }
            }
            store.version++;
            endTransaction();
        }
    }

    private void endTransaction() {
        store.backup = null;
        store.writer = null;
        inTransaction = false;
        version = store.version;
        store.writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    // Runs the transaction at once, then delivers the callback through the caller's Looper when it
    // has one, else at once.
    public RealmAsyncTask executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        Throwable error = null;
        try {
            // The transaction gets this same Realm on the calling thread and has finished before
            // this method returns, unlike Realm, which runs it on a background thread with a
            // separate instance.
            executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            error = e;
        }
        final Throwable failure = error;
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw new RuntimeException("Async transaction failed", failure);
                }
            }
        };
        // With no Looper the callback runs here at once, while Realm refuses async transactions
        // that have callbacks on a thread without a Looper and throws IllegalStateException.
        Looper current = Looper.myLooper();
        if (current != null) {
            new Handler(current).post(callback);
        } else {
            callback.run();
        }
        // Cancelling does nothing and isCancelled always answers false, since the transaction has
        // already run; Realm's task can stop a transaction that has not started yet.
        return new RealmAsyncTask() {
            @Override
            public void cancel() {
            }

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
    }

    public void insert(RealmModel object) {
        if (object == null) {
            throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
        }
        addRow(object);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        for (RealmModel object : objects) {
            insert(object);
        }
    }

    // No model declares a primary key, so these insert like insert().
    public void insertOrUpdate(RealmModel object) {
        insert(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        insert(objects);
    }

    public <E extends RealmModel> E copyToRealm(E object, ImportFlag... flags) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        // Stores and returns the argument itself, so later setters on it still change stored data,
        // whereas Realm leaves the argument unmanaged and returns a new managed copy.
        addRow(object);
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects, ImportFlag... flags) {
        if (objects == null) {
            return new ArrayList<>();
        }
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copyToRealm(object));
        }
        return copied;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        return copyToRealm(object);
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        return copyToRealm(objects);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkIsInTransaction();
        synchronized (LOCK) {
            removeRows(clazz, new ArrayList<>(store.table(clazz)));
        }
    }

    public void deleteAll() {
        checkIsInTransaction();
        synchronized (LOCK) {
            for (Class<?> clazz : new ArrayList<>(store.tables.keySet())) {
                removeRows(clazz, new ArrayList<>(store.table(clazz)));
            }
        }
    }

    // ---- used by RealmQuery, RealmResults and RealmObject ----

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIsInTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // The data version this Realm sees; callers hold LOCK.
    long version() {
        return looper == null || inTransaction ? store.version : version;
    }

    // Rows of one class in insertion order; callers hold LOCK.
    List<Object> rows(Class<?> clazz) {
        return store.table(clazz);
    }

    void observe(RealmResults<?> results, boolean listening) {
        synchronized (LOCK) {
            if (listening) {
                observed.add(results);
            } else {
                observed.remove(results);
            }
        }
    }

    private void deliver() {
        List<RealmResults<?>> results;
        synchronized (LOCK) {
            if (closed) {
                return;
            }
            version = store.version;
            results = new ArrayList<>(observed);
        }
        for (RealmResults<?> result : results) {
            result.notifyListeners();
        }
    }

    private void addRow(Object object) {
        checkIsInTransaction();
        synchronized (LOCK) {
            if (OWNERS.containsKey(object)) {
                return;
            }
            store.backup(object.getClass());
            store.table(object.getClass()).add(object);
            OWNERS.put(object, store);
            markRemoved(object, false);
            version = ++store.version;
        }
    }

    // Removes the given rows of one class; callers hold LOCK and are in a transaction.
    void removeRows(Class<?> clazz, Collection<?> rows) {
        if (rows.isEmpty()) {
            return;
        }
        final Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        gone.addAll(rows);
        store.backup(clazz);
        List<Object> table = store.table(clazz);
        List<Object> kept = new ArrayList<>(table.size());
        for (Object row : table) {
            if (!gone.contains(row)) {
                kept.add(row);
            }
        }
        table.clear();
        table.addAll(kept);
        for (Object row : gone) {
            OWNERS.remove(row);
            markRemoved(row, true);
        }
        version = ++store.version;
    }

    static boolean isStored(Object object) {
        synchronized (LOCK) {
            return object != null && OWNERS.containsKey(object);
        }
    }

    static void deleteStored(Object object) {
        if (!isStored(object)) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        synchronized (LOCK) {
            Store owner = OWNERS.get(object);
            Realm writer = owner.writer;
            if (writer == null || !owner.writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
            writer.removeRows(object.getClass(), Collections.singletonList(object));
        }
    }

    private static void markRemoved(Object object, boolean removed) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).removed = removed;
        }
    }

    // The data of one configuration name.
    private static final class Store {
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        final ReentrantLock writeLock = new ReentrantLock();
        final List<Realm> open = new ArrayList<>();
        // Rows of each class changed in the running transaction, as they were when it began.
        Map<Class<?>, List<Object>> backup;
        Realm writer;
        long version;

        List<Object> table(Class<?> clazz) {
            List<Object> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        void backup(Class<?> clazz) {
            if (backup != null && !backup.containsKey(clazz)) {
                backup.put(clazz, new ArrayList<>(table(clazz)));
            }
        }
    }
}
