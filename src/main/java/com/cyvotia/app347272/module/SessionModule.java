/*
 * Starts session reporting. It loads the persisted session queue, prepares the API sender and
 * starts a daemon SessionSender thread, then starts a new session, writes it and queues it. The
 * queue and sender fields are package-visible because the sender thread reads them directly.
 * wakeUp is called last so that the thread sees the session that was just queued.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.session.Session;
import com.cyvotia.app347272.session.SessionQueue;
import com.cyvotia.app347272.session.api.SessionApiSender;

import java.io.IOException;

public final class SessionModule extends BaseModule {
	
	SessionQueue queue;
	com.cyvotia.app347272.session.SessionSender sender;
	private SessionSender senderThread = null;

	@Override
	protected final boolean initModule(Context context) throws IOException {
		this.queue = new SessionQueue();
        this.queue.loadFrom(context);
        
        SessionApiSender sessionApiSender = new SessionApiSender();
        sessionApiSender.prepareUrl();
        this.sender = sessionApiSender;
        
        // Any earlier sender thread is asked to stop before it is replaced, so a second init does
        // not leave two threads draining the same queue.
        if (this.senderThread != null) {
        	this.senderThread.stopSending();
        }
        this.senderThread = new SessionSender(this, context);
        // As a daemon, this thread does not keep the VM alive on its own.
        this.senderThread.setDaemon(true);
        this.senderThread.start();

    	final Session session = new Session();
        
        session.start();
        session.write(context);
        this.queue.enqueue(session);

        this.senderThread.wakeUp();
        
        return true;
	}
	
	@Override
	protected final void releaseModule(Context context) {
		if (this.senderThread != null) {
        	this.senderThread.stopSending();
        	this.senderThread = null;
        }
	}
	
}
