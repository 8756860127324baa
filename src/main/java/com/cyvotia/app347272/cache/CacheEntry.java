/*
 * Wraps a cached item with its key, owning store and an expiry time derived from its lifetime; a
 * lifetime of zero or less makes the entry eternal instead.
 */
package com.cyvotia.app347272.cache;

final class CacheEntry {
    /**
     * Milliseconds the entry should live; zero or negative means no expiry.
     */
    long lifetime;
    /**
     * Absolute wall-clock time in milliseconds; stays 0 for eternal entries.
     */
    long expiry;
    private CacheStore cache;
    private boolean eternal;
    private Cacheable item;
    private Comparable key;

    public CacheEntry(CacheStore store, Cacheable item, Comparable key, long lifetime) {
        super();
        this.cache = store;
        this.eternal = false;
        this.item = item;
        this.key = key;
        this.lifetime = lifetime;
        if(lifetime > 0L) {
            long currentTimeMillis = System.currentTimeMillis();
            // Adds only when the sum cannot pass Long.MAX_VALUE; a lifetime of Long.MAX_VALUE, for
            // example, would otherwise wrap to a negative time.
            if(lifetime < Long.MAX_VALUE - currentTimeMillis) {
                this.expiry = currentTimeMillis + lifetime;
            }
            else {
                this.expiry = lifetime;
            }
        }
        else {
            this.eternal = true;
        }
    }

    public final long getExpiry() {
        return this.expiry;
    }


    public final long getLifetime() {
        return this.lifetime;
    }


    public final Cacheable getItem() {
        return this.item;
    }

    public final Comparable getKey() {
        return this.key;
    }


    @Override
    public final boolean equals(Object obj) {
        return this.item.equals(obj);
    }

    /**
     * The hash comes from the wrapped item, so an entry hashes like the item it holds.
     */
    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return this.item.toString();
    }

    public final boolean isEternal() {
        return this.eternal;
    }

    public final void setEternal(boolean eternal) {
        this.eternal = eternal;
    }
}
