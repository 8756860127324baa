/*
 * Callable that looks up each URL string from its collection as an Entity id, marks found rows as
 * status 1 with the current time as the modification date, and returns as an Integer how many rows
 * were updated. A SQLException stops the loop and leaves earlier rows already updated.
 */
package com.cyvotia.app347272.feed;

import com.cyvotia.app347272.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Sets status 1 and a new modification date on each entity found by URL. Unknown URLs are skipped
 * and not counted.
 */
final class EntityDeactivator implements Callable {
	private Collection urls;
	private OrmFeedStore owner;

	EntityDeactivator(final OrmFeedStore owner, final Collection urls) {
		this.owner = owner;
		this.urls = urls;
	}

	public Object call() throws SQLException {
		int result = 0;
		for(Iterator iterator = urls.iterator();iterator.hasNext();) {
			String url = (String)iterator.next();
			boolean success = false;
			// The URL serves as the entity's id.
			Entity entity = (Entity) owner.entityDao.queryForId(url);
			if (entity != null) {
				entity.setStatus(1);
				entity.setDateModified(new Date());
				// Counted only when the update reports exactly one changed row.
				success = owner.entityDao.update(entity) ==1;
			}
			if (success) {
				result++;
			}
		}
		return Integer.valueOf(result);
	}
}
