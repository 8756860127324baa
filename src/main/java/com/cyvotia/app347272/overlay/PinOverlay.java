/*
 * Map overlay that draws the same marker for each OverlayItem added to it, keeping the items in a
 * list that backs size() and createItem().
 */
package com.cyvotia.app347272.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class PinOverlay extends ItemizedOverlay {


    private final ArrayList items;

    public PinOverlay(final Drawable marker) {
        // boundCenterBottom sets the marker bounds so that its bottom center sits on each item's
        // point.
        super(boundCenterBottom(marker));
        this.items = new ArrayList();
    }

    /**
     * Add overlay item.
     */
    public final void addItem(final OverlayItem overlayItem) {
        items.add(overlayItem);
        // populate() must follow each add so the overlay re-reads size() and createItem() and
        // draws the new item.
        populate();
    }

    @Override
    protected final OverlayItem createItem(final int i) {
        return (OverlayItem) items.get(i);
    }

    @Override
    public final int size() {
        return items.size();
    }

}
