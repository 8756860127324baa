/*
 * Base list adapter that turns a list of feed entities into rows and attaches each entity's
 * thumbnail from the shared image cache. getView builds a row once through the subclass hooks
 * createView, initViews and getIconView, and stores a ViewHolder in the row's tag. On every call
 * it has bindEntity fill the row, then either shows a cached drawable or asks the cache to load
 * one. The pendingImages set is shared by all rows and holds URLs already requested, so each is
 * asked for once until reset clears it.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.image.cache.ImageCacheRef;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.ui.ViewHolder;
import com.cyvotia.app347272.util.Pair;
import com.cyvotia.app347272.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adapter for Entries
 * 
 */
public abstract class BaseFeedAdapter extends BaseAdapter {

    /** Entries to present. */
    private List entries;

    /** LayoutInflater. */
    private LayoutInflater inflater;

    /** ImageCallback. */
    private ResultCallback imageListener;

    /** Enabled. */
    private boolean enabled = true;

    /** Pause. */
    private boolean paused = false;
    
    /** the feed being shown. */
    private Feed feed;
    
    /** title of the feed */
    private String title;
    
    /** pending images */
    private Set pendingImages = null;

    /**
     * Kept for subclasses, which read resources through it.
     */
    protected Context context;
    
    /**
     * Public constructor
     * 
     * @param context
     *            Context
     * @param imageListener
     *            ResultCallback
     */
    public BaseFeedAdapter(final Context context, final ResultCallback imageListener) {
        this.inflater = LayoutInflater.from(context);
        this.imageListener = imageListener;
        // Holds image URLs whose load has been started through loadItem; getView checks it so the
        // same URL is not requested again.
        this.pendingImages = new TreeSet();
        this.context = context;
    }

    /**
     * @return the entries
     */
    public final List getEntries() {
        return entries;
    }

    /**
     * @param entries
     *            the entries to set
     */
    public final void setEntries(final List entries) {
        this.entries = entries;
    }

    /**
     * A null list counts as zero rows, so a list with no entries set shows nothing.
     */
    public int getCount() {
        int size = 0;
        if (entries != null) {
            size = entries.size();
        }
        return size;
    }

    /**
     * Returns null when no list is set; otherwise the element is cast, so every element must be an
     * Entity.
     */
    public Object getItem(final int position) {
        Entity result = null;
        if (entries != null) {
            result = (Entity) entries.get(position);
        }
        return result;
    }

    /**
     * The id is just the position, so ids do not stay with an entity when the list changes.
     */
    public long getItemId(final int position) {
        return position;
    }

    /**
     * Clearing the set lets each URL be requested again the next time getView shows it.
     */
    public final void reset() {
    	StatsModule.getLogger().info("Adapter reset");
    	if (pendingImages!=null) {
    		pendingImages.clear();
    	}
    }
    
    public View getView(final int position, final View currentView, final ViewGroup parent) {
        final Entity entity = (Entity) entries.get(position);
        View entryView;
        ViewHolder holder;

        // A row is built only when there is no view to reuse; the new holder caches the child
        // views and travels with the row in its tag, and the icon starts hidden.
        if (currentView == null) {
            entryView = createView(inflater);
            holder = new ViewHolder();
            initViews(entryView, holder);
            holder.icon = getIconView(entryView);
            holder.icon.setVisibility(View.GONE);
            entryView.setTag(holder);
        } else {
            entryView = currentView;
            holder = (ViewHolder) entryView.getTag();
        }
        holder.entity = entity;

        // A failure while binding is reported and swallowed, so the image handling below still
        // runs for this row.
        try {
        	bindEntity(holder, entity);
        } catch (Exception e) {
        	ErrorReporter.reportError(e);
        }
        // The thumbnail URL is preferred; the full image URL is used only when the thumbnail is
        // blank.
        String imageUrl = entity.getThumbnailUrl();
        if (StringUtils.isBlankOrNullString(imageUrl)) {
            imageUrl = entity.getImageUrl();
        }
    	if (!StringUtils.isBlankOrNullString(imageUrl)) {
        	StatsModule.getLogger().debug("Feed entry has image [" + imageUrl + "]");
        	ImageCacheRef item = (ImageCacheRef) AppComponentManager.getInstance().getImageCacheModule().getImageCache().get(imageUrl);
        	boolean useImage = false;
        	if (item != null && item.getDrawable() != null) {
        		// A recycled bitmap can't be drawn, so its URL leaves the pending set; the request
        		// branch below then asks for it again in this same call.
        		if (item.getDrawable().isRecycled()) {
        			pendingImages.remove(imageUrl);
        		} else {
        			useImage = true;
        		}
        	}
        	if (useImage) {
        		Pair size = item.getSize();
        		// Images whose two size values add up to less than 100 are not shown: 40 and 50
        		// give 90 and the icon stays hidden, while 60 and 50 give 110 and it is shown. A
        		// too-small image falls through to the request branch if its URL is not pending.
        		if (size.first + size.second < 100) {
        			StatsModule.getLogger().debug("image is too small [" + (size.first + size.second) + "], ");
        			useImage = false;
        		}
        	}
    		// The icon is cleared first because a reused row may still show the previous entity's
    		// image.
    		holder.icon.setImageBitmap(null);
    		holder.icon.setVisibility(View.GONE);
        	if (useImage) {
	        	holder.icon.setImageDrawable(item.getDrawable());
	        	holder.icon.setVisibility(View.VISIBLE);
        	} else if (item!=null && !pendingImages.contains(imageUrl)){
        		StatsModule.getLogger().debug("No image for [" + imageUrl + "], last result was [" + ResultMessages.nameOf(item.getResult()) + "]. Requesting...");
        		pendingImages.add(imageUrl);
                AppComponentManager.getInstance().getImageCacheModule().getImageCache().loadItem(imageUrl, this.imageListener);
        	} else if (item==null) {
        		StatsModule.getLogger().warn("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
        	}
    	} else {
    		StatsModule.getLogger().debug("Feed entry has NO image");
    		holder.icon.setImageBitmap(null);
    		holder.icon.setVisibility(View.GONE);
    	}
        return entryView;
    }

    /**
     * @return the enabled
     */
    public final synchronized boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    protected final synchronized void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Pauses view.
     */
    public final synchronized void pause() {
        this.paused = true;
    }

    /**
     * Resumes view.
     */
    public final synchronized void resume() {
        this.paused = false;
    }

    /**
     * @return the paused
     */
    public final boolean isPaused() {
        return paused;
    }

	/**
	 * @return the feed
	 */
	public final Feed getFeed() {
		return feed;
	}

	/**
	 * @param feed the feed to set
	 */
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public final void setTitle(String title) {
		this.title = title;
	}

    /**
     * Called on every getView after the holder is attached, to fill the row from the entity.
     */
    public abstract void bindEntity(final ViewHolder holder, final Entity entity);
    
    /**
     * Called once per new row; the result must not be null, since getView hides it right away.
     */
    public abstract ImageView getIconView(final View currentView);

    /**
     * Called once per new row, before initViews, to inflate the row layout.
     */
    public abstract View createView(final LayoutInflater inflater);

    /**
     * Fills the holder from a freshly created row; runs before getIconView.
     */
    public abstract void initViews(final View currentView, final ViewHolder holder);

}
