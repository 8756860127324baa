package com.cyvotia.app347272.session;

import java.io.File;
import java.io.FileFilter;

/**
 * Matcher to pull only files that have the "session_" prefix.
 */
public final class SessionFileFilter implements FileFilter {
	@Override
	public final boolean accept(File pathname) {
		// Directories are excluded even when their name has the prefix.
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}
}
