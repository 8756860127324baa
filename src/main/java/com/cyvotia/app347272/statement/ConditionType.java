/*
 * Conditions for testing a dependency's result; names must match exactly.
 */
package com.cyvotia.app347272.statement;

public enum ConditionType
{
	equal,
	greaterthan,
	greaterthanequal,
	lessthanequal,
	lessthan,
	notequal,
	
	exists,
	
	column_exists;
	
}
