/*
 * Factory that the ORM helper manager calls to build AppDatabaseHelper. It reads the name and
 * version from the owning DatabaseManager at call time, so those fields must be set before the
 * helper is requested.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.data.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {
    private DatabaseManager owner;

    DatabaseHelperFactory(DatabaseManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        return new AppDatabaseHelper(context, this.owner.dbName, this.owner.dbVersion);
    }
}
