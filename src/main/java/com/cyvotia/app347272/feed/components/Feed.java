/*
 * ORMLite entity for one feed in the Feed table, holding a generated integer id, the requested
 * url, the title, the channel link and the last update time. entries is an unannotated list of
 * Entity objects that is never persisted with the row, and findByUrl scans it linearly.
 */
package com.cyvotia.app347272.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A feed stored in table Feed. Its entries are not a column: the parser fills them from the
 * document and FeedManager.findEntriesForFeed from the FeedEntity links.
 */
@DatabaseTable(tableName = "Feed")
public final class Feed {

    /**
     * Generated by the database on insert, so it is 0 until the feed has been saved.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /** The URL the feed was requested from. */
    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    /** The channel's link; the web view resolves an entry's relative links against it. */
    @DatabaseField
    private String baseUrl;

    /**
     * Has only a setter here; nothing in this class reads it.
     */
    @DatabaseField
    private Date lastUpdated;

    /**
     * Raw list that findByUrl casts element by element to Entity; null until setEntries is called.
     */
    private List entries;

    public final int getId() {
        return id;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry with this URL, or null when there is none or no entries are set.
     */
    public final Entity findByUrl(String entityUrl) {
        if (entries != null) {
            for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
                Entity entity = (Entity) iterator.next();
                // Entries with a null url never match, and a null entityUrl matches nothing.
                if (entity.getUrl() != null && entity.getUrl().equals(entityUrl)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
