package com.cyvotia.app347272.links;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ExternalLinks {
    /**
     * Returns false, and starts nothing, when no installed activity can view the URI.
     */
    public static boolean openUrl(Context context, String str) {
        Intent buildViewIntent = buildViewIntent(context, str);
        if (buildViewIntent == null) {
            return false;
        }
        context.startActivity(buildViewIntent);
        return true;
    }

    /**
     * Returns null when nothing resolves the intent. Callers then never start an unresolvable
     * intent.
     */
    public static Intent buildViewIntent(Context context, String str) {
        Uri parse = Uri.parse(str);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(parse);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }
}
