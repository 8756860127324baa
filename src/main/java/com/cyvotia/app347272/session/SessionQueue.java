package com.cyvotia.app347272.session;

import android.content.Context;

import com.cyvotia.app347272.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Represents the session queue.  We feed from this as a list of sessions.
 */
public final class SessionQueue {
	/**
	 * The queue is already thread-safe; the synchronized methods additionally serialize enqueue,
	 * dequeue and loading.
	 */
	private Queue sessions = new ConcurrentLinkedQueue();

	/**
	 * Synchronized to prevent concurrent modification.
	 * @param session session to add
	 */
	public final synchronized void enqueue(Session session) {
		sessions.add(session);
	}

	/**
	 * Synchronized to prevent concurrent modification.
	 * @return dequeue a session
	 */
	public final synchronized Session dequeue() {
		// Returns null when the queue is empty.
		return (Session)sessions.poll();
	}

	/**
	 * Load up the sessions from the file system.
	 * @param ctx current context
	 */
	public final synchronized void loadFrom(Context ctx) {
		// Add session bean for every file that has the "session_" prefix.
		File filesDir = ctx.getFilesDir();
		File[] files = filesDir.listFiles(new SessionFileFilter());
		// listFiles returns null when the directory cannot be read, and then nothing is loaded.
		if (files != null) {
			for (File file : files) {
				try {
					// Keeping the file name ties the session to its stored file.
					Session session = new Session(file.getName());
					session.read(ctx);
					sessions.add(session);
				} catch (Exception e) {
					ErrorReporter.reportError(e);
				}
			}
		}
	}

	/**
	 * Is this empty?
	 * @return is it empty?
	 */
	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
}
