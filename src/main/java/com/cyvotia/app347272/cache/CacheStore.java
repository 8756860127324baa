/*
 * Keeps items in two maps that must stay in step. keys maps each key to its OrderedKey, and
 * entries, a TreeMap, maps that OrderedKey to the CacheEntry, so its first key is what
 * removeOldest takes. store and get add items, and trim evicts from the front of entries after
 * every store and every cleanup; cleanup also drops expired entries. A daemon Timer started by
 * resume runs cleanup every reapCycle milliseconds. The map operations are synchronized on the
 * store, so the timer thread and callers do not interleave.
 */
package com.cyvotia.app347272.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeMap;

/**
 * In-memory store of {@link Cacheable} items by key, oldest first. Entries live for the default TTL
 * and the store is trimmed to maxItems and maxCapacityBytes (an item's size is its
 * getSizeInBytes, the length of its file), dropping the oldest first. A removed item is purged
 * through onRemove(context, true). Zero or a negative limit, TTL or reap cycle means none.
 */
public class CacheStore {
    /**
     * Passed to each item's getSizeInBytes and onRemove; initialize replaces it.
     */
    protected Context context;
    private int maxItems;
    private long defaultTTL = -1L;
    private long maxCapacityBytes = -1L;
    private long reapCycle = -1L;
    /**
     * Consulted by get on a miss; when null, a miss returns null.
     */
    private EntryLookup refFactory;
    /**
     * Null while paused or when reapCycle is not positive.
     */
    private Timer timer;
    /**
     * Stamp of the newest store call, used to build its OrderedKey.
     */
    private long lastStored;
    /**
     * Finds an entry's OrderedKey without scanning entries; every key here has an entry there, and
     * the reverse.
     */
    private Map<Comparable, OrderedKey> keys;
    private TreeMap<OrderedKey, CacheEntry> entries = new TreeMap<OrderedKey, CacheEntry>();

    public CacheStore(final Context context, final int initialCapacity, final int maxItems) {
        super();
        this.context = context;
        this.keys = new HashMap<Comparable, OrderedKey>(initialCapacity);
        this.maxItems = maxItems;
    }

    public void initialize(final Context context) {
        this.context = context;
    }

    /**
     * Replaces any item under the same key; the new entry counts as the newest.
     */
    public synchronized boolean store(final Comparable key, final Cacheable item) {
        // Removing the old entry first keeps the two maps one-to-one; the replaced item is not
        // purged through onRemove here.
        final OrderedKey old = this.keys.remove(key);
        if (old != null) {
            this.entries.remove(old);
        }
        // Kept strictly increasing, so items stored within one millisecond keep their order.
        this.lastStored = Math.max(System.currentTimeMillis(), this.lastStored + 1);
        // Example: with the clock at 5000 and lastStored at 5000, the new stamp is 5001, and a
        // clock behind the last stamp still gives that stamp plus one.
        final OrderedKey orderedKey = new OrderedKey(this, key, this.lastStored);
        this.keys.put(key, orderedKey);
        this.entries.put(orderedKey, new CacheEntry(this, item, key, this.defaultTTL));
        trim();
        // False only when trim evicted the new item itself; since every older entry goes first,
        // that happens when its size alone exceeds maxCapacityBytes.
        return this.keys.containsKey(key);
    }

    /**
     * On a miss the ref factory, if set, makes the item, which is stored and returned.
     */
    public synchronized Cacheable get(final Comparable key) {
        final OrderedKey orderedKey = this.keys.get(key);
        if (orderedKey != null) {
            // A hit leaves the entry where it is, so eviction order follows store time, not use.
            return this.entries.get(orderedKey).getItem();
        }
        Cacheable item = null;
        if (this.refFactory != null) {
            // A factory-made item goes through store, so it gets the default TTL and may trigger
            // trim; it is returned even if trim evicted it.
            item = this.refFactory.lookup(key);
            if (item != null) {
                store(key, item);
            }
        }
        return item;
    }

    /**
     * @return a copy of the keys, oldest first
     */
    public synchronized Set<Comparable> getKeys() {
        // The LinkedHashSet keeps the TreeMap's iteration order, and changing it does not touch
        // the store.
        final Set<Comparable> result = new LinkedHashSet<Comparable>();
        for (final OrderedKey orderedKey : this.entries.keySet()) {
            result.add(orderedKey.key);
        }
        return result;
    }

    /**
     * Forgets every item without purging it.
     */
    public synchronized void removeAll() {
        // The reap timer keeps running; later cleanups find nothing to do.
        this.keys.clear();
        this.entries.clear();
    }

    /**
     * Purges expired entries, then trims. Run by {@link CleanupTask} every reap cycle.
     */
    public synchronized void cleanup() {
        // One clock reading for the whole pass, so every entry is judged against the same instant.
        final long now = System.currentTimeMillis();
        final Iterator<CacheEntry> iterator = this.entries.values().iterator();
        while (iterator.hasNext()) {
            final CacheEntry entry = iterator.next();
            // Eternal entries are skipped whatever their expiry; an expiry equal to now counts as
            // expired.
            if (!entry.isEternal() && entry.getExpiry() <= now) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // TreeMap is walked.
                iterator.remove();
                this.keys.remove(entry.getKey());
                // The purge runs after both maps are updated, so the item is already out of the
                // store when onRemove sees it.
                entry.getItem().onRemove(this.context, true);
            }
        }
        trim();
    }

    /**
     * Applies the item limit first, then the byte limit; a limit of zero or less skips its check.
     */
    private void trim() {
        if (this.maxItems > 0) {
            // Example: maxItems 3 with 5 entries removes the two oldest.
            while (this.entries.size() > this.maxItems) {
                removeOldest();
            }
        }
        if (this.maxCapacityBytes > 0) {
            // Sizes are summed fresh on each call, and the total then falls by each purged item's
            // size. Example: with a limit of 100 and sizes 60, 30 and 40 in age order, the total
            // is 130, and dropping the 60-byte oldest leaves 70.
            long bytes = 0;
            for (final CacheEntry entry : this.entries.values()) {
                bytes += entry.getItem().getSizeInBytes(this.context);
            }
            // firstKey throws on an empty TreeMap, so the isEmpty check ends the loop even if the
            // running total stays above the limit.
            while (bytes > this.maxCapacityBytes && !this.entries.isEmpty()) {
                bytes -= removeOldest();
            }
        }
    }

    /**
     * @return the size the purged item had
     */
    private long removeOldest() {
        // Precondition: entries is not empty, or firstKey throws NoSuchElementException.
        final CacheEntry entry = this.entries.remove(this.entries.firstKey());
        this.keys.remove(entry.getKey());
        // The size is read before onRemove, since purging may change what getSizeInBytes reports.
        final long size = entry.getItem().getSizeInBytes(this.context);
        entry.getItem().onRemove(this.context, true);
        return size;
    }

    /**
     * Takes effect only for entries stored afterwards, since each CacheEntry is built with the TTL
     * current at its store.
     */
    public final void setDefaultTTL(final long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    /**
     * Checked at the next trim, that is the next store or cleanup; lowering it evicts nothing at
     * once.
     */
    public final void setMaxCapacityBytes(final long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
    }

    /**
     * Restarts the reap timer with the new cycle.
     */
    public final void setReapCycle(final long reapCycle) {
        this.reapCycle = reapCycle;
        resume();
    }

    public final void setRefFactory(final EntryLookup refFactory) {
        this.refFactory = refFactory;
    }

    /**
     * Stops the reap timer.
     */
    public final synchronized void pause() {
        // Timer.cancel discards the scheduled CleanupTask; a run already in progress finishes.
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Restarts the reap timer, if there is a reap cycle.
     */
    public final synchronized void resume() {
        // Cancelling first ensures a store never has more than one timer.
        pause();
        if (this.reapCycle > 0) {
            // A daemon timer, so a pending reap does not keep the JVM alive.
            this.timer = new Timer(true);
            // The first run comes after one full cycle, then one every cycle; for example, 60000
            // reaps once a minute.
            this.timer.schedule(new CleanupTask(this), this.reapCycle, this.reapCycle);
        }
    }
}
