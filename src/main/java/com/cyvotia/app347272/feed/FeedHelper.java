/*
 * Declares a final class with no fields or methods of its own.
 */
package com.cyvotia.app347272.feed;

public final class FeedHelper {
}
