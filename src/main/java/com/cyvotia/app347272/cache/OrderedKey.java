/*
 * Cache key paired with a timestamp so that keys sort oldest first; equality and hashing use only
 * the store and the key, never the timestamp.
 */
package com.cyvotia.app347272.cache;

final class OrderedKey implements Comparable {
    private CacheStore cache;
    private long timestamp;
    Comparable key;

    @Override
    public final int hashCode() {
        // Combines the store hash and the key hash with the usual 31 multiplier; a null key
        // contributes 0.
        return (this.cache.hashCode() + 31) * 31 + ((this.key == null)? 0: this.key.hashCode());
    }

    @Override
    public final boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        if(o == null) {
            return false;
        }
        if(this.getClass() != o.getClass()) {
            return false;
        }

        final OrderedKey other = (OrderedKey)o;
        if(!this.cache.equals(other.cache)) {
            return false;
        }
        if(this.key == null) {
            if(other.key != null) {
                return false;
            }
        }
        else if(!this.key.equals(other.key)) {
            return false;
        }

        return true;
    }

    /**
     * Earlier timestamps sort first: this at 5 against other at 7 returns -1. Equal timestamps
     * fall back to the keys compared in reverse, other.key against this.key, so larger keys come
     * first.
     */
    @Override
    public final int compareTo(final Object o) {
        final OrderedKey other = (OrderedKey)o;
        if(other.timestamp > this.timestamp) {
            return -1;
        }
        else if(other.timestamp < this.timestamp) {
            return 1;
        }
        return other.key.compareTo(this.key);
    }

    @Override
    public final String toString() {
        return this.key.toString();
    }

    OrderedKey(final CacheStore cache, final Comparable key, final long timestamp) {
        super();
        this.cache = cache;
        this.timestamp = timestamp;
        this.key = key;
    }
}
