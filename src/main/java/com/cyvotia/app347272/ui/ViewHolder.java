/*
 * Plain holder with public fields for a list row's container, its text and image views, and the
 * Entity the row shows. It has no behavior, so whatever binds the row must fill and update every
 * field.
 */
package com.cyvotia.app347272.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app347272.feed.components.Entity;

/**
 * Views of one list row, kept as the row's tag so a reused row needs no lookups. Views the
 * layout lacks stay null.
 */
public final class ViewHolder {
    public ViewGroup row;
    public TextView title;
    public TextView description;
    public TextView authorName;
    public TextView pubDate;
    public ImageView icon;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public Entity entity;
}
