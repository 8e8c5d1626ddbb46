/*
 * Base for RecyclerView adapters backed by a managed Realm collection, either RealmResults or
 * RealmList. Each adapter creates one ChangeSetListener. It is registered on the current
 * collection while the adapter is attached to a RecyclerView, and updateData moves it to a new
 * collection. Item count and lookups go through isDataValid, so a null or no longer valid
 * collection reads as empty instead of throwing. Subclasses supply the view holders and the
 * binding.
 */
package app.ui.lists;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;

public abstract class RealmBaseAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    /**
     * Created once in the constructor and reused for every add and remove, so a removal finds the
     * same instance that was added.
     */
    public final ChangeSetListener changeListener;
    /**
     * Both flags are set to true in the constructor and never changed here, so every autoUpdate
     * check passes.
     */
    public final boolean autoUpdate;
    public final boolean updateOnModification;
    public OrderedRealmCollection<T> collection;

    public RealmBaseAdapter(OrderedRealmCollection<T> data) {
        // Null data is accepted and shows zero items. Non-null data that fails isManaged() is rejected
        // here, before any field is set.
        if (data != null && !data.isManaged()) {
            throw new IllegalStateException("Only use this adapter with managed RealmCollection, " +
                    "for un-managed lists you can just use the BaseRecyclerViewAdapter");
        }
        collection = data;
        autoUpdate = true;
        changeListener = new ChangeSetListener(this);
        updateOnModification = true;
    }

    @Override
    public final int getItemCount() {
        // isDataValid is checked first, so a collection whose Realm has been closed reports zero
        // items instead of failing on size.
        return isDataValid() ? collection.size() : 0;
    }

    // Registers the change listener on the current data.
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A null or invalid collection is skipped, so attaching with no data registers nothing.
        if (autoUpdate && isDataValid()) {
            addChangeListener(collection);
        }
    }

    // Removes the change listener from the current data.
    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && isDataValid()) {
            removeChangeListener(collection);
        }
    }

    /**
     * Dispatches on the concrete type because RealmResults and RealmList expose separate
     * addChangeListener methods; any other OrderedRealmCollection is rejected.
     */
    public final void addChangeListener(OrderedRealmCollection<T> collection) {
        if (collection instanceof RealmResults) {
            RealmResults realmResults = (RealmResults) collection;
            ChangeSetListener listener = this.changeListener;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            // Registration only goes ahead on a thread that passes the notification check in
            // addChangeListener; otherwise that check throws.
            realmResults.addChangeListener(listener);
            return;
        }
        if (!(collection instanceof RealmList)) {
            throw new IllegalArgumentException("RealmCollection not supported: " + collection.getClass());
        }
        ChangeSetListener listener = this.changeListener;
        // An unmanaged RealmList always throws here.
        ((RealmList) collection).addChangeListener(listener);
    }

    /**
     * Mirrors addChangeListener with the same type checks, so a collection is accepted here
     * exactly when it was accepted there.
     */
    public final void removeChangeListener(OrderedRealmCollection<T> collection) {
        if (collection instanceof RealmResults) {
            RealmResults realmResults = (RealmResults) collection;
            ChangeSetListener listener = this.changeListener;
            if (listener == null) {
                throw new IllegalArgumentException("Listener should not be null");
            }
            // A closed Realm only produces a log message in removeChangeListener. The removal still
            // runs.
            realmResults.removeChangeListener(listener);
            return;
        }
        if (!(collection instanceof RealmList)) {
            throw new IllegalArgumentException("RealmCollection not supported: " + collection.getClass());
        }
        ChangeSetListener listener = this.changeListener;
        // An unmanaged RealmList always throws here.
        ((RealmList) collection).removeChangeListener(listener);
    }

    /**
     * Worked example: with five items, getItem(4) returns the last one, getItem(5) returns null
     * and getItem(-1) throws. A null collection returns null for any index of 0 or more.
     */
    public final T getItem(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("Only indexes >= 0 are allowed. Input was: " + index);
        }
        if (collection == null || (index < collection.size())) {
            if (isDataValid()) {
                return collection.get(index);
            } else {
                return null;
            }
        }
        return null;
    }

    public final boolean isDataValid() {
        return collection != null && collection.isValid();
    }

    /**
     * Order matters. The listener leaves the old collection before joining the new one, and the
     * field is swapped only after both steps, so the removal targets the old data. The new
     * collection is registered whether or not the adapter is attached at the time.
     */
    public final void updateData(OrderedRealmCollection<T> data) {
        if (autoUpdate) {
            if (isDataValid()) {
                removeChangeListener(collection);
            }
            if (data != null) {
                addChangeListener(data);
            }
        }
        collection = data;
        // Every row is redrawn, since no change set exists when a whole collection is swapped.
        notifyDataSetChanged();
    }
}
