/*
 * Keeps the current page apart from a stack of earlier pages, and caps the two together at maxSize
 * entries by dropping the oldest first.
 */
package com.cyvotia.app347272.history;

import java.util.Stack;

/**
 * Bounded stack of visited pages.
 */
public final class PageHistory {
	private PageEntry current;

	private int maxSize = 10;
	private final PageEntry sentinel = new PageEntry();
	private Stack history = new Stack();

	public final PageEntry push(String url, String title, int index) {
		// With 9 pages stacked plus a current one, the oldest is removed, leaving 8; the push then
		// stacks the current page and sets the new one, giving 10 again.
		while (history.size() + (current == null ? 0 : 1) >= maxSize) {
			history.remove(history.firstElement());
		}

		PageEntry entry = new PageEntry();
		entry.url = url;
		entry.index = index;
		entry.title = title;

		if (current != null) {
			history.add(current);
		}

		current = entry;

		return entry;
	}

	public final PageEntry pop() {
		if (history.size() == 0) {
			return null;
		}

		// Popping discards the current page and makes the previous one current; with nothing
		// stacked, it returns null and leaves current as it was.
		current = (PageEntry) history.pop();
		return current;
	}
}
