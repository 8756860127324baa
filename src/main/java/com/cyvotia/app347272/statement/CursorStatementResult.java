/*
 * Wraps a Cursor as a forward-only reader. The constructor moves to the first row, and each read
 * takes column 0 of the current row, then advances. hasRow therefore tells whether an unread row
 * remains, and is false at once for an empty cursor.
 */
package com.cyvotia.app347272.statement;

import android.database.Cursor;

public final class CursorStatementResult extends StatementResult 
{
	private Cursor cursor = null;
	private boolean rowAvailable = false;
	
	public CursorStatementResult(Cursor c) 
	{
		this.cursor = c;
		this.rowAvailable = c.moveToFirst();
	}
	
	@Override
	public final boolean hasRow() 
	{
		return this.rowAvailable;
	}
	
	@Override
	public final boolean readBoolean() 
	{
		// Reads the first column. Only the value 1 counts as true.
		boolean b = this.cursor.getInt(0) == 1;
		
		this.rowAvailable = this.cursor.moveToNext();
		
		return b;
	}
	
	@Override
	public final long readLong() 
	{
		long l = this.cursor.getLong(0);
		
		this.rowAvailable = this.cursor.moveToNext();
		
		return l;
	}

	@Override
	public final boolean hasColumn(String name) 
	{
		// getColumnIndex gives -1 for an unknown column, so any index from 0 up means present.
		return this.cursor.getColumnIndex(name) >= 0;
	}
	
	@Override
	public final void close() 
	{
		this.cursor.close();
	}

	
}
