/*
 * Mutable holder of two public int fields, which are zero until set.
 */
package com.cyvotia.app347272.util;

public final class Pair {

	public int first;
	public int second;

}
