/*
 * Opens AlbumImageActivity for a tapped grid image, passing the entity's image URL and title as
 * the url and caption extras.
 */
package com.cyvotia.app347272.gallery.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app347272.activity.AlbumImageActivity;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.gallery.ImageGridAdapter;

public final class ImageClickListener implements AdapterView.OnItemClickListener {
    private Context context;

    public ImageClickListener(Context context) {
        this.context = context;
    }

    /**
     * Assumes the grid's adapter is an ImageGridAdapter and that the position indexes its entry list
     * directly.
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Entity entity = (Entity) ((ImageGridAdapter) adapterView.getAdapter()).getEntries().get(position);
        Intent intent = new Intent(this.context, AlbumImageActivity.class);
        intent.putExtra("url", entity.getImageUrl());
        intent.putExtra("caption", entity.getTitle());
        // The stored context has to be an Activity, since no new-task flag is added to the intent.
        this.context.startActivity(intent);
    }
}
