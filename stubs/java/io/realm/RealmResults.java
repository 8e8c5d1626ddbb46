// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

import io.realm.log.RealmLog;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * The live result of a query: it keeps its query and runs it again once its Realm has seen a newer
 * commit (or a write of its own transaction), so size/get/iterator give the latest rows. Listeners
 * are called after each commit; the change set compares the rows with those of the last call.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private long rowsVersion;
    // The rows as the listeners last saw them.
    private List<E> deliveredRows;
    private final List<RealmChangeListener<RealmResults<E>>> changeListeners = new ArrayList<>();
    private final List<OrderedRealmCollectionChangeListener<RealmResults<E>>> collectionListeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        synchronized (Realm.LOCK) {
            realm.checkIfValid();
            long version = realm.version();
            if (rows == null || rowsVersion != version) {
                rows = query.run();
                rowsVersion = version;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    // Iterators walk a snapshot, so rows changed while iterating are all still visited.
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    @Override
    public ListIterator<E> listIterator(int location) {
        return Collections.unmodifiableList(new ArrayList<>(rows())).listIterator(location);
    }

    public Realm getRealm() {
        realm.checkIfValid();
        return realm;
    }

    @Override
    public boolean isValid() {
        return !realm.isClosed();
    }

    @Override
    public boolean isManaged() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Always true in this stub, unlike Realm, where the results of an asynchronous query
        // report false until they have first loaded.
        return true;
    }

    @Override
    public boolean load() {
        // Returns true without doing anything, unlike Realm, where this call blocks until an
        // asynchronous query has loaded its results.
        return true;
    }

    @Override
    public RealmQuery<E> where() {
        realm.checkIfValid();
        return query.copy();
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        return new RealmResults<>(realm, query.copy().sort(fieldName));
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, query.copy().sort(fieldName, sortOrder));
    }

    @Override
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        return new RealmResults<>(realm, query.copy().sort(fieldNames, sortOrders));
    }

    @Override
    public E first() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(0);
    }

    @Override
    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    @Override
    public boolean deleteAllFromRealm() {
        realm.checkIsInTransaction();
        synchronized (Realm.LOCK) {
            List<E> current = rows();
            if (current.isEmpty()) {
                return false;
            }
            realm.removeRows(query.getModelClass(), new ArrayList<>(current));
            return true;
        }
    }

    @Override
    public void deleteFromRealm(int location) {
        realm.checkIsInTransaction();
        synchronized (Realm.LOCK) {
            realm.removeRows(query.getModelClass(), Collections.singletonList(rows().get(location)));
        }
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        checkForAddListener(listener);
        changeListeners.add(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        checkForAddListener(listener);
        collectionListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        checkForRemoveListener(listener);
        changeListeners.remove(listener);
        listenersChanged();
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        checkForRemoveListener(listener);
        collectionListeners.remove(listener);
        listenersChanged();
    }

    public void removeAllChangeListeners() {
        realm.checkIfValid();
        changeListeners.clear();
        collectionListeners.clear();
        listenersChanged();
    }

    // Listeners need a Looper thread, as in Realm.
    private void checkForAddListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        realm.checkIfValid();
        if (android.os.Looper.myLooper() == null) {
            throw new IllegalStateException("Listeners cannot be used on current thread. Realm cannot be automatically updated on a thread without a looper.");
        }
        if (deliveredRows == null) {
            deliveredRows = rows();
        }
        realm.observe(this, true);
    }

    private void checkForRemoveListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realm.isClosed()) {
            RealmLog.warn("Calling removeChangeListener on a closed Realm %s, make sure to close all listeners before closing the Realm.",
                    realm.getPath());
        }
    }

    private void listenersChanged() {
        if (changeListeners.isEmpty() && collectionListeners.isEmpty()) {
            realm.observe(this, false);
            deliveredRows = null;
        }
    }

    // Called by the Realm after a commit, on the thread of this result.
    void notifyListeners() {
        if (realm.isClosed()) {
            return;
        }
        List<E> before = deliveredRows;
        List<E> after = rows();
        deliveredRows = after;
        OrderedCollectionChangeSet changeSet = new ChangeSet(before == null ? after : before, after);
        for (OrderedRealmCollectionChangeListener<RealmResults<E>> listener : new ArrayList<>(collectionListeners)) {
            listener.onChange(this, changeSet);
        }
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(changeListeners)) {
            listener.onChange(this);
        }
    }

    /**
     * Old rows missing from the new ones are deletions, new rows missing from the old ones are
     * insertions, rows in both are reported changed (setters on them are not seen). When the rows
     * kept their order this is exact; otherwise all old rows count as deleted and all new ones as
     * inserted.
     */
    private static final class ChangeSet implements OrderedCollectionChangeSet {
        private final int[] deletions;
        private final int[] insertions;
        private final int[] changes;

        ChangeSet(List<?> before, List<?> after) {
            Map<Object, Integer> oldIndex = new IdentityHashMap<>();
            for (int i = 0; i < before.size(); i++) {
                oldIndex.put(before.get(i), i);
            }
            Map<Object, Integer> newIndex = new IdentityHashMap<>();
            for (int i = 0; i < after.size(); i++) {
                newIndex.put(after.get(i), i);
            }
            List<Integer> deleted = new ArrayList<>();
            for (int i = 0; i < before.size(); i++) {
                if (!newIndex.containsKey(before.get(i))) {
                    deleted.add(i);
                }
            }
            List<Integer> inserted = new ArrayList<>();
            List<Integer> changed = new ArrayList<>();
            boolean ordered = true;
            int lastOld = -1;
            for (int i = 0; i < after.size(); i++) {
                Integer old = oldIndex.get(after.get(i));
                if (old == null) {
                    inserted.add(i);
                } else {
                    changed.add(i);
                    ordered &= old > lastOld;
                    lastOld = old;
                }
            }
            if (!ordered) {
                deleted.clear();
                inserted.clear();
                changed.clear();
                for (int i = 0; i < before.size(); i++) {
                    deleted.add(i);
                }
                for (int i = 0; i < after.size(); i++) {
                    inserted.add(i);
                }
            }
            deletions = toArray(deleted);
            insertions = toArray(inserted);
            changes = toArray(changed);
        }

        private static int[] toArray(List<Integer> indexes) {
            int[] array = new int[indexes.size()];
            for (int i = 0; i < array.length; i++) {
                array[i] = indexes.get(i);
            }
            return array;
        }

        // Runs of consecutive indexes.
        private static Range[] toRanges(int[] indexes) {
            List<Range> ranges = new ArrayList<>();
            int i = 0;
            while (i < indexes.length) {
                int start = i;
                while (i + 1 < indexes.length && indexes[i + 1] == indexes[i] + 1) {
                    i++;
                }
                ranges.add(new Range(indexes[start], i - start + 1));
                i++;
            }
            return ranges.toArray(new Range[0]);
        }

        @Override
        public int[] getDeletions() {
            return deletions.clone();
        }

        @Override
        public int[] getInsertions() {
            return insertions.clone();
        }

        @Override
        public int[] getChanges() {
            return changes.clone();
        }

        @Override
        public Range[] getDeletionRanges() {
            return toRanges(deletions);
        }

        @Override
        public Range[] getInsertionRanges() {
            return toRanges(insertions);
        }

        @Override
        public Range[] getChangeRanges() {
            return toRanges(changes);
        }

        @Override
        public Throwable getError() {
            // Always null in this stub, which never produces an error state, whereas Realm gives
            // the error here when the change set's state is ERROR.
            return null;
        }

        @Override
        public State getState() {
            // Always UPDATE in this stub, unlike Realm, whose first change set delivered after a
            // listener is added has state INITIAL.
            return State.UPDATE;
        }
    }
}
