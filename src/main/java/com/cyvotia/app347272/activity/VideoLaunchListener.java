/*
 * Link handler that ignores the URL it receives and instead starts VideoViewActivityNew, with the
 * entity's playable video URL under the "url" extra, building the intent from the stored context
 * and starting it from the web view activity.
 */
package com.cyvotia.app347272.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.links.LinkHandler;

final class VideoLaunchListener implements LinkHandler {
    private WebViewActivity activity;
    private Entity entity;
    private Context context;

    public VideoLaunchListener(WebViewActivity activity, Context context,
                               final Entity entity) {
        this.activity = activity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public void handle(String url) {
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url",
                entity.getPlayableVideoUrl());
        activity.startActivity(intent);
    }
}
