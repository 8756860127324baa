/*
 * Callback that resolves a cache key to its Cacheable item.
 */
package com.cyvotia.app347272.cache;

public abstract interface EntryLookup {
    abstract Cacheable lookup(Comparable key);
}
