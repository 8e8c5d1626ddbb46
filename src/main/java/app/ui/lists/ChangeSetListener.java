/*
 * Forwards Realm change sets on an ordered collection to the RealmBaseAdapter that owns this
 * listener, as RecyclerView notifications. The first delivery rebinds everything. Later deliveries
 * report removed and inserted ranges, and also changed ranges if the owner's updateOnModification
 * is set.
 */
package app.ui.lists;

import io.realm.OrderedCollectionChangeSet;
import io.realm.OrderedRealmCollectionChangeListener;

public final class ChangeSetListener
implements OrderedRealmCollectionChangeListener {
    public final RealmBaseAdapter owner;

    public ChangeSetListener(RealmBaseAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onChange(Object collection, OrderedCollectionChangeSet changeSet) {
        RealmBaseAdapter owner = this.owner;
        if (changeSet.getState() == OrderedCollectionChangeSet.State.INITIAL) {
            owner.notifyDataSetChanged();
        } else {
            // Deletion ranges are applied from last to first
            OrderedCollectionChangeSet.Range[] deletions = changeSet.getDeletionRanges();
            // Going backwards keeps earlier rows in place: with removals at 2 and 5, removing 5
            // first leaves row 2 where the change set says it is.
            int index = deletions.length;
            while (--index >= 0) {
                OrderedCollectionChangeSet.Range range = deletions[index];
                int start = range.startIndex;
                int length = range.length;
                owner.notifyItemRangeRemoved(start, length);
            }
            for (OrderedCollectionChangeSet.Range range : changeSet.getInsertionRanges()) {
                int start = range.startIndex;
                int length = range.length;
                owner.notifyItemRangeInserted(start, length);
            }
            // Modified rows are re-notified only when the owner opts in; otherwise their views
            // keep old content until they are rebound for some other reason.
            if (owner.updateOnModification) {
                for (OrderedCollectionChangeSet.Range range : changeSet.getChangeRanges()) {
                    int start = range.startIndex;
                    int length = range.length;
                    owner.notifyItemRangeChanged(start, length);
                }
            }
        }
    }
}
