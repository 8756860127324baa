/*
 * ORMLite join row linking one Feed to one Entity, so an entity can belong to several feeds; it
 * stores only a generated id and the two foreign references.
 */
package com.cyvotia.app347272.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Links an entity to a feed, stored in table FeedEntity as feed_id (Feed.id) and entity_id
 * (Entity.url).
 */
@DatabaseTable(tableName = "FeedEntity")
public final class FeedEntity {

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * A foreign field stores only the referenced object's id in its column.
     */
    @DatabaseField(foreign = true, columnName = "feed_id")
    private Feed feed;

    @DatabaseField(foreign = true, columnName = "entity_id")
    private Entity entity;

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }
}
