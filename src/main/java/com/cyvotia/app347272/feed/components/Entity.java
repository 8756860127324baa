/*
 * ORMLite entity for one feed entry. Its annotated fields map to columns of the Entity table with
 * url as the primary key, so an Entity with an existing url targets that row. Parsers fill it
 * through the setters, and list rows and views read it through the getters. status and the two
 * date stamps have setters only here. Any text field may be null when the source had none.
 */
package com.cyvotia.app347272.feed.components;

import com.cyvotia.app347272.data.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, stored in table Entity and keyed by its URL. Status 1 marks an entry removed
 * from its feed; such rows are hidden and later purged.
 */
@DatabaseTable(tableName = "Entity")
public final class Entity implements Identifiable {

    /**
     * Primary key: queryForId finds rows by it, and RssFeedParser fills it from guid, else from
     * link.
     */
    @DatabaseField(id = true)
    private String url;

    /**
     * 0 on a new object; EntityDeactivator sets 1.
     */
    @DatabaseField
    private int status;

    /**
     * Parsed from the RSS pubDate; null when that is absent or unreadable.
     */
    @DatabaseField
    private Date pubdate;

    /**
     * Set outside this class; RssFeedParser leaves it unset.
     */
    @DatabaseField
    private Date dateCreated;

    /**
     * EntityDeactivator renews this when it changes status.
     */
    @DatabaseField
    private Date dateModified;

    /**
     * The item's link, kept apart from url because url prefers the guid.
     */
    @DatabaseField
    private String link;

    @DatabaseField
    private String title;

    /**
     * Holds the RSS description, which content also falls back to, so the two may be equal.
     */
    @DatabaseField
    private String summary;

    /**
     * From content:encoded when present.
     */
    @DatabaseField
    private String content;

    /**
     * From the author element, else from dc:creator.
     */
    @DatabaseField
    private String authorName;

    /**
     * The url attribute of media:thumbnail.
     */
    @DatabaseField
    private String thumbnailUrl;

    /**
     * Set from an enclosure whose MIME type starts with image/; a later such enclosure overwrites
     * it.
     */
    @DatabaseField
    private String imageUrl;

    /**
     * Set from an enclosure whose type starts with audio/.
     */
    @DatabaseField
    private String playableAudioUrl;

    /**
     * Set from an enclosure whose type starts with video/.
     */
    @DatabaseField
    private String playableVideoUrl;

    /**
     * Kept as source text, not as a parsed number; null when the item has no geo point.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;

    /**
     * The URL, as the stored rows are compared by it.
     */
    public final Object getIdentifier() {
        // Same value as getUrl, typed as Object for Identifiable.
        return url;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final Date getPubdate() {
        return pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final String getLink() {
        return link;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getPlayableAudioUrl() {
        return playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }
}
