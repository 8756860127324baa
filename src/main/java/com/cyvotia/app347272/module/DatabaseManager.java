/*
 * Module that configures and opens the app's ORM database: it reads the name and version from
 * config, registers a helper factory, obtains the helper and starts a feed preload once the
 * database is available. Release cancels the preload, releases the helper and clears the DAO
 * cache.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.data.DatabaseHelperHolder;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.FeedRefreshTask;
import com.cyvotia.app347272.util.Base64;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseManager extends BaseModule {
    String dbName;
    int dbVersion;
    private OrmLiteSqliteOpenHelper helper;
    private FeedRefreshTask preloadTask;
    private boolean randomName;

    public DatabaseManager() {
        super();
        this.preloadTask = null;
        this.randomName = false;
    }

    @Override
    public final boolean isEnabled() {
        // Reports disabled whether or not init succeeded.
        return false;
    }

    @Override
    protected final boolean initModule(Context context) {
        // The version defaults to 1, and the name to "cyvotia.db", when config has no value.
        this.dbVersion = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("db.version", 1);
        if(this.randomName) {
            this.dbName = Base64.encode(String.valueOf(Math.random()).getBytes());
        }
        else {
            this.dbName = AppComponentManager.getInstance().getConfigModule().getConfigStore().getStringOrDefault("db.name", "cyvotia.db");
        }

        // dbName and dbVersion must be set before this point, because the factory reads them when
        // it builds the helper.
        final DatabaseHelperFactory databaseHelperFactory = new DatabaseHelperFactory(this);
        DatabaseHelperHolder.getInstance().setOpenHelperFactory(databaseHelperFactory);
        this.helper = DatabaseHelperHolder.getInstance().getHelper(context);
        if(this.helper != null && !this.randomName) {
            // Cancels any preload left from an earlier init, so only one refresh task runs at a
            // time.
            if(this.preloadTask != null) {
                this.preloadTask.cancel(true);
            }

            (this.preloadTask = new FeedRefreshTask()).execute(new Context[] {context});
        }

        return this.helper != null;
    }

    @Override
    protected final void releaseModule(Context context) throws IOException {
        // Failures during release are reported instead of thrown. The DAO cache is cleared in
        // every case before the base release runs.
        try {
            if(this.preloadTask != null) {
                this.preloadTask.cancel(true);
                this.preloadTask = null;
            }

            DatabaseHelperHolder.getInstance().release();
        }
        catch(Exception ex) {
            ErrorReporter.reportError(ex);
        }
        finally {
            DaoManager.clearCache();
        }

        super.releaseModule(context);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return this.helper;
    }
}
