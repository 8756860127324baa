/*
 * Concrete row adapter for feed entries. createView inflates the feed_entry layout, initViews
 * caches its child views in the holder and applies the configured row colors, and getIconView
 * supplies the thumbnail view. bindEntity fills title, summary, author and date, and shows the
 * audio, video and location badges only for entries that have the matching data.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.config.AppConfig;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.image.callback.ActivityImageCallback;
import com.cyvotia.app347272.ui.ViewHolder;
import com.cyvotia.app347272.util.DateFormats;
import com.cyvotia.app347272.util.StringUtils;

/**
 * Adapter for Entries
 * 
 */
public final class FeedEntryAdapter extends BaseFeedAdapter{

    /**
     * Public constructor
     * 
     * @param context
     *            Context
     * @param imageListener
     *            ActivityImageCallback
     */
    public FeedEntryAdapter(final Context context, final ActivityImageCallback imageListener) {
        // The image callback goes to the base class, which passes it to the image cache on each
        // load request.
        super(context, imageListener);
    }

    @Override
    public final View createView(final LayoutInflater inflater) {
        // Inflated with no parent; the base adapter calls this only when no row can be reused.
        return inflater.inflate(R.layout.feed_entry, null);
    }

    @Override
    public final void initViews(final View content, final ViewHolder holder) {
        holder.row = (ViewGroup) content.findViewById(R.id.list_row);
        holder.title = (TextView) content.findViewById(R.id.entryTitle);
        holder.description = (TextView) content.findViewById(R.id.entryDescription);
        holder.authorName = (TextView) content.findViewById(R.id.authorName);
        holder.pubDate = (TextView) content.findViewById(R.id.pubDate);
        holder.audioIcon = (ImageView) content.findViewById(R.id.entryAudioIcon);
        holder.geoIcon = (ImageView) content.findViewById(R.id.entryGeoIcon);
        holder.movieIcon = (ImageView) content.findViewById(R.id.entryMovieIcon);

        // description, title and pubDate are used here without null checks, so the layout must
        // contain these three views even though bindEntity allows them to be missing.
        holder.description.setTextColor(AppComponentManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowDescColor());
        holder.title.setTextColor(AppComponentManager.getInstance().getConfigModule().getConfig().getHeaderStyle().getRowTitleColor());
        // The date color comes from the app's resources, not from the configured header style.
        holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
    }

    @Override
    public final void bindEntity(final ViewHolder holder, final Entity entity) {
        final String audioUrl = entity.getPlayableAudioUrl();
        final String videoUrl = entity.getPlayableVideoUrl();
        // Only the latitude is checked: the location badge shows when it is non-blank.
        final String geoPoint = entity.getGeoPointLat();
        final AppConfig config = AppComponentManager.getInstance().getConfigModule().getConfig();

        // views may be missing from the layout, so they may be null
        if (holder.movieIcon != null) {
            // Each badge is set visible or gone on every bind, so a reused row never keeps a badge
            // from the previous entry.
            if (StringUtils.isBlankOrNullString(videoUrl)) {
                holder.movieIcon.setVisibility(View.GONE);
            } else {
                holder.movieIcon.setVisibility(View.VISIBLE);
            }
        }
        if (holder.audioIcon != null) {
            if (StringUtils.isBlankOrNullString(audioUrl)) {
                holder.audioIcon.setVisibility(View.GONE);
            } else {
                holder.audioIcon.setVisibility(View.VISIBLE);
            }
        }
        if (holder.geoIcon != null) {
            if (StringUtils.isBlankOrNullString(geoPoint)) {
                holder.geoIcon.setVisibility(View.GONE);
            } else {
                holder.geoIcon.setVisibility(View.VISIBLE);
            }
        }

        if (holder.title != null) {
            holder.title.setText(entity.getTitle());
            // Colors are applied again on each bind, so a change in the configured header style
            // reaches rows already built.
            holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
        }

        if (holder.description != null) {
            holder.description.setText(entity.getSummary());
            holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
        }

        if (holder.authorName != null) {
            // A blank or null author hides the view, so no empty line is left in the row.
            if (StringUtils.isBlankOrNullString(entity.getAuthorName())) {
                holder.authorName.setVisibility(View.GONE);
            } else {
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setTextColor(config.getHeaderStyle().getRowTitleColor());
                holder.authorName.setText(entity.getAuthorName());
            }
        }

        if (holder.pubDate != null) {
            if (entity.getPubdate() == null) {
                holder.pubDate.setVisibility(View.GONE);
            } else {
                holder.pubDate.setVisibility(View.VISIBLE);
                // A null date hides the view; otherwise it is formatted with the shared
                // DateFormats.dateTimeFormat.
                holder.pubDate.setText(DateFormats.dateTimeFormat.format(entity.getPubdate()));
            }
        }
    }

    @Override
    public final ImageView getIconView(final View view) {
        // Looked up once per new row; the layout must contain entryIcon, since the base adapter
        // uses the result without a null check.
        return (ImageView) view.findViewById(R.id.entryIcon);
    }

}
