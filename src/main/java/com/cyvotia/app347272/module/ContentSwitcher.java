/*
 * Switches the visible child of the main ViewFlipper and maps content type names to view ids.
 * Initialization needs an Activity context; showView then attaches any parameters to the target
 * view as its tag and flips to it with fade animations.
 */
package com.cyvotia.app347272.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentSwitcher extends BaseModule {
    /**
     * "album" and "rss" map to real view ids, while "message" and "html" map to -101 and -100, the
     * codes PageRouter opens as separate screens rather than as flipper children.
     */
    private static final Map viewIds = new TreeMap();
    private Activity activity;
    private ViewFlipper flipper;

    static {
        ContentSwitcher.viewIds.put("album", R.id.albumview);
        ContentSwitcher.viewIds.put("rss", R.id.feedview);
        ContentSwitcher.viewIds.put("message", -101);
        ContentSwitcher.viewIds.put("html", -100);
    }

    @Override
    protected final boolean initModule(Context context) {
        if(context instanceof Activity) {
            this.activity = (Activity)context;
            this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
            if(this.flipper != null) {
                this.flipper.setInAnimation(context, android.R.anim.fade_in);
                this.flipper.setOutAnimation(context, android.R.anim.fade_out);
            }

            return this.flipper != null;
        }

        return false;
    }

    public final View showView(int idresource) {
        // The null reaches the varargs parameter as a null array, so no tag is set.
        return this.showView(idresource, null);
    }

    public final View showView(int idresource, Object... params) {
        this.ensureFlipper();
        View view = this.ensureFlipper().findViewById(idresource);
        if(params != null) {
            view.setTag(params);
        }

        int vIndex = this.flipper.indexOfChild(view);
        StatsModule.getLogger().info("Showing view " + idresource + " at index " + vIndex);
        this.flipper.setDisplayedChild(vIndex);
        return view;
    }

    public static int viewIdFor(String type) {
        // Null or unregistered types fall back to the feed view; "video", for example, gives
        // R.id.feedview.
        return type != null && ContentSwitcher.viewIds.containsKey(type)? ((Integer)ContentSwitcher.viewIds.get(type)).intValue(): R.id.feedview;
    }

    private ViewFlipper ensureFlipper() {
        // Looks the flipper up again lazily if it was not found at init, provided an Activity was
        // stored.
        if(this.flipper == null && this.activity != null) {
            this.flipper = (ViewFlipper)this.activity.findViewById(R.id.main_content_flipper);
        }

        return this.flipper;
    }
}
