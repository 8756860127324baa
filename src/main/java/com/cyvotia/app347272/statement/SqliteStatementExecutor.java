/*
 * Runs statement scripts against an SQLiteDatabase. Queries come back as a CursorStatementResult,
 * which the caller must close. Updates and inserts compile and execute the SQL directly.
 */
package com.cyvotia.app347272.statement;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteStatementExecutor extends AssetStatementExecutor
{
	private SQLiteDatabase db = null;
	
	public SqliteStatementExecutor(SQLiteDatabase db, String assetPath)
	{
		super(assetPath);
		this.db = db;
	}

	@Override
	public final StatementResult query(String sql) 
	{
		// No bind arguments are passed, so the SQL text must be complete as given.
		Cursor c = this.db.rawQuery(sql, null);
		
		return new CursorStatementResult(c);
	}

	@Override
	public final void executeUpdate(String sql) 
	{
		// The compiled statement is closed in finally, even when execute throws.
		SQLiteStatement statement = db.compileStatement(sql);
		try
		{
			statement.execute();
		}
		finally
		{
			statement.close();
		}
	}

	@Override
	public final void executeInsert(String sql) 
	{
		SQLiteStatement statement = db.compileStatement(sql);
		try
		{
			statement.execute();
		}
		finally
		{
			statement.close();
		}
	}
}
