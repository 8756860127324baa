/*
 * Holds a browser history entry's URL, title and index, with equality and hashing based on the URL
 * alone, so entries that differ only in title or index count as equal.
 */
package com.cyvotia.app347272.history;

/**
 * Page entry represents a single entry in a browser history.
 */
public final class PageEntry {
	public String url;
	public String title;
	public int index;

	@Override
	public final int hashCode() {
		int prime = 31;
		int result = 1;
		// A null URL hashes to 31, otherwise to 31 plus the URL's hash, so entries with equal URLs
		// always hash alike.
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PageEntry other = (PageEntry) obj;
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		return true;
	}
}
