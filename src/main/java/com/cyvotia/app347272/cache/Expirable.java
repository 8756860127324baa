/*
 * Implemented by objects that can report whether they have expired.
 */
package com.cyvotia.app347272.cache;

public abstract interface Expirable {
    abstract boolean isExpired();
}
