/*
 * Empty marker interface; DismissListener holds a field of this type.
 */
package com.cyvotia.app347272.util;

public interface Callback {
	
}
