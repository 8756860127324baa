/*
 * Forwards feed loader results to the activity's Handler as Messages, so the UI thread acts on
 * them. onPartial picks the message what from the result code, may queue an error-text message,
 * then sends the URL, section, view ids and code, followed by a title update when the code passes
 * the success test. onStatus sends text updates, and onFailure reports the exception and sends
 * errorWhat with the resolved text. After cancel(), onPartial and onStatus send nothing; onSuccess
 * does nothing.
 */
package com.cyvotia.app347272.feed.loader;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.StringUtils;

public final class FeedLoadCallback implements ResultCallback
{	
	private BaseActivity activity = null;
	private String section = null;
	private String url = null;
	private int view = 0;
	private int sectionView = 0;
	private int successWhat = 0;
	private int errorWhat = 0;
	private boolean showErrors = false;
	
	/**
	 * Set by cancel() and checked by onPartial and onStatus; once set it is never cleared.
	 */
	private boolean cancelled = false;
        
    @Override
    public final void onSuccess(Object result, Integer code)
    {
    }
    
    @Override
    public final void onPartial(Object result, Integer code)
    {
        Feed feed = (Feed)result;
    	
    	if (!cancelled)
    	{
    		// Default what, replaced below by 10008 for one exact code or by successWhat when the
    		// mask test passes.
    		int what = 10006;
    		
			// For example 268439824 is 0x10001110; masked with 0x11000000 it gives 0x10000000, not
			// 16777216 (0x01000000), so what stays 10008 and the failure branch also runs.
			if (code == 268439824)
				what = 10008;
    		
	    	//determine if Feed component needs to be updated
	    	if ((code & 0x11000000) == 16777216)
	    	{
	    		what = successWhat;
	    	}
	    	else
	    	{
	    		StatsModule.getLogger().warn("Feed load failed with error [" + ResultMessages.nameOf(code) + "]");
	    		
	    		if (showErrors)
	    		{
	    			// Runs on the loader's thread, so the dialog is left to StatusTextHandler (10007)
	    			// on the UI thread.
	    			Bundle error = new Bundle();
	    			error.putString("text", ResultMessages.resolveMessage(activity, code));
	    			Message e = new Message();
	    			e.setData(error);
	    			e.what = 10007;
	    			// Queued before the result message, so the Handler sees the error text first.
	    			activity.getHandler().sendMessage(e);
	    		}
        	}
	    	
	    	Bundle data = new Bundle();
        	data.putString("url", url);
        	data.putString("section", section);
        	data.putInt("view", view);
        	data.putInt("section_view", sectionView);
        	data.putInt("result", code);
        	
        	Message m = new Message();
        	m.setData(data);
        	m.what = what;
        	
        	activity.getHandler().sendMessage(m);
        	
        	// Same test as above, so the title message follows the result message only on the
        	// successWhat path; with a blank section, the feed's own title is sent.
        	if ((code & 0x11000000) == 16777216)
			{
				Bundle data2 = new Bundle();
				
				data2.putString("text", StringUtils.isBlank(section) ? feed.getTitle() : section);
				
				Message m2 = new Message();
				m2.setData(data2);
				m2.what = 10099;
				
				activity.getHandler().sendMessage(m2);
			}
    	}
    }
    
    public FeedLoadCallback(BaseActivity activity, String url, String section, int view, int successWhat, int errorWhat, boolean showErrors)
    {
    	this.activity = activity;
    	this.section = section;
    	this.url = url;
    	this.view = view;
    	// sectionView ignores the arguments and is always the slider id.
    	this.sectionView = R.id.slider;
    	this.successWhat = successWhat;
    	this.errorWhat = errorWhat;
    	this.showErrors = showErrors;
    }

	public final void cancel() 
	{
		cancelled = true;
	}

	@Override
	public final void onStatus(String message) 
	{
		if (!cancelled)
    	{
    		Bundle data = new Bundle();
        	data.putString("text", message);
        	
        	Message m = new Message();
        	m.setData(data);
        	m.what = 10099;
        	
        	activity.getHandler().sendMessage(m);
    	}
		
	}

	@Override
	public final void onFailure(Exception ex, Integer code) 
	{
		// Sets the status text first; that call honours cancel, but the errorWhat message below is
		// sent regardless.
		onStatus("Error");

		ErrorReporter.reportError(ex);

		Message msg = new Message();
		msg.what = errorWhat;

		Bundle params = new Bundle();

		String text = ResultMessages.resolveMessage(activity, code);

		params.putString("text", text);
		params.putInt("result", code);

		msg.setData(params);

		activity.getHandler().sendMessage(msg);
	}
	
}
