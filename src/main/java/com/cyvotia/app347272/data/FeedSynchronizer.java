/*
 * Template for reconciling a local store with incoming items. Subclasses supply the lookups,
 * insert and delete, and sync decides what to add and what to delete while reporting percent
 * progress. Incoming items whose identifier is not in getRemoteItems' result are inserted; local
 * items not in that result are deleted. Elements of that result are compared both with local items
 * and with identifiers, so all three must use the same kind of value.
 */
package com.cyvotia.app347272.data;

import com.cyvotia.app347272.callback.StatusCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSynchronizer {
    public abstract Collection getRemoteItems(Collection<? extends Identifiable> items);

    public abstract Collection getLocalItems();

    public abstract int insertItems(Collection<? extends Identifiable> remoteItems);

    public abstract int deleteItems(Collection<?> localItems);

    public final SyncResult sync(final Collection<? extends Identifiable> items, final StatusCallback callback) {
        SyncResult result = new SyncResult();

	    Collection remoteItems = getRemoteItems(items);

        Collection allLocalItems = getLocalItems();
        if (allLocalItems != null && remoteItems != null) {
            // Mutates the collection from getLocalItems: what remains are local entries absent
            // from remoteItems, which later become deletions.
            allLocalItems.removeAll(remoteItems);
        }

        int localCount = allLocalItems != null ? allLocalItems.size() : 0;
        int remoteCount = items.size();

        List itemsToAdd = new LinkedList<Identifiable>();
        List itemsToDelete = new LinkedList<Identifiable>();

        // Example: 3 incoming items and 2 leftover local items give 5, so progress reads 20%, 40%
        // and so on up to 100%; with nothing to process, no progress is reported.
        int totalCount = localCount + remoteCount;

        // A null or empty remoteItems means every incoming item is inserted without any lookup.
        if (remoteItems != null && remoteItems.size() > 0) {
            for (Identifiable item : items) {
                Object key = item.getIdentifier();
                if (!remoteItems.contains(key)) { /* Remote item, but not local - add to local */
                    itemsToAdd.add(item);
                }
                // Also mutates the subclass's collection; it is emptied after the loop.
                remoteItems.remove(key);
                result.processed++;
                reportProgress(result, callback, totalCount);
            }

            remoteItems.clear();
        } else {
            for (Identifiable item : items) {
                itemsToAdd.add(item);
                result.processed++;
                reportProgress(result, callback, totalCount);
            }
        }

        /* Anything leftover on the remote feed is stuff that we have, but is no longer on the remote side - remove */
        if (allLocalItems != null && allLocalItems.size() > 0) {
            for (Object o : allLocalItems) {
                itemsToDelete.add(o);
                result.processed++;
                reportProgress(result, callback, totalCount);
            }
        }

        if (itemsToAdd.size() > 0) {
            result.inserted += insertItems(itemsToAdd);
        }

        if (itemsToDelete.size() > 0) {
            result.deleted += deleteItems(itemsToDelete);
        }

        return result;
    }

    private static void reportProgress(SyncResult result, StatusCallback callback, int totalCount) {
        if (callback != null) {
            // Example: 2 processed of 5 gives 0.4, reported as "Updating...40%".
            float ratio = result.processed / (float )totalCount;
            callback.onStatus("Updating..." + Math.round(ratio * 100f) + "%");
        }
    }
}
