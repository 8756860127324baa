package com.cyvotia.app347272.cache.store;

import java.util.Map;

/**
 * An interface for objects which are persisted by {@link com.cyvotia.app347272.cache.CacheStore}
 * and {@link CacheFileStore}.
 */
public interface Persistable {
    /**
     * convert the object to a Map representation for easy serialization.
     * @return the map of field names to string values
     * @see CacheFileStore
     */
    Map toMap();

    /**
     * creates the object from a map.
     * @param map the map of string values
     * @see #toMap()
     */
    void fromMap(Map map);
}
