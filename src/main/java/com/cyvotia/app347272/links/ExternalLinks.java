/*
 * Opens a URL with an ACTION_VIEW intent after checking that some installed activity can handle
 * it; when none can, openUrl returns false and starts nothing.
 */
package com.cyvotia.app347272.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ExternalLinks {
    public static boolean openUrl(Context context, String url) {
        Intent intent = buildViewIntent(context, url);
        if (intent == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static Intent buildViewIntent(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // Returns null instead of an intent that startActivity would reject with
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }
}
