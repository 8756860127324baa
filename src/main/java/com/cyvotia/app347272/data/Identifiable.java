package com.cyvotia.app347272.data;

/**
 * FeedSynchronizer matches identifiers with contains and remove, so equals and hashCode decide
 * what counts as the same item.
 */
public interface Identifiable {
    /* Use this object to uniquely identify this object. If using a database, the id of the object is fine. */
    public Object getIdentifier();
}
