/*
 * Background thread that drains the session module's queue. For each session it calls the module's
 * sender and, when the send succeeds, deletes that session's file. When the queue is empty it
 * waits on its own monitor until wakeUp or stopSending notifies it. running is set to true when
 * run starts and to false by stopSending; both loops check it, so a stop takes effect once the
 * current send finishes.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.session.Session;

import java.io.File;

final class SessionSender extends Thread {
	
	private SessionModule sessionModule;
	private boolean running = false;
    private Context context;

	public SessionSender(SessionModule sessionModule, Context context) {
    	super("Session Sender");
        this.sessionModule = sessionModule;
        this.context = context;
    }
    
    public final void run() {
        running = true;
        while (running) {
            while (!sessionModule.queue.isEmpty() && running) {
                Session session = sessionModule.queue.dequeue();
                if (sessionModule.sender != null) {
                	try {
                		StatsModule.getLogger().info("Recording session " + session.getStartTime());
                		// The session is already off the queue at this point. A send that fails or
                		// throws leaves the session's file on disk and does not requeue the
                		// session.
                		boolean success = sessionModule.sender.send();
						if (success) {
                			StatsModule.getLogger().info("Destroying session " + session.getStartTime());
							File file = session.getFile(context);
							if (file.exists()) {
								file.delete();
							}
						}
                    } catch (Exception e) {
                    	ErrorReporter.logWarning("Failed to record session", e);
                    }
                } else {
                	// With no sender, each dequeued session is logged as an error and dropped from
                	// the queue.
                	StatsModule.getLogger().error("No transport for session recording");
                }
            }
            synchronized (this) {
                // Checking under the lock means a stop, or a session queued before wakeUp, cannot
                // slip in between this test and wait.
                if (running && sessionModule.queue.isEmpty()) {
	                try {
	                    // An interrupt only ends the wait; the outer loop then checks running and
	                    // the queue again.
	                    wait();
	                } catch (InterruptedException ex) {}
                }
            }
        }
    }
    
    public final synchronized void stopSending() {
        this.running = false;
        notifyAll();
    }
    
    public final synchronized void wakeUp() {
        notifyAll();
    }
    
}
