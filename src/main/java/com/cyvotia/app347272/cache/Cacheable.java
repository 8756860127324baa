/*
 * Contract for values a cache can hold: each supplies its key, validity, dirtiness and size, and
 * is told on removal whether it is a purge.
 */
package com.cyvotia.app347272.cache;

import android.content.Context;

public abstract interface Cacheable {
    abstract Comparable getKey();

    abstract boolean isValid(final Context context);

    abstract boolean isDirty(final Context context);

    abstract long getSizeInBytes(final Context context);

    abstract boolean onRemove(final Context context, final boolean purge);
}
