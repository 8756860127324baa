/*
 * Accepted values of a statement's type attribute, matched case-sensitively.
 */
package com.cyvotia.app347272.statement;

public enum ReturnType
{
	string,
	integer,
	bool;
}
