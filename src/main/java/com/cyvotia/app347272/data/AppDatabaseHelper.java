/*
 * Creates and upgrades the app's SQLite schema through ORMLite's open helper. It runs the
 * statement sets named db_create.xml and db_update.xml through SqliteStatementExecutor. onCreate
 * runs the create set and then invokes onUpgrade. Script failures are passed to ErrorReporter
 * instead of being thrown, so both callbacks return normally even when statements fail.
 */
package com.cyvotia.app347272.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.error.WrappedAppException;
import com.cyvotia.app347272.statement.SqliteStatementExecutor;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Kept because onUpgrade receives no Context but loadAndExecute needs one.
     */
    private Context context = null;
    private String dbName = null;

	public AppDatabaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
        this.context = context;
        this.dbName = dbName;
	}

	@Override
	public final void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

	    StatsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.dbName);

		SqliteStatementExecutor sqLiteStatementExecutor = new SqliteStatementExecutor(db, "db_create.xml");
        try {
			sqLiteStatementExecutor.loadAndExecute(context);
		} catch (WrappedAppException e) {
			ErrorReporter.reportError(e);
		}

        onUpgrade(db, connectionSource, 1, 0);
	}

    @Override
    public final void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {

        StatsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

        // The update set runs only when the version rises, e.g. 2 to 3; equal or lower versions
        // just log.
        if ( newVersion > oldVersion) {
            SqliteStatementExecutor sqLiteStatementExecutor = new SqliteStatementExecutor(db, "db_update.xml");
            try {
                sqLiteStatementExecutor.loadAndExecute( this.context );
            } catch (WrappedAppException e) {
                ErrorReporter.reportError(e);
            }
        }
    }
}
