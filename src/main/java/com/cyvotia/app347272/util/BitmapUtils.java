package com.cyvotia.app347272.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app347272.AppComponentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {
	
    /**
     * Fits the bitmap into bounds given in dp and keeps the aspect ratio along its longer side.
     */
    public static final Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        float scale = 1.0f;
        
        // Without display metrics, the bounds and image size stay in raw pixels.
        if (AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics() != null) {
            scale = AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics().density;
            imageWidth = bitmap.getScaledWidth(AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics());
            imageHeight = bitmap.getScaledHeight(AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics());
        }
        
        // Example: a maxWidth of 100 at density 1.5 becomes 150 px.
        maxWidth = (int) Math.ceil(maxWidth * scale);
        maxHeight =  (int) Math.ceil(maxHeight * scale);
        
        float ar = (float) imageWidth / imageHeight;
        
        // Wide image: the height is the width bound over the ratio, so a 150 px width bound with a
        // ratio of 2 gives 75; a tall image takes its width from the height bound the same way.
        // Square images keep both bounds.
        if (imageWidth > imageHeight) {
            maxHeight = (int) (maxWidth / ar);
        } else if (imageHeight > imageWidth) { 
            maxWidth = (int) (maxHeight * ar);
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        return bitmap;
    }
    
    /**
     * Returns null when the file is missing or cannot be decoded. Any stream it opened is closed
     * either way.
     */
    public static final Bitmap decodeFile(File file) throws IOException {
    	Bitmap bitmap = null;
    	InputStream in = null;
    	try {
	    	if (file.exists()) {
	    		in = new FileInputStream(file);
	    		bitmap = BitmapFactory.decodeStream(in);
	    	}
	    } finally {
	    	if (in != null) {
	    		in.close();
	    	}
	    }
    	return bitmap;
    }
    
}
