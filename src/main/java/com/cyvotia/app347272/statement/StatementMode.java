/*
 * Accepted mode attribute values, matched case-sensitively.
 */
package com.cyvotia.app347272.statement;

public enum StatementMode
{
	select,
	update,
	insert;
}
