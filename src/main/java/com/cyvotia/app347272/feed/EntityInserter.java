/*
 * Stores a batch of entities for the owner's feed: each entity is stamped with the current time,
 * saved, and linked to the feed by a new FeedEntity row. OrmFeedStore.insertItems runs it inside a
 * transaction.
 */
package com.cyvotia.app347272.feed;

import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class EntityInserter implements Callable {
	private Collection entities;
	private OrmFeedStore owner;

	EntityInserter(final OrmFeedStore owner, final Collection entities) {
		this.owner = owner;
		this.entities = entities;
	}

	public Object call() throws SQLException {
		int result = 0;
		for (Iterator iterator = entities.iterator(); iterator.hasNext();) {
			Entity entity = (Entity) iterator.next();
			entity.setDateCreated(new Date());
			boolean success = owner.entityDao.create(entity)==1;
			FeedEntity fe = new FeedEntity();
			fe.setFeed(owner.feed);
			fe.setEntity(entity);
			// Both creates run even if the first fails; &= counts an entity only when each create
			// returned 1.
			success &= owner.feedEntityDao.create(fe)==1;
			if (success) {
				result++;
			}
		}
		return Integer.valueOf(result);
	}
}
