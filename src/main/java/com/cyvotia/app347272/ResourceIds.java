/*
 * Exposes an array holding the single generated attribute id R.attr.placeholder.
 */
package com.cyvotia.app347272;

public final class ResourceIds {
	public static final int[] ATTRS = new int[] {
		R.attr.placeholder,
	};
}
