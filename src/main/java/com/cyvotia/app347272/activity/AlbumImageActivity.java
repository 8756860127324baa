/*
 * Shows one album image full screen. onCreate reads the "url" and "caption" extras and builds an
 * ImageLoadCallback around the flipper, image and caption views. It then asks the shared image
 * cache to load the url, passing an ActivityCallback that wraps this activity. handleMessage
 * forwards only messages with what 10002 to that presenter, and onDestroy calls the class-wide
 * recycleDrawable.
 */
package com.cyvotia.app347272.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.gallery.callback.ActivityCallback;
import com.cyvotia.app347272.gallery.image.ImageLoadCallback;
import com.cyvotia.app347272.module.StatsModule;

public class AlbumImageActivity extends BaseActivity {

	private ImageLoadCallback imagePresenter;
	private ActivityCallback imageCallback;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_image_view);

        final ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
        final ImageView image = (ImageView)findViewById(R.id.album_image);
        final TextView caption = (TextView)findViewById(R.id.album_caption);

        flipper.setDisplayedChild(0);

        // Both extras are read from getExtras(), which is null for an intent without extras, so
        // the caller must always supply them.
        final String url = getIntent().getExtras().getString("url");
        final String captionText = getIntent().getExtras().getString("caption");

        if(imagePresenter != null){
        	StatsModule.getLogger().info("Disposing image");
        	ImageLoadCallback.recycleDrawable();
        }
        // The presenter is built before the load request below, because handleMessage dereferences
        // it for every 10002 message.
        imagePresenter = new ImageLoadCallback(flipper, image, caption, url, captionText);
        imageCallback = new ActivityCallback(this);
        
        AppComponentManager.getInstance().getImageCacheModule().getImageCache().loadItem(url, imageCallback);
        
    }

	@Override
	protected final void handleMessage(Message msg) {
		if(msg.what == 10002){
			imagePresenter.handleMessage(this, msg);
		}
	}
   	@Override
 	protected void onDestroy() {
		if(imagePresenter != null){
        	StatsModule.getLogger().info("Disposing image");
        	ImageLoadCallback.recycleDrawable();
        }
   		super.onDestroy();
   	}
}
