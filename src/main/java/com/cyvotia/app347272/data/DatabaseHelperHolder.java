/*
 * Process-wide holder of one ORMLite open helper, built lazily from a configurable factory and
 * discarded by release. getHelper uses double-checked locking on the volatile field so concurrent
 * callers share a single helper. After release closes it, the next getHelper builds a new one.
 */
package com.cyvotia.app347272.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseHelperHolder {
    private volatile OrmLiteSqliteOpenHelper helper;
    /**
     * Must be set before the first getHelper to take effect; once a helper exists, a new factory
     * is used only after release.
     */
    private OpenHelperManager.SqliteOpenHelperFactory openHelperFactory;

    private static final DatabaseHelperHolder INSTANCE = new DatabaseHelperHolder();

    private DatabaseHelperHolder() {
        helper = null;
    }

    public static final DatabaseHelperHolder getInstance() {
        return INSTANCE;
    }

    public final void setOpenHelperFactory(final OpenHelperManager.SqliteOpenHelperFactory factory) {
        this.openHelperFactory = factory;
    }

    /* Lazily creates the shared helper, falling back to the class-name based factory. */
    public final OrmLiteSqliteOpenHelper getHelper(final Context context) {
        if (helper == null) {
            synchronized(this) {
                if (helper == null) {
                    if (openHelperFactory == null) {
                        // The default factory is stored, so later rebuilds after release reuse it.
                        openHelperFactory = new ClassNameProvidedOpenHelperFactory();
                    }
                    helper = openHelperFactory.getHelper(context);
                }
            }
        }

        return helper;
    }

    /* Closes and drops the shared helper. */
    public final void release() {
        synchronized(this) {
            if (helper != null) {
                try {
                    helper.close();
                } catch(NullPointerException exception) {

                }
                helper = null;
            }
        }
    }
}
