package com.cyvotia.app347272.cache.store;

/**
 * This is a base class for any {@link Persistable} objects.
 */
public abstract class AbstractPersistable implements Persistable {
}
