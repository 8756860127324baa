/*
 * Shows a loading screen and makes sure the shared components and their database are initialised.
 * It then requests the feed named by the "url" extra and hands FeedLaunchListener an intent for
 * WebViewActivity that carries every incoming extra. If any step throws, the error is reported and
 * an audio service client is bound, released and unbound.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.loading_screen);
			getWindow().setWindowAnimations(0);
			
			// make sure we have our components started
			AppComponentManager.getInstance().init(this);
			AppComponentManager.getInstance().getDatabaseManager().init(this);
			
			Intent intent = new Intent(this,WebViewActivity.class);
			intent.putExtras(getIntent().getExtras());
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			
			// fall back to the entry id when no entry url was passed
			String id = getIntent().getExtras().getString("id");
			// Example: extras with id "a7" and no entry_url give the WebView intent entry_url
			// "a7"; an entry_url that is already present is left as is.
			if(getIntent().getExtras().getString("entry_url") == null && id != null){
				intent.putExtra("entry_url", id);
			}
			
			final String url = getIntent().getExtras().getString("url");
			
			AppComponentManager.getInstance().getFeedModule().getFeedStore().requestFeed(
					url, new FeedLaunchListener(this, intent));

		} catch(Exception e){
			ErrorReporter.reportError(e);
			try {
				AudioServiceClient client = new AudioServiceClient();
				client.bindService();
				client.release();
				client.unbindService();
			} catch(Exception e2){
				ErrorReporter.reportError(e2);
			}
		}
	}
}
