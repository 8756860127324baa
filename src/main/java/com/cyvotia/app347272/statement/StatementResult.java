/*
 * Reader over a query's result; callers close it when finished.
 */
package com.cyvotia.app347272.statement;

public abstract class StatementResult 
{
	public abstract boolean hasRow();
	public abstract boolean hasColumn(String name);
	public abstract boolean readBoolean();
	public abstract long readLong();
	public abstract void close();
}
