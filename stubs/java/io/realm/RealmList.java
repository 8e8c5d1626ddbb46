// Stand-in for Realm Java 10 (io.realm), used because Realm's native library does not load here.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list of model objects. No model of the app holds one, so every RealmList here is unmanaged: a
 * plain ArrayList, valid, not live. As in Realm, the managed-only members throw on it.
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private static final String ONLY_IN_MANAGED_MODE_MESSAGE = "This method is only available in managed mode.";

    private final List<E> unmanagedList;

    public RealmList() {
        unmanagedList = new ArrayList<>();
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        unmanagedList = new ArrayList<>(Arrays.asList(objects));
    }

    @Override
    public E get(int location) {
        return unmanagedList.get(location);
    }

    @Override
    public int size() {
        return unmanagedList.size();
    }

    @Override
    public void add(int location, E element) {
        unmanagedList.add(location, element);
        modCount++;
    }

    @Override
    public E set(int location, E element) {
        return unmanagedList.set(location, element);
    }

    @Override
    public E remove(int location) {
        modCount++;
        return unmanagedList.remove(location);
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isManaged() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean load() {
        return true;
    }

    @Override
    public E first() {
        if (unmanagedList.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return unmanagedList.get(0);
    }

    @Override
    public E last() {
        if (unmanagedList.isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return unmanagedList.get(unmanagedList.size() - 1);
    }

    @Override
    public RealmQuery<E> where() {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    @Override
    public boolean deleteAllFromRealm() {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    @Override
    public void deleteFromRealm(int location) {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    @Override
    public RealmResults<E> sort(String fieldName) {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    @Override
    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    @Override
    public RealmResults<E> sort(String[] fieldNames, Sort[] sortOrders) {
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }

    // Change listeners need a managed list; an unmanaged one never changes through Realm.
    public void addChangeListener(RealmChangeListener<RealmList<E>> listener) {
        checkForAddRemoveListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        checkForAddRemoveListener(listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmList<E>> listener) {
        checkForAddRemoveListener(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmList<E>> listener) {
        checkForAddRemoveListener(listener);
    }

    private void checkForAddRemoveListener(Object listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        throw new UnsupportedOperationException(ONLY_IN_MANAGED_MODE_MESSAGE);
    }
}
